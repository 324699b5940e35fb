/*
 * Binds record-detail entries into the same row slots used by the OA list. An icon is chosen from
 * Type 1 to 7, and Name, Remark, Content and Date fill the name, department, content and time
 * fields.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 * 类描述：审批流程具体分类
 */
public class OAClassificationDetailAdapter extends PantoAdapter<ReturnRecordDetailEntity<?>>{

    public OAClassificationDetailAdapter(Context context, List<ReturnRecordDetailEntity<?>> datas) {
        super(context, datas, R.layout.adapter_oaclassificationdetail);
    }

    @Override
    public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<?> data) {
        //设置流程图标
        switch (data.Type) {
            case 1:
                holder.setImageResourceForImageView(R.id.img_type, R.drawable.oa_type1);
                break;
            case 2:
                holder.setImageResourceForImageView(R.id.img_type, R.drawable.oa_type2);
                break;
            case 3:
                holder.setImageResourceForImageView(R.id.img_type, R.drawable.oa_type3);
                break;
            case 4:
                holder.setImageResourceForImageView(R.id.img_type, R.drawable.oa_type4);
                break;
            case 5:
                holder.setImageResourceForImageView(R.id.img_type, R.drawable.oa_type5);
                break;
            case 6:
                holder.setImageResourceForImageView(R.id.img_type, R.drawable.oa_type6);
                break;
            case 7:
                holder.setImageResourceForImageView(R.id.img_type, R.drawable.oa_type7);
                break;
            default:
                break;
        }
        holder.setTextForTextView(R.id.tv_name, data.Name);
        // Remark is placed in the tv_department slot, and Content in tv_content, so this layout's
        // fields hold different data than in the OA list.
        holder.setTextForTextView(R.id.tv_department, data.Remark);
        holder.setTextForTextView(R.id.tv_content, data.Content);
        holder.setTextForTextView(R.id.tv_time, data.Date);
    }
}
