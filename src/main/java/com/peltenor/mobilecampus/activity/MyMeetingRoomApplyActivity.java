/*
 * Lists the user's meeting-room applications in a MyListview, filled with six entries built in
 * code, not fetched, whose state is 0 or 1. onCreate injects the views, makes this activity the
 * top bar's listener, sets up right-slide gesture detection and then fills the list. The top bar's
 * left action and the back key both finish the activity with a slide-right-out animation, and
 * touch events pass through the gesture detector before default handling.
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
import com.peltenor.mobilecampus.adapter.MyMeetingRoomApplyListAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnMyMeetingRoomApplyEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.MyListview;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的申请
 */
public class MyMeetingRoomApplyActivity extends BaseActivity implements IPantoTopBarClickListener {
    @ViewInject(R.id.includeTop)
    private TopBarView toptitleView;

    @ViewInject(R.id.detailList)
    private MyListview detailList;

    private MyMeetingRoomApplyListAdapter mAdapter;
    /**
     * Fed from onTouchEvent; RightSlideGestureListener receives the activity.
     */
    private GestureDetector gestureDetector;
    /**
     * Created on first use in setAdapter and handed to the adapter, so later additions reach the
     * list through notifyDataSetChanged.
     */
    private List<ReturnMyMeetingRoomApplyEntity> mList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_meeting_room_apply);
        ViewUtils.inject(this);
        toptitleView.setonTopBarClickListener(this);
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
        setAdapter();

    }

    /**
     * Each call appends another six entries; the adapter is built only once.
     */
    private void setAdapter() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        ReturnMyMeetingRoomApplyEntity obj = new ReturnMyMeetingRoomApplyEntity();
        obj.Date = "2015年6月25日";
        obj.Theme = "教学研讨会";
        obj.Time = "8点-9点";
        obj.state = 0;
        mList.add(obj);
        ReturnMyMeetingRoomApplyEntity obj1 = new ReturnMyMeetingRoomApplyEntity();
        obj1.Date = "2015年6月25日";
        obj1.Theme = "教学研讨会";
        obj1.Time = "8点-9点";
        obj1.state = 0;
        mList.add(obj1);
        ReturnMyMeetingRoomApplyEntity obj2 = new ReturnMyMeetingRoomApplyEntity();
        obj2.Date = "2015年6月25日";
        obj2.Theme = "教学研讨会";
        obj2.Time = "8点-9点";
        obj2.state = 1;
        mList.add(obj2);
        ReturnMyMeetingRoomApplyEntity obj3 = new ReturnMyMeetingRoomApplyEntity();
        obj3.Date = "2015年6月25日";
        obj3.Theme = "教学研讨会";
        obj3.Time = "8点-9点";
        obj3.state = 1;
        mList.add(obj3);
        ReturnMyMeetingRoomApplyEntity obj4 = new ReturnMyMeetingRoomApplyEntity();
        obj4.Date = "2015年6月25日";
        obj4.Theme = "教学研讨会";
        obj4.Time = "8点-9点";
        obj4.state = 0;
        mList.add(obj4);
        ReturnMyMeetingRoomApplyEntity obj5 = new ReturnMyMeetingRoomApplyEntity();
        obj5.Date = "2015年6月25日";
        obj5.Theme = "教学研讨会";
        obj5.Time = "8点-9点";
        obj5.state = 1;
        mList.add(obj5);
        // The first call creates the adapter over mList; later calls only notify, since the
        // adapter already holds the same list.
        if (mAdapter == null) {
            mAdapter = new MyMeetingRoomApplyListAdapter(mList, this);
            detailList.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // Finishing happens right here when the top bar asks for the listener; the returned
        // listener is null.
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        // The right action has no behavior here.
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every touch that reaches the activity; its result is ignored, so super
        // still decides the return value.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed so the exit uses the same slide-right-out animation as
        // the top bar's left action.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
