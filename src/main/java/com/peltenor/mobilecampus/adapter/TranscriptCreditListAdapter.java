/*
 * Binds credit entries to list rows, one per entity in the constructor's list. Each row shows the
 * entity's Name and its Credit number followed by 分. Each bind rewrites both text views.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnTranscriptCreditEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class TranscriptCreditListAdapter extends PantoAdapter<ReturnTranscriptCreditEntity> {

	public TranscriptCreditListAdapter(List<ReturnTranscriptCreditEntity> list, Context context) {
		super(context, list, R.layout.adapter_transcript_credit);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnTranscriptCreditEntity data) {
		holder.setTextForTextView(R.id.tvCreditName, data.Name);
		if (data.Credit == 0) {
			holder.setTextForTextView(R.id.tvCreditScore, data.Credit + "分");
		} else {
			holder.setTextForTextView(R.id.tvCreditScore, data.Credit + "分");
		}
	}

}
