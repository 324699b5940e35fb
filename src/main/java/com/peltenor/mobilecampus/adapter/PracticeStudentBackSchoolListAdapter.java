/*
 * Lists a student's back-to-school check-in log. Each entry shows its back time and remark. It
 * uses the same row layout as the student practice log list, so both adapters depend on the tvDate
 * and tvCotent ids.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnPracticeStudentBackSchoolEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 * 下企业返校签到日志列表数据适配器
 */
public class PracticeStudentBackSchoolListAdapter extends PantoAdapter<ReturnPracticeStudentBackSchoolEntity> {

	public PracticeStudentBackSchoolListAdapter(List<ReturnPracticeStudentBackSchoolEntity> datas,Context context) {
		super(context, datas, R.layout.adapter_practice_student_log_item);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnPracticeStudentBackSchoolEntity data) {
		// Both values are set as received, with no date formatting or empty-remark placeholder.
		holder.setTextForTextView(R.id.tvDate, data.BackTime);
		holder.setTextForTextView(R.id.tvCotent, data.BackRemark);
	}

}
