/*
 * Shows a pullable list of courses open for selection inside a BaseListActivity. The base class
 * calls loadData with a refresh or next-page type. requestDatas builds the rows in code and
 * installs a new SelectingCoursesAdapter each time. The right top-bar button opens
 * SelectedCoursesActivity. A gesture detector with RightSlideGestureListener watches touches, and
 * the back key and the left button play a slide-right exit.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.SelectingCoursesAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选课activity
 */
public class SelectingCoursesActivity extends BaseListActivity implements IPantoTopBarClickListener {
    @ViewInject(R.id.topbar)
    TopBarView topBarView;
    @ViewInject(R.id.lv_courses)
    SingleLayoutListView lvCourses;

    private SelectingCoursesAdapter adapter;
    private List<ReturnRecordDetailEntity<?>> list;
    /**
     * Page counter starting at 1; set back to 1 on refresh and increased by one for each next-page
     * load.
     */
    private int PageIndex = 1;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectingcourses);
        ViewUtils.inject(this);
        topBarView.setonTopBarClickListener(this);
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
        // Hands the list view to the base class, which drives loadData.
        super.setListViewFunction(lvCourses, false, true);
        requestDatas();
    }

    private void requestDatas() {
        // A fresh list and adapter are made on every call, so each load replaces the shown rows
        // instead of adding to them.
        list = new ArrayList<>();
        ReturnRecordDetailEntity<?> entity = new ReturnRecordDetailEntity<>();
        entity.Name = "足球";
        entity.Score = 1;
        entity.Type = 1;
        entity.UserName = "张三";
        entity.Source = "一号教学楼";
        entity.Date = "第五周、周一、第六节";
        entity.Status = 2;
        list.add(entity);
        entity = new ReturnRecordDetailEntity<>();
        entity.Name = "语言文明";
        entity.Score = 1;
        entity.Type = 1;
        entity.UserName = "李四";
        entity.Source = "一号教学楼";
        entity.Date = "第五周、周三、第六节";
        entity.Status = 1;
        list.add(entity);
        entity = new ReturnRecordDetailEntity<>();
        entity.Name = "艺术修养";
        entity.Score = 1;
        entity.Type = 1;
        entity.UserName = "王五";
        entity.Source = "三号教学楼";
        entity.Date = "第六周、周一、第六节";
        entity.Status = 0;
        list.add(entity);

        adapter = new SelectingCoursesAdapter(SelectingCoursesActivity.this, list);
        lvCourses.setAdapter(adapter);
        // Tells the list view loading has finished, so a later next-page request can be made.
        lvCourses.onLoadMoreComplete();
    }

    /**
     * Type 1 refreshes and type 2 loads the next page; any other value does nothing.
     */
    @Override
    public void loadData(int type) {
        switch (type) {
            // 刷新
            case 1:
                // Clearing first drops old rows before the page counter goes back to 1.
                list.clear();
                PageIndex = 1;
                requestDatas();
                break;
            // 加载下一页
            case 2:
                PageIndex++;
                requestDatas();
                break;
        }
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        this.finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        // The right button leads to the list of courses already selected.
        startActivity(new Intent(SelectingCoursesActivity.this, SelectedCoursesActivity.class));
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each touch, but the event still goes to the superclass and its result
        // is returned.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Same slide-right exit as the left button.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
