/*
 * Binds a list of NewCourseEntity items to grid cells, each showing a course thumbnail and its
 * name. getView recycles cells through a ViewHolder stored in the view tag, so each holder keeps
 * the one ImageLoader created when its cell was first inflated. Every bind resizes the image view
 * from Constant.DISPLAY_WIDTH before the image is requested, so every cell gets the same size
 * whatever picture it shows.
 */
package com.peltenor.mobilecampus.minicourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.cache.imgcache.ImageLoader;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;

import java.util.List;

public class DetailCourseGridViewAdp extends BaseAdapter {

	private Context mContext;
	private List<NewCourseEntity> mList;
	private LayoutInflater inflater;

	/**
	 * The list is held by reference, not copied; getCount and getView read it directly, so changes
	 * to it need a notifyDataSetChanged call before the grid reflects them.
	 */
	public DetailCourseGridViewAdp(Context mContext, List<NewCourseEntity> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.coursesquare_little_widgt,
					null);
			viewHolder = new ViewHolder();

			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imgview_coursesquare_widgt);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.txt_coursesquare_widgt);
			viewHolder.imageLoader = new ImageLoader(mContext);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 加载数据
		final NewCourseEntity allCourseEntity = mList.get(position);

		// Half the screen width minus 14 pixels, then a 4:3 ratio. With DISPLAY_WIDTH 720 the
		// width is 346 and the height is 346*3/4 = 259 after integer division.
		Integer width = Constant.DISPLAY_WIDTH / 2 - 14;
		Integer height = width * 3 / 4;

		CommonUtil.setViewWidthAndHeight(viewHolder.imageView, width, height);

		String imageUrl = allCourseEntity.SmlPicPath;

		viewHolder.imageLoader.DisplayImage(imageUrl, viewHolder.imageView);

		viewHolder.textView.setText(allCourseEntity.CourseName);

		return convertView;

	}

	private class ViewHolder {
		public ImageView imageView;
		public TextView textView;
		public ImageLoader imageLoader;
	}

}
