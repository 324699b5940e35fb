/*
 * Shows ReturnRecordDetailEntity items in rows inflated from adapter_trainingroom through the
 * PantoAdapter base class. For each item, convert copies Title, Content and Remark into three
 * TextViews found by id.
 */
package com.peltenor.mobilecampus.minicourse.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class TrainingRoomAdapter extends PantoAdapter<ReturnRecordDetailEntity<?>> {

	public TrainingRoomAdapter(Context context, List<ReturnRecordDetailEntity<?>> datas) {
		super(context, datas, R.layout.adapter_trainingroom);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<?> data) {
		// Fields are passed straight through with no null check or formatting.
		holder.setTextForTextView(R.id.tv_title, data.Title);
		holder.setTextForTextView(R.id.tv_content, data.Content);
		holder.setTextForTextView(R.id.tv_remark, data.Remark);
	}

}
