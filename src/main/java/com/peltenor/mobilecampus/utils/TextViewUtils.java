/*
 * Applies a color resource and a right-side drawable to a TextView, looking both up through the
 * context's resources.
 */
package com.peltenor.mobilecampus.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * 按资源ID设置TextView的文字颜色和右侧图标
 */
public class TextViewUtils {

	/**
	 * @param colorRes 颜色资源（单色或颜色选择器）
	 */
	public static void setTextColor(Context context, TextView textView, int colorRes) {
		textView.setTextColor(context.getResources().getColorStateList(colorRes));
	}

	/**
	 * 把图片放在文字右边（按图片本身的大小），左、上、下的图标保持不变
	 */
	public static void setDrawableRight(Context context, TextView textView, int drawableRes) {
		Drawable right = context.getResources().getDrawable(drawableRes);
		// setCompoundDrawables draws a drawable only within bounds already set, so the intrinsic
		// size is applied first. For example, a 24x24 icon gets the bounds 0,0,24,24.
		right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
		Drawable[] drawables = textView.getCompoundDrawables();
		// The array is ordered left, top, right, bottom, so indexes 0, 1 and 3 keep the icons
		// already there.
		textView.setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
	}
}
