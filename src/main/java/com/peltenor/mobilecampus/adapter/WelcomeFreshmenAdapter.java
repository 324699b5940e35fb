/*
 * Shows one row per record: the user's name, a gender icon to the right of the name, and a status
 * checkbox image.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class WelcomeFreshmenAdapter extends PantoAdapter<ReturnRecordDetailEntity<?>> {
	
	public WelcomeFreshmenAdapter(Context context, List<ReturnRecordDetailEntity<?>> datas) {
		super(context, datas, R.layout.adapter_welcomefreshmen);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<?> data) {
		holder.setTextForTextView(R.id.tv_userName, data.UserName);
		// Type 1 selects the male icon; every other value, including 0, selects the female icon.
		if (data.Type == 1) {
			holder.setDrawableRightForTextView(R.id.tv_userName, R.drawable.sex_man);
		} else {
			holder.setDrawableRightForTextView(R.id.tv_userName, R.drawable.sex_women);
		}
		// Status 1 shows the checked box; any other value shows the unchecked one.
		if (data.Status == 1) {
			holder.setImageResourceForImageView(R.id.iv_status, R.drawable.checkbox_green_selected);
		} else {
			holder.setImageResourceForImageView(R.id.iv_status, R.drawable.checkbox_green_noselect);
		}
	}

}
