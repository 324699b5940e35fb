/*
 * Hands out a new BitmapUtils per call, built on the application context instead of the caller's
 * context, which may be an Activity.
 */
package com.peltenor.mobilecampus.minicourse.widgt;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * 图片加载对象的创建
 */
public class BitmapHelp {

	/**
	 * 每次调用得到一个新的BitmapUtils，调用者各自设置默认图片等参数，
	 * 图片缓存在应用的缓存目录下。
	 */
	public static BitmapUtils getBitmapUtils(Context context) {
		return new BitmapUtils(context.getApplicationContext());
	}
}
