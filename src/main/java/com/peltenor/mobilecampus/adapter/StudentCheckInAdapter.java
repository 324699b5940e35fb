/*
 * Binds one student row per entity for attendance: the name from XM, a select tick shown when
 * isShowIcon is set, a cover view when isSearch is set, and either a status label or the img_other
 * view, depending on whether AttendanceStatus matches an entry in the state list passed in. A
 * matching entry supplies the label text and its background colour.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.TeachLogEntity;
import com.peltenor.mobilecampus.entity.ZDYMBInfo;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StudentCheckInAdapter extends PantoAdapter<ReturnRecordDetailEntity<TeachLogEntity>> {
    private List<ReturnRecordDetailEntity<TeachLogEntity>> mList;
    /**
     * Shared by all rows; setIsShow changes it and convert reads it on each bind.
     */
    private boolean isShowIcon; //是否显示多选按钮标志

    private List<ZDYMBInfo.RecordDetailBean> zdymuKQ = new ArrayList<>();

    public StudentCheckInAdapter(Context context, List<ReturnRecordDetailEntity<TeachLogEntity>> datas, List<ZDYMBInfo.RecordDetailBean> zdymKQ) {
        super(context, datas, R.layout.adapter_student_checkin);
        mList = datas;
        zdymuKQ = zdymKQ;
    }

    public void setIsShow(boolean isShow){
        this.isShowIcon = isShow;
    }

    @Override
    public void convert(PantoViewHolder viewHolder, ReturnRecordDetailEntity<TeachLogEntity> viewData) {
        viewHolder.setTextForTextView(R.id.tv_studentName, viewData.XM);
        ImageView selected_tag = viewHolder.getView(R.id.selected_tag);

        // With the icon off, the tag is GONE and takes no space in the row.
        if (isShowIcon){
            selected_tag.setVisibility(View.VISIBLE);
            if (viewData.isSelect){
                selected_tag.setImageResource(R.drawable.select_tag);
            }else {
                selected_tag.setImageResource(R.drawable.no_select_tag);
            }
        }else {
            selected_tag.setVisibility(View.GONE);
        }

        View coverView = viewHolder.getView(R.id.coverView);
        if(viewData.isSearch){
            coverView.setVisibility(View.VISIBLE);
        }else{
            coverView.setVisibility(View.GONE);
        }
        // A match shows the status label and hides img_other. With no match, the label is hidden
        // and img_other is shown. With several matches, the last one wins.
        viewHolder.setViewVisibilty(R.id.tv_studentStatus, View.GONE);
        viewHolder.setViewVisibilty(R.id.img_other, View.VISIBLE);
        // Every entry is checked; with entries for values 1 and 2 and an AttendanceStatus of 2,
        // only the second sets the label and hides img_other.
        for (int i = 0; i < zdymuKQ.size(); i++){
            if(zdymuKQ.get(i).getStateVal() == viewData.AttendanceStatus){
                viewHolder.setViewVisibilty(R.id.tv_studentStatus, View.VISIBLE);
                viewHolder.setTextForTextView(R.id.tv_studentStatus,zdymuKQ.get(i).getStateName());
                // Color.parseColor throws IllegalArgumentException if the entry's colour string
                // cannot be parsed, which stops the bind.
                viewHolder.setBackgroundForTextViews(R.id.tv_studentStatus, Color.parseColor(zdymuKQ.get(i).getColor()));
                viewHolder.setViewVisibilty(R.id.img_other, View.GONE);
            }

        }
    }

    /**
     * Returns the inherited datas list rather than a copy, so callers read the live isSelect
     * flags.
     */
    public List<ReturnRecordDetailEntity<TeachLogEntity>> getList(){
        return datas;
    }
}
