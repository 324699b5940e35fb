/*
 * Fills each adapter_taskreward row with a record's Title, Content and Remark, written straight
 * into the three text views. The wildcard type lets lists of ReturnRecordDetailEntity with any
 * payload be shown, since only these common fields are read.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class TaskRewardAdapter extends PantoAdapter<ReturnRecordDetailEntity<?>> {
    public TaskRewardAdapter(Context context, List<ReturnRecordDetailEntity<?>> datas) {
        super(context, datas, R.layout.adapter_taskreward);
    }

    @Override
    public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<?> data) {
        holder.setTextForTextView(R.id.tv_title, data.Title);
        holder.setTextForTextView(R.id.tv_content, data.Content);
        holder.setTextForTextView(R.id.tv_remark, data.Remark);
    }
}
