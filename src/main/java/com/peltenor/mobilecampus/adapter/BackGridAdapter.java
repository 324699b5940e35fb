/*
 * Fills a grid of skin background thumbnails, loading each image by its small-picture path through
 * the shared ImageLoader. Each cell is sized from the cached screen width every time it is bound.
 * setSetHeight can replace the default height with a fixed one for cells bound afterwards.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.entity.ReturnSkinPicEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class BackGridAdapter extends PantoAdapter<ReturnSkinPicEntity> {
	/**
	 * Used only while isSetHeight is true.
	 */
	private int mHeight;
	private boolean isSetHeight=false;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	

	public BackGridAdapter(List<ReturnSkinPicEntity> list, Context context) {
		super(context, list, R.layout.adapter_table_back_grid_item);
	}
	
	/**
	 * Affects only cells bound after the call, so callers must refresh the grid for cells already
	 * on screen to resize.
	 */
	public void setSetHeight(int mHeight,boolean isSetHeight) {
		this.isSetHeight = isSetHeight;
		this.mHeight = mHeight;
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnSkinPicEntity data) {
		ImageView img=(ImageView)holder.getView(R.id.backImg);
		// Sizing runs on every bind, so recycled cells also pick up a height change.
		MeasureWeight(img);
		imageLoader.displayImage(data.SmlPicPath, img);
	}
	public void MeasureWeight(View view) {		
		// The cast needs the image's parent to be a LinearLayout; any other parent type throws
		// ClassCastException.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();		
		// Each cell is a third of (screen width - 20) wide and, unless a height was set, twice that tall. For example, 1080
		// gives 1060 / 3 = 353 wide and 706 tall.
		layoutParams.height = isSetHeight ? mHeight : (StaticCache.ScreenWidth - 20) / 3*2;		
		layoutParams.width = (StaticCache.ScreenWidth - 20) / 3;		
		view.setLayoutParams(layoutParams);
	}
}
