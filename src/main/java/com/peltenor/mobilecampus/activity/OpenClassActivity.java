/*
 * Shows two lists drawn by OpenClassListAdapter, one in waitListView and one in finishListView,
 * both filled from entities built in code rather than loaded from a server. onCreate injects the
 * views, wires the right-slide gesture and the top bar, then fills both lists once; nothing here
 * reloads them. The user leaves through the top bar's left button, the back key or a right slide,
 * and each path plays the same slide-out animation.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.LectureListAdapter;
import com.peltenor.mobilecampus.adapter.OpenClassListAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnLectureEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class OpenClassActivity extends BaseActivity implements
        IPantoTopBarClickListener
{
    @ViewInject(R.id.topbar)
    private TopBarView topBarView;
    @ViewInject(R.id.waitListView)
    private ListView waitListView;
    @ViewInject(R.id.finishListView)
    private ListView finishListView;

    private LectureListAdapter adapter;
    private List<ReturnLectureEntity> list;

    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_class);
        ViewUtils.inject(this);

        // RightSlideGestureListener receives this activity. Touch events reach it only through
        // onTouchEvent below.
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(
                this));
        topBarView.setonTopBarClickListener(this);
        setAdapter();
    }

    private void setAdapter()
    {
        // 等待开课
        List<ReturnRecordDetailEntity<?>> waitList = new ArrayList<ReturnRecordDetailEntity<?>>();
        // The same object is added three times, so the list shows three rows backed by one
        // instance; changing a field on it changes all three rows.
        ReturnRecordDetailEntity<Object> waitEntity = new ReturnRecordDetailEntity<Object>();
        waitEntity.UserName = "张晓明";
        waitEntity.Title = "主题：文学研究";
        waitEntity.Date = "2015-08-21";
        waitEntity.Remark = "7节-8节课";
        waitEntity.Name = "A101教室";
        // Type is the only field that differs between the two lists' entities: 0 here, 1 in the
        // second list. The adapter receives it with each row.
        waitEntity.Type = 0;
        waitList.add(waitEntity);
        waitList.add(waitEntity);
        waitList.add(waitEntity);
        OpenClassListAdapter adp = new OpenClassListAdapter(waitList, this);
        waitListView.setAdapter(adp);
        // 开课结束
        List<ReturnRecordDetailEntity<?>> finishList = new ArrayList<ReturnRecordDetailEntity<?>>();
        ReturnRecordDetailEntity<Object> finishEntity = new ReturnRecordDetailEntity<Object>();
        finishEntity.UserName = "张晓明";
        finishEntity.Title = "主题：文学研究";
        finishEntity.Date = "2015-08-21";
        finishEntity.Remark = "7节-8节课";
        finishEntity.Name = "A101教室";
        finishEntity.Type = 1;
        finishList.add(finishEntity);
        finishList.add(finishEntity);
        finishList.add(finishEntity);
        OpenClassListAdapter adp2 = new OpenClassListAdapter(finishList, this);
        finishListView.setAdapter(adp2);
    }

    @Override
    public View.OnClickListener setOnLeftClickListener()
    {
        // The top bar calls this as its left action, so the screen closes here directly and the
        // method returns null instead of a listener.
        finish();
        overridePendingTransition(0,R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener()
    {
        // The right action of the top bar does nothing on this screen.
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The detector's return value is ignored, and super.onTouchEvent still decides the result.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
    //点击返回键退出动画
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after finishing so the leaving screen slides out to the right with no enter
        // animation.
        overridePendingTransition(0,R.anim.base_slide_right_out);

    }

}
