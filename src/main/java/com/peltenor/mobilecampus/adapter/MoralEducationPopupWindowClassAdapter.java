/*
 * Each string in the list becomes one row, in the list's order, with its text placed in
 * tv_className of the adapter_moraleducation_popupwindow_class layout.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 * 德育评价 班级选择popupwindow的列表适配器
 */
public class MoralEducationPopupWindowClassAdapter extends PantoAdapter<String> {
    public MoralEducationPopupWindowClassAdapter(Context context, List<String> datas) {
        super(context, datas, R.layout.adapter_moraleducation_popupwindow_class);
    }

    @Override
    public void convert(PantoViewHolder holder, String data) {
        holder.setTextForTextView(R.id.tv_className, data);
    }
}
