/*
 * Binds each column of the information-column settings grid to a cell from
 * adapter_information_config_item. PantoAdapter holds the list, and convert writes only the
 * column's name into the cell.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.InformationItemInfo;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.ArrayList;

/**
 * 资讯栏目设置的格子：显示栏目名
 */
public class InformationConfigItemAdapter extends PantoAdapter<InformationItemInfo> {

	public InformationConfigItemAdapter(Context context, ArrayList<InformationItemInfo> datas) {
		super(context, datas, R.layout.adapter_information_config_item);
	}

	@Override
	public void convert(PantoViewHolder holder, InformationItemInfo data) {
		holder.setTextForTextView(R.id.tv_name, data.getName());
	}
}
