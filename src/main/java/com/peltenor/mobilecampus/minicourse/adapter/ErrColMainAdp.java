/*
 * Shows one row per course from a list owned by the caller; a null list counts as empty, and each
 * row's text is refilled from the entity at its position.
 */
package com.peltenor.mobilecampus.minicourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.entity.ErrColMainEntity;

import java.util.ArrayList;

/**
 * 错题集：每门课程一行，显示课程名、错题数和排名
 */
public class ErrColMainAdp extends BaseAdapter {

	private Context mContext;
	private ArrayList<ErrColMainEntity> mList;

	public ErrColMainAdp(Context context, ArrayList<ErrColMainEntity> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView are never asked for a position in
		// it.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs change whenever rows shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; a recycled row keeps its views
		// and only their text is replaced below.
		if (convertView == null) {
			// Passing parent with false applies the list's layout parameters without attaching the
			// row twice.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.errcolmain_item, parent, false);
		}
		// The list is read live, so after changing it the caller must call notifyDataSetChanged.
		ErrColMainEntity entity = mList.get(position);
		((TextView) convertView.findViewById(R.id.txt_errcolmain_coursename)).setText(entity.CourseName);
		((TextView) convertView.findViewById(R.id.txt_errcolmain_totalerror)).setText("错题" + entity.TotalError + "道");
		((TextView) convertView.findViewById(R.id.txt_errcolmain_ranking)).setText("排名：" + entity.Ranking);
		return convertView;
	}
}
