/*
 * Reads and writes app state in five private SharedPreferences files: "chapter", "LAST_CLICKTIME",
 * "settingUri", "USER_SETTINGS" and "APPLICATION_SETTINGS". Each method opens its file by name on
 * every call. Most settings savers also copy the new value into a static field of
 * SharedPreferencesKey, so other code can read the current setting from memory instead of from the
 * file. Click times move between the shared list Constant.LAST_CLICKTIME and the "LAST_CLICKTIME"
 * file: saveClickTime writes the list out, and getClickTime appends the stored pairs back into it.
 * Every write ends with commit(), which writes synchronously on the calling thread.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.constant.SharedPreferencesKey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 保存SharedPreferences工具类
 * 
 */
public class SharedPreferencesUtils {

	/**
	 * Stores a course's chapter result under the key CourseID + Constant.BROWSEMODE, replacing any
	 * earlier value for that course.
	 */
	public static void saveChapterShare(Context context, String CourseID,
			String result) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				"chapter", Context.MODE_PRIVATE);
		Editor editor = mSharedPreferences.edit();// 获取编辑器
		editor.putString(CourseID+Constant.BROWSEMODE, result);
		editor.commit();
	}

	/**
	 * Reads the same composite key that saveChapterShare writes and returns "" when the course has
	 * nothing saved, so callers need an emptiness check rather than a null check.
	 */
	public static String getChapterShareByCourseID(Context context,
			String CourseID) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				"chapter", Context.MODE_PRIVATE);
		return mSharedPreferences.getString(CourseID+Constant.BROWSEMODE, "");
	}

	/**
	 * 保存点击时间
	 * 
	 * @param context
	 */
	public static void saveClickTime(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				"LAST_CLICKTIME", Context.MODE_PRIVATE);
		// 遍历List<HashMap<String,Long>>，逐个保存键值
		for (int i = 0; i < Constant.LAST_CLICKTIME.size(); i++) {
			// Maps are written in list order, so when two maps share a key the later one wins:
			// [{a=5}, {a=7}] leaves a=7 in the file. Keys that no longer appear in the list stay
			// in the file untouched.
			HashMap<String, Long> mInnerHashMap=Constant.LAST_CLICKTIME.get(i);
			Iterator<String>it2= mInnerHashMap.keySet().iterator();
			while (it2.hasNext()) {
				Editor editor = mSharedPreferences.edit();// 获取编辑器
				String bid=it2.next().toString();
				// A null Long here would fail when it is unboxed for putLong(String, long).
				Long clickTime=mInnerHashMap.get(bid);
				editor.putLong(bid, clickTime);
				editor.commit();
			}
		}
	
	}

	/**
	 * 读取保存的点击时间到Constant.LAST_CLICKTIME
	 * 
	 * @param context
	 */
	public static void  getClickTime(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				"LAST_CLICKTIME", Context.MODE_PRIVATE);
		Map<String, ?> map = mSharedPreferences.getAll();// 将所有的键值对都添加到map集合中
		// 每个键值对单独放入一个HashMap
		for (java.util.Map.Entry<String,?>s : map.entrySet()) {
			Map<String,Long>mInnerMap=new HashMap<String, Long>();
			// The cast expects every value in this file to be a Long, as saveClickTime writes it;
			// any other type throws ClassCastException.
			mInnerMap.put(s.getKey(), (Long)s.getValue());
			// Entries are appended without clearing the list first, so calling this twice puts
			// each stored key into the list twice.
			Constant.LAST_CLICKTIME.add((HashMap<String, Long>) mInnerMap);
		}
	
	}

	/**
	 * 保存uri数据
	 */
	public static void saveUri(Context context, String ip1, String host1,
			String ip2, String host2, String position) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				"settingUri", Context.MODE_PRIVATE);
		Editor editor = mSharedPreferences.edit();// 获取编辑器
		editor.putString("ip1", ip1);
		editor.putString("host1", host1);
		editor.putString("ip2", ip2);
		editor.putString("host2", host2);
		editor.putString("netposition", position);
		editor.commit();
		// Position "0" makes pair 1 current and "1" makes pair 2 current. Any other value still
		// saves all five strings but leaves SharedPreferencesKey.ipAddress and Host as they were.
		if ("0".equals(position)) {
			SharedPreferencesKey.ipAddress = ip1;
			SharedPreferencesKey.Host = host1;
		} else if ("1".equals(position)) {
			SharedPreferencesKey.ipAddress = ip2;
			SharedPreferencesKey.Host = host2;
		}
	}

	/**
	 * 保存移动网络下是否显示图片
	 * 
	 * @param isDisplayImages
	 */
	public static void saveMobileNetIsDisplayImages(Context context,
			boolean isDisplayImages) {
		// The USER_SETTINGS savers share one file. Each writes its own key and then mirrors the
		// value into the matching SharedPreferencesKey field, so the field changes only after
		// commit has run.
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				"USER_SETTINGS", Context.MODE_PRIVATE);
		Editor editor = mSharedPreferences.edit();// 获取编辑器
		editor.putBoolean("MOBLE_DISPLAYIMAGES", isDisplayImages).commit();
		SharedPreferencesKey.isDisplayImages = isDisplayImages;
	}

	/**
	 * 保存是否消息提醒
	 * 
	 * @param isMessageNotice
	 */
	public static void saveMessageNotice(Context context,
			boolean isMessageNotice) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				"USER_SETTINGS", Context.MODE_PRIVATE);
		Editor editor = mSharedPreferences.edit();// 获取编辑器
		editor.putBoolean("MESSAGENOTICE", isMessageNotice).commit();
		SharedPreferencesKey.isMessageNotice = isMessageNotice;
	}

	/**
	 * 保存wifi下是否更新
	 * 
	 * @param isWifiUpdate
	 */
	public static void saveWifiUpdate(Context context, boolean isWifiUpdate) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				"USER_SETTINGS", Context.MODE_PRIVATE);
		Editor editor = mSharedPreferences.edit();// 获取编辑器
		editor.putBoolean("WIFI_AUTOUPDATE", isWifiUpdate).commit();
		SharedPreferencesKey.isWifiUpdate = isWifiUpdate;
	}

	/**
	 * 保存长时间亮屏设置
	 * 
	 * @param isbright
	 */
	public static void saveScreenLongBright(Context context, boolean isbright) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				"USER_SETTINGS", Context.MODE_PRIVATE);
		Editor editor = mSharedPreferences.edit();// 获取编辑器
		editor.putBoolean("SCREEN_LONGBRIGHT", isbright).commit();
		SharedPreferencesKey.isScreenLongBright = isbright;
	}

	/**
	 * 保存文件保存路径
	 * 
	 * @param StoragepPath
	 */
	public static void saveStoragepPath(Context context, String StoragepType,
			String StoragepPath) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				"USER_SETTINGS", Context.MODE_PRIVATE);
		Editor editor = mSharedPreferences.edit();// 获取编辑器
		// Type and path go into the same commit, so this method never leaves the file with a new
		// type beside an old path.
		editor.putString("STORAGE_TYPE", StoragepType)
				.putString("STORAGE_PATH", StoragepPath).commit();
		SharedPreferencesKey.storagetype = StoragepType;
		SharedPreferencesKey.storagepath = StoragepPath;
	}

	/**
	 * 保存移动网络下是否自动播放
	 * 
	 * @param isAutoPlay
	 */
	public static void saveMoblieNetAutoPlay(Context context,
			boolean isAutoPlay) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				"USER_SETTINGS", Context.MODE_PRIVATE);
		Editor editor = mSharedPreferences.edit();// 获取编辑器
		editor.putBoolean("AUTO_PLAY_VIDEO", isAutoPlay).commit();
		SharedPreferencesKey.ISMOBLIE_AUTOPLAY = isAutoPlay;
	}

	/**
	 * 保存是否第一次打开软件
	 */
	public static void saveFirstOpenApplication(Context context,
			boolean isfirstopen) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				"APPLICATION_SETTINGS", Context.MODE_PRIVATE);
		Editor editor = mSharedPreferences.edit();// 获取编辑器
		// Unlike the USER_SETTINGS savers, this one sets no static field; callers read the value
		// back through getFirstOpenApplication.
		editor.putBoolean("FIRSTOPENAPPLICATION", isfirstopen).commit();

	}

	/**
	 * 得到是否第一次打开该软件
	 */
	public static boolean getFirstOpenApplication(Context context) {

		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				"APPLICATION_SETTINGS", Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install with no saved value counts as a first open until
		// saveFirstOpenApplication(false) is called.
		return mSharedPreferences.getBoolean("FIRSTOPENAPPLICATION", true);
	}

}
