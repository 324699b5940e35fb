/*
 * Fills open-class list rows from generic record entities. Date, user name, lesson remark, title
 * and classroom come straight from the entity's public fields. The name's colour depends on the
 * record's Type.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class OpenClassListAdapter extends PantoAdapter<ReturnRecordDetailEntity<?>> {

	public OpenClassListAdapter(List<ReturnRecordDetailEntity<?>> datas,
			Context context) {
		super(context, datas, R.layout.adapter_openclass_list_item);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<?> data) {
		holder.setTextForTextView(R.id.tvDate, data.Date);
		holder.setTextForTextView(R.id.tvName, data.UserName);
		// Both branches set a colour, so a row's name colour depends only on this record. Type 0
		// gives blue, and every other value, including negative ones, gives black.
		TextView tvName = (TextView) holder.getView(R.id.tvName);
		if (data.Type == 0) {
			tvName.setTextColor(context.getResources().getColor(R.color.text_blue));
		}else {
			tvName.setTextColor(context.getResources().getColor(R.color.black));
		}
		holder.setTextForTextView(R.id.tvLesson, data.Remark);
		holder.setTextForTextView(R.id.tvTitle, data.Title);
		holder.setTextForTextView(R.id.tvClassRoom, data.Name);

	}
}
