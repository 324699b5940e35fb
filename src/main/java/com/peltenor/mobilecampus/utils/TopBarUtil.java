/*
 * Fills a top bar from a TopBarInfo. Each call looks up the bar's five views by id under rootView
 * and sets the left button, the title area and the right button from the info's fields. The
 * visibility of both buttons and of the subtitle is decided again on every call. AlwaysUseListener
 * is a ready-made left-button listener that closes the activity.
 */
package com.peltenor.mobilecampus.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

/**
 * 设置顶部栏工具类。
 * <p>
 * The root is a TopBarView or an included layout/view_top_bar; both hold the same views.
 * Calling setTopBarInfo again with a changed TopBarInfo updates the bar.
 */
public class TopBarUtil {

	public static void setTopBarInfo(View rootView, TopBarInfo tbi) {
		TextView leftBtn = (TextView) rootView.findViewById(R.id.topbar_leftBtn);
		View middle = rootView.findViewById(R.id.topbar_middle);
		TextView title = (TextView) rootView.findViewById(R.id.topbar_title);
		TextView subtitle = (TextView) rootView.findViewById(R.id.topbar_subtitle);
		TextView rightBtn = (TextView) rootView.findViewById(R.id.topbar_rightBtn);

		// 左按钮
		if (tbi.getLeftBtnListener() != null) {
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setOnClickListener(tbi.getLeftBtnListener());
		} else {
			leftBtn.setVisibility(View.GONE);
		}

		// 标题
		if (tbi.getType() != null && tbi.getType() == 1) {
			title.setText(tbi.getTopStr());
			subtitle.setText(tbi.getBottomStr());
			subtitle.setVisibility(View.VISIBLE);
			middle.setOnClickListener(tbi.getMiddleClickListener());
		} else {
			title.setText(tbi.getTxtStr());
			subtitle.setVisibility(View.GONE);
			middle.setOnClickListener(null);
			// setOnClickListener makes a view clickable even when the listener is null, so
			// clickability is turned off afterwards.
			middle.setClickable(false);
		}

		// 右按钮: 有图片显示图片, 只有点击事件时显示"更多"
		if (tbi.getRightPicId() != 0) {
			rightBtn.setVisibility(View.VISIBLE);
			// The text is cleared so that a "more" label from an earlier call does not sit beside
			// the picture.
			rightBtn.setText("");
			rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, tbi.getRightPicId(), 0);
			rightBtn.setOnClickListener(tbi.getRightClickListener());
		} else if (tbi.getRightClickListener() != null) {
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText(R.string.topbar_more);
			// This removes an icon left over from an earlier call that showed a picture.
			rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			rightBtn.setOnClickListener(tbi.getRightClickListener());
		} else {
			rightBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 左按钮通用的点击事件: 关闭页面。
	 */
	public class AlwaysUseListener implements View.OnClickListener {
		private Activity activity;

		public AlwaysUseListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
			// Called after finish, this gives the closing page the slide-right-out animation and
			// the page beneath no enter animation (0).
			activity.overridePendingTransition(0, R.anim.base_slide_right_out);
		}
	}
}
