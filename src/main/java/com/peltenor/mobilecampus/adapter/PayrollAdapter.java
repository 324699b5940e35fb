/*
 * Builds payroll rows directly on BaseAdapter, one row per payroll entry. getView inflates the
 * entry's card and then adds one child line per item of the entry's first batch. The card's title,
 * department and batch amount come from that same first batch.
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
import com.peltenor.mobilecampus.entity.PayrollInfo;

import java.util.ArrayList;

public class PayrollAdapter extends BaseAdapter {
	/**
	 * Used only to obtain a LayoutInflater for rows and child lines.
	 */
	private Context context;
	/**
	 * Backs getCount and getItem, so its size is the row count.
	 */
	private ArrayList<PayrollInfo.Latory_Detail> latory;

	public PayrollAdapter(Context context, ArrayList<PayrollInfo.Latory_Detail> latory) {
		this.context = context;
		this.latory = latory;
	}

	public int getCount() {
		return latory.size();
	}

	public Object getItem(int position) {
		return latory.get(position);
	}

	public long getItemId(int position) {
		// Row ids are just positions, so they change if the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored. Because of this, the
		// child lines added below never pile up on a row that previously showed another entry.
		View view = LayoutInflater.from(context).inflate(
				R.layout.adaptera_payroll_item, null);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_item_num_partment = (TextView) view
				.findViewById(R.id.tv_item_num_partment);
		TextView tv_item_actrual = (TextView) view
				.findViewById(R.id.tv_item_actrual);
		TextView tvItemNumTip = (TextView) view.findViewById(R.id.tv_item_num_tip);
		LinearLayout ll_list_item = (LinearLayout) view
				.findViewById(R.id.ll_list_item);
		// Only element 0 of the batch list is ever read. An entry whose batch list is empty throws
		// IndexOutOfBoundsException here, before the loop runs.
		ArrayList<PayrollInfo.Batch_Detail> list = latory.get(position).getBatchDetail();
		// Adds one name/amount line per item detail. For example, three items produce three child
		// views in ll_list_item.
		for (int i = 0; i < list.get(0).getItemDetail().size(); i++) {
			View view2 = LayoutInflater.from(context).inflate(
					R.layout.adaptera_payroll_list_item, null);
			TextView tv_item_text = (TextView) view2
					.findViewById(R.id.tv_item_text);
			TextView tv_item_num = (TextView) view2
					.findViewById(R.id.tv_item_num);
			tv_item_text.setText(list.get(0).getItemDetail()
					.get(i).getItemName());
			tv_item_num
					.setText(list.get(0).getItemDetail()
							.get(i).getItemAmount());
			ll_list_item.addView(view2);
		}
		tv_title.setText(latory.get(position).getLatoryName());
		tv_item_num_partment.setText(list.get(0).getDepart());
		tv_item_actrual.setText(list.get(0).getBatchAmount());
		return view;
	}

}
