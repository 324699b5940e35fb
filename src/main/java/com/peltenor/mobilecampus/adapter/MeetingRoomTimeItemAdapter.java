/*
 * Binds ReturnMeetingRoomAllEntity items into adapter_meeting_time_item rows, putting Time in
 * tvTime and colouring the background by Status. MeetingRoomExpandableListViewAdapter uses it for
 * its time-slot and equipment lists.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnMeetingRoomAllEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class MeetingRoomTimeItemAdapter extends PantoAdapter<ReturnMeetingRoomAllEntity> {
    public MeetingRoomTimeItemAdapter(Context context, List<ReturnMeetingRoomAllEntity> datas) {
        super(context, datas, R.layout.adapter_meeting_time_item);
    }

    @Override
    public void convert(PantoViewHolder holder, ReturnMeetingRoomAllEntity data) {
        holder.setTextForTextView(R.id.tvTime, data.Time);
        // Both branches set a colour, so a reused row view never keeps the previous item's
        // highlight; Status 1 means highlighted, and any other value gives the plain colour.
        if (data.Status == 1) {
            TextView tvTime = (TextView) holder.getView(R.id.tvTime);
            tvTime.setBackgroundColor(context.getResources().getColor(R.color.meeting_yellow));
        } else {
            TextView tvTime = (TextView) holder.getView(R.id.tvTime);
            tvTime.setBackgroundColor(context.getResources().getColor(R.color.meeting_back));
        }
    }
}
