/*
 * Puts each plain string into tvTime of an adapter_meeting_time_item row; unlike
 * MeetingRoomTimeItemAdapter, it sets no background colour.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class MeetingRoomItemAdapter extends PantoAdapter<String> {
	public MeetingRoomItemAdapter(Context context, List<String> datas) {
		super(context, datas, R.layout.adapter_meeting_time_item);
	}

	@Override
	public void convert(PantoViewHolder holder, String data) {
		holder.setTextForTextView(R.id.tvTime, data);
	}
}
