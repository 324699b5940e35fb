/*
 * Binds each selected column in edit mode to a cell from adapter_information_config_item_delete.
 * convert sets only the name text, exactly as the plain column cell does; only the layout differs.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.InformationItemInfo;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.ArrayList;

/**
 * 编辑状态下已选栏目的格子：栏目名带删除标记（点格子移出已选）
 */
public class InformationConfigItemDeteltAdapter extends PantoAdapter<InformationItemInfo> {

	public InformationConfigItemDeteltAdapter(Context context, ArrayList<InformationItemInfo> datas) {
		super(context, datas, R.layout.adapter_information_config_item_delete);
	}

	@Override
	public void convert(PantoViewHolder holder, InformationItemInfo data) {
		holder.setTextForTextView(R.id.tv_name, data.getName());
	}
}
