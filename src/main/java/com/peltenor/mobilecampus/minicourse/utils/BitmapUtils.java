/*
 * Bitmap helpers: getQuadrate center-crops a bitmap to a square and scales it relative to the
 * screen width, and getBitmapByUrl decodes a file path into a bitmap.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.peltenor.mobilecampus.minicourse.constant.Constant;

public class BitmapUtils {
	/**
	 * 将bitmap按比例变成正方形状图片
	 */
	public static Bitmap getQuadrate(Context context, int width, Bitmap bitmap) {

		int imgWidth = bitmap.getWidth();
		int imgHeight = bitmap.getHeight();

		// width is scaled from a 480-pixel-wide reference, so with DISPLAY_WIDTH 960 and width 100
		// the target is 200.
		int baseLen = (Constant.DISPLAY_WIDTH * (width)) / 480;
		int x = 0;
		int y = 0;
		int minLen = 0;
		// For a 300x400 image the square side is 300 and y = 50, cropping 50 pixels from the top
		// and the bottom.
		if (imgWidth < imgHeight) {
			minLen = imgWidth;
			y = (imgHeight - minLen) / 2;
		} else if (imgWidth > imgHeight) {
			minLen = imgHeight;
			x = (imgWidth - minLen) / 2;
		} else {
			minLen = imgHeight;
		}

		int lenght = DensityUtil.px2dip(context, minLen);
		Matrix matrix = new Matrix();
		// The scale is the target length over the crop side as converted by DensityUtil.px2dip.
		matrix.setScale((float) baseLen / lenght, (float) baseLen / lenght);
		return Bitmap.createBitmap(bitmap, x, y, minLen, minLen,
				matrix, true);
	}

	/**
	 * 将图片路径转为bitmap
	 */
	public static Bitmap getBitmapByUrl(String path) {
		// decodeFile returns null for an unreadable file, and any exception also ends with null,
		// so callers must check the result.
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
