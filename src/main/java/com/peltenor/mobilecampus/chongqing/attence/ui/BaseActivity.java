/*
 * Base for these screens. It tracks every live instance in a static list so exit can close them
 * all, hides the window title and soft keyboard at start, and records screen size and density in
 * static DeviceInfo fields.
 */
package com.peltenor.mobilecampus.chongqing.attence.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activityList.add(this);

		// 不显示系统标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		this.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// 初始化手机信息
		if (DeviceInfo.screenWidth == 0 || DeviceInfo.screenHeight == 0 || DeviceInfo.screenDensity == 0) {
			// Measured only while some DeviceInfo field is still 0, so the first activity created
			// fills them for later ones.
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			DeviceInfo.screenWidth = displayMetrics.widthPixels;
			DeviceInfo.screenHeight = displayMetrics.heightPixels;
			DeviceInfo.screenDensity = displayMetrics.density;
		}

	}

	static private List<BaseActivity> activityList = new ArrayList<BaseActivity>();

	@Override
	protected void onDestroy() {
		activityList.remove(this);
		super.onDestroy();
	}

	/**
	 * Finishes each tracked activity. System.exit(0) sits in finally, so the process ends even if
	 * finishing throws.
	 */
	protected void exit() {
		try {
			for (BaseActivity activity : activityList) {
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 关闭虚拟机
			System.exit(0);
		}
	}

	public static class DeviceInfo {
		public static float screenDensity;
		public static int screenWidth;
		public static int screenHeight;
	}

}
