/*
 * Shows a grid of week labels from a list of strings. The cell at position currentWeek-1 gets a
 * highlight background and the one at currentWeekID-1 gets red text. Every other cell gets a
 * transparent background and white text. Both numbers are 1-based and set together through
 * setCurrentWeek before a redraw.
 */
package com.peltenor.mobilecampus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class TermWeekGridAdapter extends PantoAdapter<String> {

	private int currentWeek;
	private int currentWeekID;

	public TermWeekGridAdapter(List<String> list, Context context) {
		super(context, list, R.layout.adapter_term_week_grid_item);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void convert(PantoViewHolder holder, final String data) {
		TextView tv = holder.getView(R.id.tv_week);
		// Example: currentWeek 3 highlights position 2, while 0 matches no cell since positions
		// start at 0.
		if (holder.getPosition() == currentWeek - 1) {
			holder.getView(R.id.tv_week).setBackgroundColor(context.getResources().getColor(R.color.index_pop_grid_select));
		} else {
			holder.getView(R.id.tv_week).setBackgroundColor(Color.TRANSPARENT);
		}
		if (holder.getPosition() == currentWeekID - 1) {
			tv.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			tv.setTextColor(context.getResources().getColor(R.color.white));
		}
		holder.setTextForTextView(R.id.tv_week, data);
	}

	public void setCurrentWeek(int currentWeek, int currentWeekID) {
		this.currentWeek = currentWeek;
		this.currentWeekID = currentWeekID;
	}

}
