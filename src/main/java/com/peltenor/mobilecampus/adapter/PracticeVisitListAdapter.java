/*
 * Binds ReturnRecordDetailEntity rows into the adapter_base_one layout, using UserName as the
 * title, Name with Content in parentheses as the body, and StartDate as the time.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class PracticeVisitListAdapter extends PantoAdapter<ReturnRecordDetailEntity<?>> {
	
	public PracticeVisitListAdapter(Context context,List<ReturnRecordDetailEntity<?>> datas) {
		super(context, datas, R.layout.adapter_base_one);	
	}

	@Override
	public void convert(PantoViewHolder holder,	ReturnRecordDetailEntity<?> data) {
		holder.setTextForTextView(R.id.tv_title, data.UserName);
		// For Name "Visit" and Content "done" this shows "Visit(done)"; a null field is
		// concatenated as the text "null".
		holder.setTextForTextView(R.id.tv_content, data.Name+"("+data.Content+")");
		holder.setTextForTextView(R.id.tv_time, data.StartDate);		
	}

}
