/*
 * Opens this app's details page in system settings. If that page cannot be started it falls back
 * to the main settings screen, and if that also fails it shows a toast.
 */
package com.peltenor.mobilecampus.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

/**
 * 手机设置相关
 */
public class MobileInfoUtils {

	/**
	 * 打开本应用的系统设置页（应用信息），让用户允许后台运行/自启动，以便收到推送。
	 * 没有这一页时打开系统设置首页。
	 */
	public static void enterWhiteListSetting(Context context) {
		// The "package" scheme with this app's package name points the details page at this app.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", context.getPackageName(), null));
		// NEW_TASK is needed because the context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Intent settings = new Intent(Settings.ACTION_SETTINGS);
			settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(settings);
			} catch (ActivityNotFoundException e2) {
				Toast.makeText(context, "无法打开系统设置", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
