/*
 * Lists leave requests, one row per record: the date range, the Content as the body and the Remark
 * in the time slot.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 * 请假列表
 */
public class LeaveListAdapter extends PantoAdapter<ReturnRecordDetailEntity<?>> {

	public LeaveListAdapter(Context context, List<ReturnRecordDetailEntity<?>> datas) {
		super(context,datas,R.layout.adapter_base_one);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<?> data) {
		// The two dates are joined with a tilde, and a null date appears as the text "null".
		holder.setTextForTextView(R.id.tv_title, data.StartDate+"~"+data.EndDate);
		holder.setTextForTextView(R.id.tv_content, data.Content);
		holder.setTextForTextView(R.id.tv_time, data.Remark);
	}
	
}
