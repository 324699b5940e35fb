/*
 * Checks whether a string is a mainland mobile number; a null string gives false rather than an
 * exception.
 */
package com.peltenor.independent.utils;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StrUtils {

	/** 中国大陆手机号：11位，1开头，第二位3到9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * @return mobile是否是手机号，如 "13800138000"
	 */
	public static boolean checkMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
