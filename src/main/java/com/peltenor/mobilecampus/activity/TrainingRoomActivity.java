/*
 * Displays a list of training rooms built from ten fixed entries in code, and opens the detail
 * screen when a row is tapped. onCreate binds the views, attaches a gesture detector and the top
 * bar listener, and configures the list through BaseListActivity. It then fills the list with
 * requestDatas. The base class calls loadData on list events, and both handled indexes end in
 * requestDatas, which replaces the list and its adapter. Leaving by the top bar or the back key
 * uses a slide-right-out exit animation.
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
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.minicourse.adapter.TrainingRoomAdapter;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：  实训室列表
 *
 */

public class TrainingRoomActivity extends BaseListActivity implements
		IPantoTopBarClickListener {
	@ViewInject(R.id.topbar)
	TopBarView topBarView;
	@ViewInject(R.id.listView)
	SingleLayoutListView listView;
	/**
	 * Replaced by a new ArrayList on every requestDatas call, so the adapter always holds the list
	 * built in that same call.
	 */
	private List<ReturnRecordDetailEntity<?>> list;
	private TrainingRoomAdapter adapter;
	private GestureDetector gestureDetector;
	private int PageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trainingroom);
		// Injection must follow setContentView so the @ViewInject ids resolve in the inflated
		// layout, and must come before any use of topBarView or listView.
		ViewUtils.inject(this);
		// 手势
		gestureDetector = new GestureDetector(this,
				new RightSlideGestureListener(this));
		topBarView.setonTopBarClickListener(this);
		super.setListViewFunction(listView, true, true);
		requestDatas();
	}

	private void requestDatas() {
		// Each entry puts the building and room in Title, the capacity in Content and the
		// equipment in Remark; all ten entries are fixed in code.
		list = new ArrayList<ReturnRecordDetailEntity<?>>();
		ReturnRecordDetailEntity<?> entity = new ReturnRecordDetailEntity<String>();
		entity.Title = "1号楼101     1号机房";
		entity.Content = "容纳人数：50人";
		entity.Remark = "投影：1个、麦克风：1个、白板：1个";
		list.add(entity);
		ReturnRecordDetailEntity<?> entity1 = new ReturnRecordDetailEntity<String>();
		entity1.Title = "1号楼102     2号机房";
		entity1.Content = "容纳人数：50人";
		entity1.Remark = "投影：1个、麦克风：1个";
		list.add(entity1);
		ReturnRecordDetailEntity<?> entity2 = new ReturnRecordDetailEntity<String>();
		entity2.Title = "2号楼204     1号机房";
		entity2.Content = "容纳人数：100人";
		entity2.Remark = "投影：1个、白板：1个";
		list.add(entity2);
		ReturnRecordDetailEntity<?> entity3 = new ReturnRecordDetailEntity<String>();
		entity3.Title = "3号楼303     3号机房";
		entity3.Content = "容纳人数：20人";
		entity3.Remark = "麦克风：1个、白板：1个";
		list.add(entity3);
		ReturnRecordDetailEntity<?> entity4 = new ReturnRecordDetailEntity<String>();
		entity4.Title = "4号楼401     1号机房";
		entity4.Content = "容纳人数：50人";
		entity4.Remark = "投影：1个、麦克风：1个、白板：1个";
		list.add(entity4);
		ReturnRecordDetailEntity<?> entity5 = new ReturnRecordDetailEntity<String>();
		entity5.Title = "5号楼501     1号机房";
		entity5.Content = "容纳人数：50人";
		entity5.Remark = "投影：1个、麦克风：1个、白板：1个";
		list.add(entity5);
		ReturnRecordDetailEntity<?> entity6 = new ReturnRecordDetailEntity<String>();
		entity6.Title = "5号楼502     2号机房";
		entity6.Content = "容纳人数：50人";
		entity6.Remark = "投影：1个、白板：1个";
		list.add(entity6);
		ReturnRecordDetailEntity<?> entity7 = new ReturnRecordDetailEntity<String>();
		entity7.Title = "8号楼801     2号机房";
		entity7.Content = "容纳人数：150人";
		entity7.Remark = "投影：1个、麦克风：1个、白板：1个";
		list.add(entity7);
		ReturnRecordDetailEntity<?> entity8 = new ReturnRecordDetailEntity<String>();
		entity8.Title = "8号楼802     1号机房";
		entity8.Content = "容纳人数：50人";
		entity8.Remark = "投影：1个、麦克风：1个、白板：1个";
		list.add(entity8);
		ReturnRecordDetailEntity<?> entity9 = new ReturnRecordDetailEntity<String>();
		entity9.Title = "8号楼803     1号机房";
		entity9.Content = "容纳人数：30人";
		entity9.Remark = "投影：1个、麦克风：1个、白板：1个";
		list.add(entity9);
		// A new adapter is created and set on every call instead of notifying the old one, so the
		// list always shows exactly these ten rows.
		adapter = new TrainingRoomAdapter(this, list);
		listView.setAdapter(adapter);
		// Both completion callbacks are sent on every reload, including the first one from
		// onCreate, because this method cannot tell which list event triggered it.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}

	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position is not passed along, so the detail screen opens the same way for
		// every row.
		startActivity(new Intent(this, TrainingRoomDetailActivity.class));
	}

	@Override
	public void loadData(int index) {
		// Index 1 clears the list and resets PageIndex to 1, index 2 increments PageIndex, and any
		// other index does nothing; both handled cases rebuild the same ten rows regardless of
		// PageIndex.
		switch (index) {
		case 1:
			list.clear();
			PageIndex = 1;
			requestDatas();
			break;
		case 2:
			PageIndex++;
			requestDatas();
			break;
		}
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// Finishes the activity as soon as the top bar calls this and returns null instead of a
		// listener; the pending transition must follow finish() to replace the default exit
		// animation.
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}

	// 手势操作
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every touch, but its return value is ignored, so the superclass alone
		// decides whether the event is consumed.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	// 点击系统返回键有反映
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs right after the back handling finishes the activity, so the slide-right animation
		// replaces the default exit; 0 means no enter animation for the screen underneath.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
