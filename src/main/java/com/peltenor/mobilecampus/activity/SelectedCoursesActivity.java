/*
 * Shows the user's course selections in two lists, one for successful picks and one for failed
 * picks, both built in code by requestDatas. Each list gets its own SelectedCoursesAdapter. A tap
 * on a row in either list opens CourseDetailActivity. Touches are also fed to a gesture detector
 * using RightSlideGestureListener. Leaving through the top-bar left button or the back key plays a
 * slide-right exit animation.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.SelectedCoursesAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已经选择的课程 activity
 */
public class SelectedCoursesActivity extends BaseActivity implements IPantoTopBarClickListener {
    @ViewInject(R.id.topbar)
    TopBarView topBarView;
    @ViewInject(R.id.lv_selectCoursesSuccess)
    ListView lvSelectCoursesSuccess;
    @ViewInject(R.id.lv_selectCoursesFailure)
    ListView lvSelectCoursesFailure;

    private SelectedCoursesAdapter successAdapter;
    private SelectedCoursesAdapter failureAdapter;
    private List<ReturnRecordDetailEntity<?>> successList;
    private List<ReturnRecordDetailEntity<?>> failureList;
    /**
     * Created in onCreate before any touch can arrive, since onTouchEvent uses it unconditionally.
     */
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectedcourses);
        ViewUtils.inject(this);
        topBarView.setonTopBarClickListener(this);
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
        requestDatas();
    }

    private void requestDatas() {
        successList = new ArrayList<>();
        // One entity variable is reused, but each row gets a new instance, so the two lists hold
        // separate objects.
        ReturnRecordDetailEntity<?> entity = new ReturnRecordDetailEntity<>();
        entity.Name = "足球";
        entity.UserName = "张三";
        entity.Source = "一号教学楼";
        entity.Date = "第五周、周一、第六节";
        entity.Status = 2;
        successList.add(entity);
        entity = new ReturnRecordDetailEntity<>();
        entity.Name = "语言文明";
        entity.UserName = "李四";
        entity.Source = "一号教学楼";
        entity.Date = "第五周、周三、第六节";
        entity.Status = 1;
        successList.add(entity);

        failureList = new ArrayList<>();
        entity = new ReturnRecordDetailEntity<>();
        entity.Name = "艺术修养";
        entity.UserName = "王五";
        entity.Source = "三号教学楼";
        entity.Date = "第六周、周一、第六节";
        entity.Status = 0;
        failureList.add(entity);

        // Each list gets its own adapter, so the two lists are updated separately.
        successAdapter = new SelectedCoursesAdapter(SelectedCoursesActivity.this, successList);
        lvSelectCoursesSuccess.setAdapter(successAdapter);

        failureAdapter = new SelectedCoursesAdapter(SelectedCoursesActivity.this, failureList);
        lvSelectCoursesFailure.setAdapter(failureAdapter);
    }

    //选课成功课程点击处理
    @OnItemClick(R.id.lv_selectCoursesSuccess)
    public void onSuccessItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is not passed along; the detail screen opens with an empty intent.
        Intent intent = new Intent(SelectedCoursesActivity.this, CourseDetailActivity.class);
        startActivity(intent);
    }

    //选课失败课程点击处理
    @OnItemClick(R.id.lv_selectCoursesFailure)
    public void onFailureItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same as the success list: no row data goes with the intent.
        Intent intent = new Intent(SelectedCoursesActivity.this, CourseDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        this.finish();
        // Runs right after finish so the leaving screen slides out to the right, with no enter
        // animation for the screen below.
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch reaches the detector first, but the superclass result is still returned, so
        // gesture handling never consumes the event.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Matches the left-button exit so both ways out animate the same way.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
