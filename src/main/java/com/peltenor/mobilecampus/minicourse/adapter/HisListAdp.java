/*
 * Grid adapter over the caller's list of search words: each cell shows the word at its position,
 * and a null list shows no cells.
 */
package com.peltenor.mobilecampus.minicourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

import java.util.List;

/**
 * 搜索词（历史搜索、热门搜索）的网格适配器，每格一个搜索词
 */
public class HisListAdp extends BaseAdapter {

	private Context mContext;
	private List<String> mStrings;

	public HisListAdp(Context context, List<String> strings) {
		mContext = context;
		mStrings = strings;
	}

	@Override
	public int getCount() {
		return mStrings == null ? 0 : mStrings.size();
	}

	@Override
	public Object getItem(int position) {
		return mStrings.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs change whenever words are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A cell is inflated only when no recycled view is offered; otherwise the existing
		// TextView simply gets new text.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hislist_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_hislist_item)).setText(mStrings.get(position));
		return convertView;
	}
}
