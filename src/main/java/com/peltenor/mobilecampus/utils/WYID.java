/*
 * Returns a device id that stays the same on this device. It is the ANDROID_ID when that is
 * usable, otherwise a random UUID made once and kept in the "wyid" preferences file.
 */
package com.peltenor.mobilecampus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备唯一标识
 */
public class WYID {

	private static final String FILE_NAME = "wyid";
	private static final String KEY_UUID = "uuid";
	// 部分旧设备共用的ANDROID_ID，不能作为唯一标识
	private static final String BAD_ANDROID_ID = "9774d56d682e549c";

	/**
	 * @return ANDROID_ID；取不到时返回首次生成并保存在SharedPreferences中的UUID
	 */
	public static synchronized String getUniqueId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// An empty ANDROID_ID, or the known shared value, falls through to the stored UUID.
		if (!TextUtils.isEmpty(androidId) && !BAD_ANDROID_ID.equals(androidId)) {
			return androidId;
		}
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		String uuid = sp.getString(KEY_UUID, null);
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			// commit writes before returning, and the method is synchronized, so two first calls
			// cannot each make and hand out a different UUID.
			sp.edit().putString(KEY_UUID, uuid).commit();
		}
		return uuid;
	}
}
