/*
 * Binds each returned record to a row showing the user name and a rating bar whose rating is the
 * record's TotalCount.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class AssessmentStudentGridAdapter extends PantoAdapter<ReturnRecordDetailEntity<Object>> {

    public AssessmentStudentGridAdapter(Context context, List<ReturnRecordDetailEntity<Object>> list) {
        super(context, list, R.layout.adapter_assess_student_list);
    }

    @Override
    public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<Object> data) {
        TextView tv_me = holder.getView(R.id.tv_me);
        LinearLayout mainLL = holder.getView(R.id.mainLL);
        TextView tv_studentName = holder.getView(R.id.tv_studentName);
        // All three visibilities are set on every bind, so no row shows the tv_me label, whatever
        // state a reused view carried.
        tv_me.setVisibility(View.GONE);
        mainLL.setVisibility(View.VISIBLE);
        tv_studentName.setVisibility(View.VISIBLE);
        holder.setTextForTextView(R.id.tv_studentName, data.UserName);
        RatingBar scoreRatingbar = holder.getView(R.id.scoreRatingbar);
        // TotalCount goes straight into setRating; how it is drawn depends on the rating bar's
        // star count and step size.
        scoreRatingbar.setRating(data.TotalCount);
    }
}
