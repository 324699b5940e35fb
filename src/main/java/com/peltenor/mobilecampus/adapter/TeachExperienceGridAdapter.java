/*
 * Fills a grid of teacher cards, each with an avatar, a name and a shaking badge that holds the
 * record's NewsCount. Avatars with a PhotoUrl load through the Universal Image Loader; an empty
 * URL fades in the bundled aaaa image instead. After setSetHeight(size, true) is called, each card
 * bound from then on has its layout width set to that size.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnTeachExperienceTitleEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class TeachExperienceGridAdapter extends PantoAdapter<ReturnTeachExperienceTitleEntity> {

    private boolean isSetHeight = false;//为true时设置item宽度
    private int mHeight = 0;//item宽度
    private ImageLoader imageLoader; //图片加载工具
    private Animation shakeAnim;
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.graphics.Color.TRANSPARENT);

    public TeachExperienceGridAdapter(List<ReturnTeachExperienceTitleEntity> list, Context context) {
        super(context, list, R.layout.adapter_teach_experience_grid_item);
        shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake_y_2);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Only cards bound after this call are resized, so call it before the grid binds its rows, or
     * refresh the grid afterward.
     */
    public void setSetHeight(int mHeight, boolean isSetHeight) {
        this.isSetHeight = isSetHeight;
        this.mHeight = mHeight;
    }

    @Override
    public void convert(PantoViewHolder holder,
                        ReturnTeachExperienceTitleEntity data) {

        ImageView img = (ImageView) holder.getView(R.id.imgHead);
        TextView tvName = (TextView) holder.getView(R.id.tvName);


        final TextView remindIcon = (TextView) holder.getView(R.id.remindIcon);


        if (isSetHeight) {
            MeasureWeight(holder.getConvertView());
        }

        // Any nonzero count shows the badge; for example, a NewsCount of 3 shows "3". A count of 0
        // hides it.
        if (data.NewsCount != 0) {
            remindIcon.setVisibility(View.VISIBLE);
            remindIcon.setText(data.NewsCount + "");
        } else {
            remindIcon.setVisibility(View.GONE);
        }

        if (data.PhotoUrl.length() > 0)
            imageLoader.displayImage(data.PhotoUrl, img);
        else {
            Bitmap bitmap = null;
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.aaaa);
            fadeInDisplay(img, bitmap);
        }

        tvName.setText(data.UserName);

        // The same Animation instance is attached to every card's badge, hidden ones included.
        remindIcon.setAnimation(shakeAnim);

    }

    private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
                TRANSPARENT_DRAWABLE, new BitmapDrawable(imageView.getResources(), bitmap)});
        imageView.setImageDrawable(transitionDrawable);
        // Fades the placeholder in from the shared transparent layer over 500 ms.
        transitionDrawable.startTransition(500);
    }

    /**
     * Only the width is set, to mHeight. The cast assumes the view carries
     * AbsListView.LayoutParams, as a grid gives its children; other params throw
     * ClassCastException, and null params throw NullPointerException.
     */
    public void MeasureWeight(View view) {
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
        layoutParams.width = mHeight;
        view.setLayoutParams(layoutParams);
    }


}
