/*
 * Application subclass used as a process-wide store of static fields: logged-in user, update info,
 * settings, network config, screen size, theme name, unread counters, server address, business
 * code and cached task, schedule and article objects. Code anywhere in the process reads and
 * writes these fields directly, with no accessors.
 */
package com.peltenor.mobilecampus.notice.utils;

import android.app.Application;

import com.peltenor.mobilecampus.activity.ImageBucketChooseActivity;
import com.peltenor.mobilecampus.entity.Article;

public class AppContext extends Application {
	public static User user = new User();
	public static UpdateInfo updateInfo = new UpdateInfo();
	/**
	 * Unlike user, updateInfo and appNet, this starts null, as do mailMessage, task, schedule and
	 * both articles, until something assigns them.
	 */
	public static AppConfig appConfig;
	//网络配置文件
	public static AppNet appNet = new AppNet();
	//屏幕大小设置
	public static int height, width;
	public static UMailMessage mailMessage;
	//主题名称
	public static String themeName = "panto_default.pmt";
	//邮件未读消息
	public static int mailUnreadNum;
	//消息未读消息
	public static int messageUnreadNum;
	//通知未读消息
	public static int noticeUnreadNum;
	//http服务器地址
	public static String http_server_url="http://www.campus.example";
	//行业
	public static String belong="cscj";
	//定时任务的相关缓存
	public static Task task;
	public static Schedule schedule;
	public static	Article articleTZ;
	public static	Article articleGG;
	public static ImageBucketChooseActivity IMAGEBUCKETCHOOSEACTIVITY;

}
