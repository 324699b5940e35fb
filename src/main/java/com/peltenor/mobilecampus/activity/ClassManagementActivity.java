/*
 * Shows a grid of five class-management tiles and opens a screen for the first four. onCreate
 * injects the views, registers this activity as the top bar's listener, builds a gesture detector
 * from RightSlideGestureListener, then fills the grid through setAdapter. Grid taps are dispatched
 * by position in onItemClick, and touches reaching the activity are fed to the detector.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ClassManagementGridAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnSchoolManagerEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.MyGridview;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级管理页面
 */

public class ClassManagementActivity extends BaseActivity implements IPantoTopBarClickListener {
    @ViewInject(R.id.picGrid)
    private MyGridview picGrid;
    @ViewInject(R.id.includeTop)
    private TopBarView toptitleView;
    /**
     * Tile data; its order is what the positions in onItemClick refer to.
     */
    private List<ReturnSchoolManagerEntity> mList;
    private ClassManagementGridAdapter mAdapter;
    private GestureDetector gestureDetector;

    @OnItemClick({R.id.picGrid})
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Intent intent = null;
        // Positions follow the order tiles are added in setAdapter: 0 term plan, 1 behaviour
        // tracking, 2 weekly journal, 3 term summary. Position 4, the fifth tile, has no case, so
        // tapping it starts nothing. Adding or reordering tiles needs the same change here.
        switch (position) {
            case 0://学期计划
                intent = new Intent(ClassManagementActivity.this, TermPlanActivity.class);
                startActivity(intent);
                break;
            case 1://行为跟踪
                intent = new Intent(ClassManagementActivity.this, BehaviorTrackingActivity.class);
                startActivity(intent);
                break;
            case 2://周记
                intent = new Intent(ClassManagementActivity.this, TeacherJournalActivity.class);
                startActivity(intent);
                break;
            case 3://学期小结
                intent = new Intent(ClassManagementActivity.this, TermWorkSummaryActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_management);
        ViewUtils.inject(this);
        toptitleView.setonTopBarClickListener(this);
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));

        setAdapter();
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // setAdapter is called only from onCreate, so the list ends up holding exactly the five
        // tiles added below.
        if (mList == null) {
            mList = new ArrayList<ReturnSchoolManagerEntity>();
        }

        // Each tile pairs a fixed label with a background drawable; nothing here comes from a
        // server.
        ReturnSchoolManagerEntity rsme = new ReturnSchoolManagerEntity();
        rsme.ItemName = "学期计划";
        rsme.BgImageID = R.drawable.meeting_room_bg;
        mList.add(rsme);

        ReturnSchoolManagerEntity rsme1 = new ReturnSchoolManagerEntity();
        rsme1.ItemName = "行为跟踪";
        rsme1.BgImageID = R.drawable.class_room_bg;
        mList.add(rsme1);

        ReturnSchoolManagerEntity rsme2 = new ReturnSchoolManagerEntity();
        rsme2.ItemName = "周记";
        rsme2.BgImageID = R.drawable.public_device_bg;
        mList.add(rsme2);

        ReturnSchoolManagerEntity rsme3 = new ReturnSchoolManagerEntity();
        rsme3.ItemName = "学期小结";
        rsme3.BgImageID = R.drawable.practical_training_room_bg;
        mList.add(rsme3);

        ReturnSchoolManagerEntity rsme4 = new ReturnSchoolManagerEntity();
        rsme4.ItemName = "班干部管理";
        rsme4.BgImageID = R.drawable.bathroom_bg;
        mList.add(rsme4);
        // The adapter is built on the first call; any later call would only refresh it with
        // notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = new ClassManagementGridAdapter(mList, this);
            picGrid.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        //返回事件
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }

    /**
     * Activity.onTouchEvent only receives touches that no child view consumed. Each one is passed
     * to the detector first, and the default handling's result is what gets returned, so the
     * detector's verdict does not change the return value.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //返回事件
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        /**
         * 关闭页面动画
         */
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
