/*
 * For each course, draws two bars whose widths split the screen width minus 40dp by the sender's
 * and receiver's shares of the combined score. Both bars then grow from zero width with scale
 * animations. When the right bar's animation ends, the result view held statically by
 * TranscriptMyPkDetailActivity is shown and played the animation loaded in the constructor. That
 * view must be set before rows are bound.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.TranscriptMyPkDetailActivity;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.entity.ReturnMyPkDetailItemEntity;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class TranscriptMyPkDetailListAdapter extends PantoAdapter<ReturnMyPkDetailItemEntity> {

	/**
	 * Shared by all rows; it scales x from 0 to 1 about the view's top-left corner with y fixed,
	 * over the 1000 ms set in the constructor.
	 */
	private ScaleAnimation leftAnimation = new ScaleAnimation(0, 1, 1, 1);
	private Animation animation;
	/**
	 * Rebuilt on each bind, so the field holds only the animation made for the latest row.
	 */
	private ScaleAnimation rightAnimation;

	public TranscriptMyPkDetailListAdapter(List<ReturnMyPkDetailItemEntity> list, Context context) {
		super(context, list, R.layout.adapter_my_pk_detail_item);
		leftAnimation.setDuration(1000);
		animation = AnimationUtils.loadAnimation(context, R.anim.count_down_exit);
	}

	@Override
	public void convert(PantoViewHolder holder, final ReturnMyPkDetailItemEntity data) {

		// Zero scores are raised to 1 in the entity itself so the ratios below have a non-zero
		// total. Two zero scores give a total of 2 and split the bar evenly.
		if (data.SendScore == 0) {
			data.SendScore = 1;
		}

		if (data.ReceiveScore == 0) {
			data.ReceiveScore = 1;
		}

		holder.setTextForTextView(R.id.tvSub1, data.CourseName);
		holder.setTextForTextView(R.id.tvSub2, data.CourseName);

		int px = CommonUtil.Dp2Px(context, 40);
		// StaticCache.ScreenWidth is taken to be in pixels, matching Dp2Px. With 1080 px and 40dp
		// at density 3 (120 px), the bars share 960 px.
		int totalWidth = StaticCache.ScreenWidth - px;

		int totalScore = data.SendScore + data.ReceiveScore;

		final TextView tvSub1 = holder.getView(R.id.tvSub1);
		tvSub1.setBackgroundColor(context.getResources().getColor(R.color.orange));
		TextView tvSub2 = holder.getView(R.id.tvSub2);
		tvSub2.setBackgroundColor(context.getResources().getColor(R.color.zi));

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) tvSub1.getLayoutParams();

		// The string round trip only converts the ints to float. Example: SendScore 3 and
		// ReceiveScore 1 give 0.75 and 0.25, so at 960 px the widths are 720 and 240.
		float sendScore = Float.parseFloat(String.valueOf(data.SendScore)) / Float.parseFloat(String.valueOf(totalScore));
		lp1.width = (int) (sendScore * totalWidth);
		tvSub1.setLayoutParams(lp1);

		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) tvSub2.getLayoutParams();
		float receiveScore = Float.parseFloat(String.valueOf(data.ReceiveScore)) / Float.parseFloat(String.valueOf(totalScore));

		// The x pivot sits at the receiver's share of the parent's width, so this bar scales about
		// that point rather than about its own left edge like the left bar.
		rightAnimation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_PARENT, receiveScore, Animation.RELATIVE_TO_PARENT, 1);
		rightAnimation.setDuration(1000);

		lp2.width = (int) (receiveScore * totalWidth);
		tvSub2.setLayoutParams(lp2);

		tvSub1.startAnimation(leftAnimation);
		tvSub2.startAnimation(rightAnimation);

		// The end callback runs for every row that is bound, so the result view is shown and
		// animated again each time.
		rightAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				TranscriptMyPkDetailActivity.tvResult.setVisibility(View.VISIBLE);
				TranscriptMyPkDetailActivity.tvResult.startAnimation(TranscriptMyPkDetailListAdapter.this.animation);
			}
		});

	}

}
