/*
 * Reads this app's versionName from the package manager, giving an empty string when the name
 * cannot be found or is not set.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用的版本名
 */
public class VersionNameUtil {

	private Context mContext;

	public VersionNameUtil(Context context) {
		mContext = context;
	}

	/**
	 * @return 清单中的versionName，取不到时为""
	 */
	public String getVersion() {
		try {
			String name = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
