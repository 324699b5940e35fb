/*
 * Fills each row of a chooser dialog's list with one plain string, shown in the row's tv_text
 * view.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class DialogItemAdapter extends PantoAdapter<String>{

	
	public DialogItemAdapter(Context context, List<String> datas) {
		super(context, datas, R.layout.dialog_choose_listview_item);
	}

	@Override
	public void convert(PantoViewHolder holder, String data) {
		holder.setTextForTextView(R.id.tv_text, data);
	}

}
