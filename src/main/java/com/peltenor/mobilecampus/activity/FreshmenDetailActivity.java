/*
 * Displays one new student's details from the starting intent alone, with no network call. A list
 * row passes a serialized entity under "data" for name, sex and check-in status, and a scan passes
 * its text under "SCAN_RESULT" for the check-in number. Either, both or neither may be present,
 * and any missing part keeps the layout's default text. The top bar's right button opens the edit
 * screen, and touch events are fed to a RightSlideGestureListener.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * 新生详情（和迎新列表一样不连服务器）。
 * <p>
 * 从迎新列表点开时带着那一行 "data"（姓名、性别、报到状态）；扫码进入时带着扫码结果 "SCAN_RESULT"，作为报到号显示。
 * 右上角“编辑”打开 FreshmenDetailEditActivity。
 */
public class FreshmenDetailActivity extends BaseActivity implements IPantoTopBarClickListener {

	@ViewInject(R.id.topbar)
	private TopBarView topBarView;
	@ViewInject(R.id.tv_freshmen_name)
	private TextView tvName;
	@ViewInject(R.id.tv_freshmen_code)
	private TextView tvCode;
	@ViewInject(R.id.tv_freshmen_type)
	private TextView tvType;
	@ViewInject(R.id.tv_freshmen_status)
	private TextView tvStatus;

	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freshmendetail);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));

		// The cast is unchecked; a missing extra gives null and skips the three fields below.
		ReturnRecordDetailEntity<?> freshman = (ReturnRecordDetailEntity<?>) getIntent().getSerializableExtra("data");
		String code = getIntent().getStringExtra("SCAN_RESULT");
		if (freshman != null) {
			tvName.setText(freshman.UserName);
			// Type 1 reads as male and any other value as female; likewise Status 1 is checked in
			// and any other value is not.
			tvType.setText(freshman.Type == 1 ? "性别：男" : "性别：女");
			tvStatus.setText(freshman.Status == 1 ? "报到状态：已报到" : "报到状态：未报到");
		}
		// TextUtils.isEmpty covers both a missing extra and an empty scan result.
		if (!TextUtils.isEmpty(code)) {
			tvCode.setText("报到号：" + code);
		}
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	/** 编辑新生信息 */
	@Override
	public View.OnClickListener setOnRightClickListener() {
		startActivity(new Intent(this, FreshmenDetailEditActivity.class));
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector only sees touches that reach the activity, meaning ones no child view
		// consumed; its result is ignored so normal handling still runs.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Set after super so the system back key also plays the same slide-out animation as the
		// top-bar back button.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
