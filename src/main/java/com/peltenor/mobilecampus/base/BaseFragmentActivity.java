/*
 * Base for activities that host a ViewPager. On creation it registers with ActivityHelper and
 * records the screen width, height, density and status-bar height in StaticCache. It implements
 * the pager's page-change listener with empty methods, so a subclass overrides only the callbacks
 * it needs and can pass this as the listener.
 */
package com.peltenor.mobilecampus.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;

import com.peltenor.independent.utils.ActivityHelper;
import com.peltenor.mobilecampus.cache.StaticCache;

/**
 * 带ViewPager页面的Activity基类。
 * <p>
 * Like BaseActivity it registers with ActivityHelper (so log-out closes it) and fills the screen
 * metrics in StaticCache. It is the page-change listener of its pager; subclasses override
 * onPageSelected.
 */
public class BaseFragmentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityHelper.getInstance().addActivity(this);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Each cache field is filled only while it is still zero, so the first activity created
		// sets the values and later ones keep them, even if a rotation changes the width and
		// height.
		if (StaticCache.ScreenWidth == 0) {
			StaticCache.ScreenWidth = displayMetrics.widthPixels;
		}
		if (StaticCache.ScreenHeight == 0) {
			StaticCache.ScreenHeight = displayMetrics.heightPixels;
		}
		if (StaticCache.Density == 0) {
			StaticCache.Density = displayMetrics.density;
		}
		if (StaticCache.StatusBarHeight == 0) {
			// Looks up the platform's status_bar_height dimension by name. If it is absent,
			// getIdentifier returns 0 and getDimensionPixelSize throws
			// Resources.NotFoundException.
			StaticCache.StatusBarHeight = Resources.getSystem().getDimensionPixelSize(
					Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
