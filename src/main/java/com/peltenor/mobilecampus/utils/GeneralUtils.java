/*
 * Helpers for screens: loading a remote image into a view, opening popup windows, showing short
 * error toasts and computing a font size from the screen width. Only setSkin spans threads. It
 * downloads with getHttpBitmap on a new thread and hands the bitmap back through View.post, so the
 * view is changed only on its UI thread.
 */
package com.peltenor.mobilecampus.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GeneralUtils {

    /**
     * 设置课表背景图片：currentSkin 为所选背景图片的地址（TimeTableBackActivity 存在 "skin" 的
     * "currentSkin" 里），为空或 toolbar 为 null 时不做处理。图片在后台下载，下载成功后设为
     * toolbar 的背景（ImageView 则设为它的图片）。
     *
     * @param currentSkin 背景图片地址
     * @param toolbar:要换背景的布局
     * @param context
     */
    public static void setSkin(final String currentSkin, final View toolbar, final Context context) {
        if (toolbar == null || currentSkin == null || currentSkin.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getHttpBitmap(currentSkin);
                // A failed download leaves the view unchanged.
                if (bitmap == null) {
                    return;
                }
                // post queues the update on the view's UI thread, since views must not be changed
                // from this worker thread.
                toolbar.post(new Runnable() {
                    @Override
                    public void run() {
                        if (toolbar instanceof ImageView) {
                            ((ImageView) toolbar).setImageBitmap(bitmap);
                        } else {
                            toolbar.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 创建右方popupwindow
     *
     * @param mRightPopView      弹出的内容布局View
     * @param parentView         话题标题栏布局view
     * @param widthCha           宽度
     * @return
     */
    public static PopupWindow createRightPop(View mRightPopView, View parentView, int widthCha) {
        // Sized to wrap its content and focusable, so it receives key events such as back while it
        // is shown.
        PopupWindow rightPop = new PopupWindow(mRightPopView,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        rightPop.setAnimationStyle(R.style.PopupWindowAnimation);
        // A background drawable, even an empty one, is what lets outside touches and the back key
        // dismiss a popup on older platform versions.
        rightPop.setBackgroundDrawable(new BitmapDrawable());
        rightPop.setFocusable(true);
        rightPop.setOutsideTouchable(true);
        // Anchored just below parentView and shifted right by widthCha pixels; a negative value
        // shifts it left.
        rightPop.showAsDropDown(parentView, widthCha, 0);
        return rightPop;
    }

    /**
     * 提示没有数据（当前不做任何处理）
     *
     * @param context
     */
    public static void noDataToast(Context context) {
    }

    /**
     * 底部弹出单一PopupWindow
     *
     * @param popupView 弹出的内容布局View
     * @param parentView  parongView
     * @param width  popupwindow的宽度
     * @param height popupwindow的高度
     * @return
     */
    public static PopupWindow createBottomPopupWindow(View popupView, View parentView, int width, int height) {

        PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);
        popupWindow.setAnimationStyle(R.style.popwindow_bottom_anim_style);
        // 0xb0000000 is black at alpha 0xb0 out of 0xff, giving the popup a semi-transparent dark
        // background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Pinned to the bottom of the window that holds parentView, with no offset.
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        return popupWindow;
    }

    /**
     * 提示没有数据
     *
     * @param: context
     */
    public static void getDataFailToast(Context context) {
        Toast.makeText(context, "没有数据！", Toast.LENGTH_SHORT).show();
    }

    /**
     * 连接服务器失败
     *
     * @param: context
     */
    public static void connectServerFailToast(Context context) {
        Toast.makeText(context, "连接服务器失败！", Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取服务器端头像图片转为Bitmap对象
     *
     * @param: url:图片地址
     * @returnType: Bitmap
     */
    public static Bitmap getHttpBitmap(String url) {
        URL myFileURL;
        Bitmap bitmap = null;
        // Returns null when the address is malformed, when the connection or read fails, or when
        // the bytes are not a decodable image, because every exception is caught and printed. The
        // network I/O blocks, so callers must not be on the UI thread.
        try {
            myFileURL = new URL(url);
            //获得连接  
            HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
            //设置超时时间为6000毫秒
            conn.setConnectTimeout(6000);
            //连接设置获得数据流  
            conn.setDoInput(true);
            //不使用缓存  
            conn.setUseCaches(false);
            //得到数据流  
            InputStream is = conn.getInputStream();
            //解析得到图片  
            bitmap = BitmapFactory.decodeStream(is);
            //关闭数据流  
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 通过屏幕宽度值获取字体大小
     *
     * @param screenWidth
     * @return
     */
    public static int adjustFontSize(int screenWidth) {
        // Every branch computes the same value: the width is scaled against a 480-pixel baseline
        // of size 22 and then truncated. For example, 480 gives 22, 720 gives 33 and 240 gives 11.
        if (screenWidth <= 240) {
            return (int) (screenWidth / 480.0f * 22);
        } else if (screenWidth <= 320) {
            return (int) (screenWidth / 480.0f * 22);
        } else if (screenWidth <= 480) {
            return (int) (screenWidth / 480.0f * 22);
        } else if (screenWidth <= 540) {
            return (int) (screenWidth / 480.0f * 22);
        } else if (screenWidth <= 800) {
            return (int) (screenWidth / 480.0f * 22);
        } else {
            return (int) (screenWidth / 480.0f * 22);
        }
    }

}
