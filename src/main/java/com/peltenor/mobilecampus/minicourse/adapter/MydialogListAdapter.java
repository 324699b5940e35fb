/*
 * Backs a dialog's list with a string array, one row per entry, each row inflated from
 * mydialog_list_item and showing its entry's text.
 */
package com.peltenor.mobilecampus.minicourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

/**
 * 对话框中的选项列表，每行一个选项文字
 */
public class MydialogListAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mItems;

	public MydialogListAdapter(Context context, String[] items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		// A null array gives an empty list, so the list view never asks getItem or getView for a
		// position.
		return mItems == null ? 0 : mItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, but its text is still reset below because it holds
		// the entry it last showed.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mydialog_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_mydialog_item)).setText(mItems[position]);
		return convertView;
	}
}
