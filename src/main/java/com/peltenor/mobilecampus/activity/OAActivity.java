/*
 * Hosts the office workflow screen: a two-page ViewPager with pending items on page 0 and handled
 * items on page 1, plus a popup menu opened from the top bar's right button. Tab taps and page
 * swipes both call changeTextViewStyle_OA with the new index, so the tab highlight follows the
 * visible page. The popup view is inflated once in onCreate, and its width fixes leftPosition on
 * the first window focus. Each right-button tap builds a new PopupWindow from that view, together
 * with a full-screen cover popup that closes along with it.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ViewPagerFragmentAdapter;
import com.peltenor.mobilecampus.base.BaseFragmentActivity;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.entity.TabIndicator;
import com.peltenor.mobilecampus.fragment.OAAlreadyHandleFragment;
import com.peltenor.mobilecampus.fragment.OAWaitingHandleFragment;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.ViewPagerUtils;
import com.peltenor.mobilecampus.view.ImageCircleView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class OAActivity extends BaseFragmentActivity implements IPantoTopBarClickListener {
	private PopupWindow popupWindow;
	private View popupView;
	/**
	 * Horizontal offset handed to createRightPop; stays 0 until onWindowFocusChanged first
	 * measures the popup.
	 */
	private int leftPosition;
	private GestureDetector gestureDetector;

	@ViewInject(R.id.tv_waitingHandle)
	TextView waitingHandle;
	@ViewInject(R.id.tv_alreadyHandle)
	TextView alreadyHandle;
	@ViewInject(R.id.rl_waitingHandle)
	RelativeLayout rlWaitingHandle;
	@ViewInject(R.id.rl_alreadyHandle)
	RelativeLayout rlAlreadyHandle;
	@ViewInject(R.id.tv_classification)
	TextView classification;
	@ViewInject(R.id.tv_grant)
	TextView grant;
	@ViewInject(R.id.topbar)
	TopBarView topBarView;
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.icv_header)
	private ImageCircleView icv_header;
	@ViewInject(R.id.vp_oa)
	ViewPager viewPager;
	@ViewInject(R.id.mainRL)
	private LinearLayout mainRL;

	private List<TabIndicator> list;
	private List<Fragment> fragmentList;
	private List<TextView> textViews;
	private List<RelativeLayout> layoutViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oa);
		// Inflated before injection so the second inject call can bind fields and click handlers
		// whose ids live in the popup layout rather than the activity layout.
		popupView = getLayoutInflater().inflate(R.layout.popupwindow_oa, null);
		ViewUtils.inject(this);
		ViewUtils.inject(this, popupView);
		topBarView.setonTopBarClickListener(this);
		icv_header.setVisibility(View.GONE);
		iv_back.setVisibility(View.VISIBLE);
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));

		initViewPager();
	}

	/**
	 * 初始化viewpager
	 */
	private void initViewPager() {
		// List index must match page index: entry 0 is the pending tab and entry 1 the handled
		// tab, in both textViews and layoutViews.
		if (textViews == null) {
			textViews = new ArrayList<TextView>();
		}
		textViews.add(waitingHandle);
		textViews.add(alreadyHandle);

		if (layoutViews == null) {
			layoutViews = new ArrayList<RelativeLayout>();
		}
		layoutViews.add(rlWaitingHandle);
		layoutViews.add(rlAlreadyHandle);

		// The activity itself receives page changes, which land in onPageSelected below.
		viewPager.setOnPageChangeListener(this);
		// A limit of 2 covers both pages, so neither fragment is destroyed while swiping between
		// them.
		viewPager.setOffscreenPageLimit(2);
		list = ViewPagerUtils.getTabIndicator(2);
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new OAWaitingHandleFragment());
		fragmentList.add(new OAAlreadyHandleFragment());

		ViewPagerFragmentAdapter viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(),
				list, fragmentList);
		viewPager.setAdapter(viewPagerFragmentAdapter);
	}

	@OnClick({ R.id.iv_back, R.id.icv_header, R.id.rl_waitingHandle, R.id.rl_alreadyHandle, R.id.tv_classification,
			R.id.tv_grant })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;

		case R.id.icv_header:
			startActivity(new Intent(OAActivity.this, PersonCenterActivity.class));
			break;

		case R.id.rl_waitingHandle:
			// false switches pages without the scroll animation; the style call keeps the tab look
			// in step with the page.
			viewPager.setCurrentItem(0, false);
			ViewPagerUtils.changeTextViewStyle_OA(this, 0, textViews, layoutViews);
			break;

		case R.id.rl_alreadyHandle:
			viewPager.setCurrentItem(1, false);
			ViewPagerUtils.changeTextViewStyle_OA(this, 1, textViews, layoutViews);
			break;

		case R.id.tv_classification:
			// Opens the classification screen and closes the menu popup; the tv_grant case below
			// only closes it.
			startActivity(new Intent(OAActivity.this, OAClassificationActivity.class));
			popupWindow.dismiss();
			break;

		case R.id.tv_grant:
			popupWindow.dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// Finishes as soon as the top bar invokes it and returns no listener.
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		// The cover popup is shown first, then the menu popup; the dismiss listener ties the
		// cover's lifetime to the menu so both disappear together.
		StaticCache.mCoverAllPop.showAtLocation(mainRL, Gravity.CENTER, 0, 0);
		popupWindow = GeneralUtils.createRightPop(popupView, topBarView, leftPosition);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				StaticCache.mCoverAllPop.dismiss();
			}
		});
		return null;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs only while leftPosition is still 0, so the popup is measured once. With unspecified
		// specs the view takes its natural width: on a 1080 px wide screen with a 300 px wide
		// popup, leftPosition becomes 780.
		if (leftPosition == 0) {
			popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			leftPosition = StaticCache.ScreenWidth - popupView.getMeasuredWidth();
		}
	}

	/**
	 * 引导页切换 待办和已办的动态效果
	 */
	@Override
	public void onPageSelected(int position) {
		ViewPagerUtils.changeTextViewStyle_OA(this, position, textViews, layoutViews);
	}

	// 下面的两个方法作为手动关闭activity
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every touch, but its result is ignored and the framework default
		// decides the return value.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applied after super so the exit uses the right-slide animation instead of the default
		// transition.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
