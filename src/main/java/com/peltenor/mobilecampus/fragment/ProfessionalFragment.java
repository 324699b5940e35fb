/*
 * Loads the school's news columns and shows them as a row of tabs above a pager with one page per
 * column; despite its name, it runs as an activity. onCreate calls requestDatas, and the callback
 * fills list and then calls getwidth, initNav and initViewPager in that order, because initNav
 * sizes tabs from the screen width that getwidth stores. Each page is a
 * ProfessionalFragmentItemFragment that loads its own column. The indicator image is one tab wide.
 * The page listener moves it with zero-length TranslateAnimations, sharing item_width,
 * beginPosition, endPosition, currentFragmentIndex and isEnd across its callbacks.
 */
package com.peltenor.mobilecampus.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ViewPagerFragmentAdapter;
import com.peltenor.mobilecampus.base.BaseFragmentActivity;
import com.peltenor.mobilecampus.entity.InformationItemInfo;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TabIndicator;
import com.peltenor.mobilecampus.utils.ViewPagerUtils;
import com.peltenor.mobilecampus.view.InformationViewPager;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProfessionalFragment extends BaseFragmentActivity implements
		IPantoTopBarClickListener {

	/**
	 * getwidth sets this to the screen width divided by the number of visible tabs, and the
	 * indicator moves in steps of it; for example, 1080 px over 4 tabs gives 270.
	 */
	private int item_width;// 导航条每个item的宽
	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;

	@ViewInject(R.id.hsv_view)
	private HorizontalScrollView mHorizontalScrollView;// 横向导航栏控件
	@ViewInject(R.id.img1)
	private ImageView mImageView;// 移动图片
	/**
	 * These are indicator offsets in pixels from the strip's left edge. beginPosition is where the
	 * next animation starts and endPosition is where the last one ended; the page listener updates
	 * both.
	 */
	private int beginPosition;// 开始位置
	private int endPosition;// 结束位置
	private int currentFragmentIndex;
	private RelativeLayout.LayoutParams mParams;
	/**
	 * This becomes true once the pager starts settling, which stops onPageScrolled from moving the
	 * indicator, and is cleared again when a drag begins.
	 */
	private boolean isEnd;
	@ViewInject(R.id.hsv_content)
	private LinearLayout mLinearLayout;// 标签部分
	private int mScreenWidth;

	@ViewInject(R.id.pager)
	private InformationViewPager pager;
	private ArrayList<Fragment> fragments;// 用来盛放Fragment
	private List<TabIndicator> list_item;
	private int fragmentPosition = 0;// 对应要打开的fragment
	/**
	 * The column response fills this list and initNav reads it. requestDatas clears it first, so a
	 * repeated fetch does not duplicate tabs.
	 */
	private ArrayList<InformationItemInfo> list = new ArrayList<InformationItemInfo>();

	/**
	 * It starts true and turns false on the first successful response, so requestDatas fetches
	 * only until one request has succeeded.
	 */
	private boolean hasLoadedOnce = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_professional);
		ViewUtils.inject(this);
		this.toptitleView.setonTopBarClickListener(this);
		// These params are captured here because getwidth later resizes the indicator through
		// them.
		mParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
		requestDatas();
	}

	/**
	 * Builds one page per column, giving each page its InformationItemInfo under the key "text"
	 * and the endpoint name "GetNewsByColumnID", which the page uses to load that column's items.
	 */
	private void initViewPager(ArrayList<InformationItemInfo> list) {
		list_item = ViewPagerUtils.getTabIndicator(list.size());

		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < list.size(); i++) {
			Bundle bundle = new Bundle();
			InformationItemInfo item_t = list.get(i);
			bundle.putSerializable("text", item_t);
			ProfessionalFragmentItemFragment fragment = new ProfessionalFragmentItemFragment(
					"GetNewsByColumnID");
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}

		ViewPagerFragmentAdapter viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(
				getSupportFragmentManager(), list_item, fragments);
		pager.setAdapter(viewPagerFragmentAdapter);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		pager.setCurrentItem(0);
		pager.setNoScroll(true);
	}

	/**
	 * Rebuilds the tab strip so that each column gets a cell of mScreenWidth / pager_len by 115 px
	 * with its name centred, which means getwidth must have run first. For example, 6 columns on a
	 * 1080 px screen with pager_len 4 give 270 px cells, and the strip scrolls.
	 */
	private void initNav(ArrayList<InformationItemInfo> list, int pager_len) {
		// Clearing first stops tabs from an earlier call from piling up.
		mLinearLayout.removeAllViews();

		for (int i = 0; i < list.size(); i++) {
			RelativeLayout mItem = new RelativeLayout(this);
			TextView text = new TextView(this);
			text.setText(list.get(i).getName());
			text.setGravity(Gravity.CENTER);
			text.setPadding(5, 0, 5, 0);
			RelativeLayout.LayoutParams params_icon = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params_icon.addRule(RelativeLayout.CENTER_IN_PARENT);
			mItem.addView(text, params_icon);
			int width_i = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int height_i = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			mLinearLayout.addView(mItem, (mScreenWidth / pager_len), 115);

			mItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is the cell's index; it is assigned just after the listener but read
					// only on a tap, and it selects the matching page.
					pager.setCurrentItem((Integer) (v.getTag()));
				}

			});
			mItem.setTag(i);
		}
		// The pager is built after the tabs, from the same list, so tab i and page i refer to the
		// same column.
		initViewPager(list);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	protected void requestDatas() {
		if (hasLoadedOnce) {
			list.clear();
			JSONObject jParam = new JSONObject();
			String strUrl = "";
			strUrl = PantoHttpRequestUtils.getUrl("NewsService",
					"GetNewsColumnBySchoolProfile");
			PantoHttpRequestUtils.request(this, strUrl, jParam,
					new InformationFragmentRequest());
		}
	}

	/**
	 * 网络请求数据
	 */
	private class InformationFragmentRequest implements
			IPantoHttpRequestCallBack {

		@Override
		public void onSuccess(String result) {
			hasLoadedOnce = false;
			// 主活动面刷新页面
			TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>> token = new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
			};
			ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = new Gson()
					.fromJson(result, token.getType());
			if (entity != null) {
				if (entity.isSuccess()) {
					for (int i = 0; i < entity.RecordDetail.size(); i++)
						list.add(new InformationItemInfo(
								entity.RecordDetail.get(i).RecordID,
								entity.RecordDetail.get(i).Name,
								entity.RecordDetail.get(i).Status,
								entity.RecordDetail.get(i).Type));
					// 全部显示
					if (list.size() <= 4) {
						// For 1 to 4 columns, exactly one pass matches list.size(), so every tab
						// fits on screen; for example, 3 columns on a 1080 px screen make each tab
						// and the indicator 360 px wide. An empty list matches no pass and builds
						// nothing.
						for (int i = 1; i <= 4; i++) {
							if (list.size() == i) {
								getwidth(i);
								initNav(list, i);
							}
						}
					} else {
						// With more than four columns, each tab stays a quarter of the screen wide
						// and the strip scrolls horizontally.
						getwidth(4);
						initNav(list, 4);
					}

				} else
					Toast.makeText(ProfessionalFragment.this,
							entity.RecordRemark, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure() {
			Toast.makeText(ProfessionalFragment.this, "亲，服务器连接失败了哦~",
					Toast.LENGTH_SHORT).show();
		}
	}

	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		private FragmentManager fm;
		private ArrayList<Fragment> fragments;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {

			return fragments.get(position);
		}

		/** 重写该方法，表示改变ViewPager的时候动态刷新ViewPager上显示的数据。 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		public void setFragments(ArrayList<Fragment> fragments) {
			this.fragments = fragments;
			notifyDataSetChanged();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			return super.instantiateItem(container, position);
		}

	}

	@SuppressWarnings("deprecation")
	private void getwidth(int item_len) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		item_width = mScreenWidth / item_len;
		mParams.width = item_width;
		mImageView.setLayoutParams(mParams);
	}

	/**
	 * Keeps the indicator under the current tab. During a drag, onPageScrolled follows the finger;
	 * when the pager settles, onPageScrollStateChanged resets the start point and snaps the
	 * indicator back if the page did not change; onPageSelected jumps straight to the chosen tab.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int pagerIndex) {// 将要切换
			// The indicator moves instantly from where the last drag left it to the chosen tab's
			// left edge; for example, page 2 with 270 px tabs ends at 540.
			Animation mAnimation = new TranslateAnimation(endPosition,
					item_width * pagerIndex, 0, 0);
			beginPosition = pagerIndex * item_width;
			currentFragmentIndex = pagerIndex;

			if (mAnimation != null) {
				mAnimation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
				mAnimation.setDuration(0);// 动画持续时间，毫秒为单位
				mImageView.startAnimation(mAnimation);// 是用ImageView来显示动画的
				// This scroll keeps the tab before the selected one visible at the left, so page 5
				// with 270 px tabs scrolls to 1080. For page 0 the value is -270, which
				// HorizontalScrollView clamps to its start.
				mHorizontalScrollView
						.smoothScrollTo((currentFragmentIndex - 1) * item_width,
								0);

			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if (!isEnd) {
				// When position equals the current page, the offset grows from 0 as the next page
				// slides in; for example, tab 270, current 1 and offset 0.5 give 270 + 135 = 405.
				if (currentFragmentIndex == position) {// 左划
					endPosition = item_width * currentFragmentIndex
							+ (int) (item_width * positionOffset);
				}
				// When position is the previous page, current 1 with offset 0.75 gives 270 - 67 =
				// 203, because the int cast truncates 67.5.
				if (currentFragmentIndex == position + 1) // 右划
				{
					endPosition = item_width * currentFragmentIndex
							- (int) (item_width * (1 - positionOffset));
				}
				Animation mAnimation = new TranslateAnimation(beginPosition,
						endPosition, 0, 0);
				mAnimation.setFillAfter(true);
				mAnimation.setDuration(0);
				mImageView.startAnimation(mAnimation);
				mHorizontalScrollView.invalidate();// 重绘确保HorizontalScrollView重绘
				// Setting beginPosition to endPosition makes each zero-length animation start
				// where the previous one ended.
				beginPosition = endPosition;

			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// State 1 is ViewPager's dragging state and state 2 is its settling state.
			if (state == 1) {// 手指在屏幕上
				isEnd = false;
			} else if (state == 2) {// 界面将要动时
				isEnd = true;
				beginPosition = currentFragmentIndex * item_width;
				// If the page did not change, the drag left the indicator between tabs, so it is
				// moved back to the current tab's edge and endPosition is set to match.
				if (pager.getCurrentItem() == currentFragmentIndex) {
					mImageView.clearAnimation();
					Animation mAnimation = new TranslateAnimation(endPosition,
							currentFragmentIndex * item_width, 0, 0);
					mAnimation.setFillAfter(true);
					mAnimation.setDuration(1);
					mImageView.startAnimation(mAnimation);
					mHorizontalScrollView.invalidate();
					endPosition = currentFragmentIndex * item_width;
				}
			}

		}
	}

	@Override
	public void onPageSelected(int pageIndex) {
		// Records the reported page index in fragmentPosition.
		fragmentPosition = pageIndex;
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// The top bar's left button closes this screen with a slide-out animation; the action
		// happens during this call and no listener object is returned.
		this.finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}
}
