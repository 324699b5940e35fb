/*
 * Binds OA process records to rows. An icon is chosen from Type, and the applicant name is shown
 * with a "申请人：" prefix alongside the department, title and creation time. Types 1 to 7 each map to
 * their own oa_type drawable.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnOAProcessInformation;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 *公文流的adapter
 */
public class OAAdapter extends PantoAdapter<ReturnOAProcessInformation> {

    public OAAdapter(Context context, List<ReturnOAProcessInformation> datas) {
        super(context, datas, R.layout.adapter_oa);
    }

    @Override
    public void convert(PantoViewHolder holder, ReturnOAProcessInformation data) {
        //设置流程图标
        if (data.Type != null) {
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
                // Any Type outside 1 to 7 leaves img_type showing whatever image the view already
                // had.
                default:
                    break;
            }
        }
        holder.setTextForTextView(R.id.tv_name, "申请人：" + data.CreateUserName);
        holder.setTextForTextView(R.id.tv_department, data.DepartmentName);
        holder.setTextForTextView(R.id.tv_content, data.Title);
        holder.setTextForTextView(R.id.tv_time, data.CreateTime);
    }
}
