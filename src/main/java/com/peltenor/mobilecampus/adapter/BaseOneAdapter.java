/*
 * Shows a title, a plain-text body and a date for each record in a simple list row.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.text.Html;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class BaseOneAdapter extends PantoAdapter<ReturnRecordDetailEntity<?>> {

	public BaseOneAdapter(Context context, List<ReturnRecordDetailEntity<?>> datas) {
		super(context, datas, R.layout.adapter_base_one);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<?> data) {
		holder.setTextForTextView(R.id.tv_title, data.Title);
		// Content is parsed as HTML and turned back into a string, so tags are dropped and only
		// the text is shown.
		holder.setTextForTextView(R.id.tv_content, Html.fromHtml(data.Content).toString());
		holder.setTextForTextView(R.id.tv_time, data.Date);
	}

}
