/*
 * Shows one meeting record handed in through the starting intent's "data" extra, as the meeting
 * list does when a row is tapped. onCreate injects the views, then requestData reads the record
 * and setValuesForViews copies its fields into text views, so those two calls must keep that
 * order. Back, the top bar's left button and a right swipe close the screen with a slide-out
 * animation.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.TopBarView;

public class SchoolMeetingDetailActivity extends BaseActivity implements IPantoTopBarClickListener {
	@ViewInject(R.id.topbar)
	private TopBarView topBarView;
	@ViewInject(R.id.tv_title)
	TextView tvTitle;
	@ViewInject(R.id.tv_content)
	TextView tvContent;

	@ViewInject(R.id.tv_time)
	TextView tvTime;
	@ViewInject(R.id.tv_userName)
	TextView tvUserName;
	@ViewInject(R.id.tv_address)
	TextView tvAddress;
	@ViewInject(R.id.tv_userNames)
	TextView tvUserNames;
	@ViewInject(R.id.tv_remark)
	TextView tvRemark;


	private GestureDetector gestureDetector;
	/**
	 * Precondition: the starting intent must carry a serializable "data" extra, because
	 * setValuesForViews reads its fields without a null check.
	 */
	private ReturnRecordDetailEntity<String> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schoolmeetingdetail);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this,
				new RightSlideGestureListener(this));
		requestData();
		setValuesForViews();
	}

	private void requestData(){
		// The cast is unchecked; the String type parameter is not verified at runtime.
		data = (ReturnRecordDetailEntity<String>) getIntent().getSerializableExtra("data");
	}

	private void setValuesForViews(){
		tvTitle.setText(data.Title);
		tvContent.setText(data.Content);
		// Start and end are joined with a tilde, so a start of 08:30 and an end of 10:00 display
		// as "08:30~10:00".
		tvTime.setText(data.StartDate+"~"+data.EndDate);
		tvUserName.setText(data.UserName);
		// The address view shows the record's Datas field.
		tvAddress.setText(data.Datas);
		tvUserNames.setText(data.UserNames);
		tvRemark.setText(data.Remark);
	}
	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// Closes with the same exit animation as onBackPressed and returns null.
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
		// The detector's result is ignored so default touch handling still runs.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0,R.anim.base_slide_right_out);
	}
}
