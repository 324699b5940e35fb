/*
 * Shows comment rows with the commenter's name, the reply date, the reply text and a round avatar.
 * An avatar with a non-empty photo URL loads through the shared Universal Image Loader instance,
 * which must be initialized before the first displayImage call. An empty URL shows the bundled
 * aaaa image with a fade-in instead.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnTeachExperienceCommentsEntity;
import com.peltenor.mobilecampus.view.ImageCircleView;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class TeachExperienceCommentsListAdapter extends PantoAdapter<ReturnTeachExperienceCommentsEntity> {

    private ImageLoader imageLoader; //图片加载工具
    /**
     * Shared by every row as the starting layer of the fade, so no new drawable is created for it
     * on each bind.
     */
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(Color.TRANSPARENT);

    public TeachExperienceCommentsListAdapter(List<ReturnTeachExperienceCommentsEntity> list, Context context) {
        super(context, list, R.layout.adapter_teach_experience_comments_list_item);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void convert(PantoViewHolder holder,
                        ReturnTeachExperienceCommentsEntity data) {
        holder.setTextForTextView(R.id.tvName, data.UserName);
        holder.setTextForTextView(R.id.tvDate, data.ReplyDate);
        holder.setTextForTextView(R.id.tvContent, data.ReplyDetail);

        ImageCircleView ivHead = (ImageCircleView) holder.getView(R.id.imgHead);
        if (data.photo.length() > 0)
            imageLoader.displayImage(data.photo, ivHead);
        else {
            Bitmap bitmap = null;
            // The placeholder is decoded from resources again on every bind of a row that has no
            // photo.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.aaaa);
            fadeInDisplay(ivHead, bitmap);
        }
    }

    private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
                TRANSPARENT_DRAWABLE, new BitmapDrawable(imageView.getResources(), bitmap)});
        imageView.setImageDrawable(transitionDrawable);
        // TransitionDrawable blends from its first layer to its second, so the avatar fades from
        // transparent to the bitmap over 500 ms.
        transitionDrawable.startTransition(500);
    }


}
