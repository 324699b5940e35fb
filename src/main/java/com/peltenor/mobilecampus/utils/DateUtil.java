/*
 * Turns date text into epoch milliseconds using a caller-given pattern.
 */
package com.peltenor.mobilecampus.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期文本与毫秒数的换算
 */
public class DateUtil {

	/**
	 * 按格式把日期文本换成毫秒数, 如 ("2026-12-16 10:05:00", "yyyy-MM-dd HH:mm:ss")
	 * 
	 * @return 毫秒数; 文本为空或与格式不符时为0
	 */
	public static long string2Millis(String date, String pattern) {
		if (date == null) {
			return 0;
		}
		try {
			// Parsed in the device's time zone; parse may stop before the end, so extra text after
			// a match is ignored.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
