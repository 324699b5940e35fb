package com.peltenor.mobilecampus.lisener;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

/**
 * 右滑关闭页面的手势监听。
 * <p>
 * Hosts feed their touches to a GestureDetector built with this listener. A fling to the right
 * that is mostly horizontal closes the activity with the slide-out animation.
 */
public class RightSlideGestureListener extends GestureDetector.SimpleOnGestureListener {

	/** 最小滑动距离(dp) */
	private static final int MIN_DISTANCE_DP = 100;
	/** 最小滑动速度(dp/s) */
	private static final int MIN_VELOCITY_DP = 200;

	private Activity activity;

	public RightSlideGestureListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float density = activity.getResources().getDisplayMetrics().density;
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		if (dx > MIN_DISTANCE_DP * density && Math.abs(dx) > Math.abs(dy) * 2
				&& velocityX > MIN_VELOCITY_DP * density) {
			activity.finish();
			activity.overridePendingTransition(0, R.anim.base_slide_right_out);
			return true;
		}
		return false;
	}
}
