/*
 * Lists students' back-to-school check-ins. convert shows the name and the start date with a
 * back-to-school suffix. It maps the numeric Status to a state label and a background colour.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class PracticeBackSchoolCheckAdapter extends PantoAdapter<ReturnRecordDetailEntity<Object>> {

	public PracticeBackSchoolCheckAdapter(Context context,
			List<ReturnRecordDetailEntity<Object>> datas) {
		super(context, datas, R.layout.adapter_practice_backschool_check);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<Object> data) {
		holder.setTextForTextView(R.id.tvName, data.UserName);
		holder.setTextForTextView(R.id.tvBackTime, data.StartDate + "返校");
		TextView tvState = (TextView) holder.getView(R.id.tvState);
		// Status 0 is not signed, 1 is signed, 2 is sick leave, 3 is personal leave and 4 is
		// absent. For any other value no case matches, so the state text and background keep
		// whatever the layout or an earlier bind left.
		switch (data.Status) {
		case 0:
			tvState.setText("未签");
			tvState.setBackgroundResource(R.color.grey);
			break;
		case 1:
			tvState.setText("已签");
			tvState.setBackgroundResource(R.color.DGSX_Normal);
			break;
		case 2:
			tvState.setText("病假");
			tvState.setBackgroundResource(R.color.DGSX_Late);
			break;
		case 3:
			tvState.setText("事假");
			tvState.setBackgroundResource(R.color.zi);
			break;
		case 4:
			tvState.setText("缺勤");
			tvState.setBackgroundResource(R.color.orange);
			break;
		}
	}

}
