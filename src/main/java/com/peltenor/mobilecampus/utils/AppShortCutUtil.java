package com.peltenor.mobilecampus.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 桌面图标角标（未读数）。
 * 原生Android没有给桌面图标设置数字角标的接口（角标只能由各厂商桌面自己提供），
 * 所以这里不发任何广播、不画图标，只把数字按启动Activity保存在SharedPreferences中。
 */
public class AppShortCutUtil {

	private static final String FILE_NAME = "app_short_cut";

	/**
	 * 保存角标数字。
	 *
	 * @param context 上下文
	 * @param launcherClassName 桌面启动Activity的完整类名，数字按它保存
	 * @param isShowNum false表示不显示数字，保存为0
	 * @param num 未读数，不是数字时按0保存
	 * @param isStroke 角标是否描边；没有可画的角标，不使用
	 */
	public static void addNumShortCut(Context context, String launcherClassName,
			boolean isShowNum, String num, boolean isStroke) {
		int count = 0;
		if (isShowNum && num != null) {
			try {
				count = Math.max(0, Integer.parseInt(num.trim()));
			} catch (NumberFormatException e) {
				count = 0;
			}
		}
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		sp.edit().putInt(launcherClassName, count).apply();
	}
}
