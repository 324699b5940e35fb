/*
 * Renders one substitute or swapped lesson per row. Type 1 rows show the original class details
 * under the 代课老师 title and hide the target section. Any other Type fills in and shows the target
 * date, lesson range, class and subject under 调课老师. Each row also gets a status icon and a
 * background that alternates by position.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnSubstituteClassEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class SubstituteClassListAdapter extends
		PantoAdapter<ReturnSubstituteClassEntity> {
	

	public SubstituteClassListAdapter(List<ReturnSubstituteClassEntity> list, Context context) {
		super(context, list, R.layout.adapter_substitute_class);
	}

	@Override
	public void convert(PantoViewHolder holder,
                        ReturnSubstituteClassEntity data) {
		holder.setTextForTextView(R.id.tvClass, data.FromClassName);
		// A count of 0 or less is treated like 1 and shows a single lesson.
		if(data.FromLessonCount<=1)
		{
		holder.setTextForTextView(R.id.tvLesson, "第"+data.FromLesson.trim()+"节");
		}
		else
		{
		// The end lesson is the start plus the count minus one. For example, FromLesson "3" with a
		// count of 2 gives 5, shown as 第3-4节. parseInt throws NumberFormatException if the trimmed
		// text is not an integer.
		int lesson=Integer.parseInt(data.FromLesson.trim())+data.FromLessonCount;
		holder.setTextForTextView(R.id.tvLesson, "第"+data.FromLesson.trim()+"-"+(lesson-1)+"节");
		}
		holder.setTextForTextView(R.id.tvSubject, data.FromCourseName);
		holder.setTextForTextView(R.id.tvDate, data.FromDate);
		holder.setTextForTextView(R.id.tvTeacher, data.ToTeacherName);
		
		RelativeLayout tiaoLL=(RelativeLayout) holder.getView(R.id.tiaoRL);
		ImageView imgType=(ImageView) holder.getView(R.id.imgType);
		// Both branches set the visibility and icon explicitly, because a recycled row may have
		// been bound to the other Type.
		if(data.Type==1)
		{
			holder.setTextForTextView(R.id.tvTeacherTitle, "代课老师");
			tiaoLL.setVisibility(View.GONE);
			holder.setViewVisibilty(R.id.line2, View.GONE);
			imgType.setImageResource(R.drawable.dai);
		}
		else
		{
			holder.setTextForTextView(R.id.tvTeacherTitle, "调课老师");
			
			if(data.ToLessonCount<=1)
			{
				holder.setTextForTextView(R.id.tvToLesson, "第"+data.ToLesson.trim()+"节");
			}
			else
			{
			int lesson=Integer.parseInt(data.ToLesson.trim())+data.ToLessonCount;
			holder.setTextForTextView(R.id.tvToLesson, "第"+data.ToLesson.trim()+"-"+(lesson-1)+"节");
			}
			holder.setTextForTextView(R.id.tvToDate, data.ToDate);
			holder.setTextForTextView(R.id.tvToClass, data.ToClassName);
			holder.setTextForTextView(R.id.tvToSubject, data.ToCourseName);
			tiaoLL.setVisibility(View.VISIBLE);
			holder.setViewVisibilty(R.id.line2, View.VISIBLE);
			imgType.setImageResource(R.drawable.tiao);
		}
		ImageView tvStatus=(ImageView) holder.getView(R.id.tvStatus);
	    // Only Status 0 and 1 have an icon; any other Status shows none.
	    if (data.Status==0) {
			tvStatus.setImageResource(R.drawable.sub_submit);
		}
	    else if(data.Status==1)
	    {
	    	tvStatus.setImageResource(R.drawable.sub_pass);
	    }
	    else
	    	tvStatus.setImageDrawable(null);
	  
	    RelativeLayout mainRL=(RelativeLayout) holder.getView(R.id.mainRL);
	    // Positions are zero-based, so rows 1, 3 and 5 get the sub_time_table_bg color, while rows
	    // 0, 2 and 4 are transparent.
	    if(((holder.getPosition()+1)%2==0))
	    	mainRL.setBackgroundColor(context.getResources().getColor(R.color.sub_time_table_bg));
	    else
	    	mainRL.setBackgroundColor(Color.TRANSPARENT);
	}

}
