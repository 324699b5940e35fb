/*
 * Shows one indicator cell per question, highlighting the cell whose position equals the index
 * passed to setWhoShow, and labels every cell with its 1-based number and the list size.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.AssessmentQuestionListInfo;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class AssessmentPagerGridAdapter extends PantoAdapter<AssessmentQuestionListInfo> {
    private int position = 0;
    /**
     * Taken once in the constructor from the list's size at that time; later changes to the list
     * do not alter the tvTotal text.
     */
    private int totle = 0;

    public AssessmentPagerGridAdapter(Context context, List<AssessmentQuestionListInfo> gridList) {
        super(context, gridList, R.layout.adapter_assess_teacher_grid);
        totle = gridList.size();
    }

    /**
     * Only stores the index; the highlight moves the next time cells are bound.
     */
    public void setWhoShow(int position) {
        this.position = position;
    }

    @Override
    public void convert(PantoViewHolder holder, AssessmentQuestionListInfo data) {
        ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
        if (holder.getPosition() == position) {
            ivIcon.setImageResource(R.drawable.current_page);
        } else {
            ivIcon.setImageResource(R.drawable.no_current_page);
        }
        holder.setTextForTextView(R.id.tvComplete, String.valueOf((holder.getPosition() + 1)));
        holder.setTextForTextView(R.id.tvTotal, String.valueOf(totle));
    }
}
