/*
 * Gives the device identifier used in place of an IMEI, which is WYID's ANDROID_ID or its stored
 * UUID.
 */
package com.peltenor.mobilecampus.utils;

import android.content.Context;

/**
 * 系统信息工具
 */
public class SystemTool {

	/**
	 * 设备标识。新系统不再向应用提供IMEI，这里返回WYID的设备唯一标识，同一设备上不变。
	 */
	public static String getIMEI(Context context) {
		return WYID.getUniqueId(context);
	}
}
