/*
 * Lists work-schedule entries from PortalNewsInfo, showing the name as the title and a date.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.PortalNewsInfo;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.ArrayList;

/**
 * 工作安排列表：标题和日期（CreatedWhen 为两位年份，前面补 "20"）
 */
public class WorkScheduleAdapter extends PantoAdapter<PortalNewsInfo> {

	public WorkScheduleAdapter(Context context, ArrayList<PortalNewsInfo> datas) {
		super(context, datas, R.layout.adapter_work_schedule);
	}

	@Override
	public void convert(PantoViewHolder holder, PortalNewsInfo data) {
		holder.setTextForTextView(R.id.tv_title, data.getName());
		// The fixed prefix treats CreatedWhen as starting with a two-digit year, so a leading yy
		// reads as 20yy; the value is not checked or reformatted.
		holder.setTextForTextView(R.id.tv_date, "20" + data.getCreatedWhen());
	}
}
