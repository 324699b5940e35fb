/*
 * Static helpers for emptiness checks, dp to pixels, formatting dates and file sizes, and opening
 * a screen by class name. The four date getters share toCalendar, which accepts either a
 * "/Date(ms)/" value or year-month-day text and returns null for anything else. That null becomes
 * 0 in each getter, so callers cannot tell a bad date from the value 0.
 */
package com.peltenor.mobilecampus.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用工具：判空、dp换算、日期文字、文件大小文字、按类名打开页面
 */
public class CommonUtil {

	private static final String TAG = "CommonUtil";

	/** "/Date(1500000000000)/" 或 "/Date(1500000000000+0800)/" */
	private static final Pattern NET_DATE = Pattern.compile("/Date\\((-?\\d+)");
	/** "2018-07-05"、"2018/7/5 08:30"、"2018-07-05T08:30:00" 等 */
	private static final Pattern TEXT_DATE = Pattern.compile(
			"^\\s*(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})(?:[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?");

	/**
	 * @return obj为null，或是空的文字、集合、Map、数组时返回true（文字不去空格）
	 */
	public static boolean isNullOrEmpty(Object obj) {
		// A string of spaces is not empty here, because length is checked without trimming.
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		// Array.getLength also covers primitive arrays, which a cast to Object[] would not.
		if (obj.getClass().isArray()) {
			return Array.getLength(obj) == 0;
		}
		// Any other object, including the number 0, counts as not empty.
		return false;
	}

	public static boolean isNotEmpty(Object obj) {
		return !isNullOrEmpty(obj);
	}

	/**
	 * @return dp换算成的像素（四舍五入）
	 */
	public static int Dp2Px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 11dp at density 1.5 is 16.5, plus 0.5
		// is 17.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * @param time 毫秒
	 * @param format 如 "yyyy/MM/dd"
	 */
	public static String GetStringFromLong(long time, String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
	}

	public static String getCurrentDateString(String format) {
		return GetStringFromLong(System.currentTimeMillis(), format);
	}

	/**
	 * 字节数转成文字，如 "512 B"、"12.5 KB"、"1.2 MB"、"2.05 GB"
	 *
	 * @param size 字节数的文字
	 * @return size不是数字时返回""
	 */
	public static String converFileSize(String size) {
		long bytes;
		try {
			// null is turned into "" so it fails parsing like any other non-number and the method
			// returns "".
			bytes = Long.parseLong(size == null ? "" : size.trim());
		} catch (NumberFormatException e) {
			return "";
		}
		if (bytes < 1024) {
			return bytes + " B";
		}
		if (bytes < 1024L * 1024) {
			// 12800 bytes is 12.5 KB; "0.#" keeps at most one decimal.
			return new DecimalFormat("0.#").format(bytes / 1024.0) + " KB";
		}
		if (bytes < 1024L * 1024 * 1024) {
			return new DecimalFormat("0.#").format(bytes / (1024.0 * 1024)) + " MB";
		}
		return new DecimalFormat("0.##").format(bytes / (1024.0 * 1024 * 1024)) + " GB";
	}

	/**
	 * @param date 如 "2018-07-05"、"2018-07-05 08:30:00" 或 "/Date(毫秒)/"
	 * @return 年；不是日期时返回0
	 */
	public static int getYearFromDate(String date) {
		Calendar c = toCalendar(date);
		return c == null ? 0 : c.get(Calendar.YEAR);
	}

	/**
	 * @return 月（1到12）；不是日期时返回0
	 */
	public static int getMonthFromDate(String date) {
		Calendar c = toCalendar(date);
		// Calendar.MONTH counts from 0, hence the +1.
		return c == null ? 0 : c.get(Calendar.MONTH) + 1;
	}

	/**
	 * @return 日（1到31）；不是日期时返回0
	 */
	public static int getDayFromDate(String date) {
		Calendar c = toCalendar(date);
		return c == null ? 0 : c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * @return 日期的毫秒数（本地时区）；不是日期时返回0
	 */
	public static long getStrDate2Long(String date) {
		Calendar c = toCalendar(date);
		return c == null ? 0 : c.getTimeInMillis();
	}

	/**
	 * 按完整类名打开页面（服务器应用列表中的AppClass）
	 */
	public static void startActivity(Context context, String className) {
		try {
			Intent intent = new Intent(context, Class.forName(className));
			// A context that is not an Activity has no task to start into, so startActivity
			// requires FLAG_ACTIVITY_NEW_TASK.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			Log.w(TAG, "没有这个页面：" + className);
			Toast.makeText(context, "该应用暂未开放", Toast.LENGTH_SHORT).show();
		}
	}

	private static Calendar toCalendar(String date) {
		if (date == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		Matcher net = NET_DATE.matcher(date);
		// The /Date( form is tried first and found anywhere in the text. Its number is taken as
		// epoch milliseconds, and any "+0800" after it is ignored.
		if (net.find()) {
			c.setTimeInMillis(Long.parseLong(net.group(1)));
			return c;
		}
		Matcher text = TEXT_DATE.matcher(date);
		// find with the ^ anchor demands the date at the start after spaces, but text after the
		// time such as ".000" or a zone is ignored.
		if (!text.find()) {
			Log.w(TAG, "不是日期：" + date);
			return null;
		}
		// Clearing first makes hour, minute and second 0 when the text has no time, instead of the
		// current time's values.
		c.clear();
		// Calendar is lenient by default, so out-of-range parts roll over: month 13 of 2018
		// becomes January 2019.
		c.set(Integer.parseInt(text.group(1)), Integer.parseInt(text.group(2)) - 1,
				Integer.parseInt(text.group(3)));
		if (text.group(4) != null) {
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text.group(4)));
			c.set(Calendar.MINUTE, Integer.parseInt(text.group(5)));
			if (text.group(6) != null) {
				c.set(Calendar.SECOND, Integer.parseInt(text.group(6)));
			}
		}
		return c;
	}
}
