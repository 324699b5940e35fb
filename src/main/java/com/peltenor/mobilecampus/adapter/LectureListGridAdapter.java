/*
 * Shows one image per attached file in a lecture's picture grid. Each file path is loaded into the
 * cell's image view through the shared Universal Image Loader instance, which must be initialised
 * before any rows are bound.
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

public class LectureListGridAdapter extends PantoAdapter<FilePathJsonInfo> {

	public LectureListGridAdapter(List<FilePathJsonInfo> data, Context context) {
		super(context, data,R.layout.adapter_practice_visit_grid_item);
	}

	@Override
	public void convert(PantoViewHolder holder, FilePathJsonInfo data) {
		ImageView img = (ImageView) holder.getView(R.id.imgHeadPic);
		ImageLoader imageloader = ImageLoader.getInstance();
		// The loader fetches the image asynchronously and sets it on the view when it arrives.
		imageloader.displayImage(data.getFilePath(), img);
	}
}
