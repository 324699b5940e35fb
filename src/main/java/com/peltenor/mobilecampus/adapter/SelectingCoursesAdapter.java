package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class SelectingCoursesAdapter extends PantoAdapter<ReturnRecordDetailEntity<?>> {

    public SelectingCoursesAdapter(Context context, List<ReturnRecordDetailEntity<?>> datas) {
        super(context, datas, R.layout.adapter_selectingcourses);
    }

    @Override
    public void convert(PantoViewHolder viewHolder, final ReturnRecordDetailEntity<?> data) {
        // For example, Name "Art" and Score 2 give "Art(2)".
        viewHolder.setTextForTextView(R.id.tv_name, data.Name + "(" + data.Score + ")");
        LinearLayout linearLayout = (LinearLayout) viewHolder.getView(R.id.ll_item);
        // Declared final so the click listener can change the icon.
        final ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_status);//状态
        // Status 0 gets the XK_bancourse background and grey text. Status 2 shows the selected
        // icon, and every other value shows the unselected icon on white.
        if (data.Status == 0) {
            linearLayout.setBackgroundColor(context.getResources().getColor(R.color.XK_bancourse));
            imageView.setImageResource(R.drawable.checkbox_green_noselect);

            // Text colours are set only in this branch. The other branches leave them as they
            // were.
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
                if (data.Status == 1) {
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
