/*
 * Binds each check record to a list row: a title from TermID and ClassID, a date and time line
 * from LookDate and LookTime, the Content text, and a nested picture grid built by a new
 * LectureListGridAdapter over FilePathJson.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.TeachingCheckListInfo;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class TeachingCheckListAdapter extends PantoAdapter<TeachingCheckListInfo> {

	public TeachingCheckListAdapter(Context context, List<TeachingCheckListInfo> datas) {
		super(context, datas, R.layout.adapter_moraleducation);
	}

	@Override
	public void convert(PantoViewHolder holder, final TeachingCheckListInfo data) {
		// If either id is null, only TermID is shown, so a null ClassID never appears as the text
		// null; a null TermID with a set ClassID also lands here.
		if (data.TermID != null && data.ClassID != null) {
			holder.setTextForTextView(R.id.tv_name, data.TermID + " " + data.ClassID);
		} else {
			holder.setTextForTextView(R.id.tv_name, data.TermID);
		}
		holder.setTextForTextView(R.id.tv_time, data.LookDate + " " + data.LookTime);
		holder.setTextForTextView(R.id.tv_content, data.Content);
		holder.setGridViewAdapter(R.id.gvPic, new LectureListGridAdapter(data.FilePathJson, context));
		// A fresh inner adapter is made on each bind, and the grid is then set non-clickable,
		// unpressed and disabled.
		holder.getView(R.id.gvPic).setClickable(false);
		holder.getView(R.id.gvPic).setPressed(false);
		holder.getView(R.id.gvPic).setEnabled(false);
	}

}
