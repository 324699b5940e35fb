/*
 * Converts between dp or sp and pixels through the display metrics, rounding by adding 0.5 before
 * truncating.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.content.Context;

/**
 * dp、sp与像素的换算（四舍五入）
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		// E.g. 3 dp at density 1.5: 4.5 + 0.5 = 5.0, which gives 5 px.
		return (int) (dpValue * density + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / density + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		// scaledDensity also includes the user's font size setting.
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scaledDensity + 0.5f);
	}
}
