/*
 * Shows one-card attendance records in a list. The base adapter builds each row from the
 * attendance item layout and calls convert once per record. convert prefixes the place with a
 * label and shows the creation time, formatted by formatDate.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.OneCardSoluationInfo;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 一卡通，考勤记录
 */
public class OneCardAttendanceListAdapter extends
		PantoAdapter<OneCardSoluationInfo> {

	public OneCardAttendanceListAdapter(Context context,
			List<OneCardSoluationInfo> datas) {
		super(context, datas, R.layout.item_onecard_attendance_list);
	}

	@Override
	public void convert(PantoViewHolder holder, OneCardSoluationInfo data) {
		holder.setTextForTextView(R.id.tv_place, "考勤位置："+data.getPlace());
		String date = formatDate(data.getCreateDate());
		holder.setTextForTextView(R.id.tv_time, date);
	}

	private String formatDate(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss",Locale.getDefault());
		// Drops the first six and the last seven characters and parses the rest as epoch
		// milliseconds. A string shorter than thirteen characters, or a non-numeric middle part,
		// throws before anything is formatted. The result uses the device's default locale.
		long datetime = Long.parseLong(dateStr.substring(6,
				dateStr.length() - 7));
		return sdf.format(new Date(datetime));
	}
}
