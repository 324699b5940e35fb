/*
 * Shows the images of one album folder in a grid, one cell per ImageItem, with a check mark on
 * cells whose item is selected. getCount treats a null list as empty, so the grid then has no
 * cells. Each cell hands both the thumbnail path and the source path to the shared ImageDisplayer,
 * which puts the bitmap into the cell's image view.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.utils.ImageDisplayer;

import java.util.List;

/**
 * 相册中一个文件夹的图片网格，选中的图片带勾
 */
public class ImageGridAdapter extends BaseAdapter {

	private Context context;
	private List<ImageItem> dataList;

	public ImageGridAdapter(Context context, List<ImageItem> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused cell still holds the earlier item's picture and mark, so both are set again
		// below on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
		}
		ImageItem item = dataList.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_image);
		ImageDisplayer.getInstance(context).displayBmp(image, item.thumbnailPath, item.sourcePath);
		// Set both ways each time, so a reused cell loses the mark of the item it showed before.
		convertView.findViewById(R.id.iv_selected).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
