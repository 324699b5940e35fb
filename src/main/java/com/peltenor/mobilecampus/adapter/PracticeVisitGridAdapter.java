/*
 * Fills a grid cell's image view from an ImageItem in one of three ways. The add-photo entry gets
 * the photo_add drawable. An item with no paths gets the aaaa background. Any other item is loaded
 * through ImageDisplayer from its thumbnail and source paths.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.utils.ImageDisplayer;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class PracticeVisitGridAdapter extends PantoAdapter<ImageItem> {

	public PracticeVisitGridAdapter(List<ImageItem> datas, Context context) {
		super(context, datas, R.layout.adapter_practice_visit_grid_item);
	}
	
	@Override
	public void convert(PantoViewHolder holder, ImageItem data) {
		ImageView img = (ImageView) holder.getView(R.id.imgHeadPic);
		
		// The add entry is recognised by imageId holding the photo_add drawable id as decimal
		// text, so imageId must be non-null or equals throws. A single non-null path is enough to
		// skip the aaaa background and go to the loader.
		if (data.imageId.equals(String.valueOf(R.drawable.photo_add))) {
			img.setImageResource(R.drawable.photo_add);
		} else if(data.thumbnailPath == null && data.sourcePath == null){
			img.setBackgroundResource(R.drawable.aaaa);
		} else {
			ImageDisplayer.getInstance(context).displayBmp(img,
					data.thumbnailPath, data.sourcePath);
		}
	}
}
