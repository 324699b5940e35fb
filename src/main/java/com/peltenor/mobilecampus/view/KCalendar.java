/*
 * Builds a school-calendar month grid in code: a weekday header and a fixed 6x7 grid of TextViews,
 * created once in the constructor. The shown month lives in calendarYear and calendarMonth. Every
 * setter and every month move rewrites all 42 cells through showMonth, which also stores each
 * cell's date in cellDates so that a click can be mapped back to its date. Marks and backgrounds
 * sit in maps keyed by yyyy-MM-dd strings, so they survive month changes and apply whenever their
 * date is on screen.
 */
package com.peltenor.mobilecampus.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.entity.ReturnSchoolCalendarDayEntity;
import com.peltenor.mobilecampus.inter.OnSuccessCallBack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 校历的月历: 第一行是星期(日到六), 下面6行7列是所显示月份的日子, 前后用邻月的日子补满(灰色).
 * 此日(setThisday)的数字为蓝色粗体; 有校历安排的日子(addMarks)数字下有一个圆点, 颜色按类型:
 * 普通蓝色, 放假绿色, 学校活动橙色; setCalendarDayBgColor 给某天铺一张背景(如选中的日子).
 * 点一天回调 onCalendarClick(行, 列, "yyyy-MM-dd"), 晚于最大日期(setMaxDay)的日子回调
 * onCalendarNorClick. 换月(上一月、下一月、回到此日所在月)后回调 onCalendarDateChanged(年, 月)
 * 和 init 时给的 OnSuccessCallBack.
 */
public class KCalendar extends LinearLayout {

	private static final int ROWS = 6;
	private static final int COLS = 7;
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private static final int COLOR_DAY = 0xFF333333;
	private static final int COLOR_OTHER_MONTH = 0xFFBBBBBB;
	private static final int COLOR_THIS_DAY = 0xFF2196F3;

	/**
	 * All date keys, comparisons and callback dates use this fixed-width form. isAfterMax relies
	 * on its zero padding to compare dates as strings.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private final TextView[][] cells = new TextView[ROWS][COLS];
	private final String[][] cellDates = new String[ROWS][COLS];
	/** 日期 → 校历类型(ReturnSchoolCalendarDayEntity.Type) */
	private final Map<String, Integer> marks = new HashMap<String, Integer>();
	/** 日期 → 背景图 */
	private final Map<String, Integer> bgColors = new HashMap<String, Integer>();

	private Date thisday = new Date();
	private Date maxDay;
	/** 所显示的年和月(1到12) */
	private int calendarYear;
	private int calendarMonth;

	private OnSuccessCallBack monthChangedCallBack;
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public KCalendar(Context context) {
		this(context, null);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		LinearLayout header = new LinearLayout(context);
		for (String w : WEEK) {
			TextView tv = cell(context);
			tv.setText(w);
			tv.setTextColor(0xFF888888);
			// Zero width with weight 1 spreads the seven cells evenly across the row.
			header.addView(tv, new LayoutParams(0, dp(32), 1));
		}
		addView(header);
		for (int row = 0; row < ROWS; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < COLS; col++) {
				final int r = row;
				final int c = col;
				TextView tv = cell(context);
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						clickDay(r, c);
					}
				});
				cells[row][col] = tv;
				line.addView(tv, new LayoutParams(0, dp(44), 1));
			}
			addView(line);
		}
		// The first month shown is the device's current month. setThisday alone does not move the
		// grid; only init and toNow jump to thisday's month.
		Calendar now = Calendar.getInstance();
		calendarYear = now.get(Calendar.YEAR);
		calendarMonth = now.get(Calendar.MONTH) + 1;
		showMonth();
	}

	/**
	 * 设置此日(今天), 显示为蓝色, 也是“回到今天”所到的月份
	 */
	public void setThisday(Date thisday) {
		this.thisday = thisday;
		showMonth();
	}

	/**
	 * 显示此日所在的月份
	 * 
	 * @param callBack 之后每次换月都回调它
	 */
	public void init(OnSuccessCallBack callBack) {
		this.monthChangedCallBack = callBack;
		Calendar c = Calendar.getInstance();
		c.setTime(thisday);
		calendarYear = c.get(Calendar.YEAR);
		calendarMonth = c.get(Calendar.MONTH) + 1;
		showMonth();
	}

	/**
	 * 晚于这一天的日子不可选
	 */
	public void setMaxDay(Date maxDay) {
		this.maxDay = maxDay;
		showMonth();
	}

	/**
	 * 标记有校历安排的日子
	 */
	public void addMarks(List<ReturnSchoolCalendarDayEntity> list) {
		for (ReturnSchoolCalendarDayEntity day : list) {
			if (day.Date != null) {
				// Entries without a date are skipped, and a missing type counts as normal. A later
				// entry for the same date replaces the earlier type.
				marks.put(day.Date, day.Type == null ? ReturnSchoolCalendarDayEntity.TYPE_NORMAL : day.Type);
			}
		}
		showMonth();
	}

	public void lastMonth() {
		moveMonth(-1);
	}

	public void nextMonth() {
		moveMonth(1);
	}

	/**
	 * 回到此日所在的月份
	 */
	public void toNow() {
		Calendar c = Calendar.getInstance();
		c.setTime(thisday);
		calendarYear = c.get(Calendar.YEAR);
		calendarMonth = c.get(Calendar.MONTH) + 1;
		// Passing true lets the OnSuccessCallBack tell a return to this day's month apart from
		// stepping with lastMonth or nextMonth.
		monthChanged(true);
	}

	/**
	 * 去掉所有日子的背景
	 */
	public void removeAllBgColor() {
		bgColors.clear();
		showMonth();
	}

	/**
	 * 给一天铺背景
	 * 
	 * @param date yyyy-MM-dd
	 * @param drawableRes 背景图
	 */
	public void setCalendarDayBgColor(String date, int drawableRes) {
		bgColors.put(date, drawableRes);
		showMonth();
	}

	/**
	 * @return 所显示的月份(1到12)
	 */
	public int getCalendarMonth() {
		return calendarMonth;
	}

	public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
		this.onCalendarClickListener = onCalendarClickListener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener onCalendarDateChangedListener) {
		this.onCalendarDateChangedListener = onCalendarDateChangedListener;
	}

	private void moveMonth(int step) {
		Calendar c = Calendar.getInstance();
		// Clearing the calendar and pinning it to day 1 stops add from clamping the day, and add
		// carries across years. Month 12 plus one gives month 1 of the next year, and month 1
		// minus one gives month 12 of the previous year.
		c.clear();
		c.set(calendarYear, calendarMonth - 1, 1);
		c.add(Calendar.MONTH, step);
		calendarYear = c.get(Calendar.YEAR);
		calendarMonth = c.get(Calendar.MONTH) + 1;
		monthChanged(false);
	}

	private void monthChanged(boolean isToNow) {
		// The grid and fields are updated before either callback runs, so listeners already see
		// the new month.
		showMonth();
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
		if (monthChangedCallBack != null) {
			monthChangedCallBack.onSuccess(isToNow);
		}
	}

	private void clickDay(int row, int col) {
		String date = cellDates[row][col];
		if (onCalendarClickListener == null || date == null) {
			return;
		}
		if (isAfterMax(date)) {
			onCalendarClickListener.onCalendarNorClick();
		} else {
			onCalendarClickListener.onCalendarClick(row, col, date);
		}
	}

	private boolean isAfterMax(String date) {
		// Zero-padded yyyy-MM-dd strings sort in date order, so compareTo works. Days on or before
		// maxDay count as selectable, and so does every day when maxDay is null.
		return maxDay != null && date.compareTo(format.format(maxDay)) > 0;
	}

	/**
	 * 按所显示的月份填写各格
	 */
	private void showMonth() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(calendarYear, calendarMonth - 1, 1);
		// 第一格是本月1日所在那一周的星期日
		c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		String today = format.format(thisday);
		// The add above stepped back DAY_OF_WEEK minus SUNDAY days to the first Sunday. If the 1st
		// is a Wednesday (DAY_OF_WEEK 4), the grid starts 3 days earlier. Six rows of seven always
		// reach past the month's last day, because a month spans at most six weeks.
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				String date = format.format(c.getTime());
				boolean inMonth = c.get(Calendar.MONTH) + 1 == calendarMonth;
				TextView tv = cells[row][col];
				cellDates[row][col] = date;
				tv.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
				// This day's blue takes priority over the grey used for other months and for days
				// after maxDay.
				if (date.equals(today)) {
					tv.setTextColor(COLOR_THIS_DAY);
					tv.setTypeface(Typeface.DEFAULT_BOLD);
				} else {
					tv.setTextColor(inMonth && !isAfterMax(date) ? COLOR_DAY : COLOR_OTHER_MONTH);
					tv.setTypeface(Typeface.DEFAULT);
				}
				// The TextViews are reused for every month, so a cell without a background is set
				// back to transparent; otherwise it would keep an earlier date's background.
				Integer bg = bgColors.get(date);
				if (bg != null) {
					tv.setBackgroundResource(bg);
				} else {
					tv.setBackgroundColor(Color.TRANSPARENT);
				}
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, dot(marks.get(date)));
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	/**
	 * 日期下的圆点, 没有安排的日子为透明(保持各格对齐)
	 */
	private GradientDrawable dot(Integer type) {
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setSize(dp(5), dp(5));
		// Any type other than holiday or school activities, including normal, gets the same blue
		// as this day.
		if (type == null) {
			dot.setColor(Color.TRANSPARENT);
		} else if (type == ReturnSchoolCalendarDayEntity.TYPE_HOLIDAY) {
			dot.setColor(0xFF4CAF50);
		} else if (type == ReturnSchoolCalendarDayEntity.TYPE_SCHOOL_ACTIVITIES) {
			dot.setColor(0xFFFF9800);
		} else {
			dot.setColor(COLOR_THIS_DAY);
		}
		return dot;
	}

	private TextView cell(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv.setCompoundDrawablePadding(dp(2));
		return tv;
	}

	private int dp(int dp) {
		// Converts dp to pixels, rounded to the nearest pixel. At density 1.5, dp(5) is 7.5 plus
		// 0.5, which gives 8.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 点日子的回调
	 */
	public interface OnCalendarClickListener {
		/**
		 * @param row 第几行(0起)
		 * @param col 第几列(0为星期日)
		 * @param dateFormat yyyy-MM-dd
		 */
		void onCalendarClick(int row, int col, String dateFormat);

		/**
		 * 点了不可选的日子
		 */
		void onCalendarNorClick();
	}

	/**
	 * 换月的回调
	 */
	public interface OnCalendarDateChangedListener {
		/**
		 * @param month 1到12
		 */
		void onCalendarDateChanged(int year, int month);
	}
}
