/*
 * Loads the app's default image through the Context given at construction, passes it through
 * BitmapUtils.getQuadrate with the caller's radius, and sets the result on an ImageView.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

public class InitBitmapUtil {
    private Context mContext;

    public InitBitmapUtil(Context mContext) {
        this.mContext = mContext;
    }

    public void initBitmaps(ImageView imageButton, int radius) {
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.img_default);
        
        // The cast requires img_default to be a bitmap resource; any other drawable kind throws
        // ClassCastException here.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bitmap = bd.getBitmap();
        imageButton.setImageBitmap(BitmapUtils.getQuadrate(mContext, radius, bitmap));
    }
}
