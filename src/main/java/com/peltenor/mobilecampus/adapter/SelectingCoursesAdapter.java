/*
 * Binds course rows for course selection, showing the name with the score in brackets, a type
 * label, UserName, Source and Date. Status drives the look: 0 greys out the row and its text, 2
 * shows a selected box, and anything else shows an empty box on white. Tapping the box moves a
 * Status 1 course to 2 on the entity itself, so the choice survives rebinding. Text colours are
 * saved per view on first bind so the grey from a Status 0 row can be undone when the view later
 * shows another course.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class SelectingCoursesAdapter extends PantoAdapter<ReturnRecordDetailEntity<?>> {

    /**
     * Every text view that the Status 0 branch may grey out; each must also be restored, so any
     * newly greyed view has to be added here too.
     */
    private static final int[] TEXT_VIEW_IDS = {R.id.tv_name, R.id.tv_typeLabel, R.id.tv_type,
            R.id.tv_userNameLabel, R.id.tv_userName, R.id.tv_sourceLabel, R.id.tv_source,
            R.id.tv_timeLabel, R.id.tv_time};

    // Keeps each text view's own colours on first bind and puts them back on later binds.
    private void keepOrRestoreTextColors(PantoViewHolder viewHolder) {
        for (int id : TEXT_VIEW_IDS) {
            TextView textView = (TextView) viewHolder.getView(id);
            // The tv_name id serves only as a tag key, so each view in the list stores its own
            // colours under the same key.
            Object colors = textView.getTag(R.id.tv_name);
            if (colors == null) {
                textView.setTag(R.id.tv_name, textView.getTextColors());
            } else {
                textView.setTextColor((ColorStateList) colors);
            }
        }
    }

    public SelectingCoursesAdapter(Context context, List<ReturnRecordDetailEntity<?>> datas) {
        super(context, datas, R.layout.adapter_selectingcourses);
    }

    @Override
    public void convert(PantoViewHolder viewHolder, final ReturnRecordDetailEntity<?> data) {
        viewHolder.setTextForTextView(R.id.tv_name, data.Name + "(" + data.Score + ")");
        LinearLayout linearLayout = (LinearLayout) viewHolder.getView(R.id.ll_item);
        final ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_status);//状态
        // This must run before the Status branches, because restoring after them would wipe the
        // grey just set for a Status 0 row.
        keepOrRestoreTextColors(viewHolder);
        if (data.Status == 0) {
            linearLayout.setBackgroundColor(context.getResources().getColor(R.color.XK_bancourse));
            imageView.setImageResource(R.drawable.checkbox_green_noselect);

            // The grey text colours are set only in this branch. The other branches keep the
            // colours restored above.
            int color = context.getResources().getColor(R.color.XK_bancourse_text);
            viewHolder.setColorForTextView(R.id.tv_name, color);
            viewHolder.setColorForTextView(R.id.tv_typeLabel, color);
            viewHolder.setColorForTextView(R.id.tv_type, color);
            viewHolder.setColorForTextView(R.id.tv_userNameLabel, color);
            viewHolder.setColorForTextView(R.id.tv_userName, color);
            viewHolder.setColorForTextView(R.id.tv_sourceLabel, color);
            viewHolder.setColorForTextView(R.id.tv_source, color);
            viewHolder.setColorForTextView(R.id.tv_timeLabel, color);
            viewHolder.setColorForTextView(R.id.tv_time, color);
        } else if (data.Status == 2) {
            linearLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            imageView.setImageResource(R.drawable.checkbox_green_selected);
        } else {
            linearLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            imageView.setImageResource(R.drawable.checkbox_green_noselect);
        }

        //设置点击时未开课值为1的课程为已选课程
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only Status 1 reacts, so Status 0 and 2 rows ignore the tap and a tick cannot be
                // undone here. The entity is changed in place, so the next bind also draws the
                // selected box from Status 2.
                if (data.Status == 1) {
                    data.Status = 2;
                    imageView.setImageResource(R.drawable.checkbox_green_selected);

                }
            }
        });
        /*
        可选的课程类型：
        0：任选课
        1：限选课
        */
        if (data.Type == 1) {
            viewHolder.setTextForTextView(R.id.tv_type, "限选课");
        } else {
            viewHolder.setTextForTextView(R.id.tv_type, "任选课");
        }
        viewHolder.setTextForTextView(R.id.tv_userName, data.UserName);
        viewHolder.setTextForTextView(R.id.tv_source, data.Source);
        viewHolder.setTextForTextView(R.id.tv_time, data.Date);//时间
    }
}
