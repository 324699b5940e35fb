/*
 * Hosts two tabs, recommended courses (RecommendedCourseActivity) and all courses (AllCourseAty),
 * and switches between them from a radio group by tab tag. The back key is swallowed. The top
 * bar's left action finishes the activity and its right action opens SearchAty. Connectivity and
 * wake-lock handling come from BaseTabActivity.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.view.TopBarView;

/*
 * 
 * 教学课程广场
 */
public class CourseSquareAty extends BaseTabActivity implements
		IPantoTopBarClickListener {

	private TabHost tabHost;
	private Context context;
	private RadioGroup radioGroup;

	/** topbarView **/
	@ViewInject(R.id.topbar)
	TopBarView topBarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coursesquare);
		// The context must be set before init, which uses it to build the tab intents.
		context = this;
		// Injection must come before topBarView is used on the next line.
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		init();
		clickEvent();
	}

	// 禁用后退键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning before super.onKeyDown skips the default back handling, so back presses do
			// not leave this screen.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void init() {
		tabHost = getTabHost();
		// The tab tags must match the strings passed to setCurrentTabByTag in clickEvent.
		TabHost.TabSpec ts1 = tabHost.newTabSpec("推荐课程").setIndicator("推荐课程");
		ts1.setContent(new Intent(context, RecommendedCourseActivity.class));
		tabHost.addTab(ts1);

		TabHost.TabSpec ts2 = tabHost.newTabSpec("全部课程").setIndicator("全部课程");
		ts2.setContent(new Intent(context, AllCourseAty.class));
		tabHost.addTab(ts2);
	}

	/**
	 * 
	 * 点击事件
	 */
	private void clickEvent() {
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup_coursesquare);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				// Any other checked id is ignored and leaves the current tab as it is.
				switch (id) {
				case R.id.rdobtn_coursesquare_1:
					tabHost.setCurrentTabByTag("推荐课程");
					break;
				case R.id.rdobtn_coursesquare_2:
					tabHost.setCurrentTabByTag("全部课程");
					break;
				}
			}
		});
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		startActivity(new Intent(this, SearchAty.class));
		return null;
	}
}
