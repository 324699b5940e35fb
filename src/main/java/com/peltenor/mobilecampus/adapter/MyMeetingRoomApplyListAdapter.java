/*
 * Binds meeting-room applications to rows showing date, theme, time and review state. A state of 0
 * shows "审核未通过" with colors[4] as the icon. Any other value shows "审核通过" with colors[1].
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnMyMeetingRoomApplyEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 * ListView适配器
 */
public class MyMeetingRoomApplyListAdapter extends PantoAdapter<ReturnMyMeetingRoomApplyEntity> {
    /**
     * Color resources are passed to setImageResource as the status icon. Only indices 1 and 4 are
     * read in convert.
     */
    private int[] colors = new int[]{
            R.color.corlor1,
            R.color.corlor2,
            R.color.corlor3,
            R.color.corlor4,
            R.color.corlor5,
    };

    public MyMeetingRoomApplyListAdapter(List<ReturnMyMeetingRoomApplyEntity> list, Context
            context) {
        super(context,list,R.layout.adapter_my_meeting_room_apply_item);
    }

    @Override
    public void convert(PantoViewHolder holder, ReturnMyMeetingRoomApplyEntity data) {
        ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
        holder.setTextForTextView(R.id.tvDate,data.Date);
        holder.setTextForTextView(R.id.tvTheme,data.Theme);
        holder.setTextForTextView(R.id.tvTime,data.Time);
        if (data.state == 0){
            holder.setTextForTextView(R.id.tvState,"审核未通过");
            ivIcon.setImageResource(colors[4]);
        }else {
            holder.setTextForTextView(R.id.tvState,"审核通过");
            ivIcon.setImageResource(colors[1]);
        }
    }
}
