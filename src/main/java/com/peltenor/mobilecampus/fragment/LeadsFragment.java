/*
 * Loads the news columns from the news service and builds one tab and one paging fragment per
 * column, with an indicator image that follows the selected tab. onCreate must inject the views
 * and capture the indicator's layout params before requestDatas runs, because the callback uses
 * them. A successful reply fills the shared list and calls getwidth to size the tabs and the
 * indicator. It then calls initNav, which builds the tab strip and in turn initViewPager.
 * MyOnPageChangeListener moves the indicator in response to the pager's scroll events, using
 * beginPosition, endPosition and item_width.
 */
package com.peltenor.mobilecampus.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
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

/**
 * 
 * 类名称：LeadsFragment 类描述：领导风采Fragment
 */
public class LeadsFragment extends BaseFragmentActivity implements
		IPantoTopBarClickListener {
	@ViewInject(R.id.img1)
	private ImageView mImageView;
	@ViewInject(R.id.pager)
	private InformationViewPager pager;
	@ViewInject(R.id.hsv_view)
	private HorizontalScrollView mHorizontalScrollView;
	@ViewInject(R.id.hsv_content)
	private LinearLayout mLinearLayout;
	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;
	
	private int beginPosition;// 开始的地方
	private int endPosition;// 结束的地方
	private int currentFragmentIndex;// 当前页的位置

	private int fragmentPosition = 0;// 界面首先显示的是第一个Fragment
	private int mScreenWidth;
	/**
	 * Width of one tab in pixels; the indicator's width and every indicator and strip offset are
	 * multiples or fractions of it.
	 */
	private int item_width;
	/**
	 * Becomes true once the pager is settling, which stops onPageScrolled from moving the
	 * indicator with the finger.
	 */
	private boolean isEnd;
	private List<TabIndicator> list_item;

	private ArrayList<Fragment> fragments;

	/**
	 * Columns from the server; it is cleared before each request and passed to initNav as the
	 * source for tabs and pages.
	 */
	private ArrayList<InformationItemInfo> list = new ArrayList<InformationItemInfo>();
	private RelativeLayout.LayoutParams mParams;

	/**
	 * Starts true and becomes false on the first reply that reaches onSuccess, even a failed
	 * result, so requestDatas sends nothing after that.
	 */
	private boolean hasLoadedOnce = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_leaders);
		ViewUtils.inject(this);
		toptitleView.setonTopBarClickListener(this);
		// Kept so that getwidth can change the indicator's width later.
		mParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
		requestDatas();
	}

	/**
	 * 初始化View
	 */
	private void initViewPager(ArrayList<InformationItemInfo> list) {
		list_item = ViewPagerUtils.getTabIndicator(list.size());// 标题数量的控制
		fragments = new ArrayList<Fragment>();

		for (int i = 0; i < list.size(); i++) {
			Bundle mArguments = new Bundle();
			// Each page fragment receives its column under the key "text".
			mArguments.putSerializable("text", list.get(i));
			ProfessionalFragmentItemFragment mProfessionalFragmentItemFragment = new ProfessionalFragmentItemFragment(
					"GetNewsByColumnID");
			mProfessionalFragmentItemFragment.setArguments(mArguments);
			fragments.add(mProfessionalFragmentItemFragment);

		}
		ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(
				getSupportFragmentManager(), list_item, fragments); // 内容的填充
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		pager.setCurrentItem(0);
		pager.setNoScroll(true);// 不允许左右滑动
	}

	private void initNav(final ArrayList<InformationItemInfo> navList,
			int size) {
		mLinearLayout.removeAllViews();
		for (int i = 0; i < navList.size(); i++) {
			final RelativeLayout layout = new RelativeLayout(this);
			TextView text = new TextView(this);
			text.setText(navList.get(i).getName());
			text.setGravity(Gravity.CENTER);

			RelativeLayout.LayoutParams mRparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			mRparams.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(text, mRparams);

			text.setPadding(5, 0, 5, 0);
			View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			// Each tab is mScreenWidth / size wide and 115 pixels high, so getwidth must have set
			// mScreenWidth first; for example, 6 columns on a 1080-pixel screen with size 4 give
			// 270-pixel tabs, and the strip scrolls.
			mLinearLayout.addView(layout, mScreenWidth / size, 115);

			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag holds the tab's index and is set just below, before any click can
					// happen, so a click selects the matching page.
					pager.setCurrentItem((Integer) v.getTag());
				}
			});
			layout.setTag(i);
		}
		initViewPager(navList);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// 请求导航栏栏目数据
	@SuppressWarnings("unused")
	protected void requestDatas() {
		if (hasLoadedOnce) {
			list.clear();
			JSONObject mJson = new JSONObject();
			String path = PantoHttpRequestUtils.getUrl("NewsService",
					"GetNewsColumnBySchoolNews");
			PantoHttpRequestUtils.request(this, path, mJson,
					new InformationFragmentRequest());
		}
	}

	/*
	 * 获取导航栏数据回调函数
	 */
	private class InformationFragmentRequest implements
			IPantoHttpRequestCallBack {

		@Override
		public void onSuccess(String result) {
			hasLoadedOnce = false;
			ReturnResultEntity<ReturnRecordDetailEntity<?>> mReturnEntity = new Gson()
					.fromJson(
							result,
							new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
							}.getType());
			if (mReturnEntity != null) {
				if (mReturnEntity.isSuccess()) {
					for (int i = 0; i < mReturnEntity.RecordDetail.size(); i++) {
						list.add(new InformationItemInfo(
								mReturnEntity.RecordDetail.get(i).RecordID,
								mReturnEntity.RecordDetail.get(i).Name,
								mReturnEntity.RecordDetail.get(i).Status,
								mReturnEntity.RecordDetail.get(i).Type));
					}

					// With one to four columns the loop matches list.size() exactly once, so the
					// tabs split the screen evenly; for example, 3 columns on 1080 pixels give
					// 360-pixel tabs. An empty list matches nothing, so no tabs or pages are
					// built, and more than four columns get quarter-width tabs.
					if (list.size() <= 4) {
						for (int i = 1; i <= 4; i++) {
							if (list.size() == i) {
								getwidth(i);
								initNav(list, i);
							}
						}
					} else {
						getwidth(4);
						initNav(list, 4);
					}
				} else {
					Toast.makeText(LeadsFragment.this,
							mReturnEntity.RecordRemark, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

		@Override
		public void onFailure() {
			Toast.makeText(LeadsFragment.this, "亲，服务器连接失败了哦~",
					Toast.LENGTH_SHORT).show();

		}
	}

	private void getwidth(int i) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;// 获取屏幕分辨率宽度
		item_width = mScreenWidth / i;
		mParams.width = item_width;
		mImageView.setLayoutParams(mParams);
	}

	/**
	 * 
	 * 类名称：MyFragmentPagerAdapter 类描述：适配器
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<Fragment> fragments;
		private FragmentManager fm;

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

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager drop and recreate every page on
			// notifyDataSetChanged, which setFragments needs in order to swap in a new fragment
			// list.
			return PagerAdapter.POSITION_NONE;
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

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			int currentItem = position;
			Animation animation = null;
			// A zero-length animation with fill-after makes the indicator jump from where dragging
			// left it to the selected tab and stay there.
			animation = new TranslateAnimation(
					endPosition, item_width * currentItem, 0, 0);
			beginPosition = item_width * currentItem;
			currentFragmentIndex = currentItem;
			if (null != animation) {
				animation.setFillAfter(true);
				animation.setDuration(0);
				mImageView.startAnimation(animation);
				// The strip scrolls so that the tab before the selected one stays in view; for
				// example, index 5 with 270-pixel tabs scrolls to 1080, and index 0 gives a target
				// of -270.
				mHorizontalScrollView.smoothScrollTo(
						(currentFragmentIndex - 1) * item_width, 0);
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if (!isEnd) {
				if (currentFragmentIndex == position) // 0-1的过程
				{
					// Moving forward, the indicator sits a fraction of a tab past the current one;
					// for example, index 1, offset 0.5 and width 270 give 270 + 135 = 405.
					endPosition = item_width * currentFragmentIndex
							+ (int) (item_width * positionOffset);
				}
				if (currentFragmentIndex == position + 1) // 1-0的过程
				{
					// Moving back, position is one less than the current index; for example, index
					// 1, offset 0.25 and width 270 give 270 - 202 = 68.
					endPosition = item_width * currentFragmentIndex
							- (int) (item_width * (1 - positionOffset));
				}
				Animation mAnimation = new TranslateAnimation(beginPosition,
						endPosition, 0, 0);
				mAnimation.setFillAfter(true);
				mAnimation.setDuration(0);
				mImageView.startAnimation(mAnimation);
				mHorizontalScrollView.invalidate();
				// Each frame starts where the last one ended, so the chained zero-length
				// animations follow the finger.
				beginPosition = endPosition;
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// In ViewPager's scroll states, 1 is dragging and 2 is settling.
			if (state == 1) {
				isEnd = false;
			} else if (state == 2) {
				isEnd = true;
				beginPosition = currentFragmentIndex * item_width;
				// If the pager settles back on the same page, onPageSelected does not fire, so the
				// indicator is snapped back to that tab here; otherwise onPageSelected places it.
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
	public void onPageSelected(int position) {
		// Only stores the position; MyOnPageChangeListener handles the indicator's movement.
		fragmentPosition = position;
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// The activity closes as soon as this is called, with a right slide-out animation, and no
		// listener object is returned.
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}
}
