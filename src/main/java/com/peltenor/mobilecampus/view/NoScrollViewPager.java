/*
 * A ViewPager whose pages change only through setCurrentItem, because it never claims a touch for
 * itself and so a swipe never turns a page.
 */
package com.peltenor.mobilecampus.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动翻页的ViewPager, 只由底部/顶部选项卡切换页面(setCurrentItem)。
 * Touches go to the pages' own views.
 */
public class NoScrollViewPager extends ViewPager {

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false leaves a touch that no page consumed unhandled, so it goes back up to
		// the parent.
		return false;
	}
}
