/*
 * Binds each exam-schedule record to one row: its title, its start date with the location, up to
 * three optional tags, and then either a count-up number or a score panel. The constructor picks
 * the row layout. convert fills the row from one record, reading Status, Score and Date from the
 * record and the tag texts from its nested Datas entity.
 */
package com.peltenor.mobilecampus.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnExamEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 * 考试安排表适配器
 */
public class ExamScheduleAdapter extends PantoAdapter<ReturnRecordDetailEntity<ReturnExamEntity>> {

	public ExamScheduleAdapter(List<ReturnRecordDetailEntity<ReturnExamEntity>> datas, Context context) {
		super(context, datas, R.layout.adapter_exam_schedule);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<ReturnExamEntity> data) {
		holder.setTextForTextView(R.id.tvName, data.Title);
		holder.setTextForTextView(R.id.tvCotent, data.StartDate + "," + data.Datas.ExamLocations);

		final TextView tvTime = (TextView) holder.getView(R.id.tvTime);
		RelativeLayout scoreRL = (RelativeLayout) holder.getView(R.id.scoreRL);
		ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
		TextView tvZhong = (TextView) holder.getView(R.id.tvZhong);
		TextView tvBi = (TextView) holder.getView(R.id.tvBi);
		TextView tvKai = (TextView) holder.getView(R.id.tvKai);
		// Each tag is shown only when its text is non-empty and hidden otherwise, so a reused row
		// never keeps a tag from an earlier record. The three texts must not be null.
		if (data.Datas.ExamType.length() > 0) {
			tvZhong.setVisibility(View.VISIBLE);
			tvZhong.setText(data.Datas.ExamType);
		} else {
			tvZhong.setVisibility(View.GONE);
		}
		if (data.Datas.ExamStyle.length() > 0) {
			tvBi.setVisibility(View.VISIBLE);
			tvBi.setText(data.Datas.ExamStyle);
		} else {
			tvBi.setVisibility(View.GONE);
		}
		if (data.Datas.ExamForm.length() > 0) {
			tvKai.setVisibility(View.VISIBLE);
			tvKai.setText(data.Datas.ExamForm);
		} else {
			tvKai.setVisibility(View.GONE);
		}
		// Status 1 (not yet taken) shows the counter and hides the score panel and icon, and
		// status 0 (taken) does the reverse. Any other status changes none of these three views.
		switch (data.Status) {

		case 1:// 未考
			tvTime.setVisibility(View.VISIBLE);
			scoreRL.setVisibility(View.GONE);
			ivIcon.setVisibility(View.GONE);
			 
			// Date must hold a decimal integer. The counter runs from 0 to that value over one
			// second at a steady rate, so "30" rises by about 3 every 100 ms and ends on 30.
			ValueAnimator animator = ValueAnimator.ofInt(0,Integer.parseInt(data.Date));
			animator.setDuration(1000);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Integer value = (Integer) animation.getAnimatedValue();
					tvTime.setText(value + "");
				}
			});
			animator.setInterpolator(new LinearInterpolator());
			animator.start();
			break;
		case 0:// 已考
			// A negative score means no score has been published, so the panel shows the
			// not-yet-scored text instead of a number. Both branches show the same views.
			if (data.Score >= 0) {
				tvTime.setVisibility(View.GONE);
				scoreRL.setVisibility(View.VISIBLE);
				ivIcon.setVisibility(View.VISIBLE);
				holder.setTextForTextView(R.id.tvScore, data.Score + "分");
			} else {
				tvTime.setVisibility(View.GONE);
				scoreRL.setVisibility(View.VISIBLE);
				ivIcon.setVisibility(View.VISIBLE);
				holder.setTextForTextView(R.id.tvScore, "未出分");
			}
			break;
		}

	}
}
