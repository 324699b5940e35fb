/*
 * Runs the student home screen: four fragments in a NoScrollViewPager, with four TextView tabs
 * above them. onCreate injects the views, fills mTextViews in page order, then builds the pager.
 * The fragment list, mTextViews and the indexes in onClick all share the same 0 to 3 page
 * numbering. A tab tap and a page change both end in setChangeTextColor, which colours the tabs
 * for the page being shown. The back key must be pressed twice within two seconds to kill the
 * process.
 */
package com.peltenor.mobilecampus.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ViewPagerFragmentAdapter;
import com.peltenor.mobilecampus.entity.TabIndicator;
import com.peltenor.mobilecampus.fragment.ApplicationFragment;
import com.peltenor.mobilecampus.fragment.ContactsFragment;
import com.peltenor.mobilecampus.fragment.DynamicFragment;
import com.peltenor.mobilecampus.fragment.TimeTableFragment;
import com.peltenor.mobilecampus.utils.ViewPagerUtils;
import com.peltenor.mobilecampus.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 学生主页
 */
public class MainStudentActivity extends FragmentActivity {

	@ViewInject(R.id.viewPager)
	public NoScrollViewPager mViewPager;
	private List<Fragment> fragmentList;
	@ViewInject(R.id.tv_application)
	private TextView application;
	@ViewInject(R.id.tv_dynamicOrMiniCourse)
	private TextView miniCourse;
	@ViewInject(R.id.tv_timeTable)
	private TextView timeTable;
	@ViewInject(R.id.tv_contacts)
	private TextView contacts;
	private List<TabIndicator> list;
	private List<TextView> mTextViews;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_student);
		// Must run after setContentView so the @ViewInject fields can find their views; otherwise
		// mViewPager and the four tabs would stay null and the lines below would throw.
		ViewUtils.inject(this);
		if(mTextViews == null){
			mTextViews = new ArrayList<TextView>();
		}
		// The list order must match the page order: timetable 0, application 1, mini course 2,
		// contacts 3. setChangeTextColor(i) highlights mTextViews[i] for page i.
		mTextViews.add(timeTable);
		mTextViews.add(application);
		mTextViews.add(miniCourse);
		mTextViews.add(contacts);
		initViewPager();
	}

	private void initViewPager() {
		mViewPager.setOnPageChangeListener(new OnPageChangeListeners());
		// Keeps one page on each side of the current one alive instead of rebuilding it.
		mViewPager.setOffscreenPageLimit(1);
		// Asks for four indicators, one for each fragment added below; the adapter gets both lists
		// together.
		list = ViewPagerUtils.getTabIndicator(4);// 初始化数据
		fragmentList = new ArrayList<Fragment>();
		TimeTableFragment tableFragment = new TimeTableFragment();
		ApplicationFragment applicationFragment = new ApplicationFragment();
		DynamicFragment dynamicFragment = new DynamicFragment();
		// The order of these adds sets page indexes 0 to 3, which must match mTextViews and the
		// numbers used in onClick.
		fragmentList.add(tableFragment);
		fragmentList.add(applicationFragment);
		fragmentList.add(dynamicFragment);
		fragmentList.add(new ContactsFragment());
		ViewPagerFragmentAdapter viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(
				getSupportFragmentManager(), list, fragmentList);
		mViewPager.setAdapter(viewPagerFragmentAdapter);
	}

	private class OnPageChangeListeners implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the tab colours in step whenever the pager reports a new page, not only after
			// a tab tap.
			setChangeTextColor(position);
		}

	}
	/**
	 * Highlights the tab at index and resets all other tabs to black on white. Indexes 0 to 3
	 * match a tab.
	 */
	private void setChangeTextColor(int index){
		// An index outside 0 to size-1 matches no tab, so every tab ends up black on white.
		for (int i = 0; i < mTextViews.size(); i++) {
			if (index == i) {
				TextView tv_text = mTextViews.get(i);
				tv_text.setTextColor(Color.WHITE);
				tv_text.setBackgroundResource(R.color.tab_blue);
			} else {
				TextView tv_text = mTextViews.get(i);
				tv_text.setTextColor(Color.BLACK);
				tv_text.setBackgroundResource(R.color.white);
			}
		}
	}
	@OnClick({
			R.id.tv_application, 
			R.id.tv_contacts,
			R.id.tv_timeTable, 
			R.id.tv_dynamicOrMiniCourse, 
			})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_application:// 应用
			// The false argument switches to page 1 without the scroll animation; the colour call
			// follows so the tabs update even if no page-change event fires.
			mViewPager.setCurrentItem(1, false);
			setChangeTextColor(1);
			break;

		case R.id.tv_contacts:// 通讯录
			mViewPager.setCurrentItem(3, false);
			setChangeTextColor(3);
			break;

		case R.id.tv_timeTable:// 课程表
			mViewPager.setCurrentItem(0, false);
			setChangeTextColor(0);
			break;

		case R.id.tv_dynamicOrMiniCourse:// 动态或者微课
			mViewPager.setCurrentItem(2, false);
			setChangeTextColor(2);
			break;
		}

	}
	/**
	 * 上次返回键退出的时间
	 */
	private long mLastBackTime = 0;
	/**
	 * 两秒内点击两次返回键退出程序
	 */
	private long TIME_DIFF = 2000;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//获取现在的时间,判断退出程序
			long currentTime = (new Date()).getTime();
			// On the first press mLastBackTime is 0, so the difference is the whole epoch time and
			// the else branch runs. For example, presses at t and t+1500 ms kill the process, but
			// a second press at t+2500 ms only resets the timer.
			if((currentTime-mLastBackTime)<TIME_DIFF){
				android.os.Process.killProcess(android.os.Process.myPid());
				return super.onKeyDown(keyCode,event);
			}else{
				mLastBackTime = currentTime;
				Toast.makeText(this,"再按一次将退出程序",2000).show();
				// Consuming the key keeps the activity from finishing on the first press.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
