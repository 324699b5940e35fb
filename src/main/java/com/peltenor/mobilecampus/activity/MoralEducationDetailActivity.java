/*
 * Shows one moral-education score record whose fields all arrive as intent extras: the student
 * name, date, item title, description, score, and a serializable list of image beans that feeds
 * the picture grid. The score's sign picks either a warning or a reward sentence. The top bar's
 * left button and the back key both close the screen with the same slide-right exit animation.
 * Touch events are also passed to a gesture detector built around a right-slide listener.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.MoralImageBean;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.MyGridview;
import com.peltenor.mobilecampus.view.TopBarView;
import com.peltenor.nonindependent.utils.MoralGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * FileName: MoralEducationDetailActivity.java
 * <p/>
 * 德育记分
 */
public class MoralEducationDetailActivity extends BaseActivity implements IPantoTopBarClickListener {
    /**
     * Created in onCreate with a RightSlideGestureListener bound to this activity, and fed by
     * onTouchEvent.
     */
    private GestureDetector gestureDetector;

    private MoralGridViewAdapter adapter;

    /**
     * This empty list is replaced in onCreate by the "Datas" extra before the adapter is built, so
     * the grid shows the caller's images.
     */
    private List<MoralImageBean> datas = new ArrayList<MoralImageBean>();
    @ViewInject(R.id.gvPic)
    private MyGridview gvPic;
    @ViewInject(R.id.topbar)
    TopBarView topBarView;
    @ViewInject(R.id.tv_userName)
    TextView tv_userName;
    @ViewInject(R.id.tv_recordItem)
    TextView tv_recordItem;
    @ViewInject(R.id.tv_describe)
    TextView tv_describe;
    @ViewInject(R.id.et_content)
    TextView et_content;
    @ViewInject(R.id.tv_date)
    TextView tv_date;

    String name;
    String date;
    String describe;
    String title;
    float score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moraleducationdetail);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        // All values below are read under fixed keys, so the starting screen must put its extras
        // under exactly these names.
        Bundle bundle = intent.getExtras();
        name = bundle.getString("name");
        date = bundle.getString("date");
        describe = bundle.getString("describe");
        title = bundle.getString("title");
        score = bundle.getFloat("score");
        datas = (List<MoralImageBean>) bundle.getSerializable("Datas");
        topBarView.setonTopBarClickListener(this);
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(MoralEducationDetailActivity.this));
        adapter = new MoralGridViewAdapter(this, datas);
        gvPic.setAdapter(adapter);
        tv_userName.setText(name);
        tv_date.setText(date);
        tv_recordItem.setText("【" + title + "】");
        tv_describe.setText(describe);
        // Negative scores give a warning and zero or above a reward, e.g. -2.0 shows "-2.0分以示警告"
        // and 3.0 shows "奖励3.0分".
        if (score < 0) {
            et_content.setText(score + "分以示警告");
        } else {
            et_content.setText("奖励" + score + "分");
        }
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // Closes the screen as soon as this method is invoked and returns null, so no listener
        // object is handed back.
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
        // The detector's result is ignored, and the event still reaches the default handling.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called right after the finish so that this exit animation replaces the default one.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
