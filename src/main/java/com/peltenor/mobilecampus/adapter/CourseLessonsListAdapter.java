/*
 * Lists per-course lesson statistics, one course per row. Each row shows the course name, lesson
 * and class counts, and overtime and leave counts marked with a sign.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnCourseLessonsEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class CourseLessonsListAdapter extends PantoAdapter<ReturnCourseLessonsEntity> {
	public CourseLessonsListAdapter(List<ReturnCourseLessonsEntity> list, Context context) {
		super(context, list, R.layout.adapter_course_lessons_item);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnCourseLessonsEntity data) {
		holder.setTextForTextView(R.id.tvCourseName, data.CourseName);
		// Appending "" turns each numeric count into the string shown.
		holder.setTextForTextView(R.id.tvCourseCount, data.Lesson+"");
		holder.setTextForTextView(R.id.tvClassCount, data.ClassNum+"");
		// Overtime is prefixed with "+" and leave with "-", so for example 2 and 1 show as "+2"
		// and "-1".
		holder.setTextForTextView(R.id.tvOvertimeCount, "+"+data.OvertimeCount+"");
		holder.setTextForTextView(R.id.tvLeaveCount, "-"+data.LeaveCount+"");
	}
}
