/*
 * Fills one grid cell per subject with its course name, midterm, final and usual scores, credit,
 * ranks and a rank-trend arrow. The shake animation is loaded once in the constructor and attached
 * to every cell's arrow in convert.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnTranscriptSubjectEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class TranscriptSubjectGridAdapter extends PantoAdapter<ReturnTranscriptSubjectEntity> {
	/**
	 * Loaded once from shake_y_2 and reused for every cell.
	 */
	private Animation shakeAnim;

	public TranscriptSubjectGridAdapter(List<ReturnTranscriptSubjectEntity> list, Context context) {
		super(context, list, R.layout.adapter_transcript_subject);
		shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake_y_2);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnTranscriptSubjectEntity data) {
		holder.setTextForTextView(R.id.tvSubject, data.CourseName);
		// An empty score string shows 暂无. A non-empty one gets the 分 suffix, so "85" becomes
		// "85分". The same rule applies to all three scores.
		if (data.QZResult.length() > 0) {
			holder.setTextForTextView(R.id.tvMidterm, data.QZResult + "分");
		} else {
			holder.setTextForTextView(R.id.tvMidterm, "暂无");
		}
		if (data.QMSResult.length() > 0) {
			holder.setTextForTextView(R.id.tvEndterm, data.QMSResult + "分");
		} else {
			holder.setTextForTextView(R.id.tvEndterm, "暂无");
		}
		if (data.PSResult.length() > 0) {
			holder.setTextForTextView(R.id.tvUsually, data.PSResult + "分");
		} else {
			holder.setTextForTextView(R.id.tvUsually, "暂无");
		}
		holder.setTextForTextView(R.id.tvCredit, data.Credit + "分");
		// A ScoreArticle of 0 replaces both rank fields with fixed text. Otherwise each rank is
		// wrapped as 第N名, so 3 gives 第3名.
		if (data.ScoreArticle == 0) {
			holder.setTextForTextView(R.id.tvScoreRank, "中");
			holder.setTextForTextView(R.id.tvClassRank, "第20名");
		} else {
			holder.setTextForTextView(R.id.tvScoreRank, "第" + data.ScoreArticle + "名");
			holder.setTextForTextView(R.id.tvClassRank, "第" + data.ClassRanking + "名");
		}
		ImageView ivSubRank  = (ImageView) holder.getView(R.id.ivSubRank);
		// RankState 0 picks the rising arrow and 1 the falling arrow; any other value leaves the
		// background as it was.
		if (data.RankState == 0) {
			ivSubRank.setBackgroundResource(R.drawable.rise_jiantou);
		} else if (data.RankState == 1) {
			ivSubRank.setBackgroundResource(R.drawable.down_jiantou);
		}
		// Every cell's arrow is given the same Animation instance.
		ivSubRank.setAnimation(shakeAnim);
	}

}
