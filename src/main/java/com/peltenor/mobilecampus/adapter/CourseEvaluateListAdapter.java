/*
 * Shows course evaluations with a date, the comment text and a star rating from the record's
 * score. The name shown is the same fixed text on every row.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.widget.RatingBar;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class CourseEvaluateListAdapter extends PantoAdapter<ReturnRecordDetailEntity<?>> {
	public CourseEvaluateListAdapter(List<ReturnRecordDetailEntity<?>> list, Context context) {
		super(context, list, R.layout.adapter_evaluate_list_item);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<?> data) {
		holder.setTextForTextView(R.id.tvDate, data.Date);
		// The name is a fixed literal, so no field of the record is shown here.
		holder.setTextForTextView(R.id.tvName, "匿名");
		holder.setTextForTextView(R.id.tvCotent, data.Content);
		RatingBar rb = (RatingBar) holder.getView(R.id.evaluateRatingbar);
		// Score is passed straight to the RatingBar, which then shows it within its own star count
		// and step size.
		rb.setRating(data.Score);
	}
}
