/*
 * Shows a grid of four internship entries, each with a title, background and icon, and opens a
 * matching screen when one is tapped. onCreate sets the layout, injects the annotated views
 * through xUtils, registers the activity as the top bar listener and attaches a right-swipe
 * gesture detector, then fills the grid through setAdapter. The order of entries built in
 * setAdapter must match the switch in onItemClick, since the tapped position alone picks the
 * target screen. Leaving plays a slide-right-out animation, whether it starts from the top bar's
 * left button or the back key.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.SchoolManagerGridAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnSchoolManagerEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：岗位实习界面
 */
public class PostPracticeActivity extends BaseActivity implements IPantoTopBarClickListener
{
	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;
	@ViewInject(R.id.picGrid)
	private GridView picGrid;
	private List<ReturnSchoolManagerEntity> mList;
	private SchoolManagerGridAdapter mAdapter;
	/**
	 * 功能：手势监听对象
	 */
	private GestureDetector gestureDetector;

	/**
	 * The position indexes mList in the order setAdapter builds it: 0 visit list, 1 attendance, 2
	 * log, 3 back-to-school; reordering the list without this switch opens the wrong screen, and
	 * any other position does nothing.
	 */
	@OnItemClick(R.id.picGrid)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		switch (position)
		{
		case 0:
			startActivity(new Intent(this,PracticeVisitListActivity.class));
			break;
		case 1:
			startActivity(new Intent(this,PracticeAttendanceActivity.class));
			break;
		case 2:
			startActivity(new Intent(this,PracticeLogActivity.class));
			break;
		case 3:
			startActivity(new Intent(this,PracticeTeacherBackSchoolActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_practice);
		// Must run after setContentView so the @ViewInject fields resolve against the inflated
		// layout; toptitleView and picGrid are null until then.
		ViewUtils.inject(this);
		toptitleView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
		setAdapter();
	}

	/**
	 * 功能：加载Adapter
	 */
	private void setAdapter()
	{
		// mList is created on first use and never cleared here, so each call appends four more
		// entries.
		if (mList == null)
		{
			mList = new ArrayList<ReturnSchoolManagerEntity>();
		}
		ReturnSchoolManagerEntity rsme = new ReturnSchoolManagerEntity();
		rsme.ItemName = "实习巡访";
		rsme.BgImageID = R.drawable.internship_visit_bg;
		rsme.IconImageID = R.drawable.internship_visit_icon;
		mList.add(rsme);
		
		ReturnSchoolManagerEntity rsme1 = new ReturnSchoolManagerEntity();
		rsme1.ItemName = "实习考勤";
		rsme1.BgImageID = R.drawable.practice_check_bg;
		rsme1.IconImageID = R.drawable.practice_check_icon;
		mList.add(rsme1);
		
		ReturnSchoolManagerEntity rsme2 = new ReturnSchoolManagerEntity();
		rsme2.ItemName = "实习记录";
		rsme2.BgImageID = R.drawable.practice_log_bg;
		rsme2.IconImageID = R.drawable.practice_log_icon;
		mList.add(rsme2);
		
		ReturnSchoolManagerEntity rsme3 = new ReturnSchoolManagerEntity();
		rsme3.ItemName = "返校活动";
		rsme3.BgImageID = R.drawable.back_school_bg;
		rsme3.IconImageID = R.drawable.back_school_icon;
		mList.add(rsme3);
		
		// The first call creates the adapter and binds it to the grid; later calls only notify the
		// existing adapter.
		if (mAdapter == null)
		{
			mAdapter = new SchoolManagerGridAdapter(mList, this);
			picGrid.setAdapter(mAdapter);
		}
		else
		{
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View.OnClickListener setOnLeftClickListener()
	{
		// Being asked for the left listener finishes the screen directly and plays the exit
		// animation; null is returned, so no listener object is supplied.
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener()
	{
		// The right side of the top bar has no action here.
		return null;
	}
	
	/**
	 * 功能：手势监听
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Every touch that reaches the activity's own handler is fed to the detector so
		// RightSlideGestureListener can react to a swipe, while the return value still comes from
		// the default handling.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	
	/**
	 * 功能：使系统返回键也有动画效果
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Comes after super.onBackPressed, which finishes the activity, so the default exit
		// animation is replaced by the slide-right-out one.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
