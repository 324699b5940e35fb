/*
 * Shows week labels in a popup grid, marking one cell with a highlight background and one cell
 * with red text. Both marks come from 1-based week numbers set by setCurrentWeek and compared with
 * 0-based positions.
 */
package com.peltenor.mobilecampus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class GridViewAdapter extends PantoAdapter<String> {
	/**
	 * Both fields are 1-based and start at 0, which matches no position, so nothing is marked
	 * until they are set.
	 */
	private int currentWeek;
	private int currentWeekID;
	public GridViewAdapter(Context context,
			List<String> datas) {
		super(context, datas, R.layout.popup_menuitem);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void convert(PantoViewHolder holder, String data) {
		TextView tv = (TextView) holder.getView(R.id.popupitem_name);
		// Week 3 matches position 2. Every other cell gets a fully transparent background, so
		// reused cells lose the highlight.
		if (holder.getPosition() == currentWeek-1) {
			holder.getView(R.id.popupitem_name).setBackgroundColor(
					context.getResources().getColor(R.color.index_pop_grid_select));
		} else {
			holder.getView(R.id.popupitem_name).setBackgroundColor(0x00000000);
		}
		if (holder.getPosition() == currentWeekID-1) {
			tv.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			tv.setTextColor(context.getResources().getColor(R.color.white));
		}
		holder.setTextForTextView(R.id.popupitem_name, data);
	}

	/**
	 * Only stores the values, so cells already on screen keep their old colours until they are
	 * bound again.
	 */
	public void setCurrentWeek(int currentWeek, int currentWeekID) {
		this.currentWeek = currentWeek;
		this.currentWeekID=currentWeekID;
	}

}
