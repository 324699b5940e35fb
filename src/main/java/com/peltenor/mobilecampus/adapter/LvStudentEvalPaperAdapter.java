/*
 * Lists the evaluation papers a student still has to fill in, one row per StudentEvalPaper,
 * showing the paper name, teacher and course. Clicking a row starts
 * OnlineEvalusTeachDetailActivity with the paper stored under the extra key "StudentEvalPaper".
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.OnlineEvalusTeachDetailActivity;
import com.peltenor.mobilecampus.entity.StudentEvalPaper;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.ArrayList;

/**
 * 网上评教：学生待评的问卷列表。每行显示问卷名、被评老师和课程，点击打开该问卷的评价详情。
 */
public class LvStudentEvalPaperAdapter extends PantoAdapter<StudentEvalPaper> {

	public LvStudentEvalPaperAdapter(Context context, ArrayList<StudentEvalPaper> list) {
		super(context, list, R.layout.adapter_student_eval_paper_item);
	}

	@Override
	public void convert(PantoViewHolder holder, final StudentEvalPaper data) {
		holder.setTextForTextView(R.id.tvPaperName, data.PaperName);
		holder.setTextForTextView(R.id.tvTeacher, "授课老师：" + data.EvalTeaName);
		holder.setTextForTextView(R.id.tvCourse, "课程：" + data.EvalCourseName);
		// The listener is set again on every bind, so a reused row opens the paper it currently
		// shows.
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OnlineEvalusTeachDetailActivity.class);
				// putExtra with an object needs StudentEvalPaper to be Serializable or Parcelable.
				intent.putExtra("StudentEvalPaper", data);
				context.startActivity(intent);
			}
		});
	}
}
