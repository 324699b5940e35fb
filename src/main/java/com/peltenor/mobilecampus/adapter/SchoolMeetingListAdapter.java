/*
 * Fills one row of a meeting list per entity, showing its Title, Content and StartDate as they
 * are, with no date formatting.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class SchoolMeetingListAdapter extends PantoAdapter<ReturnRecordDetailEntity<String>> {
    public SchoolMeetingListAdapter(Context context, List<ReturnRecordDetailEntity<String>> datas) {
        super(context, datas, R.layout.adapter_schoolmeetinglist);
    }

    @Override
    public void convert(PantoViewHolder viewHolder, final ReturnRecordDetailEntity<String> viewData) {
        // The generic argument is String, so StartDate and the other fields go straight into the
        // text views without conversion.
        viewHolder.setTextForTextView(R.id.tv_title, viewData.Title);
        viewHolder.setTextForTextView(R.id.tv_content, viewData.Content);
        viewHolder.setTextForTextView(R.id.tv_time, viewData.StartDate);
    }
}
