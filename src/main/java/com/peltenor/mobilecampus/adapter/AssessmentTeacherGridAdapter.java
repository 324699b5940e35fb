/*
 * Binds teacher-assessment entries to grid cells. When built with the flag true, position 0 shows
 * only the tv_me label and hides the name and counts. Every other cell shows the user name,
 * TotalUnEva in tvComplete and TotalEva in tvTotal.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.TeachAssessment;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class AssessmentTeacherGridAdapter extends PantoAdapter<TeachAssessment> {
    private boolean isShowMe;

    public AssessmentTeacherGridAdapter(Context context, List<TeachAssessment> list,boolean b) {
        super(context, list, R.layout.adapter_assess_teacher_list);
        isShowMe = b;
    }

    @Override
    public void convert(PantoViewHolder holder, TeachAssessment data) {
        TextView tv_me = holder.getView(R.id.tv_me);
        LinearLayout mainLL = holder.getView(R.id.mainLL);
        TextView tv_studentName = holder.getView(R.id.tv_studentName);
        // Both branches set all three visibilities, so reused cells never keep another position's
        // state. With the flag on, the entity at position 0 still fills that slot, but its own
        // name and counts are not shown.
        if (holder.getPosition() == 0 && isShowMe) {
            tv_me.setVisibility(View.VISIBLE);
            mainLL.setVisibility(View.GONE);
            tv_studentName.setVisibility(View.GONE);
        } else {
            tv_me.setVisibility(View.GONE);
            mainLL.setVisibility(View.VISIBLE);
            tv_studentName.setVisibility(View.VISIBLE);
            holder.setTextForTextView(R.id.tv_studentName, data.UserName);
            holder.setTextForTextView(R.id.tvComplete, data.TotalUnEva + "");
            holder.setTextForTextView(R.id.tvTotal, data.TotalEva + "");
        }
    }
}
