/*
 * Shows a grid of pictures, one per FilePathJsonInfo, by handing each entry's FilePath to the
 * Universal Image Loader singleton, which loads it into the cell's ImageView.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.FilePathJsonInfo;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class TeachingCheckGridViewAdapter extends PantoAdapter<FilePathJsonInfo> {

	public TeachingCheckGridViewAdapter(Context context, List<FilePathJsonInfo> datas) {
		super(context, datas, R.layout.adapter_practice_visit_grid_item);
	}

	@Override
	public void convert(PantoViewHolder holder, FilePathJsonInfo data) {
		ImageView imageView = holder.getView(R.id.imgHeadPic);
		// The shared loader is used for every cell; Universal Image Loader needs its one-time init
		// before displayImage can work.
		ImageLoader imageloader = ImageLoader.getInstance();
		imageloader.displayImage(data.FilePath, imageView);
	}

}
