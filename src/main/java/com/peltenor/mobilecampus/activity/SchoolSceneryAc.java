/*
 * Shows two tabs over a pager that holds two SceneryFragment pages. Tapping a tab jumps the pager
 * without animation, and swiping calls onPageSelected. Either path stores the index in
 * fragmentPosition and restyles the tab labels through ViewPagerUtils.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.peltenor.mobilecampus.fragment.SceneryFragment;
import com.peltenor.mobilecampus.utils.ViewPagerUtils;
import com.peltenor.mobilecampus.view.NoScrollViewPager;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class SchoolSceneryAc extends BaseFragmentActivity implements IPantoTopBarClickListener{

	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;
	@ViewInject(R.id.tv_one)
	private TextView tv_one;
	@ViewInject(R.id.tv_two)
	private TextView tv_two;
	@ViewInject(R.id.viewPager)
	private NoScrollViewPager mViewPager;
	/**
	 * Index order must match the pager pages: element 0 is tv_one and element 1 is tv_two, because
	 * the styling helper gets the page index alongside this list.
	 */
	private List<TextView> imageViews;
	private List<TabIndicator> list;
	private List<Fragment> fragmentList;
	private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
	// 0是tv_one  1是tv_two
	private int fragmentPosition=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_scenery);
		ViewUtils.inject(this);
		toptitleView.setonTopBarClickListener(this);
		//放入textview
		if(imageViews==null){
			imageViews=new ArrayList<TextView>();
		}
		imageViews.add(tv_one);
		imageViews.add(tv_two);
		initTeacherViewPager();
	}
	
	private void initTeacherViewPager() {
		mViewPager.setOnPageChangeListener(this);
		// A limit of 2 covers both pages, so neither fragment is dropped when the other is shown.
		mViewPager.setOffscreenPageLimit(2);
		// Two tab indicators are built to match the two fragments added below.
		list = ViewPagerUtils.getTabIndicator(2);
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new SceneryFragment());
		fragmentList.add(new SceneryFragment());
		viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(
				getSupportFragmentManager(), list, fragmentList);
		mViewPager.setAdapter(viewPagerFragmentAdapter);
	}

	@OnClick({R.id.tv_one,R.id.tv_two})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.tv_one:
			fragmentPosition=0;
			// Passing false switches pages without the scroll animation.
			mViewPager.setCurrentItem(fragmentPosition, false);
			ViewPagerUtils.changeTextViewStyle_scenery(this, fragmentPosition, imageViews);
			break;
		case R.id.tv_two:
			fragmentPosition=1;
			mViewPager.setCurrentItem(fragmentPosition, false);
			ViewPagerUtils.changeTextViewStyle_scenery(this, fragmentPosition, imageViews);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the stored index and the tab styling in step with pages reached by swiping.
		fragmentPosition=position;
		ViewPagerUtils.changeTextViewStyle_scenery(this, position, imageViews);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the default exit transition with a slide-out-to-the-right animation.
		this.overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// Closes the screen with the same exit animation as the back key and returns null.
		SchoolSceneryAc.this.finish();
		this.overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}

}
