/*
 * Gathers the string keys and file-name prefixes used with Android SharedPreferences, plus mutable
 * static fields holding in-memory settings with their defaults. The key strings are compile-time
 * constants. The lower fields are plain statics shared by every class in the process, and nothing
 * in this class reads or writes preferences, so they keep these defaults until other code assigns
 * them. ipAddress, Host and NET_POSITION stay null until then, and storagepath starts empty.
 */
package com.peltenor.mobilecampus.minicourse.constant;

/**SharedPreferences键值统一管理*/
public class SharedPreferencesKey {
	//上一次点击时间
	public static final String LAST_CLICKTIME = "LAST_CLICKTIME";
	//SharedPreferences实例-文件前缀
	public static final String SHAREDPREFERENCES_APPLICATION_SETTINGS = "APPLICATION_SETTINGS";
	//SharedPreferences实例-文件前缀
	public static final String SHAREDPREFERENCES_USER_SETTINGS = "USER_SETTINGS";
	//配置参数
	public static final String FILE_CHAPTER = "chapter";
	//屏幕长亮
	public static final String SETTINGS_SCREEN_LONGBRIGHT = "SCREEN_LONGBRIGHT";
	//点击我的下载的时候进来的标识
	public static final String SETTING_URI = "settingUri";
	//是否首次打开的
	public static final String FIRSTOPENAPPLICATION = "FIRSTOPENAPPLICATION";
	//存储路径(存储位置)
	public static final String SETTINGS_STORAGE_PATH = "STORAGE_PATH";
	//存储类型（是内置存储器还是能移动的）
	public static final String SETTINGS_STORAGE_TYPE = "STORAGE_TYPE";
	//自动上网是否播放视频
	public static final String SETTINGS_AUTONETPLAYVIDEO = "AUTO_PLAY_VIDEO";
	/**手机网络下是否下载*/
	public static final String SETTINGS_DISPLAYIMAGES = "MOBLE_DISPLAYIMAGES";
	/**收到新消息提示*/
	public static final String SETTINGS_MESSAGENOTICE = "MESSAGENOTICE";
	/**WIFI网络下代理更新*/
	public static final String SETTINGS_WIFIAUTOUPDATE = "WIFI_AUTOUPDATE";

	//SharedPreferences实际赋值
	//默认为长亮
	public static boolean isScreenLongBright = true;
	//设置存储路径
	public static String storagepath = "";
	//存储类型默认内置存储器
	public static String storagetype = "0";
	/**默认手机下下载图片*/
	public static boolean isDisplayImages = true;
	/**
	 * Starts true until a value is assigned.
	 */
	public static boolean isMessageNotice = true;
	/**
	 * Starts true; it shares its meaning with the WIFI_AUTOUPDATE key but is not tied to it here.
	 */
	public static boolean isWifiUpdate = true;
	/**服务器ip地址*/
	public static String ipAddress = null;
	/**服务器 主机路径*/
	public static String Host = null;
	/**网络类型*/
	public static String NET_POSITION = null;
	/**手机移动网络情况下是否自动播放*/
	public static boolean ISMOBLIE_AUTOPLAY = false;

	//是否第一次安装
	public static boolean isFirstOpenApplication = false;
}
