/*
 * Lists a student's own practice logs. Each row shows the record's start date and content in the
 * shared student log item layout.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 * 学生实习日志列表数据适配器
 */
public class PracticeStudentLogListAdapter extends PantoAdapter<ReturnRecordDetailEntity<Object>> {

	public PracticeStudentLogListAdapter(List<ReturnRecordDetailEntity<Object>> datas,Context context) {
		super(context, datas, R.layout.adapter_practice_student_log_item);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<Object> data) {
		holder.setTextForTextView(R.id.tvDate, data.StartDate);
		// Content is shown as is. Unlike the teacher-side log list, there is no placeholder for
		// empty content.
		holder.setTextForTextView(R.id.tvCotent, data.Content); 
	}

}
