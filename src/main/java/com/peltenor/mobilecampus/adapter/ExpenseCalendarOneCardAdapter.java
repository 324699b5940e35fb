/*
 * Shows one-card transactions in a list, one row per ExpenseCalendarOneCardInfo, using the
 * view-holder pattern. getView inflates the row layout once, keeps its text views in a Holder
 * stored as the view's tag, and refills them when the view is reused. setList swaps in a new list
 * and asks the view to redraw.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ExpenseCalendarOneCardInfo;

import java.util.ArrayList;
import java.util.List;

public class ExpenseCalendarOneCardAdapter extends BaseAdapter{
	private Context context;
	private List<ExpenseCalendarOneCardInfo> list=new ArrayList<ExpenseCalendarOneCardInfo>();
	
	
	public ExpenseCalendarOneCardAdapter(Context context,
			List<ExpenseCalendarOneCardInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list==null?0:list.size();
	}

	@Override
	public ExpenseCalendarOneCardInfo getItem(int position) {
		return list.get(position);
	}

	/**
	 * 方法：设置数据
	 * */
	public void setList(List<ExpenseCalendarOneCardInfo> list) {
		this.list = list;
		// The list is kept by reference, not copied. The redraw request makes the view call
		// getCount and getView again.
		this.notifyDataSetChanged();
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExpenseCalendarOneCardInfo info=list.get(position);
		Holder holder ;
		// A recycled view already carries its Holder in its tag, so the lookups are skipped. A new
		// view is inflated without a parent and tagged for later reuse.
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		}else{
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_expense_calender_item_list, null);
			holder = new Holder();
			holder.refnoTv=(TextView)convertView.findViewById(R.id.expense_refno_tv);
			holder.billStatusTv=(TextView)convertView.findViewById(R.id.expense_bill_status_tv);
			holder.billNameTv=(TextView)convertView.findViewById(R.id.expense_bill_name_tv);
			holder.amountTv=(TextView)convertView.findViewById(R.id.expense_amount_tv);
			holder.billTypeTv=(TextView)convertView.findViewById(R.id.expense_bill_type_tv);
			holder.dateTimeTv=(TextView)convertView.findViewById(R.id.expense_date_time_tv);
			convertView.setTag(holder);
		}
		
		holder.refnoTv.setText("交易号码："+info.getRefNo());
		// Only bill status "3" reads as failed. Any other value, including null, reads as
		// successful.
		if ("3".equals(info.getBillStatus())) {
			holder.billStatusTv.setText("交易失败");
		}else{
			holder.billStatusTv.setText("交易成功");
		}
		holder.billNameTv.setText(info.getBillName());
		// Trade type "1" is shown as money in, with a plus sign, and every other type gets a minus
		// sign.
		if ("1".equals(info.getTradeType())) {
			holder.amountTv.setText("+"+info.getAmount());
		}else{
			holder.amountTv.setText("-"+info.getAmount());
		}
		
		holder.billTypeTv.setText(info.getBillType());
		holder.dateTimeTv.setText(info.getDateTime());
		return convertView;
	}
	
	public class Holder {
		TextView refnoTv,billStatusTv,billNameTv, amountTv,billTypeTv,dateTimeTv;
	}

}
