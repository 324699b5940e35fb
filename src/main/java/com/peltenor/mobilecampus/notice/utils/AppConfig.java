/*
 * Per-service settings kept as public mutable fields with defaults: background auto-launch, push
 * toggles per feature, and ring and vibrate choices.
 */
package com.peltenor.mobilecampus.notice.utils;

/**
 *
 * 精确到服务的设置
 *
 */

public class AppConfig {
	//功能服务后台自动启动，默认启动
	public boolean autoLaunch = true;
	
	//推送功能
	public boolean mailPush = true;
	/**
	 * Every push flag starts on, while isRing, longRingUrl and isVibrate start at Java defaults:
	 * false, null and false.
	 */
	public boolean schedulePush = true;
	public boolean coursePush = true;
	public boolean messagePush = true;
	public boolean taskPush = true;
	public boolean noticePush = true;

	//通知铃声选择
	public boolean isRing;
	//新消息：短的铃声
	public String shortRingUrl="file:///sdcard/notification/beep1.mp3";

	//系统铃声:长的铃声
	public String longRingUrl;

	//是否震动
	public boolean isVibrate;

	
}
