/*
 * Constants for the app: server hosts and port, the update file location, external-storage paths
 * for themes, camera pictures and temp files, activity result codes, refresh frequencies,
 * background service names, and a map from a client key to a theme file name. The storage paths
 * are computed once, when the class is first loaded.
 */
package com.peltenor.mobilecampus.notice.utils;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 作用：配置类 
 * 
 * */

public class Config {
	public static final int RESULT_DEFAULT_OK = 100;
	/**
	 * SEVER_URL is a bare host with no scheme or port, while SEVER_URL3 and SEVER_URL4 are full
	 * http URLs with ports, so callers must build addresses from them differently.
	 */
	public final static String SEVER_URL = "203.0.113.156";
	public final static String SEVER_URL3 = "http://192.168.0.211:6000";
	public final static String SEVER_URL4 = "http://192.168.1.207:6600";


	public final static String UPDATE_PATH = "http://203.0.113.102:8000/App_Public/update.json"; // 外网地址

	public final static String SEVER_NAME = "ServiceHost_Mobile";
	/**
	 * PORT and SEVER_URI are not final, so they can be changed at runtime.
	 */
	public static String PORT = "5000";
	public static String SEVER_URI = "192.168.0.218:5000";
	public static String SEVER_URI_DEBUG = "http://192.168.0.138:8118";
	/**
	 * 本地包存放名称
	 */
	public final static String SKIN_ZIP_PATH = Environment.getExternalStorageDirectory()+"/pantomobile/.theme/zip/";
	/**
	 * 解压路径包包存放名称
	 */
	public final static String SKIN_UNZIP_PATH =Environment.getExternalStorageDirectory()+"/pantomobile/.theme/";
	


	
	/**
	 * 拍照通讯录+邮件图片传递
	 * */
	public static final int RESULT_SELECT_CONTACT_TASK_SUCCESS = 86;
	/**
	 * Result codes 86 to 89 differ from each other and from the other codes here (70, 96 to 100),
	 * so a result handler can tell which selection returned.
	 */
	public static final int RESULT_SELECT_ATT_MAILADD_SUCCESS = 87;
	public static final int RESULT_SELECT_CONTACTS_MAILADD_CC_SUCCESS = 88;
	public static final int RESULT_SELECT_CONTACTS_MAILADD_MAILTO_SUCCESS = 89;//选取通讯录聊天用户返回

	public static final int RESULT_GET_VERSION_OK = 70;
	
	/**
	 * Ends with a separator, so a file name can be appended directly, giving for example
	 * root/Pantomobile/MailCameraPic/photo.jpg.
	 */
	public static final String CAMERA_PIC_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separatorChar+"Pantomobile"+File.separatorChar+"MailCameraPic"+File.separatorChar;
	
	/**
	 * Unlike CAMERA_PIC_PATH, this has no trailing separator, so callers must add one before a
	 * file name; TEMP_PIC_PATH below is this folder plus other_big.png.
	 */
	public final static String TEMP_PATH=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separatorChar+"Pantomobile"+File.separatorChar+"TEMP";

	/**
	 * 头像URI
	 */
	public static final String TEMP_PIC_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separatorChar+"Pantomobile"
			+File.separatorChar+"TEMP"+File.separatorChar+"other_big.png";

	/**
	 * Codes for the date, period, repeat-date and minute pickers count down from 99 to 96.
	 */
	public static final int RESULT_SELECT_DATE_SUCCESS=99;//选取完日期后返回
	public static final int RESULT_SELECT_PERIOD_SUCCESS=98;//选取完重复周期后返回
	public static final int RESULT_SELECT_REPEAT_DATE_SUCCESS=97;//选取完重复日期后返回
	public static final int RESULT_SELECT_MINUTE_SUCCESS=96;//选取完重复分钟后返回
	
	/**
	 * 使用通讯录
	 * */
	public static final String SELECT_CONTACTS_END = "com.pantomobile.action.select_contacts_end";
	public static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	
	/**
	 * 刷新频率
	 * */
	public static final int FRE_QUENCY_MAIL = 1;
	public static final int FRE_QUENCY_NOTICE_TZ =1;
	public static final int FRE_QUENCY_NOTICE_GG =1;
	public static final int FRE_QUENCY_SCHEDULE =1;
	public static final int FRE_QUENCY_TASK =1;
	
	/**
	 * 获取邮件服务
	 * */
	public static final String GET_MAIL_SERVICE_NAME = "GetMailService";
	/**
	 * 设置邮件服务
	 * */
	public static final String SET_MAIL_ALARM_SERVICE_NAME = "SetMailAlarmService";
	
	/**
	 * 定闹铃服务
	 * */
	public static final String ALARM_SERVICE_NAME = "AlarmService";
	
	
	/**
	 * 获取notice服务
	 * */
	public static final String GET_NOTICE_SERVICE_NAME = "GetNoticeService";
	/**
	 * 设置notice服务
	 * */
	public static final String SET_NOTICE_ALARM_SERVICE_NAME = "SetNoticeAlarmService";
	

	/**
	 * 获取日程服务
	 * */
	public static final String GET_SCHEDULE_SERVICE_NAME = "GetScheduleService";
	/**
	 * 设置日程服务
	 * */
	public static final String SET_SCHEDULE_ALARM_SERVICE_NAME = "SetSheduleAlarmService";
	

	/**
	 * 获取任务服务
	 * */
	public static final String GET_TASK_SERVICE_NAME = "GetTaskService";
	/**
	 * 设置任务服务
	 * */
	public static final String SET_TASK_ALARM_SERVICE_NAME = "SetTaskAlarmService";

	/**
	 * 文件下载存放位置
	 * */
	public static  final String DOWNLOAD_URL="download/pantomobile/";
	
	/**
	 * theme个性化
	 * */
	public static final Map<String,String> belongMap = new HashMap<String,String>(){
	
		{
			// The map is filled by an instance initializer of an anonymous HashMap subclass and
			// stays mutable despite the final field; this entry names the same file
			// AppContext.themeName starts with.
			put("pantomobile","panto_default.pmt" );
			put("QQ","1125535" );
		}
	};
}
