/*
 * Shows each ReturnRecordDetailEntity's Name as the only text of a dialog_choose_listview_item
 * row; no other field is read.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class RecordItemAdapter extends
		PantoAdapter<ReturnRecordDetailEntity<Object>> {

	public RecordItemAdapter(Context context,
			List<ReturnRecordDetailEntity<Object>> datas) {
		super(context, datas, R.layout.dialog_choose_listview_item);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<Object> data) {
		holder.setTextForTextView(R.id.tv_text,data.Name);
	}

}
