/*
 * Binds each grid cell to one entity: the cell's text comes from ItemName, its background from the
 * BgImageID resource, and the IconImageID drawable is placed above the text.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnSchoolManagerEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class SchoolManagerGridAdapter extends PantoAdapter<ReturnSchoolManagerEntity> {

    public SchoolManagerGridAdapter(List<ReturnSchoolManagerEntity> viewDatas, Context context) {
        super(context,viewDatas, R.layout.adapter_school_manager_grid_item);
    }

    @Override
    public void convert(PantoViewHolder viewHolder, ReturnSchoolManagerEntity viewData) {
        TextView tvItem = viewHolder.getView(R.id.tvItem);
        RelativeLayout mainRL = viewHolder.getView(R.id.mainRL);

        tvItem.setText(viewData.ItemName);
        mainRL.setBackgroundResource(viewData.BgImageID);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // from the drawable's minimum size first; the second (top) slot puts the icon above the
        // label.
        Drawable drawable= context.getResources().getDrawable(viewData.IconImageID);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvItem.setCompoundDrawables(null,drawable,null,null);
    }
}
