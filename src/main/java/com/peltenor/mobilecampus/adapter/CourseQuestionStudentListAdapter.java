/*
 * Binds each question entry in the student's course-question feed to a list row. Each row shows
 * the asker's name, the time, the question text and a fixed avatar, plus the teacher's reply when
 * there is one. Whether the reply block is shown depends only on the entry's Status.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnQusetionReplyEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.view.ImageCircleView;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 * 课堂疑问-学生端-动态列表Adapter
 * 
 */
public class CourseQuestionStudentListAdapter extends PantoAdapter<ReturnRecordDetailEntity<ReturnQusetionReplyEntity>> {

	/*
	 * ReturnRecordDetailEntity.UserName代表学生姓名
	 * ReturnRecordDetailEntity.Date代表提问时间
	 * ReturnRecordDetailEntity.Content代表问题内容
	 * 
	 * ReturnRecordDetailEntity.Status代表问题的回答状态 (0=未回答，1=回答，2=公开回答)
	 * 
	 * ReturnQusetionReplyEntity.ReplyDetail:老师回复内容
	 * 
	 * **/

	public CourseQuestionStudentListAdapter(
			List<ReturnRecordDetailEntity<ReturnQusetionReplyEntity>> datas,
			Context context) {
		super(context, datas, R.layout.adapter_course_question_student_list_item);
	}

	@Override
	public void convert(PantoViewHolder holder,ReturnRecordDetailEntity<ReturnQusetionReplyEntity> data) {

		LinearLayout answerLL=(LinearLayout) holder.getView(R.id.answerLL);
		
		// Any non-zero Status, 1 or 2, counts as answered and shows the reply block; only 0 hides
		// it.
		if(data.Status==0){
			//未回复
			answerLL.setVisibility(View.GONE);
		}else{
			//已回复
			answerLL.setVisibility(View.VISIBLE);
			// Datas.ReplyDetail is read only on this branch, so an unanswered entry's Datas is
			// never touched.
			holder.setTextForTextView(R.id.tvAnswer, data.Datas.ReplyDetail);
		}
		holder.setTextForTextView(R.id.tvName, data.UserName);
		holder.setTextForTextView(R.id.tvDate, data.Date);
		holder.setTextForTextView(R.id.tvCotent, data.Content);
		ImageCircleView ivIcon=(ImageCircleView) holder.getView(R.id.ivIcon);
		// Every row shows the same bundled drawable, not a picture chosen per user.
		ivIcon.setImageResource(R.drawable.aaaa);
	}

}
