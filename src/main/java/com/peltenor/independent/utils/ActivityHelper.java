package com.peltenor.independent.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity, 退出登录时统一关闭。
 * <p>
 * exit() only finishes the registered activities; it does not end the process, so a screen
 * started afterwards (the login screen) still opens.
 */
public class ActivityHelper {

	private static ActivityHelper instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityHelper() {
	}

	public static synchronized ActivityHelper getInstance() {
		if (instance == null) {
			instance = new ActivityHelper();
		}
		return instance;
	}

	/**
	 * 登记一个Activity. Registering the same activity twice keeps one entry; screens that have
	 * already finished are dropped from the list here.
	 */
	public synchronized void addActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i);
			if (a == activity) {
				return;
			}
			if (a.isFinishing()) {
				activities.remove(i);
			}
		}
		activities.add(activity);
	}

	/**
	 * 关闭所有登记的Activity, 然后清空列表。
	 */
	public synchronized void exit() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
