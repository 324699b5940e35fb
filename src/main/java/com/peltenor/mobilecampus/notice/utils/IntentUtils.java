/*
 * Starts an activity from any context. A non-Activity context has no task of its own, so Android
 * requires the NEW_TASK flag added here.
 */
package com.peltenor.mobilecampus.notice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转
 */
public class IntentUtils {

	/**
	 * 打开cls页面，不带参数。context不是Activity时在新任务里打开。
	 */
	public static void gotoNextActivity(Context context, Class cls) {
		Intent intent = new Intent(context, cls);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
