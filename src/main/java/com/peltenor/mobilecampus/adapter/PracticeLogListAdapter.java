/*
 * Lists practice logs by student. Each row shows the user name and the log content, or a
 * placeholder when no log has been written.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class PracticeLogListAdapter extends PantoAdapter<ReturnRecordDetailEntity<Object>> {

	public PracticeLogListAdapter(List<ReturnRecordDetailEntity<Object>> datas,
			Context context) {
		super(context, datas, R.layout.adapter_practice_log_item);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<Object> data) {
		holder.setTextForTextView(R.id.tvName, data.UserName);
		// Both null and empty content fall back to a placeholder that says the student has not
		// written anything yet.
		if (data.Content != null && data.Content.length() > 0) {
			holder.setTextForTextView(R.id.tvCotent, data.Content);
		}else {
			holder.setTextForTextView(R.id.tvCotent, "这位同学偷懒还没写...");
		}
	}

}
