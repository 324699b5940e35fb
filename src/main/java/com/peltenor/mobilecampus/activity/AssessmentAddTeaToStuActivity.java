/*
 * Sets up a screen from the layout activity_add_tea_assess_stu, with student name, sex and number
 * fields, an award list, a record text field and a score rating bar. It only wires navigation: the
 * views are bound, and no values are filled in or read here. The top bar's left button, the back
 * key and a right-slide gesture each close the screen with a slide-out animation.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.MyListview;
import com.peltenor.mobilecampus.view.TopBarView;

public class AssessmentAddTeaToStuActivity extends BaseActivity implements IPantoTopBarClickListener {


    @ViewInject(R.id.includeTop)
    private TopBarView toptitleView;
    @ViewInject(R.id.tvStuName)
    private TextView tvStuName;
    @ViewInject(R.id.tvSex)
    private TextView tvSex;
    @ViewInject(R.id.tvStuNo)
    private TextView tvStuNo;
    @ViewInject(R.id.mainSv)
    private ScrollView mainSv;
    @ViewInject(R.id.awardList)
    private MyListview awardList;
    @ViewInject(R.id.etRecord)
    private EditText etRecord;

    @ViewInject(R.id.scoreRatingbar)
    private RatingBar scoreRatingbar;

    //手势识别
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tea_assess_stu);
        // Binding must come before the top bar listener is set, since toptitleView stays null
        // until then.
        ViewUtils.inject(this);
        toptitleView.setonTopBarClickListener(this);
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));

    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // Closes the screen immediately and returns null rather than a listener.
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
        // Every unconsumed touch is passed to the right-slide detector, while the superclass's
        // result is still returned.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
