/*
 * Lists growth-tree entries, one row per GrowthTreeEntity, showing its Month and its
 * ListActiveRecord rendered as text by getRecordList. Rows are recycled through a ViewHolder in
 * the view tag. Tapping a row rebuilds the same text and passes it to the onTreeCllickListener, if
 * one has been set.
 */
package com.peltenor.mobilecampus.minicourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.entity.GrowthTreeEntity;
import com.peltenor.mobilecampus.minicourse.entity.GrowthTreeRecord;

import java.util.List;

public class GrowthTreeAdapter extends BaseAdapter {
	private Context mContext;
	private List<GrowthTreeEntity> list;
	/**
	 * Holds the text from the most recent getRecordList call, whichever row bind or tap produced
	 * it.
	 */
	private String mRecord;
	private onTreeCllickListener mTreeCllickListener;

	public GrowthTreeAdapter(Context mContext, List<GrowthTreeEntity> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void setTreeCllickListener(
			onTreeCllickListener mTreeCllickListener) {
		this.mTreeCllickListener = mTreeCllickListener;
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
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertview == null) {
			viewHolder = new ViewHolder();
			convertview = LayoutInflater.from(mContext).inflate(R.layout.growthtree_item, null);
			viewHolder.tv_record = (TextView) convertview.findViewById(R.id.textView2);
			viewHolder.tv_time = (TextView) convertview.findViewById(R.id.tree_time);
			convertview.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertview.getTag();
		}

		// 加载数据
		final GrowthTreeEntity entity = list.get(position);
		viewHolder.tv_time.setText(entity.Month);
		String record = getRecordList(entity.ListActiveRecord);
		viewHolder.tv_record.setText(record);

		convertview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The listener is optional; without one, taps do nothing.
				if (mTreeCllickListener != null) {
					mTreeCllickListener.onclick(getRecordList(entity.ListActiveRecord));
				}
			}
		});

		return convertview;

	}

	/**
	 * Joins each record as RecordName:ActiveDay, with newlines between them and none at the end.
	 * Records (Read, 3) and (Quiz, 5) give "Read:3\nQuiz:5", and an empty list gives an empty
	 * string. The list must not be null, since size() is called on it.
	 */
	public String getRecordList(List<GrowthTreeRecord> list) {

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				sb.append(list.get(i).RecordName + ":" + list.get(i).ActiveDay);
			} else {
				sb.append("\n" + list.get(i).RecordName + ":" + list.get(i).ActiveDay);
			}
		}
		mRecord = sb.toString();
		return mRecord;
	}

	private class ViewHolder {
		TextView tv_record;
		TextView tv_time;
	}

	public interface onTreeCllickListener {
		public void onclick(String record);
	}

}
