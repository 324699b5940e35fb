/*
 * Binds received-mail rows from ReturnRecordDetailEntity: sender, title, a plain-text preview of
 * the HTML content and the date, plus an unread marker and an attachment icon driven by Status and
 * IsAttachments.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReceivedMailListAdapter extends PantoAdapter<ReturnRecordDetailEntity<?>> {
	List<ReturnRecordDetailEntity<?>> list=new ArrayList<ReturnRecordDetailEntity<?>>();
	Context context;
	public ReceivedMailListAdapter(Context context,
			List<ReturnRecordDetailEntity<?>> datas) {
		super(context, datas, R.layout.adapter_receivedmaillist);
		this.context=context;
		list=datas;
	}

	@Override
	public void convert(PantoViewHolder holder,
			ReturnRecordDetailEntity<?> data) {
		holder.setTextForTextView(R.id.tv_name, data.UserName);
		holder.setTextForTextView(R.id.tv_title, data.Title);
		// Html.fromHtml parses Content as HTML and toString keeps only the text, so tags such as
		// <b> do not show in the preview.
		holder.setTextForTextView(R.id.tv_content, Html.fromHtml(data.Content).toString());
		holder.setTextForTextView(R.id.tv_time, data.Date);
		// Status 1 hides the unread marker; any other value shows it.
		if(data.Status==1)
		{
			holder.setViewVisibilty(R.id.img_isRead, View.GONE);
		}
		else
		{
			holder.setViewVisibilty(R.id.img_isRead, View.VISIBLE);
		}
		// Unlike GONE above, INVISIBLE keeps the icon's layout space when the mail has no
		// attachment.
		if(data.IsAttachments == 1){
			holder.setViewVisibilty(R.id.img_hasAttachment, View.VISIBLE);
		} else {
			holder.setViewVisibilty(R.id.img_hasAttachment, View.INVISIBLE);
		}
	}

}
