/*
 * Lists lecture records, and each row shows the teacher, title, classes, lesson span, a type
 * label, weekday, start date and a rating. Rows with attached files get a nested
 * LectureListGridAdapter that shows their images. The picture grid is then made unclickable,
 * unpressed and disabled on every bind, whatever it holds.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.widget.GridView;
import android.widget.RatingBar;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnLectureEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class LectureListAdapter extends PantoAdapter<ReturnLectureEntity>{

	public LectureListAdapter(Context context, List<ReturnLectureEntity> datas) {
		super(context, datas,R.layout.adapter_lecture_list_item);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnLectureEntity data) {
		holder.setTextForTextView(R.id.tvName, data.UserName);
		holder.setTextForTextView(R.id.tvTitle, data.Title);
		holder.setTextForTextView(R.id.tvClass, data.ClassNames);
		// The picture grid gets a new adapter only when there are files. Otherwise its adapter
		// is cleared.
		if(data.FilePathJson != null && data.FilePathJson.size() > 0)
		{
			holder.setGridViewAdapter(R.id.picGrid, new LectureListGridAdapter(data.FilePathJson,context));
		}
		else
		{
			((GridView) holder.getView(R.id.picGrid)).setAdapter(null);
		}
		holder.getView(R.id.picGrid).setClickable(false);
		holder.getView(R.id.picGrid).setPressed(false);
		holder.getView(R.id.picGrid).setEnabled(false);
		if(data.LessonID != null){
			String lessons = data.LessonID;
			// Only the first and last characters are used, so "34" gives 第3-4节 and "135" gives
			// 第1-5节. A one-character id such as "2" gives 第2节, and a null id shows the unknown
			// text.
			if(lessons.length()>1){
				String first = lessons.substring(0, 1);
				String end = lessons.substring(lessons.length()-1,lessons.length());
				holder.setTextForTextView(R.id.tvLesson,"第"+first+"-"+end+"节");
			}else{
				holder.setTextForTextView(R.id.tvLesson,"第"+lessons+"节");
			}
		}else{
			holder.setTextForTextView(R.id.tvLesson,"未知");
		}
		// Types 1 to 3 pick a teaching-type label, and other values set no text here.
		switch (data.Type) {
		case 1:
			holder.setTextForTextView(R.id.tvType, "（多媒体授课）");
			break;
		case 2:
			holder.setTextForTextView(R.id.tvType, "（理论课）");
			break;
		case 3:
			holder.setTextForTextView(R.id.tvType, "（实训课）");
			break;	
		default:
			break;
		}
		// Days is appended as it stands after the weekday prefix.
		holder.setTextForTextView(R.id.tvWeek, "星期"+data.Days);
		holder.setTextForTextView(R.id.tvDate, data.StartDate);
		RatingBar evaluateRatingbar = (RatingBar) holder.getView(R.id.evaluateRatingbar);
		// Score is passed straight to the rating bar as its star value.
		evaluateRatingbar.setRating(data.Score);
	}
}
