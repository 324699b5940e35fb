/*
 * Shows a dialog with a date picker and a 24-hour time picker and writes the chosen time into the
 * given field when the positive button is pressed. The picker starts from the time already in the
 * field, or else from the initial text. The class listens to both pickers itself: every change
 * recomputes dateTime from them and, once the dialog exists, shows it as the dialog title.
 * dateTimePicKDialog must run before any other method, since it creates the pickers that
 * updateDateTime reads.
 */
package com.peltenor.independent.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间选择对话框: 年月日和时分两个选择器, 点"设置"后把选中的时间按 "yyyy-MM-dd HH:mm"
 * (如 2013-09-03 14:44) 写进传入的 TextView / EditText.
 */
public class DateTimePickDialogUtil implements OnDateChangedListener, OnTimeChangedListener {

	/**
	 * 写回输入框的格式
	 */
	private static final String RESULT_PATTERN = "yyyy-MM-dd HH:mm";

	private Activity activity;
	/**
	 * 初始时间, 如 "2013-9-3 14:44:00" 或 "2015-9-3"
	 */
	private String initDateTime;

	/**
	 * Null until the dialog is built, so picker callbacks that fire before then only update
	 * dateTime.
	 */
	private AlertDialog ad;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private String dateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/**
	 * 弹出日期时间选择框. 输入框里已有能识别的时间时从它开始, 否则从初始时间开始.
	 * 
	 * @param inputDate 接收结果的输入框
	 * @return 已显示的对话框
	 */
	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		View dateTimeLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_date_time_pick, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker_date_time_pick);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker_date_time_pick);

		Calendar calendar = Calendar.getInstance();
		// Text already in the field wins over initDateTime, so reopening the dialog starts from
		// the last value set.
		Date start = parse(inputDate.getText().toString());
		if (start == null) {
			start = parse(initDateTime);
		}
		if (start != null) {
			calendar.setTime(start);
		}
		// Calendar.MONTH is zero-based, the same as DatePicker's month, so the value passes
		// through unchanged; passing this registers the date listener.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(this);
		// Computes dateTime once so the dialog opens with a title before any change is made.
		updateDateTime();

		ad = new AlertDialog.Builder(activity).setTitle(dateTime).setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Recomputed on press so the written text matches the pickers even if no
						// change callback ran.
						updateDateTime();
						inputDate.setText(dateTime);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).show();
		return ad;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		updateDateTime();
		if (ad != null) {
			ad.setTitle(dateTime);
		}
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// The arguments are ignored, because onDateChanged reads both pickers through
		// updateDateTime.
		onDateChanged(null, 0, 0, 0);
	}

	/**
	 * 由两个选择器的当前值算出 dateTime
	 */
	private void updateDateTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
		// Seconds are set to 0 and are not in the pattern, so the written text always has minute
		// precision.
		dateTime = new SimpleDateFormat(RESULT_PATTERN, Locale.CHINA).format(calendar.getTime());
	}

	/**
	 * 识别 "2013-9-3 14:44:00", "2013-09-03 14:44" 和 "2015-9-3"; 不能识别时返回 null
	 */
	private static Date parse(String text) {
		if (text == null) {
			return null;
		}
		String[] patterns = { "yyyy-M-d H:m", "yyyy-M-d" };
		for (String pattern : patterns) {
			try {
				// parse reads from the start of the text and may leave the rest unread, so a
				// trailing :ss is ignored; text with no time part fails the first pattern and is
				// retried with the date-only one.
				return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
			} catch (ParseException e) {
				// 换下一种格式
			}
		}
		return null;
	}

}
