/*
 * Builds one row per shuttle line, showing the departure, destination, run name and start time.
 * Beneath them it lists each of the line's stops in their order in the list. The adapter keeps the
 * list passed to its constructor and reads it on every call.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.BusShuttleDetailLineInfo;

import java.util.ArrayList;

public class BusShuttleDetailLineAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BusShuttleDetailLineInfo> list = new ArrayList<BusShuttleDetailLineInfo>();

	public BusShuttleDetailLineAdapter(Context context, ArrayList<BusShuttleDetailLineInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The convertView passed in is ignored, so each call inflates a new row and a new set of
		// stop rows.
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_bus_shuttle_detail_line, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_middle);
		TextView tv_begin_station = (TextView) view.findViewById(R.id.tv_begin_station);
		TextView tv_end_station = (TextView) view.findViewById(R.id.tv_end_station);
		TextView tv_banci = (TextView) view.findViewById(R.id.tv_banci);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		// Adds one inflated item per stop, in list order, into the middle layout; an empty stop
		// list leaves that layout empty.
		for (int i = 0; i < list.get(position).getList().size(); i++) {
			View view1 = LayoutInflater.from(context).inflate(R.layout.adapter_bus_shuttle_detail_line_item, null);
			TextView tv_begin = (TextView) view1.findViewById(R.id.tv_begin);
			tv_begin.setText(list.get(position).getList().get(i).getBusStationName());//车站名称
			layout.addView(view1);
		}
		// Each field gets a fixed label in front of the value from the line entity.
		tv_begin_station.setText("发车：" + list.get(position).getDeparture());
		tv_end_station.setText("终点：" + list.get(position).getDestination());
		tv_banci.setText("班次：" + list.get(position).getName());
		tv_time.setText("发车时间：" + list.get(position).getStartDate());
		return view;
	}
}
