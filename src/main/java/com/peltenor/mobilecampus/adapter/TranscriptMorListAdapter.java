/*
 * Binds ReturnTranscriptMorEntity items to rows showing MorName, MorScore with 分 appended, and
 * ClassRank.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnTranscriptMorEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class TranscriptMorListAdapter extends PantoAdapter<ReturnTranscriptMorEntity> {

	public TranscriptMorListAdapter(List<ReturnTranscriptMorEntity> list, Context context) {
		super(context, list, R.layout.adapter_transcript_mor);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnTranscriptMorEntity data) {
		holder.setTextForTextView(R.id.tvMorName, data.MorName);
		holder.setTextForTextView(R.id.tvMorScore, data.MorScore + "分");
		// Concatenating with an empty string turns ClassRank into its string form before it is set
		// as text.
		holder.setTextForTextView(R.id.tvMorClassRank, data.ClassRank + "");
	}

}
