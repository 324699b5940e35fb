/*
 * Binds each image item to a row: a cover from ImageDisplayer when a thumbnail or source path is
 * set, a fixed drawable when both are null, the picture name, and its size formatted by
 * CommonUtil.converFileSize.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.ImageDisplayer;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class AttachmentListAdapter extends PantoAdapter<ImageItem> {

    public AttachmentListAdapter(Context context, List<ImageItem> datas) {
        super(context, datas, R.layout.adapter_attachmentlist);
    }

    @Override
    public void convert(PantoViewHolder holder, ImageItem data) {
        ImageView imageView = holder.getView(R.id.cover);
        // The fallback is used only when both paths are null and is set as the view's background,
        // not its image; with one path present, ImageDisplayer receives null for the other.
        if (data.thumbnailPath == null && data.sourcePath == null){
            imageView.setBackgroundResource(R.drawable.aaaa);
        }else{
            ImageDisplayer.getInstance(context).displayBmp(imageView, data.thumbnailPath, data.sourcePath);
        }


        holder.setTextForTextView(R.id.picName, data.picName);
        holder.setTextForTextView(R.id.picSize, CommonUtil.converFileSize(data.size));
    }
}
