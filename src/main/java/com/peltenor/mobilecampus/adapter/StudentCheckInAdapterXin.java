/*
 * Binds one student check-in record per row: the name, an optional select icon, a cover overlay
 * and a status label. The status label comes from the zdymuKQ list passed to the constructor,
 * where each entry supplies a value, a name and a color. A row whose Status matches an entry shows
 * that entry's label; otherwise the img_other image is shown instead. setIsShow turns the select
 * icons on or off for all rows the next time they are bound.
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

public class StudentCheckInAdapterXin extends PantoAdapter<ReturnRecordDetailEntity<TeachLogEntity>> {
    private List<ReturnRecordDetailEntity<TeachLogEntity>> mList;
    /**
     * Read on every bind, so rows already on screen keep their icon state until they are bound
     * again.
     */
    private boolean isShowIcon;
    private List<ZDYMBInfo.RecordDetailBean> zdymuKQ = new ArrayList<>();

    /**
     * @param context 上下文对象
     * @param datas   泛型集合
     */
    public StudentCheckInAdapterXin(Context context, List<ReturnRecordDetailEntity<TeachLogEntity>> datas, List<ZDYMBInfo.RecordDetailBean> zdymuKQ) {
        super(context, datas, R.layout.adapter_student_checkin);
        mList = datas;
        this.zdymuKQ = zdymuKQ;
    }

    public void setIsShow(boolean isShow) {
        isShowIcon = isShow;
    }

    @Override
    public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<TeachLogEntity> data) {
        holder.setTextForTextView(R.id.tv_studentName, data.Name);
        ImageView selected_tag = (ImageView) holder.getView(R.id.selected_tag);
        if (isShowIcon) {
            selected_tag.setVisibility(View.VISIBLE);

            if (data.Datas.isSelect) {
                selected_tag.setImageResource(R.drawable.select_tag);
            } else {
                selected_tag.setImageResource(R.drawable.no_select_tag);
            }
        } else {
            selected_tag.setVisibility(View.GONE);
        }
        View coverView = holder.getView(R.id.coverView);
        if (data.Datas.isSearch) {
            coverView.setVisibility(View.VISIBLE);
        } else {
            coverView.setVisibility(View.GONE);
        }

        // Starts from the no-match state so a recycled row never keeps the label of an earlier
        // record.
        holder.setViewVisibilty(R.id.tv_studentStatus, View.GONE);
        holder.setViewVisibilty(R.id.img_other, View.VISIBLE);
        // Every matching entry is applied in turn, so with duplicate StateVal values the last one
        // wins; Color.parseColor throws IllegalArgumentException if an entry's color string is not
        // a valid color.
        for (int i = 0; i < zdymuKQ.size(); i++) {
            if (zdymuKQ.get(i).getStateVal() == data.Status) {
                holder.setViewVisibilty(R.id.tv_studentStatus, View.VISIBLE);
                holder.setTextForTextView(R.id.tv_studentStatus, zdymuKQ.get(i).getStateName());
                holder.setBackgroundForTextViews(R.id.tv_studentStatus, Color.parseColor(zdymuKQ.get(i).getColor()));
                holder.setViewVisibilty(R.id.img_other, View.GONE);
            }
        }
    }

    public List<ReturnRecordDetailEntity<TeachLogEntity>> getList() {
        return datas;
    }
}
