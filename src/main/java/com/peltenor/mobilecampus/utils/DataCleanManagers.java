/*
 * Measures and empties the app's internal and external cache directories and reads the app's
 * version name. Size and clearing walk the same two directories, and the external one counts only
 * while external storage is mounted.
 */
package com.peltenor.mobilecampus.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 应用缓存：内部缓存目录(getCacheDir)和外部缓存目录(getExternalCacheDir)的大小与清理，以及版本号
 */
public class DataCleanManagers {

	/**
	 * @return 两个缓存目录的总大小，如 "0 KB"、"35.2 KB"、"1.2 MB"
	 */
	public static String getTotalCacheSize(Context context) {
		long size = getFolderSize(context.getCacheDir());
		// getExternalCacheDir can return null; getFolderSize turns that into 0.
		if (isExternalMounted()) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return formatSize(size);
	}

	/**
	 * 删除两个缓存目录里的所有文件（目录本身保留）
	 */
	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		if (isExternalMounted()) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	/**
	 * @return 版本名（versionName），如 "1.0"；取不到时返回""
	 */
	public static String packageName(Context context) {
		try {
			String name = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	private static boolean isExternalMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static long getFolderSize(File file) {
		// A null or missing entry adds nothing to the total.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null when a directory cannot be read; that directory then counts as 0.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// A directory is emptied before its own delete, since File.delete fails on a directory
			// with contents. Failed deletes are ignored and those files stay.
			if (child.isDirectory()) {
				deleteContents(child);
			}
			child.delete();
		}
	}

	private static String formatSize(long bytes) {
		// The smallest unit is KB: 0 bytes gives "0 KB", 512 bytes gives "0.5 KB".
		double kb = bytes / 1024.0;
		if (kb < 1024) {
			return new DecimalFormat("0.#").format(kb) + " KB";
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return new DecimalFormat("0.#").format(mb) + " MB";
		}
		return new DecimalFormat("0.##").format(mb / 1024) + " GB";
	}
}
