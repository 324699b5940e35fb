/*
 * Builds a focusable, full-width, content-height PopupWindow around a given view that closes on
 * outside touches; the caller must show it.
 */
package com.peltenor.mobilecampus.utils;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 课表一些操作工具类
 * 
 */
public class TimeTableUtils {

	/**
	 * 提供一个View显示它
	 * 
	 * @param view
	 * @return
	 */
	public static PopupWindow showCenterPop(View view) {
		PopupWindow mPop = new PopupWindow(view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// The popup is given a background drawable for outside-touch and back-key dismissal.
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setFocusable(true);
		mPop.setOutsideTouchable(true);
		return mPop;
	}
}
