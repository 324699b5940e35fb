/*
 * Lists meeting rooms in an ExpandableListView filled from five hard-coded entries, and keeps at
 * most one group open at a time. The top bar's left action closes the screen with a slide-out
 * animation, and its right action opens MyMeetingRoomApplyActivity. Touches that reach the
 * activity's onTouchEvent are also passed to a RightSlideGestureListener.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.MeetingRoomExpandableListViewAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnMeetingRoomTitleEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class MeetingRoomActivity extends BaseActivity implements
		IPantoTopBarClickListener {
	/** 滑动 */
	private GestureDetector gestureDetector;
	/** 标题栏 */
	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;
	@ViewInject(R.id.my_listview)
	private ExpandableListView mListView;
	private MeetingRoomExpandableListViewAdapter mAdapter;
	private List<ReturnMeetingRoomTitleEntity> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_room);
		ViewUtils.inject(this);
		// Registers this activity as the top bar's listener; the two callbacks below do their work
		// as soon as they are called and return null, not a listener.
		toptitleView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this,
				new RightSlideGestureListener(this));
		setAdapter();
	}

	private void setAdapter() {
		// setAdapter appends to mList, so calling it again would add the five rooms a second time.
		if (mList == null) {
			mList = new ArrayList<ReturnMeetingRoomTitleEntity>();
		}
		ReturnMeetingRoomTitleEntity rmrte = new ReturnMeetingRoomTitleEntity();
		rmrte.MeetingRoomName = "1号会议室";
		rmrte.Status = 1;
		rmrte.PeopleCount = "100";
		mList.add(rmrte);
		rmrte = new ReturnMeetingRoomTitleEntity();
		rmrte.MeetingRoomName = "2号会议室";
		rmrte.PeopleCount = "80";
		rmrte.Status = 1;
		mList.add(rmrte);
		rmrte = new ReturnMeetingRoomTitleEntity();
		rmrte.MeetingRoomName = "3号会议室";
		rmrte.PeopleCount = "200";
		rmrte.Status = 2;
		mList.add(rmrte);
		rmrte = new ReturnMeetingRoomTitleEntity();
		rmrte.MeetingRoomName = "4号会议室";
		rmrte.PeopleCount = "40";
		rmrte.Status = 3;
		mList.add(rmrte);
		rmrte = new ReturnMeetingRoomTitleEntity();
		rmrte.MeetingRoomName = "5号会议室";
		rmrte.PeopleCount = "150";
		rmrte.Status = 2;
		mList.add(rmrte);
		// The first call creates the adapter and hides the default group arrow; later calls only
		// refresh the rows.
		if (mAdapter == null) {
			mAdapter = new MeetingRoomExpandableListViewAdapter(mList,
					MeetingRoomActivity.this);
			mListView.setGroupIndicator(null);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		mListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					public void onGroupExpand(int groupPosition) {
						// Collapsing every other expanded group keeps a single group open; for
						// example, expanding group 2 while group 0 is open collapses group 0.
						for (int i = 0; i < mAdapter.getGroupCount(); i++) {
							if (i != groupPosition) {
								if (mListView.isGroupExpanded(i)) {
									mListView.collapseGroup(i); // close all
																// other Groups
								}
							}
						}
					}
				});

	}

	@Override
	public android.view.View.OnClickListener setOnLeftClickListener() {
		// Finishes the screen and replaces the exit animation with a right slide-out, the same as
		// onBackPressed.
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public android.view.View.OnClickListener setOnRightClickListener() {
		Intent intent = new Intent(this, MyMeetingRoomApplyActivity.class);
		startActivity(intent);
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees each event first, and the default handling still runs afterward.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Must follow super.onBackPressed so the right slide-out replaces the default exit
		// animation.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
