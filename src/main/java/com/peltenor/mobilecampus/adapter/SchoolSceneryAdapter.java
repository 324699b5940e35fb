/*
 * Shows campus-scenery pictures in a grid, one cell per SchoolImageInfo with its name and its
 * picture.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.SchoolImageInfo;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 * 校园风采格子: 每格一张图片和图片名称。
 */
public class SchoolSceneryAdapter extends PantoAdapter<SchoolImageInfo> {

	public SchoolSceneryAdapter(Context context, List<SchoolImageInfo> datas) {
		super(context, datas, R.layout.adapter_school_scenery_grid_item);
	}

	@Override
	public void convert(PantoViewHolder holder, SchoolImageInfo data) {
		holder.setTextForTextView(R.id.tv_name, data.getName());
		// 先放默认图 (复用的格子也要清掉上一张), 有网络地址时再加载
		holder.setImageResourceForImageView(R.id.iv_image, R.drawable.img_default);
		String url = data.getUrl();
		if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
			holder.setImageResourceFromRemote(context, R.id.iv_image, url);
		}
	}

}
