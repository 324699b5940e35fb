/*
 * Binds received in-school mail rows with the sender name, the content and the send date,
 * formatted by DateUtils with the yyyy-MM-dd pattern. An unread marker is driven by getState.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.View;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.AcademicEntity;
import com.peltenor.mobilecampus.entity.AttactDetailEntity;
import com.peltenor.mobilecampus.entity.SchoolInMailEntity;
import com.peltenor.mobilecampus.notice.utils.DateUtils;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class SchoolInReceiveMailAdpater extends PantoAdapter<SchoolInMailEntity<AttactDetailEntity>> {
	private Context context;
	private List<AcademicEntity> lists;
	public SchoolInReceiveMailAdpater(Context context,
			List<SchoolInMailEntity<AttactDetailEntity>> datas) {
		super(context, datas, R.layout.schoolreceive_messageitem);
	}

	@Override
	public void convert(PantoViewHolder holder,
			SchoolInMailEntity<AttactDetailEntity> data) {
		holder.setTextForTextView(R.id.tv_name, data.getSenderUserName());
		holder.setTextForTextView(R.id.tv_content, data.getContent());
		String format="yyyy-MM-dd";
		// The raw send date and the pattern both go to DateUtils.getHommizationDate4Net, which
		// decides what text is shown.
		String date=DateUtils.getHommizationDate4Net(data.getSendDate(),format);
		holder.setTextForTextView(R.id.tv_time, date);
		// State 1 hides the unread marker; every other value shows it.
		if(data.getState()==1)
		{
			holder.setViewVisibilty(R.id.img_isRead, View.GONE);
		}
		else
		{
			holder.setViewVisibilty(R.id.img_isRead, View.VISIBLE);
		}
	}

}
