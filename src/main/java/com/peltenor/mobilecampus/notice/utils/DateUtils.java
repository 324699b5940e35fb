/*
 * Turns server dates into display text and wraps SimpleDateFormat and Calendar for formatting,
 * parsing and splitting dates. getHommizationDate4Net parses either a /Date(ms) value or a
 * year-month-day text with an optional time through parseNetDate. It then picks a relative phrase
 * by comparing against the current time and against the local calendar days of today and
 * yesterday. Formatters are created per call and use the default locale and time zone.
 */
package com.peltenor.mobilecampus.notice.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期工具：服务器日期的人性化显示、日期文字与Date的转换
 */
public class DateUtils {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;

	/** "/Date(1500000000000)/" 或 "/Date(1500000000000+0800)/" */
	private static final Pattern NET_DATE = Pattern.compile("/Date\\((-?\\d+)");
	/** "2018-07-05"、"2018/7/5 08:30"、"2018-07-05T08:30:00" 等 */
	private static final Pattern TEXT_DATE = Pattern.compile(
			"^\\s*(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})(?:[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?");

	/**
	 * 服务器日期（"/Date(毫秒)/" 或 "2018-07-05 08:30:00" 这样的文字）转成人性化的文字：
	 * 一分钟内"刚刚"，一小时内"N分钟前"，今天"今天 HH:mm"，昨天"昨天 HH:mm"，更早的按format输出
	 * （只有日期的文字显示"今天"、"昨天"）。
	 *
	 * @param netDate 服务器日期
	 * @param format 更早的日期的格式，如 "yyyy-MM-dd"
	 * @return netDate为空时返回""，不是日期时原样返回
	 */
	public static String getHommizationDate4Net(String netDate, String format) {
		if (netDate == null || netDate.length() == 0) {
			return "";
		}
		Date date = parseNetDate(netDate);
		if (date == null) {
			return netDate;
		}
		// 只有日期没有时刻的文字只区分今天、昨天
		boolean hasTime = NET_DATE.matcher(netDate).find() || hasTimePart(netDate);
		long now = System.currentTimeMillis();
		long diff = now - date.getTime();
		// The diff >= 0 check keeps future timestamps out of the minute phrases; they fall through
		// to the day checks instead.
		if (hasTime && diff >= 0 && diff < MINUTE) {
			return "刚刚";
		}
		if (hasTime && diff >= 0 && diff < HOUR) {
			// Minutes are rounded down; for example, a diff of 150000 ms gives 2分钟前.
			return (diff / MINUTE) + "分钟前";
		}
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(now);
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		String time = hasTime ? " " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date) : "";
		if (isSameDay(day, today)) {
			return "今天" + time;
		}
		// Stepping back one calendar day, rather than 24 hours, keeps yesterday correct across
		// month and year ends.
		today.add(Calendar.DAY_OF_MONTH, -1);
		if (isSameDay(day, today)) {
			return "昨天" + time;
		}
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	/**
	 * @return 当前时间按pattern的文字，如 "2018-07-05"
	 */
	public static String getCurrDateFormat(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}

	/**
	 * @return 按pattern解析出的日期；不符合格式时返回null
	 */
	public static Date getDate(String date, String pattern) {
		try {
			// DateFormat.parse reads from the start of the text and ignores trailing characters,
			// and leniency is on by default, so month 13 rolls into the next year.
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	public static int getYear(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.YEAR);
	}

	/**
	 * @return 月，从0开始（一月为0），与Calendar、DatePickerDialog一致
	 */
	public static int getMonth(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.MONTH);
	}

	public static int getDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * @param time 毫秒
	 * @return "yyyy-MM-dd HH:mm:ss" 格式的文字
	 */
	public static String getDateFormLong(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		// Comparing year and day of year decides by local calendar day, not by a 24-hour span.
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	private static boolean hasTimePart(String textDate) {
		Matcher text = TEXT_DATE.matcher(textDate);
		return text.find() && text.group(4) != null;
	}

	private static Date parseNetDate(String netDate) {
		Matcher net = NET_DATE.matcher(netDate);
		if (net.find()) {
			return new Date(Long.parseLong(net.group(1)));
		}
		Matcher text = TEXT_DATE.matcher(netDate);
		if (!text.find()) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		// clear() zeroes every field, so a date-only text yields midnight with no leftover
		// milliseconds from the current time.
		c.clear();
		// Calendar months start at 0, hence the - 1; the lenient Calendar rolls 2018/13/5 over to
		// January 2019.
		c.set(Integer.parseInt(text.group(1)), Integer.parseInt(text.group(2)) - 1,
				Integer.parseInt(text.group(3)));
		if (text.group(4) != null) {
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text.group(4)));
			c.set(Calendar.MINUTE, Integer.parseInt(text.group(5)));
			if (text.group(6) != null) {
				c.set(Calendar.SECOND, Integer.parseInt(text.group(6)));
			}
		}
		return c.getTime();
	}
}
