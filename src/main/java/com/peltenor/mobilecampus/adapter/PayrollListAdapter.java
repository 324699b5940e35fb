/*
 * Shows payroll groups. Each row carries a name and a total, plus an inner list of that group's
 * items. The inner list is driven by a new PayrollItemListAdapter built from the record's Datas
 * every time the row is bound.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnPayrollEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.view.MyListview;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class PayrollListAdapter extends
		PantoAdapter<ReturnRecordDetailEntity<List<ReturnPayrollEntity>>> {

	public PayrollListAdapter(List<ReturnRecordDetailEntity<List<ReturnPayrollEntity>>> datas, Context context) {
		super(context, datas, R.layout.adapter_payroll);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<List<ReturnPayrollEntity>> data) {
		holder.setTextForTextView(R.id.tvName, data.Name);
		// The record's Title field holds the total amount shown after the yen sign.
		holder.setTextForTextView(R.id.tvBaseTotal, "￥" + data.Title);
		
		MyListview detailList = (MyListview) holder.getView(R.id.detailList);
		// A new inner adapter is created on each bind, so the nested list always reflects this
		// record's Datas and never a previously bound row's.
		PayrollItemListAdapter adp = new PayrollItemListAdapter(data.Datas, context);
		detailList.setAdapter(adp);
	}

}
