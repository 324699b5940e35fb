/*
 * Wraps ViewPager so that swiping between pages can be switched off. While noScroll is set, both
 * touch hooks return false, so the pager neither intercepts nor handles drags and touches reach
 * the page's own views. Programmatic page changes still work.
 */
package com.peltenor.mobilecampus.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭左右滑动翻页的ViewPager。setNoScroll(true) 后只能由选项卡 (setCurrentItem) 切换页面,
 * 触摸事件交给页面自己的控件; 默认可以滑动。
 */
public class InformationViewPager extends ViewPager {

	private boolean noScroll = false;

	public InformationViewPager(Context context) {
		super(context);
	}

	public InformationViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (noScroll) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (noScroll) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

}
