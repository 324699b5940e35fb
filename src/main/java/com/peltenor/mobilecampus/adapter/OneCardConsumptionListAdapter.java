/*
 * Shows one-card consumption records in a list. For each record, convert fills the place with a
 * label, the creation time formatted by formatDate, and the amount. The date handling is the same
 * as in the attendance adapter, so a change to the server's date string affects both.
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
 * 一卡通，消费记录
 */
public class OneCardConsumptionListAdapter extends
		PantoAdapter<OneCardSoluationInfo> {

	public OneCardConsumptionListAdapter(Context context,
			List<OneCardSoluationInfo> datas) {
		super(context, datas, R.layout.item_onecard_consumption_list);
	}

	@Override
	public void convert(PantoViewHolder holder, OneCardSoluationInfo data) {
		holder.setTextForTextView(R.id.tv_place, "消费地点："+data.getPlace());
		String date = formatDate(data.getCreateDate());
		holder.setTextForTextView(R.id.tv_time, date);
		// The amount string is shown as received, with no currency sign or number formatting.
		holder.setTextForTextView(R.id.tv_money, data.getAmount());
	}

	private String formatDate(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss",Locale.getDefault());
		// Keeps only the characters after the first six and before the last seven and reads them
		// as epoch milliseconds. Inputs shorter than thirteen characters or with a non-numeric
		// slice throw.
		long datetime = Long.parseLong(dateStr.substring(6,
				dateStr.length() - 7));
		return sdf.format(new Date(datetime));
	}
}
