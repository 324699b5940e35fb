/*
 * Adapter for classification names over adapter_oaclassification. convert binds nothing, so each
 * row shows the layout as inflated, with no data from its string.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 *审批流程分类
 */
public class OAClassificationAdapter extends PantoAdapter<String> {
    public OAClassificationAdapter(Context context, List<String> datas) {
        super(context, datas, R.layout.adapter_oaclassification);
    }

    @Override
    public void convert(PantoViewHolder holder, String data) {

    }
}
