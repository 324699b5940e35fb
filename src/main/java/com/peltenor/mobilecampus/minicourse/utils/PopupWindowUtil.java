/*
 * Builds a wrap-content PopupWindow from the mycourse_pop_widgt layout that takes focus and closes
 * on an outside touch; the caller chooses where to show it.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

/**创建PopupWindow小部件*/
public class PopupWindowUtil {
	public static PopupWindow getPopupWindow(LayoutInflater inflater) {
        View popView = inflater.inflate(R.layout.mycourse_pop_widgt, null);
        PopupWindow mPopWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, false);
        // A background drawable is needed on older Android versions for outside touches to dismiss
        // the window. Focus also lets the Back key close it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
		return mPopWindow;
	}
}
