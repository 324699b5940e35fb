/*
 * Shows chosen courses: the Name line, then UserName, Source and Date joined by dashes, and one of
 * two back-course labels picked by Status.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.View;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class SelectedCoursesAdapter extends PantoAdapter<ReturnRecordDetailEntity<?>> {


    public SelectedCoursesAdapter(Context context, List<ReturnRecordDetailEntity<?>> datas) {
        super(context, datas, R.layout.adapter_selectedcourses);

    }

    @Override
    public void convert(PantoViewHolder viewHolder, final ReturnRecordDetailEntity<?> data) {
        viewHolder.setTextForTextView(R.id.tv_name, data.Name);
        // String concatenation turns any null field into the text "null" in this line.
        viewHolder.setTextForTextView(R.id.tv_content, data.UserName + "——" + data.Source + "——" + data.Date);

        // Status 2 shows only tv_backCourse, Status 1 shows only tv_banBackCourse, and any other
        // value hides both, so every bind sets both views.
        if (data.Status == 2){
            viewHolder.setViewVisibilty(R.id.tv_backCourse,View.VISIBLE);
            viewHolder.setViewVisibilty(R.id.tv_banBackCourse,View.GONE);
        }else if(data.Status == 1){
            viewHolder.setViewVisibilty(R.id.tv_backCourse,View.GONE);
            viewHolder.setViewVisibilty(R.id.tv_banBackCourse,View.VISIBLE);
        }else{
            viewHolder.setViewVisibilty(R.id.tv_backCourse,View.GONE);
            viewHolder.setViewVisibilty(R.id.tv_banBackCourse,View.GONE);
        }
    }
}
