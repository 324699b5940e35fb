/*
 * Null-safe emptiness test for strings. A string of spaces counts as non-empty.
 */
package com.peltenor.mobilecampus.minicourse.utils;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * @return 字符串为null或长度为0时返回true（不去空格）
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
