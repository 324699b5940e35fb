/*
 * Binds moral-evaluation entries: each adapter_moraleducation row shows user name, date and
 * content text, plus a grid of the entry's getDatas() items through a MoralGridViewAdapter.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.MoralDataBean;
import com.peltenor.nonindependent.utils.MoralGridViewAdapter;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 * 德育评价适配器
 */
public class MoralEducationAdapter extends PantoAdapter<MoralDataBean> {

    /**
     * Kept so that the grid adapter is built with the same context that was passed to the
     * superclass.
     */
    private Context context;

    public MoralEducationAdapter(Context context, List<MoralDataBean> list) {
        super(context, list, R.layout.adapter_moraleducation);
        this.context = context;
    }

    @Override
    public void convert(PantoViewHolder holder, MoralDataBean data) {
        holder.setTextForTextView(R.id.tv_name, data.getUserName());
        holder.setTextForTextView(R.id.tv_time, data.getDate());
        holder.setTextForTextView(R.id.tv_content, data.getContent());
        // A new grid adapter is created on every bind, so a reused row shows only the current
        // entry's items.
        holder.setGridViewAdapter(R.id.gvPic, new MoralGridViewAdapter(context, data.getDatas()));
        //让parent和CHILD只响应自己的点击事件
        holder.getView(R.id.gvPic).setClickable(false);
        holder.getView(R.id.gvPic).setPressed(false);
        holder.getView(R.id.gvPic).setEnabled(false);
    }
}
