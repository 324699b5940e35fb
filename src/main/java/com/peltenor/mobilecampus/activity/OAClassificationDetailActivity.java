/*
 * Shows one office category as two pages, pending and handled, each an OAFragment built from its
 * page index and the category type received from the caller. onCreate reads "type" before
 * initViewPager, because the fragments are constructed with it. Tab taps and page swipes both go
 * through changeTextViewStyle_OA, the overload without layouts, to keep the tab styling on the
 * shown page.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ViewPagerFragmentAdapter;
import com.peltenor.mobilecampus.base.BaseFragmentActivity;
import com.peltenor.mobilecampus.entity.TabIndicator;
import com.peltenor.mobilecampus.fragment.OAFragment;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.ViewPagerUtils;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class OAClassificationDetailActivity extends BaseFragmentActivity implements IPantoTopBarClickListener {

	private GestureDetector gestureDetector;
	/**
	 * Category code from the intent, 1 to 7 as sent by the classification screen.
	 */
	private Integer type;

	@ViewInject(R.id.tv_waitingHandle)
	TextView waitingHandle;
	@ViewInject(R.id.tv_alreadyHandle)
	TextView alreadyHandle;
	@ViewInject(R.id.topbar)
	TopBarView topBarView;
	@ViewInject(R.id.vp_oa)
	ViewPager viewPager;

	private List<TabIndicator> list;
	private List<Fragment> fragmentList;
	private List<TextView> textViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oaclassificationdetail);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
		Intent intent = getIntent();
		// A missing extra falls back to 1, the leave category.
		type = intent.getIntExtra("type", 1);
		initViewPager();
	}
	@Override
	protected void onResume() {
		// Adds nothing beyond the framework call.
		super.onResume();
	}
	@OnClick({ R.id.tv_waitingHandle,R.id.tv_alreadyHandle})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_waitingHandle:
			viewPager.setCurrentItem(0, false);
			// The same index drives page and style, so the highlighted tab matches the page.
			ViewPagerUtils.changeTextViewStyle_OA(this, 0, textViews);
			break;

		case R.id.tv_alreadyHandle:
			viewPager.setCurrentItem(1, false);
			ViewPagerUtils.changeTextViewStyle_OA(this, 1, textViews);
			break;
		default:
			break;
		}

	}

	/**
	 * 初始化viewpager
	 */
	private void initViewPager() {
		if (textViews == null) {
			textViews = new ArrayList<TextView>();
		}
		textViews.add(waitingHandle);
		textViews.add(alreadyHandle);

		viewPager.setOnPageChangeListener(this);
		viewPager.setOffscreenPageLimit(2);
		list = ViewPagerUtils.getTabIndicator(2);
		fragmentList = new ArrayList<Fragment>();
		// Both fragments share the type; the first argument, 0 or 1, matches their page position.
		fragmentList.add(new OAFragment(0, type));
		fragmentList.add(new OAFragment(1, type));

		ViewPagerFragmentAdapter viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(),
				list, fragmentList);
		viewPager.setAdapter(viewPagerFragmentAdapter);
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		// The right button has no action on this screen.
		return null;
	}

	/**
	 * 引导页切换 待办和已办的动态效果
	 */
	@Override
	public void onPageSelected(int position) {
		ViewPagerUtils.changeTextViewStyle_OA(this, position, textViews);
	}

	// 下面的两个方法作为手动关闭activity
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture result is discarded; the return value comes from super.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

}
