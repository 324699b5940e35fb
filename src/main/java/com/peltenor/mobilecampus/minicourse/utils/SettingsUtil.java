/*
 * Finds the root of the phone's shared storage and of a removable card, to choose where files go.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储位置
 */
public class SettingsUtil {

	/**
	 * 可用的存储位置
	 *
	 * @return 两项：[0] 手机自带存储，[1] 外置存储卡；不可用的一项为null
	 */
	public static String[] getStoragePaths(Context context) {
		String[] paths = new String[2];
		File phone = Environment.getExternalStorageDirectory();
		if (phone != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			paths[0] = phone.getAbsolutePath();
		} else {
			// When shared storage is not mounted, the first entry falls back to the app's internal
			// files directory rather than null.
			paths[0] = context.getFilesDir().getAbsolutePath();
		}
		// 外置卡：应用在第二个外部存储卷上的目录，取到卷的根目录
		File[] dirs = context.getExternalFilesDirs(null);
		if (dirs != null && dirs.length > 1 && dirs[1] != null
				&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[1]))) {
			String dir = dirs[1].getAbsolutePath();
			int android = dir.indexOf("/Android/");
			// The app's folder is cut back to the volume root:
			// /storage/sdcard1/Android/data/<pkg>/files becomes /storage/sdcard1.
			paths[1] = android > 0 ? dir.substring(0, android) : dir;
		}
		return paths;
	}
}
