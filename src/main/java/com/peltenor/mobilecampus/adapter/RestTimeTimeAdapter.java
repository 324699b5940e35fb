/*
 * Renders one row per ReturnRecordDetailEntity on a plain BaseAdapter. Each row shows the entry's
 * Name followed by five start-end time ranges taken from its Datas list. The adapter count, the
 * items and the positions all come straight from recordDetail.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class RestTimeTimeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds the Datas of whichever row getView read last and is overwritten on every call.
	 */
	private List<RestTimeTimeInfo> list =new ArrayList<RestTimeTimeInfo>();
	private List<ReturnRecordDetailEntity<List<RestTimeTimeInfo>>> recordDetail =new ArrayList<ReturnRecordDetailEntity<List<RestTimeTimeInfo>>>();
	
	public RestTimeTimeAdapter(Context context,List<ReturnRecordDetailEntity<List<RestTimeTimeInfo>>> recordDetail) {
		this.context=context;
		this.recordDetail=recordDetail;
	}
	@Override
	public int getCount() {
		return recordDetail.size();
	}

	@Override
	public Object getItem(int position) {
		return recordDetail.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and convertView is not used.
		View view=LayoutInflater.from(context).inflate(R.layout.adapter_rest_time_time, null);
		TextView tv_position=(TextView) view.findViewById(R.id.tv_poistion);
		TextView tv_one=(TextView) view.findViewById(R.id.tv_one);
		TextView tv_two=(TextView) view.findViewById(R.id.tv_two);
		TextView tv_three=(TextView) view.findViewById(R.id.tv_three);
		TextView tv_four=(TextView) view.findViewById(R.id.tv_four);
		TextView tv_five=(TextView) view.findViewById(R.id.tv_five);
		tv_position.setText(recordDetail.get(position).Name);
		list=recordDetail.get(position).Datas;
		// Every entry's Datas must hold at least five elements, read at indices 0 to 4, or get
		// throws IndexOutOfBoundsException. An element with start 08:00 and end 08:45 shows "08:00
		// - 08:45".
		tv_one.setText(list.get(0).getStartDate()+" - "+list.get(0).getEndDate());
		tv_two.setText(list.get(1).getStartDate()+" - "+list.get(1).getEndDate());
		tv_three.setText(list.get(2).getStartDate()+" - "+list.get(2).getEndDate());
		tv_four.setText(list.get(3).getStartDate()+" - "+list.get(3).getEndDate());
		tv_five.setText(list.get(4).getStartDate()+" - "+list.get(4).getEndDate());
		return view;
	}

}
