/*
 * Supplies banner pages that each show one network image from a URL array. With infinite looping
 * on, the count is Integer.MAX_VALUE and each position maps back onto the array by remainder, so
 * the pager can keep scrolling. With looping off, the count is the array length. A null or empty
 * array gives zero pages, so getItem never divides by zero.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;

/**
 * 轮播图的适配器：每项一张网络图片。循环时项数无限，第 position 项显示第 position % 张数 张图。
 */
public class ImagePagerAdapter extends BaseAdapter {

	private Context context;
	private String[] urls;
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context, String[] urls) {
		this.context = context;
		this.urls = urls;
	}

	/**
	 * Returns this so it can be chained onto the constructor.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	@Override
	public int getCount() {
		if (urls == null || urls.length == 0) {
			return 0;
		}
		return isInfiniteLoop ? Integer.MAX_VALUE : urls.length;
	}

	@Override
	public Object getItem(int position) {
		// Example: with 3 URLs, position 7 gives 7 % 3 = 1, the second URL.
		return urls[position % urls.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(R.color.information_banner_bg);
		}
		String url = (String) getItem(position);
		// An empty URL clears the view, so a reused page does not keep the previous banner's
		// picture.
		if (TextUtils.isEmpty(url)) {
			imageView.setImageDrawable(null);
		} else if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(url, imageView);
		}
		return imageView;
	}
}
