/*
 * Shows one payroll item per row: the item name, and the value with a yen sign in front. It serves
 * as the nested list inside each payroll list row.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnPayrollEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class PayrollItemListAdapter extends
		PantoAdapter<ReturnPayrollEntity> {

	public PayrollItemListAdapter(List<ReturnPayrollEntity> datas, Context context) {
		super(context, datas, R.layout.adapter_payroll_item);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnPayrollEntity data) {
		holder.setTextForTextView(R.id.tvName, data.ItemName);
		// String concatenation shows a null ItemValue as "￥null" rather than failing.
		holder.setTextForTextView(R.id.tvMoney, "￥" + data.ItemValue);
	}

}
