/*
 * Shows each service contact's Name with its Remark in the phone-number field.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class ContactsServiceAdapter extends PantoAdapter<ReturnRecordDetailEntity<?>> {

	public ContactsServiceAdapter(Context context, List<ReturnRecordDetailEntity<?>> datas) {
		super(context, datas, R.layout.adapter_contactsservice);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<?> data) {
		holder.setTextForTextView(R.id.tv_name, data.Name);
		holder.setTextForTextView(R.id.tv_phoneNumber, data.Remark);
	}
}
