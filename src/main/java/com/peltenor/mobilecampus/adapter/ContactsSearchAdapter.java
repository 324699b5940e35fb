/*
 * Shows each contact search hit as one line of text, the user name followed by the source.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class ContactsSearchAdapter extends PantoAdapter<ReturnRecordDetailEntity<?>> {

	public ContactsSearchAdapter(Context context, List<ReturnRecordDetailEntity<?>> datas) {
		super(context, datas, R.layout.adapter_contacts_search);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<?> data) {
		// For example, a user name "Li" with source "Class 2" is shown as Li（Class 2）, using
		// full-width brackets.
		holder.setTextForTextView(R.id.tv_name, data.UserName+"（"+data.Source+"）");
	}
}
