/*
 * Lets the user choose which modules sit in the top grid by tapping items to move them between two
 * grids. setAdapter builds both lists from fixed names, four on top and ten below, and gives each
 * list to its own BottomConfigAdapter. initListener then wires taps that move one entry across and
 * refresh both adapters. The top grid is kept between one and five entries. The lists live only in
 * this activity, so each onCreate starts again from the same fixed sets.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.BottomConfigAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class BottomConfigActivity extends BaseActivity implements
		IPantoTopBarClickListener {

	@ViewInject(R.id.topbarview_student_attitude)
	private TopBarView topBarView;
	@ViewInject(R.id.gridTop)
	private GridView gridViewTop;
	@ViewInject(R.id.gridBottom)
	private GridView gridViewBottom;
	/**
	 * Entries shown in the upper grid; the checks in initListener keep its size between 1 and 5.
	 */
	private List<ReturnRecordDetailEntity<?>> topList;
	/**
	 * Entries shown in the lower grid; it holds whatever the top grid does not, and starts with
	 * ten.
	 */
	private List<ReturnRecordDetailEntity<?>> bottomList;
	private BottomConfigAdapter topAdp;
	private BottomConfigAdapter bottomAdp;
	// 实现手势监听
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bottom_config);
		// Fills the @ViewInject fields from the layout, so it must come after setContentView and
		// before topBarView or either grid is used.
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this,
				new RightSlideGestureListener(this));
		// Lists and adapters are created before the click listeners are set, because the listeners
		// read both lists and both adapters.
		setAdapter();
		initListener();

	}

	// 设置监听事件
	private void initListener() {
		gridViewTop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Removing is refused when only one entry is left, so the top grid never empties;
				// with sizes 4 and 10, a tap here gives 3 and 11.
				if (topList.size() > 1) {
					// The entry is read before remove shifts later positions down, and it lands at
					// the end of the bottom list.
					bottomList.add(topList.get(position));
					topList.remove(position);
					// Both adapters are notified because every move changes both lists.
					bottomAdp.notifyDataSetChanged();
					topAdp.notifyDataSetChanged();
				} else {
					Toast.makeText(BottomConfigActivity.this, "不能全部移除!", Toast.LENGTH_SHORT).show();
				}

			}
		});
		gridViewBottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Adding is refused once the top holds five; starting from 4 and 10, one tap gives
				// 5 and 9, and the next tap shows the toast.
				if (topList.size() < 5) {
					topList.add(bottomList.get(position));
					bottomList.remove(position);
					bottomAdp.notifyDataSetChanged();
					topAdp.notifyDataSetChanged();
				} else {
					Toast.makeText(BottomConfigActivity.this,
							"最多配置5个模块!", Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	private void setAdapter() {
		// One variable is reused, but each assignment creates a fresh entity, so every list slot
		// holds a distinct object with only Name set.
		ReturnRecordDetailEntity<Object> detailEntity;
		topList = new ArrayList<ReturnRecordDetailEntity<?>>();
		detailEntity = new ReturnRecordDetailEntity<Object>();
		detailEntity.Name = "课表";
		topList.add(detailEntity);
		detailEntity = new ReturnRecordDetailEntity<Object>();
		detailEntity.Name = "应用";
		topList.add(detailEntity);
		detailEntity = new ReturnRecordDetailEntity<Object>();
		detailEntity.Name = "动态";
		topList.add(detailEntity);
		detailEntity = new ReturnRecordDetailEntity<Object>();
		detailEntity.Name = "办公";
		topList.add(detailEntity);
		topAdp = new BottomConfigAdapter(BottomConfigActivity.this, topList);
		gridViewTop.setAdapter(topAdp);

		bottomList = new ArrayList<ReturnRecordDetailEntity<?>>();
		detailEntity = new ReturnRecordDetailEntity<Object>();
		detailEntity.Name = "邮箱";
		bottomList.add(detailEntity);
		detailEntity = new ReturnRecordDetailEntity<Object>();
		detailEntity.Name = "通讯录";
		bottomList.add(detailEntity);
		detailEntity = new ReturnRecordDetailEntity<Object>();
		detailEntity.Name = "微课堂";
		bottomList.add(detailEntity);
		detailEntity = new ReturnRecordDetailEntity<Object>();
		detailEntity.Name = "顶岗实习";
		bottomList.add(detailEntity);
		detailEntity = new ReturnRecordDetailEntity<Object>();
		detailEntity.Name = "听课";
		bottomList.add(detailEntity);
		detailEntity = new ReturnRecordDetailEntity<Object>();
		detailEntity.Name = "成绩单";
		bottomList.add(detailEntity);
		detailEntity = new ReturnRecordDetailEntity<Object>();
		detailEntity.Name = "工资单";
		bottomList.add(detailEntity);
		detailEntity = new ReturnRecordDetailEntity<Object>();
		detailEntity.Name = "校历";
		bottomList.add(detailEntity);
		detailEntity = new ReturnRecordDetailEntity<Object>();
		detailEntity.Name = "精武堂";
		bottomList.add(detailEntity);
		detailEntity = new ReturnRecordDetailEntity<Object>();
		detailEntity.Name = "班车";
		bottomList.add(detailEntity);
		bottomAdp = new BottomConfigAdapter(BottomConfigActivity.this,
				bottomList);
		gridViewBottom.setAdapter(bottomAdp);

	}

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

	// 实现touch事件的处理
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the default exit transition with the same slide-out used by the top bar's left
		// button.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

}
