/*
 * Lists registration items by showing each record's Title in a single text view of its row layout.
 * No other field is read.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 * 新生报到
 */
public class FreshmenReportListAdapter extends PantoAdapter<ReturnRecordDetailEntity<Object>> {

	public FreshmenReportListAdapter(Context context,List<ReturnRecordDetailEntity<Object>> datas) {
		super(context,datas,R.layout.adapter_freshmen_report_list);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<Object> data) {
		holder.setTextForTextView(R.id.tvTitle, data.Title);
	}
}
