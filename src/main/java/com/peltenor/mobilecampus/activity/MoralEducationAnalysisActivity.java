/*
 * Shows the moral-education analysis screen, a static layout with a top bar. The left action
 * finishes the screen with a slide-out, the right action does nothing, and touches also reach a
 * RightSlideGestureListener detector.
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

public class MoralEducationAnalysisActivity extends BaseActivity implements IPantoTopBarClickListener {
    @ViewInject(R.id.topbar)
    TopBarView topBarView;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moraleducationanalysis);
        ViewUtils.inject(this);
        topBarView.setonTopBarClickListener(this);


        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));

    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // Finishes directly when called and returns null instead of a listener.
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Detector result is ignored; super still handles the event.
        this.gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
    //直接点返回键
    @Override
    public void onBackPressed() {
        // Same slide-out animation as the top bar's left action.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
