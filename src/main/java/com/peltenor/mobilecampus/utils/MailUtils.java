package com.peltenor.mobilecampus.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 上传附件时拆分文件名，以及文件时间的文字
 */
public class MailUtils {

	/** 拍照图片名的前缀，如 "IMG_1500000000000.jpg" */
	private static final String CAMERA_PREFIX = "IMG_";

	/**
	 * @return 最后一个"."之后的扩展名（不带"."），如 "a.b.jpg" 得到 "jpg"；没有扩展名时返回""
	 */
	public static String getHou(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		return dot == -1 ? "" : fileName.substring(dot + 1);
	}

	/**
	 * @return 去掉扩展名的文件名，如 "a.b.jpg" 得到 "a.b"；没有扩展名时返回原名
	 */
	public static String getQian(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		return dot == -1 ? fileName : fileName.substring(0, dot);
	}

	/**
	 * 清空前缀：去掉拍照图片名的 "IMG_" 前缀，如 "IMG_1500000000000" 得到 "1500000000000"，
	 * 其他名字不变
	 */
	public static String QinKongQZ(String name) {
		if (name != null && name.startsWith(CAMERA_PREFIX) && name.length() > CAMERA_PREFIX.length()) {
			return name.substring(CAMERA_PREFIX.length());
		}
		return name;
	}

	/**
	 * @param time 毫秒
	 * @param format 如 "yyyy-MM-dd HH:mm:ss"
	 * @throws ParseException 声明给调用方捕获；按格式输出的文字不会解析失败
	 */
	public static String longToString(long time, String format) throws ParseException {
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
	}
}
