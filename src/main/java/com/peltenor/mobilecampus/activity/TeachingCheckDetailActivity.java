/*
 * Read-only detail screen for one teaching-check record. onCreate reads the extras put by
 * TeachingCheckListActivity's item click, fills four text views, and shows the attached file
 * entries in a grid when there are any. The left top-bar button and the back key both close the
 * screen with a slide-right animation, and touches also go to a swipe detector.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.TeachingCheckGridViewAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.FilePathJsonInfo;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.MyGridview;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 教学检查详情
 */
public class TeachingCheckDetailActivity extends BaseActivity implements
		IPantoTopBarClickListener
{
	@ViewInject(R.id.gvPic)
	private MyGridview gvPic;
	@ViewInject(R.id.topbar)
	TopBarView topBarView;
	@ViewInject(R.id.tv_date)
	TextView tv_date;
	@ViewInject(R.id.tv_recordItem)
	TextView tv_recordItem;
	@ViewInject(R.id.tv_describe)
	TextView tv_describe;
	/**
	 * This empty list is replaced in onCreate by the "Datas" extra.
	 */
	private List<FilePathJsonInfo> datas = new ArrayList<>();
	private TeachingCheckGridViewAdapter adapter;
	@ViewInject(R.id.tv_class)
	private TextView tv_class;
	private GestureDetector gestureDetector;
	String ClassID;
	String Content;
	String LookDate;
	String TermID;
	String lookid;
	String looktime;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaching_check_detail);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		// Requires the launching intent to carry an extras bundle with these keys; the list screen
		// puts all of them, with LookID already turned into a string.
		Bundle bundle = intent.getExtras();
		ClassID = bundle.getString("ClassID");
		Content = bundle.getString("Content");
		LookDate = bundle.getString("LookDate");
		TermID = bundle.getString("TermID");
		lookid = bundle.getString("LookID");
		looktime = bundle.getString("LookTime");
		// An unchecked cast back to the list type that the sender stored as Serializable.
		datas = (List<FilePathJsonInfo>) bundle.getSerializable("Datas");
		topBarView.setonTopBarClickListener(this);

		gestureDetector = new GestureDetector(this,
				new RightSlideGestureListener(this));

		// The adapter is built only when there is at least one file entry; with none, the grid is
		// left without an adapter.
		if (datas.size() > 0)
		{
			adapter = new TeachingCheckGridViewAdapter(this, datas);
			gvPic.setAdapter(adapter);
		}
		tv_date.setText(LookDate);
		// The class field shows the raw ClassID string, and the record-item field shows the look
		// time.
		tv_class.setText(ClassID);
		tv_recordItem.setText(looktime);
		tv_describe.setText(Content);
	}

	@Override
	public View.OnClickListener setOnLeftClickListener()
	{
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener()
	{
		return null;
	}

	// 连续性识别事件
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

}
