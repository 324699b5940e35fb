/*
 * Shows a grid of eight campus facility tiles built locally in code and opens other screens for
 * some tapped tiles. onCreate injects the views, registers the activity as the top-bar listener,
 * sets up a right-swipe gesture detector, then fills the grid through setAdapter. Every touch
 * reaching the activity is fed to the gesture detector before default handling. Back and the top
 * bar's left button both close the screen with the same slide-out animation.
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
import com.peltenor.mobilecampus.adapter.SchoolManagerGridAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnSchoolManagerEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.MyGridview;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园管理界面
 */
public class SchoolManagerActivity extends BaseActivity implements
		IPantoTopBarClickListener {
	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;
	@ViewInject(R.id.picGrid)
    private MyGridview picGrid;
	private GestureDetector gestureDetector;
	/**
	 * Tiles in display order; a grid position n is the n-th entry here, which is what
	 * onItemClick's position numbers refer to.
	 */
	private List<ReturnSchoolManagerEntity> mList;
	private SchoolManagerGridAdapter mAdapter;

	@OnItemClick(R.id.picGrid)
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		// Positions follow the order built in setAdapter: 0 is the meeting-room tile and 3 is the
		// public-device tile, which opens the repair list; taps on any other tile do nothing.
		switch (position) {
			case 0:
				startActivity(new Intent(this,MeetingRoomActivity.class));
				break;
			case 3:
				startActivity(new Intent(this,RepairListActivity.class));
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_manager);
		ViewUtils.inject(this);
		toptitleView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this,
				new RightSlideGestureListener(this));
		// setAdapter binds to picGrid, so it has to run after ViewUtils.inject has filled that
		// field.
		setAdapter();
	}
	/**
	 * Each call appends the same eight entries to whatever mList already holds; the first call
	 * creates the adapter and binds it to the grid, and later calls only notify the existing
	 * adapter.
	 */
	private void setAdapter(){
		if (mList == null) {
			mList = new ArrayList<ReturnSchoolManagerEntity>();
		}
		ReturnSchoolManagerEntity rsme = new ReturnSchoolManagerEntity();
		rsme.ItemName = "会议室";
		rsme.BgImageID = R.drawable.meeting_room_bg;
		rsme.IconImageID = R.drawable.meeting_room_icon;
		mList.add(rsme);
		rsme = new ReturnSchoolManagerEntity();
		rsme.ItemName = "公派车";
		rsme.BgImageID = R.drawable.car_bg;
		rsme.IconImageID = R.drawable.car_icon;
		mList.add(rsme);
		rsme = new ReturnSchoolManagerEntity();
		rsme.ItemName = "教室";
		rsme.BgImageID = R.drawable.class_room_bg;
		rsme.IconImageID = R.drawable.class_room_icon;
		mList.add(rsme);
		rsme = new ReturnSchoolManagerEntity();
		rsme.ItemName = "公共设备";
		rsme.BgImageID = R.drawable.public_device_bg;
		rsme.IconImageID = R.drawable.public_device_icon;
		mList.add(rsme);
		rsme = new ReturnSchoolManagerEntity();
		rsme.ItemName = "实训室";
		rsme.BgImageID = R.drawable.practical_training_room_bg;
		rsme.IconImageID = R.drawable.practical_training_room_icon;
		mList.add(rsme);
		rsme = new ReturnSchoolManagerEntity();
		rsme.ItemName = "校车";
		rsme.BgImageID = R.drawable.school_bus_bg;
		rsme.IconImageID = R.drawable.school_bus_icon;
		mList.add(rsme);
		rsme = new ReturnSchoolManagerEntity();
		rsme.ItemName = "浴室";
		rsme.BgImageID = R.drawable.bathroom_bg;
		rsme.IconImageID = R.drawable.bathroom_icon;
		mList.add(rsme);
		rsme = new ReturnSchoolManagerEntity();
		rsme.ItemName = "健身房";
		rsme.BgImageID = R.drawable.gym_bg;
		rsme.IconImageID = R.drawable.gym_icon;
		mList.add(rsme);
		// The adapter is created once around mList itself, so later additions to mList show after
		// notifyDataSetChanged.
		if (mAdapter == null) {
			mAdapter = new SchoolManagerGridAdapter(mList, this);
			picGrid.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}


	}
	/**
	 * Closes the screen itself and returns null; overridePendingTransition follows finish so the
	 * slide-out exit animation replaces the default one, matching onBackPressed.
	 */
	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		overridePendingTransition(0,R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result is discarded, so the default touch handling still runs for every
		// event.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0,R.anim.base_slide_right_out);
	}
}
