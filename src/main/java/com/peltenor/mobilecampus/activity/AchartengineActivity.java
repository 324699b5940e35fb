/*
 * Shows attendance statistics for one attendance type under three tabs: current week, current
 * month and semester. Each tab click builds a new fragment, passes it the type from the launching
 * intent and replaces the content area with it. showTab also restyles all three tabs so that only
 * the chosen one looks selected.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.fragment.The_Current_MonthFragment;
import com.peltenor.mobilecampus.fragment.The_Current_WeekFragment;
import com.peltenor.mobilecampus.fragment.This_SemesterFragment;
import com.peltenor.mobilecampus.view.TopBarView;

/**
 * 考勤情况统计图：当前周、当前月、本学期三个页签，
 * 考勤类型（早自习、晚自习、课堂）由 attence_type 传入，并作为参数交给各页签的Fragment
 */
public class AchartengineActivity extends FragmentActivity implements IPantoTopBarClickListener {

	@ViewInject(R.id.topbar)
	private TopBarView topBarView;
	@ViewInject(R.id.tv_week)
	private TextView tvWeek;
	@ViewInject(R.id.tv_month)
	private TextView tvMonth;
	@ViewInject(R.id.tv_term)
	private TextView tvTerm;

	private String attenceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		attenceType = getIntent().getStringExtra("attence_type");
		// 顶部栏标题取自页面标题
		setTitle(attenceType + "考勤情况");
		setContentView(R.layout.activity_achartengine);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		// Only on first creation, because after a recreation the fragment manager restores the
		// fragment that was showing.
		if (savedInstanceState == null) {
			showTab(tvWeek, new The_Current_WeekFragment());
		}
	}

	@OnClick({ R.id.tv_week, R.id.tv_month, R.id.tv_term })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_week:
			showTab(tvWeek, new The_Current_WeekFragment());
			break;
		case R.id.tv_month:
			showTab(tvMonth, new The_Current_MonthFragment());
			break;
		case R.id.tv_term:
			showTab(tvTerm, new This_SemesterFragment());
			break;
		}
	}

	/**
	 * 选中一个页签，显示它的Fragment
	 */
	private void showTab(TextView tab, Fragment fragment) {
		TextView[] tabs = { tvWeek, tvMonth, tvTerm };
		for (TextView t : tabs) {
			// Every tab is reset on each call, so exactly one of the three stays selected.
			t.setSelected(t == tab);
			t.setTextColor(getResources().getColor(t == tab ? R.color.tab_text_selected : R.color.tab_text_normal));
			t.setBackgroundColor(getResources().getColor(t == tab ? R.color.tab_bg_selected : R.color.tab_bg_normal));
		}
		Bundle bundle = new Bundle();
		bundle.putString("attence_type", attenceType);
		// The arguments are set before the transaction commits, because a fragment's arguments
		// must be set before it is attached.
		fragment.setArguments(bundle);
		// replace removes whichever tab fragment was in the container, so only one is attached at
		// a time.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_attence_content, fragment).commit();
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		// Enter animation 0 leaves the screen underneath still while this screen slides out to the
		// right.
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}
}
