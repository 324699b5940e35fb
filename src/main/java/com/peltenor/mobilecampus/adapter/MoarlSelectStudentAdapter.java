/*
 * Lists selected students by showing each ReturnRecordDetailEntity's UserName in tv_firstStudent
 * of selectstudent_item; the wildcard lets entities with any type argument share one list.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class MoarlSelectStudentAdapter extends PantoAdapter<ReturnRecordDetailEntity<?>> {


    public MoarlSelectStudentAdapter(Context context, List<ReturnRecordDetailEntity<?>> datas) {
        super(context, datas, R.layout.selectstudent_item);

    }

    @Override
    public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<?> data) {
        // Each bind writes the user name to standard output before putting it in the view.
        System.out.println("xuanzhongde .....:" + data.UserName + "");
        holder.setTextForTextView(R.id.tv_firstStudent, data.UserName);

    }


}
