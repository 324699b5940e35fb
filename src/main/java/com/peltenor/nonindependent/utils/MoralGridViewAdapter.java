/*
 * Fills each grid cell by loading the item's file path with Picasso into the layout's imgHeadPic
 * view. Layout inflation and item binding are driven by PantoAdapter.
 */
package com.peltenor.nonindependent.utils;

import android.content.Context;
import android.widget.ImageView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.MoralImageBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MoralGridViewAdapter extends PantoAdapter<MoralImageBean> {
    public MoralGridViewAdapter(Context context, List<MoralImageBean> datas) {
        super(context, datas, R.layout.adapter_practice_visit_grid_item);
    }

    @Override
    public void convert(PantoViewHolder holder, MoralImageBean data) {
        ImageView imageView = holder.getView(R.id.imgHeadPic);
        // The load is asynchronous, and the context field comes from PantoAdapter.
        Picasso.with(context).load(data.getFilePath()).into(imageView);
    }
}
