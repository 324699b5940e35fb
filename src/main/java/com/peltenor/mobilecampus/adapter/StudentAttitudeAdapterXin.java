/*
 * Binds one student row per entity for attitude marking, reading the name from Name and the select
 * flag, search flag and attitude score from the nested TeachLogEntity in Datas. The score is
 * matched against the state list passed in to pick the label text and background colour.
 * isShowIcon, set through setIsShow, decides for all rows whether the select tick is drawn.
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

public class StudentAttitudeAdapterXin extends PantoAdapter<ReturnRecordDetailEntity<TeachLogEntity>> {

    private boolean isShowIcon; //是否显示多选按钮标志
    private List<ReturnRecordDetailEntity<TeachLogEntity>> mList;
    private List<ZDYMBInfo.RecordDetailBean> zdymuJV = new ArrayList<>();

    public StudentAttitudeAdapterXin(Context context, List<ReturnRecordDetailEntity<TeachLogEntity>> datas,List<ZDYMBInfo.RecordDetailBean> zdymJV) {
        super(context, datas, R.layout.adapter_student_attitude);
        mList = datas;
        zdymuJV = zdymJV;
    }

    public void setIsShow(boolean isShow){
        this.isShowIcon = isShow;
    }


    @Override
    public void convert(PantoViewHolder viewHolder, ReturnRecordDetailEntity<TeachLogEntity> viewData) {
        viewHolder.setTextForTextView(R.id.tv_studentName,viewData.Name);
        // Datas must be non-null for every row, since the flags and the score are all read from
        // it.
        TeachLogEntity teachLogEntity = viewData.Datas;
        ImageView selected_tag = viewHolder.getView(R.id.selected_tag);

        // The tick image follows isSelect only while the icon is shown; otherwise the view is
        // GONE.
        if (isShowIcon){
            selected_tag.setVisibility(View.VISIBLE);
            if (viewData.Datas.isSelect){
                selected_tag.setImageResource(R.drawable.select_tag);
            }else {
                selected_tag.setImageResource(R.drawable.no_select_tag);
            }
        }else {
            selected_tag.setVisibility(View.GONE);

        }


        View coverView = viewHolder.getView(R.id.coverView);
        if(viewData.Datas.isSearch){
            coverView.setVisibility(View.VISIBLE);
        }else{
            coverView.setVisibility(View.GONE);
        }

        // The label is cleared first so a reused view does not keep an earlier row's state when no
        // entry matches.
        viewHolder.setTextForTextView(R.id.tv_studentStatus, "");
        viewHolder.setBackgroundForTextViews(R.id.tv_studentStatus, Color.TRANSPARENT);
        for (int i = 0; i < zdymuJV.size(); i++){
            // There is no break, so the last entry matching AttitudeScore decides. With no match,
            // the label stays empty with a transparent background.
            if(zdymuJV.get(i).getStateVal() == teachLogEntity.AttitudeScore){
                viewHolder.setTextForTextView(R.id.tv_studentStatus,zdymuJV.get(i).getStateName());
                // Color.parseColor throws IllegalArgumentException on a colour string it cannot
                // parse.
                viewHolder.setBackgroundForTextViews(R.id.tv_studentStatus, Color.parseColor(zdymuJV.get(i).getColor()));
            }
        }
    }

    /**
     * Returns the inherited datas list, whose nested entities carry the isSelect flags.
     */
    public List<ReturnRecordDetailEntity<TeachLogEntity>> getList(){
        return datas;
    }

}
