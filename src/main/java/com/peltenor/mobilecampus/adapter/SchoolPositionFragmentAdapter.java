/*
 * Binds each SchoolImageInfo to a cell from adapter_school_position_grid_item and writes only its
 * name into the cell.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.SchoolImageInfo;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 * 校区地图上的周边搜索分类格子 (美食、生活服务 ...): 每格显示分类名称。
 */
public class SchoolPositionFragmentAdapter extends PantoAdapter<SchoolImageInfo> {

	public SchoolPositionFragmentAdapter(Context context, List<SchoolImageInfo> datas) {
		super(context, datas, R.layout.adapter_school_position_grid_item);
	}

	@Override
	public void convert(PantoViewHolder holder, SchoolImageInfo data) {
		holder.setTextForTextView(R.id.tv_name, data.getName());
	}

}
