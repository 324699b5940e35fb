/*
 * Loads a school's specialty news columns from the server and shows each one as a tab over a
 * paging view, with an image sliding under the tabs as pages move. requestDatas sends the request,
 * and InformationFragmentRequest.onSuccess turns the reply into InformationItemInfo entries. It
 * then calls getwidth before initNav, because initNav sizes each tab from mScreenWidth, which
 * getwidth sets; initNav ends by building the pager. MyOnPageChangeListener and the tab clicks
 * share item_width, beginPosition, endPosition and currentFragmentIndex to keep the indicator
 * under the selected tab.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ViewPagerFragmentAdapter;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.entity.InformationItemInfo;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TabIndicator;
import com.peltenor.mobilecampus.fragment.ProfessionalFragmentItemFragment;
import com.peltenor.mobilecampus.utils.ViewPagerUtils;
import com.peltenor.mobilecampus.view.InformationViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SchoolProfessionalAc extends BaseFragment {
	@ViewInject(R.id.pager)
	private InformationViewPager pager;
	@ViewInject(R.id.hsv_view)
	private HorizontalScrollView mHorizontalScrollView;
	@ViewInject(R.id.hsv_content)
	private LinearLayout mLinearLayout;
	@ViewInject(R.id.img1)
	private ImageView mImageView;

	private List<TabIndicator> list_item;
	private ArrayList<Fragment> fragments;
	private String[] icon_image;
	/**
	 * True from the settling state until the next drag begins; while true, onPageScrolled stops
	 * moving the indicator.
	 */
	private boolean isEnd;
	/**
	 * Pixel x where the indicator was last placed; later animations start from here.
	 */
	private int endPosition;
	private int mScreenWidth;
	/**
	 * Pixel x the next drag animation starts from, advanced to endPosition after each scroll step.
	 */
	private int beginPosition;
	/**
	 * Width in pixels of one tab and of the indicator image, set by getwidth as screen width
	 * divided by the visible tab count.
	 */
	private int item_width;
	/**
	 * Index of the last page reported by onPageSelected; scroll offsets are measured from this
	 * page.
	 */
	private int currentFragmentIndex;
	private RelativeLayout.LayoutParams mParams;

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.activity_school_professional, container, false);
		ViewUtils.inject(this, mView);
		// Kept so getwidth can later resize the indicator image to one tab's width.
		mParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
		return mView;
	}

	@OnClick({ R.id.left_btn, R.id.right_btn })
	public void OnClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * Builds one ProfessionalFragmentItemFragment per column, in the same order as the tabs from
	 * initNav, so tab index i and page index i name the same column.
	 */
	private void initViewPager(ArrayList<InformationItemInfo> informationItems) {
		list_item = ViewPagerUtils.getTabIndicator(informationItems.size());
		fragments = new ArrayList<Fragment>();
		Bundle mBundle;
		Fragment fragment;
		for (int i = 0; i < informationItems.size(); i++) {
			mBundle = new Bundle();
			// Each page fragment gets its column entry under the key "text".
			mBundle.putSerializable("text", informationItems.get(i));
			fragment = new ProfessionalFragmentItemFragment("GetNewsByColumnID");
			fragment.setArguments(mBundle);
			fragments.add(fragment);
		}

		ViewPagerFragmentAdapter viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(),
				list_item, fragments);

		pager.setAdapter(viewPagerFragmentAdapter);
		
		// Listener is attached before setCurrentItem(0) so the selection of page 0 reaches it too.
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		pager.setCurrentItem(0);
		pager.setNoScroll(true);
	}

	/**
	 * Rebuilds the tab strip from scratch, one centred label per column, then builds the pager;
	 * count is the number of tabs that fit across the screen.
	 */
	private void initNav(ArrayList<InformationItemInfo> informationItems, int count) {
		mLinearLayout.removeAllViews();
		for (int i = 0; i < informationItems.size(); i++) {

			RelativeLayout rl = new RelativeLayout(getActivity());
			TextView textView1 = new TextView(getActivity());
			textView1.setText(informationItems.get(i).getName());
			textView1.setGravity(Gravity.CENTER);
			textView1.setPadding(5, 0, 5, 0);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			rl.addView(textView1, params);

			// Each tab is a fixed 115 px high and screen width / count wide; e.g. 1080 px with
			// count 4 gives 270 px tabs, so 7 columns make a strip 1890 px wide.
			mLinearLayout.addView(rl, mScreenWidth / count, 115);
			rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pager.setCurrentItem((Integer) v.getTag());
				}
			});
			// The tag holds the tab index that the click listener reads back to select the
			// matching page.
			rl.setTag(i);
		}
		initViewPager(informationItems);
	}

	@Override
	protected void requestDatas() {
		// Both lists are replaced before the request, so each call builds the tabs only from the
		// new reply.
		list = new ArrayList<InformationItemInfo>();
		list_no = new ArrayList<InformationItemInfo>();
		list.clear();
		list_no.clear();
		JSONObject o = new JSONObject();

		String url = PantoHttpRequestUtils.getUrl("NewsService", "GetNewsColumnBySchoolSpecialty");
		PantoHttpRequestUtils.request(getActivity(), url, o, new InformationFragmentRequest());
	}

	/**
	 * Sets mScreenWidth and item_width from the display width and w visible tabs, and sizes the
	 * indicator image to match; must run before initNav.
	 */
	private void getwidth(int w) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		item_width = mScreenWidth / w;
		mParams.width = item_width;
		mImageView.setLayoutParams(mParams);
	}

	private ArrayList<InformationItemInfo> list = new ArrayList<InformationItemInfo>();
	private ArrayList<InformationItemInfo> list_no = new ArrayList<InformationItemInfo>();

	private class InformationFragmentRequest implements IPantoHttpRequestCallBack {

		@Override
		public void onSuccess(String result) {
			// The fragment may be detached by the time the reply arrives; without an activity no
			// views or toasts can be made.
			if (getActivity() == null) {
				return;
			}
			Gson gson = new Gson();
			ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = gson.fromJson(result,
					new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
					}.getType());
			if (entity != null) {
				if (entity.isSuccess()) {
					for (int i = 0; i < entity.RecordDetail.size(); i++) {
						list.add(new InformationItemInfo(entity.RecordDetail.get(i).RecordID,
								entity.RecordDetail.get(i).Name, entity.RecordDetail.get(i).Status,
								entity.RecordDetail.get(i).Type));
					}
					// Picks how many tabs share the screen width: with 1 to 4 columns each gets an
					// equal share, with more it stays at 4 and the strip scrolls. With 0 columns
					// no loop step matches, so no tabs or pages are built.
					if (list.size() <= 4) {
						for (int i = 1; i <= 4; i++) {
							System.out.println(list.size());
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
					// Shows the server's RecordRemark text when the reply reports failure.
					Toast.makeText(getActivity(), entity.RecordRemark, Toast.LENGTH_SHORT).show();
				}

			}
		}
		

		@Override
		public void onFailure() {
			if (getActivity() == null) {
				return;
			}
			Toast.makeText(getActivity(), "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
		}

	}

	

	/**
	 * Moves the indicator image with zero-length TranslateAnimations that keep their end position
	 * (fillAfter), so each call places it instantly from the last recorded x.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

 
		@Override
		public void onPageScrollStateChanged(int state) {
			// State 1 is ViewPager.SCROLL_STATE_DRAGGING: indicator tracking resumes.
			if (state == 1) {
				isEnd = false;
			} else if (state == 2) {
				isEnd = true;
				beginPosition = currentFragmentIndex * item_width;
				int selectItem = pager.getCurrentItem();
				if (selectItem == currentFragmentIndex) {
					mImageView.clearAnimation();
					Animation animation;
					animation = new TranslateAnimation(endPosition, currentFragmentIndex * item_width, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(1);
					mImageView.startAnimation(animation);
					mHorizontalScrollView.invalidate();
					endPosition = currentFragmentIndex * item_width;
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (!isEnd) {
				if (currentFragmentIndex == position) {
					// Dragging towards the next page: e.g. item_width 270, current page 1, offset
					// 0.5 gives 270 + 135 = 405.
					endPosition = item_width * currentFragmentIndex + (int) (item_width * positionOffset);
				}
				if (currentFragmentIndex == position + 1) {
					// Dragging towards the previous page, where position is one less than the
					// current page: offset 0.75 with current page 1 gives 270 - (int) 67.5 = 203.
					endPosition = item_width * currentFragmentIndex - (int) (item_width * (1 - positionOffset));
				}
				Animation mAnimation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
				mAnimation.setFillAfter(true);
				mAnimation.setDuration(0);
				mImageView.startAnimation(mAnimation);
				mHorizontalScrollView.invalidate();
				// Chains the steps so the next scroll callback animates from where this one ended.
				beginPosition = endPosition;
			}

		}

		@Override
		public void onPageSelected(int position) {
			// Jumps the indicator to the selected tab and records it as the new base for later
			// drags.
			Animation mAnimation = new TranslateAnimation(endPosition, item_width * position, 0, 0);
			beginPosition = item_width * position;
			currentFragmentIndex = position;
			if (mAnimation != null) {
				mAnimation.setFillAfter(true);
				mAnimation.setDuration(0);
				mImageView.startAnimation(mAnimation);
				// Scrolls the strip so the tab before the selected one sits at the left edge: page
				// 3 with 270 px tabs scrolls to x = 540.
				mHorizontalScrollView.smoothScrollTo((currentFragmentIndex - 1) * item_width, 0);
			}
		}

	}

	/**
	 * Pager adapter over a replaceable fragment list; the one-argument constructor leaves the list
	 * unset, so setFragments must be called before the pager asks for a count.
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter{
		private FragmentManager fm; 
		private ArrayList<Fragment> fragments;
		
		
		public MyFragmentPagerAdapter(FragmentManager fm) { 
			super(fm); 
			this.fm = fm; 
		} 
		
		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) { 
			super(fm); 
			this.fm = fm; 
			this.fragments = fragments; 
		} 
		
		@Override 
		public int getCount() { 
			return fragments.size(); 
		} 
		
		@Override 
		public Fragment getItem(int index) { 
			
			return fragments.get(index); 
		}

		@Override
		public int getItemPosition(Object object) { 
			// Reporting every page as gone makes notifyDataSetChanged in setFragments
			// re-instantiate pages instead of keeping the old ones.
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
}
