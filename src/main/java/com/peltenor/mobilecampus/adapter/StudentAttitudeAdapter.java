/*
 * Binds one student row per entity for an attitude list: the name from XM, an optional select
 * tick, a cover view when isSearch is set, and a coloured status label looked up in the state list
 * passed in. isShowIcon is shared by all rows and set through setIsShow, so switching it changes
 * every row on its next bind.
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

public class StudentAttitudeAdapter extends PantoAdapter<ReturnRecordDetailEntity<TeachLogEntity>> {

    private boolean isShowIcon; //是否显示多选按钮标志
    private List<ReturnRecordDetailEntity<TeachLogEntity>> mList;
    private List<ZDYMBInfo.RecordDetailBean> zdymuJV = new ArrayList<>();

    public StudentAttitudeAdapter(Context context, List<ReturnRecordDetailEntity<TeachLogEntity>> datas,List<ZDYMBInfo.RecordDetailBean> zdymJV) {
        super(context, datas, R.layout.adapter_student_attitude);
        mList = datas;
        zdymuJV = zdymJV;
    }

    /**
     * Takes effect only for rows bound after the call, since convert reads the flag each time.
     */
    public void setIsShow(boolean isShow){
        this.isShowIcon = isShow;
    }


    @Override
    public void convert(PantoViewHolder viewHolder, ReturnRecordDetailEntity<TeachLogEntity> viewData) {
        viewHolder.setTextForTextView(R.id.tv_studentName,viewData.XM);

        ImageView selected_tag = viewHolder.getView(R.id.selected_tag);

        // With the icon on, the image follows isSelect on the entity; with it off, the tag is GONE
        // and takes no space.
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

        // There is no break, so the last entry whose value equals WJQK decides. With no match, the
        // label is left empty with a transparent background.
        viewHolder.setTextForTextView(R.id.tv_studentStatus, "");
        viewHolder.setBackgroundForTextViews(R.id.tv_studentStatus, Color.TRANSPARENT);
        for (int i = 0; i < zdymuJV.size(); i++){
            if(zdymuJV.get(i).getStateVal() == viewData.WJQK){
                viewHolder.setTextForTextView(R.id.tv_studentStatus,zdymuJV.get(i).getStateName());
                // Color.parseColor throws IllegalArgumentException on a colour string it cannot
                // parse, so each state entry needs a valid colour.
                viewHolder.setBackgroundForTextViews(R.id.tv_studentStatus, Color.parseColor(zdymuJV.get(i).getColor()));
            }
        }
    }

    /**
     * Returns the inherited datas list, whose entities carry the isSelect flags.
     */
    public List<ReturnRecordDetailEntity<TeachLogEntity>> getList(){
        return datas;
    }

}
