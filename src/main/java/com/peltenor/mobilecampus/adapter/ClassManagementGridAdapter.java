/*
 * Fills the class-management menu grid, giving each cell its item name and its background
 * drawable. One named item also gets a corner badge.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnSchoolManagerEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class ClassManagementGridAdapter extends PantoAdapter<ReturnSchoolManagerEntity> {

	public ClassManagementGridAdapter(List<ReturnSchoolManagerEntity> list, Context context) {
		super(context, list, R.layout.adapter_class_management_grid_item);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnSchoolManagerEntity data) {
		TextView tv = (TextView) holder.getView(R.id.tvItem);
		RelativeLayout rl = (RelativeLayout) holder.getView(R.id.mainRL);
		tv.setText(data.ItemName);
		// BgImageID is used directly as a drawable resource id.
		rl.setBackgroundResource(data.BgImageID);
		// Only the item with this exact name shows the badge, and it always shows the fixed count
		// "4".
		if (data.ItemName.equals("行为跟踪")) {
			holder.setBackgroundForTextView(R.id.jiaobiao, R.drawable.jiaobiao);
			holder.setTextForTextView(R.id.jiaobiao, "4");
			holder.setViewVisibilty(R.id.jiaobiao, View.VISIBLE);
		} else {
			// Hiding the badge here also clears it on cells recycled from the badged item.
			holder.setViewVisibilty(R.id.jiaobiao, View.GONE);
		}
	}

}
