/*
 * Fills a grid of week cells from a list of journal record entities. Each cell shows a week label
 * built from its position, the entity's Date, and a tag icon when Content is non-empty. Two
 * 1-based week numbers set from outside decide the look: the current week's label turns red and
 * the selected week gets a different background. Callers set them before the grid redraws.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class TeacherJournalGridAdapter extends PantoAdapter<ReturnRecordDetailEntity<Object>> {

	/**
	 * 1-based week whose label is drawn red, so position 0 matches week 1; 0 matches no cell.
	 */
	private int week;
	/**
	 * 1-based week whose cell gets the selected background instead of the unselected one.
	 */
	private int select;

	public TeacherJournalGridAdapter(List<ReturnRecordDetailEntity<Object>> list, Context context) {
		super(context, list, R.layout.adapter_teacher_journal_grid_item);
	}

	public void setCurrentWeek(int week) {
		this.week = week;
	}

	public void setSelectWeek(int select) {
		this.select = select;
	}

	@Override
	public void convert(PantoViewHolder holder, final ReturnRecordDetailEntity<Object> data) {
		TextView tvWeek = holder.getView(R.id.tvWeek);
		holder.setTextForTextView(R.id.tvWeek, "第" + (holder.getPosition() + 1) + "周");
		holder.setTextForTextView(R.id.tvTime, data.Date);
		ImageView ivTag = holder.getView(R.id.ivTag);

		if (data.Content != null && data.Content.length() > 0) {
			ivTag.setVisibility(View.VISIBLE);
		} else {
			ivTag.setVisibility(View.GONE);
		}
		// The label's first text colours are cached in its own tag under the tvWeek id. A reused
		// cell that was turned red can then be reset to them rather than staying red.
		ColorStateList defaultWeekColor = (ColorStateList) tvWeek.getTag(R.id.tvWeek);
		if (defaultWeekColor == null) {
			defaultWeekColor = tvWeek.getTextColors();
			tvWeek.setTag(R.id.tvWeek, defaultWeekColor);
		}
		if (week == (holder.getPosition() + 1)) {
			tvWeek.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			tvWeek.setTextColor(defaultWeekColor);
		}
		if (select == (holder.getPosition() + 1)) {
			holder.getConvertView().setBackgroundResource(R.drawable.journal_week_select);
		} else {
			holder.getConvertView().setBackgroundResource(R.drawable.journal_week_no_select);
		}
	}

}
