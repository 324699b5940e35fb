/*
 * Shows the course detail layout under a top bar. The bar's left button closes the screen, and
 * touches pass through a gesture detector built with a RightSlideGestureListener for this
 * activity. Both exit paths, the left button and back, end with the same slide-right exit
 * animation.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.TopBarView;

/**
 * 课程详情Activity
 */
public class CourseDetailActivity extends BaseActivity implements IPantoTopBarClickListener {

    /*************************************************************************************************
     *                                          Views
     *************************************************************************************************/
    /**
     * 顶部标题栏
     */
    @ViewInject(R.id.topbar)
    TopBarView topBarView;

    /**
     * 手势监听器
     */
    private GestureDetector gestureDetector;

    /*************************************************************************************************
     *                                         Activity
     *************************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursedetail);
        ViewUtils.inject(this);
        topBarView.setonTopBarClickListener(this);
        //设置右滑的手势监听器
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
    }

    /*************************************************************************************************
     *                               implements IPantoTopBarClickListener
     *************************************************************************************************/

    /**
     * 顶部左边的Btn的点击
     */
    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // The activity finishes as soon as the top bar asks for the listener; null is returned, so
        // there is no click listener to attach.
        finish();
        // No enter animation for the revealed screen, plus the right slide-out for this one. This
        // matches onBackPressed.
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    /**
     * 顶部右边的Btn的点击
     */
    @Override
    public View.OnClickListener setOnRightClickListener() {
        // nothing to do
        return null;
    }

    /*************************************************************************************************
     *                                          右滑手势
     *************************************************************************************************/

    /**
     * 实现右滑效果
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch reaches the detector first. Its result is ignored, so default touch handling
        // always runs and decides the return value.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /*************************************************************************************************
     *                                          重写按下返回键
     *************************************************************************************************/

    /**
     * 重写按下返回键
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed finishes the activity, so back uses the same slide-out
        // as the left top-bar button.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
