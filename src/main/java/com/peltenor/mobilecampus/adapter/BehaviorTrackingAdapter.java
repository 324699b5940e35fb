/*
 * Binds behaviour-tracking records to rows with a header and a detail section that folds open and
 * shut. A record's Type field holds the open state: 1 means open, and any other value means
 * closed. Tapping the header flips that field on the record itself, so the state survives when
 * rows scroll off and are rebound.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.View;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class BehaviorTrackingAdapter extends PantoAdapter<ReturnRecordDetailEntity<?>> {

	public BehaviorTrackingAdapter(Context context, List<ReturnRecordDetailEntity<?>> datas) {
		super(context, datas, R.layout.adapter_behaviortracking);
	}

	@Override
	public void convert(final PantoViewHolder holder, final ReturnRecordDetailEntity<?> data) {
		holder.setTextForTextView(R.id.tv_userName, data.UserName);
		holder.setTextForTextView(R.id.tv_time1, data.StartDate);
		holder.setTextForTextView(R.id.tv_source, data.Source);
		// Restores the open or closed look from the record, because a recycled row may still show
		// another record's state.
		if(data.Type == 1){
			holder.setDrawableRightForTextView(R.id.tv_source, R.drawable.arrow_up);
			holder.setViewVisibilty(R.id.rl_title2, View.VISIBLE);
		} else {
			holder.setDrawableRightForTextView(R.id.tv_source, R.drawable.arrow_down);
			holder.setViewVisibilty(R.id.rl_title2, View.GONE);
		}
		holder.setTextForTextView(R.id.tv_title, data.Title);
		holder.setTextForTextView(R.id.tv_time2, data.EndDate);
		holder.setTextForTextView(R.id.tv_remark, data.Remark);
		// A fresh listener is set on every bind, so the header of a recycled row always toggles
		// the record now shown in it.
		holder.getView(R.id.rl_title1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(data.Type == 1){
					// Writing the new state back to the record keeps it for later rebinds.
					data.Type = 0;
					holder.setViewVisibilty(R.id.rl_title2, View.GONE);
					holder.setDrawableRightForTextView(R.id.tv_source, R.drawable.arrow_down);
				} else {
					data.Type = 1;
					holder.setViewVisibilty(R.id.rl_title2, View.VISIBLE);
					holder.setDrawableRightForTextView(R.id.tv_source, R.drawable.arrow_up);
				}
			}
		});
	}
}
