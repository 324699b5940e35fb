/*
 * Shows a scrolling list of leave records built in memory, with a button that opens
 * LeaveApplyActivity. onCreate injects the annotated views, wires the top bar and the right-slide
 * gesture, registers the list view with the base class, and then fills it once. Later refresh and
 * load-more requests arrive through loadData, which rebuilds the whole list by calling
 * requestDatas again. Leaving by the top bar or by the back key plays the same slide-right exit
 * animation.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.LeaveListAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class LeaveListActivity extends BaseListActivity implements
		IPantoTopBarClickListener {

	/**
	 * Bound by ViewUtils.inject in onCreate and null until then, so nothing that touches it may
	 * run before injection.
	 */
	@ViewInject(R.id.listView)
	SingleLayoutListView listView;
	@ViewInject(R.id.topbar)
	TopBarView topBarView;
	/**
	 * Reset to 1 on refresh and increased by one on load-more in loadData.
	 */
	private int PageIndex = 1;
	private List<ReturnRecordDetailEntity<?>> list;
	private LeaveListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leavelist);
		ViewUtils.inject(this);
		gestureDetector = new GestureDetector(this,
				new RightSlideGestureListener(this));
		topBarView.setonTopBarClickListener(this);
		// Runs after injection, because listView is null before it.
		super.setListViewFunction(listView, true, true);
		requestDatas();
	}

	/**
	 * The switch lists default first, and only the release icon is bound, so each click opens the
	 * leave application screen.
	 */
	@OnClick(R.id.iv_release)
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		case R.id.iv_release:
			Intent intent = new Intent(LeaveListActivity.this,
					LeaveApplyActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Replaces list with a fresh ArrayList of eleven entities, each with start date, end date,
	 * content and remark. It then builds a new adapter over that list and sets it on the view, so
	 * after any refresh or load-more the view shows exactly these eleven rows. It also ends both
	 * the refresh and load-more states, so the list view leaves them after each fill.
	 */
	private void requestDatas() {
		list = new ArrayList<ReturnRecordDetailEntity<?>>();
		ReturnRecordDetailEntity<?> entity = new ReturnRecordDetailEntity<Object>();
		entity.StartDate = "2015.9.22";
		entity.EndDate = "2015.10.23";
		entity.Content = "家里有事儿需要请假处理";
		entity.Remark = "已批";
		list.add(entity);
		entity = new ReturnRecordDetailEntity<Object>();
		entity.StartDate = "2015.10.22";
		entity.EndDate = "2015.10.23";
		entity.Content = "家里有事儿需要请假处理";
		entity.Remark = "待批";
		list.add(entity);
		entity = new ReturnRecordDetailEntity<Object>();
		entity.StartDate = "2015.10.22";
		entity.EndDate = "2015.10.23";
		entity.Content = "家里有事儿需要请假处理";
		entity.Remark = "待批";
		list.add(entity);
		entity = new ReturnRecordDetailEntity<Object>();
		entity.StartDate = "2015.10.22";
		entity.EndDate = "2015.10.23";
		entity.Content = "家里有事儿需要请假处理";
		entity.Remark = "待批";
		list.add(entity);
		entity = new ReturnRecordDetailEntity<Object>();
		entity.StartDate = "2015.10.22";
		entity.EndDate = "2015.10.23";
		entity.Content = "家里有事儿需要请假处理";
		entity.Remark = "待批";
		list.add(entity);
		entity = new ReturnRecordDetailEntity<Object>();
		entity.StartDate = "2015.10.22";
		entity.EndDate = "2015.10.23";
		entity.Content = "家里有事儿需要请假处理";
		entity.Remark = "待批";
		list.add(entity);
		entity = new ReturnRecordDetailEntity<Object>();
		entity.StartDate = "2015.10.22";
		entity.EndDate = "2015.10.23";
		entity.Content = "家里有事儿需要请假处理";
		entity.Remark = "待批";
		list.add(entity);
		entity = new ReturnRecordDetailEntity<Object>();
		entity.StartDate = "2015.10.22";
		entity.EndDate = "2015.10.23";
		entity.Content = "家里有事儿需要请假处理";
		entity.Remark = "待批";
		list.add(entity);
		entity = new ReturnRecordDetailEntity<Object>();
		entity.StartDate = "2015.10.22";
		entity.EndDate = "2015.10.23";
		entity.Content = "家里有事儿需要请假处理";
		entity.Remark = "待批";
		list.add(entity);
		entity = new ReturnRecordDetailEntity<Object>();
		entity.StartDate = "2015.10.22";
		entity.EndDate = "2015.10.23";
		entity.Content = "家里有事儿需要请假处理";
		entity.Remark = "待批";
		list.add(entity);
		entity = new ReturnRecordDetailEntity<Object>();
		entity.StartDate = "2015.10.22";
		entity.EndDate = "2015.10.23";
		entity.Content = "家里有事儿需要请假处理";
		entity.Remark = "待批";
		list.add(entity);

		adapter = new LeaveListAdapter(this, list);
		listView.setAdapter(adapter);
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}

	/**
	 * Mode 1 clears the rows and resets to page 1, mode 2 moves to the next page, and any other
	 * mode does nothing. Both handled modes end in requestDatas, which sets a new list and
	 * adapter.
	 */
	@Override
	public void loadData(int mode) {
		switch (mode) {
		case 1:
			list.clear();
			PageIndex = 1;
			requestDatas();
			break;
		case 2:
			PageIndex++;
			requestDatas();
			break;
		default:
			break;
		}
	}

	/**
	 * Performs the back action at once when called: it closes the activity and replaces the exit
	 * animation with a slide to the right. It returns null instead of a listener.
	 */
	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}

	private GestureDetector gestureDetector;

	/**
	 * Passes each touch to the detector first, so the right-slide listener sees it, and still
	 * returns the result of the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	/**
	 * overridePendingTransition follows super, which finishes the activity, so the slide-out
	 * replaces the default exit animation.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
