/*
 * Classifies the current connection from the active network, using the context kept by
 * AppVarManage.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;

/**
 * 网络状态工具（使用AppVarManage中保存的ApplicationContext）
 */
public class NetUtil {

	/**
	 * 当前网络类型
	 *
	 * @return -1 无网络，0 移动网络，1 WLAN
	 */
	public static int getNetType() {
		Context context = AppVarManage.getInstance().getBaseContext();
		// Without a stored context the result is the same as having no network.
		if (context == null) {
			return -1;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		// Every connected type other than Wi-Fi, not only mobile data, gives 0.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
	}
}
