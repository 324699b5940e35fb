/*
 * Shows a self-advancing banner of courses with a title, a description and one dot per course.
 * setData must be called before onCreateView, which sizes the banner to 16:9 of the portrait
 * screen width and builds pages only when the list is non-empty. A single-thread scheduled
 * executor posts message 0 every 5000 ms to handler, which advances the pager. Touching a page
 * stops this and lifting the finger restarts it. MyPageAdapter adds two extra edge pages.
 * MyOnPageChangeListener jumps off those pages and keeps the text and dots in step. A tap opens
 * the course through setStartActivity.
 */
package com.peltenor.mobilecampus.minicourse.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;
import com.peltenor.mobilecampus.minicourse.utils.ActivityUtil;
import com.peltenor.mobilecampus.minicourse.utils.ClickTimeUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 最近上线和推荐课程通用界面
 * 
 * 
 */
public class LatestOnlineFrament extends BaseFragment {

	@ViewInject(R.id.rlkv_layout)
	private RelativeLayout mViewLayout;

	@ViewInject(R.id.vp_viewpage)
	private ViewPager mViewPager;

	@ViewInject(R.id.lldot)
	private LinearLayout mMarkDot;

	@ViewInject(R.id.tv_describe)
	private TextView tv_describe;

	@ViewInject(R.id.tvkvtitle)
	private TextView tv_title;

	private MyPageAdapter mPageAdapter;

	/**
	 * Keeps the caller's own list object; initView grows a two-item list to four in place.
	 */
	private List<NewCourseEntity> mNewCourseEntiti;

	private List<View> mDots = new ArrayList<View>();

	private List<RelativeLayout> images = new ArrayList<RelativeLayout>();

	/**
	 * Index of the currently highlighted dot, reset to the plain icon on the next selection.
	 */
	private int oldPosition = 0;

	/**
	 * Pager index that handler increments; onPageSelected keeps it in step with swipes.
	 */
	private int mCurrentItem = 0;

	private static final int INTERVAL_TIME = 5000;

	private ScheduledExecutorService mScheduledExecutorService = null;

	private Long clickTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.viewpage_fragment_layout, null);
		ViewUtils.inject(this, view);
		initParams();
		if (mNewCourseEntiti != null && mNewCourseEntiti.size() > 0) {
			initView(view, inflater);
		}
		return view;
	}

	private void initParams() {
		// Integer math, e.g. a 1080 px width gives 1080 * 9 / 16 = 607 px.
		int height = Constant.SCREEN_WIDTH_PORTRAIT * 9 / 16;
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mViewLayout.getLayoutParams();
		linearParams.height = height;
		mViewLayout.setLayoutParams(linearParams);
	}

	private void initView(View view, LayoutInflater inflater) {
		mDots.clear();
		images.clear();
		// One 10x10 dot per real course, built before the two-item expansion, so mDots.size()
		// stays the real count while images may be larger.
		for (int i = 0; i < mNewCourseEntiti.size(); i++) {
			ImageView image = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			params.setMargins(5, 0, 5, 0);
			if (i == 0) {
				image.setBackgroundResource(R.drawable.icon_yuan_selected);
			} else {
				image.setBackgroundResource(R.drawable.icon_yuan);
			}
			mMarkDot.addView(image, params);
			mDots.add(image);
		}

		mDots.get(0).setBackgroundResource(R.drawable.icon_yuan_selected);
		// 如果要计算的数目==2，在数据头部添加元素，在尾部添加元素，形成四个元素的数据，这样有效避免了数组越界
		if (mNewCourseEntiti.size() == 2) {
			// Traced: [A, B] becomes [A, B, A] after add(2, A), then [B, A, B, A] after add(0,
			// get(1)).
			mNewCourseEntiti.add(2, mNewCourseEntiti.get(0));
			mNewCourseEntiti.add(0, mNewCourseEntiti.get(1));
		}
		if (mNewCourseEntiti.size() == 1) {
			view.findViewById(R.id.rlkvbotton).setVisibility(View.GONE);
		}
		// The tag refers to the same list object as mNewCourseEntiti.
		mViewPager.setTag(mNewCourseEntiti);
		tv_title.setText(mNewCourseEntiti.get(0).CourseName);
		if (TextUtils.isEmpty(mNewCourseEntiti.get(0).Intro)) {
			tv_describe.setText(mNewCourseEntiti.get(0).CourseName);
		} else {
			tv_describe.setText(mNewCourseEntiti.get(0).Intro);
		}
		// One page view per list entry after expansion, so two courses give four views but only
		// two dots.
		for (int i = 0; i < mNewCourseEntiti.size(); i++) {
			RelativeLayout llMain = (RelativeLayout) inflater.inflate(R.layout.fragment_kv_item, null);
			ImageView imageView = (ImageView) llMain.findViewById(R.id.fragment_kv_image);
			Constant.BITMAP_UTILS_CLASS.display(imageView, mNewCourseEntiti.get(i).SmlPicPath);
			llMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The current pager index is used directly as the list index, except that an
					// index equal to the list size maps to 0.
					int num = mViewPager.getCurrentItem();
					if(mViewPager.getCurrentItem() == mNewCourseEntiti.size()){
						num = 0;
					}
					setStartActivity(mNewCourseEntiti.get(num));
				}
			});
			// On down, stops autoplay and drops any pending advance message; on up or cancel,
			// restarts it. Returning false lets the click listener still fire, and any exception
			// is ignored.
			llMain.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					try {
						if (event.getAction() == MotionEvent.ACTION_UP
								|| event.getAction() == MotionEvent.ACTION_CANCEL) {
							startScheduled();
						} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
							if (handler.hasMessages(0)) {
								handler.removeMessages(0);
							}
							shutDownScheduled();
						}
					} catch (Exception e) {
					}
					return false;
				}
			});
			images.add(llMain);
		}
		mPageAdapter = new MyPageAdapter();
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Stops an earlier executor before making a new one, so only one timer posts advances.
		shutDownScheduled();
		mScheduledExecutorService = Executors.newScheduledThreadPool(1);
		// First advance after 5000 ms, then every 5000 ms.
		mScheduledExecutorService.scheduleAtFixedRate(mRun, INTERVAL_TIME, INTERVAL_TIME, TimeUnit.MILLISECONDS);
	}

	/**
	 * Bound to the looper of the thread that created the fragment; the pool thread only sends
	 * message 0, so the pager is moved on this handler's thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			mCurrentItem++;
			mViewPager.setCurrentItem(mCurrentItem);
		};
	};

	Runnable mRun = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	};

	/**
	 * A shut-down executor can't be reused, so a new one is made, and only when the old one is
	 * stopped.
	 */
	private void startScheduled() {
		if (mScheduledExecutorService.isShutdown()) {
			mScheduledExecutorService = Executors.newScheduledThreadPool(1);
			mScheduledExecutorService.scheduleAtFixedRate(mRun, INTERVAL_TIME, INTERVAL_TIME, TimeUnit.MILLISECONDS);
		}
	}

	private void shutDownScheduled() {
		if (mScheduledExecutorService != null && !mScheduledExecutorService.isShutdown()) {
			// shutdownNow cancels the periodic task, so no further advance messages are sent.
			mScheduledExecutorService.shutdownNow();
		}
	}

	private class MyPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			if (images != null) {
				// A single course gets one page and no wrap-around pages.
				if (images.size() == 1) {
					return images.size();
				}
				// 这里我们采用了一个多一页和少一页的方法，因为我们将第一个元素添加到了最后，将最后一个元素添加到了最前
				return images.size() + 2;
			} else {
				return 0;
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view, then puts it back if it has no parent, so the shared view stays in
			// the container.
			if (position == 0) {
				position = images.size();
			}
			container.removeView(images.get(position % images.size()));
			if (images.get(position % images.size()).getParent() == null) {
				ImageView view = (ImageView) images.get(position % images.size())
						.findViewById(R.id.fragment_kv_image);
				container.addView(images.get(position % images.size()));
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (position == 0) {
				position = images.size();
			}

			// A View can have only one parent, so the view is removed before it is added again;
			// nothing is added once the container holds more than images.size() children.
			if (container.getChildCount() <= images.size()) {
				if (container.getChildCount() != 0) {
					container.removeView(images.get(position % images.size()));
				}
				// 图片补漏
				ImageView view = (ImageView) images.get(position % images.size())
						.findViewById(R.id.fragment_kv_image);
				container.addView(images.get(position % images.size()));
			}
			// Page i shows view i % size; with 3 views, pages 0 to 4 show views 0, 1, 2, 0, 1.
			// Returning the view itself matches the identity check in isViewFromObject.
			return images.get(position % images.size());
		}
	}

	/**
	 * Later calls don't rebuild an existing view.
	 */
	public void setData(List<NewCourseEntity> recommendentity) {
		mNewCourseEntiti = recommendentity;
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			// When the pager rests on an edge page it jumps without animation to the matching real
			// page. E.g. with 5 pages, lastReal is 3; page 0 goes to 3 and page 4 goes to 1.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				int curr = mViewPager.getCurrentItem();
				int lastReal = mViewPager.getAdapter().getCount() - 2;
				if (curr == 0) {
					mViewPager.setCurrentItem(lastReal, false);
				} else if (curr > lastReal) {
					mViewPager.setCurrentItem(1, false);
				}
				int position = mViewPager.getCurrentItem();
				// Two dots means the list was expanded to four entries; pages 2 and 3 light dot 0.
				if (mDots.size() == 2) {
					if (position == 2) {
						position = 0;
					}
					if (position == 3) {
						position = 0;
					}
				}
				mDots.get(position % images.size()).setBackgroundResource(R.drawable.icon_yuan_selected);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int selectedItem) {
			// Stores the raw index so the next handler tick moves on from the page now shown.
			mCurrentItem = selectedItem;
			if (selectedItem > images.size()) {
				selectedItem = 1;
			}
			int position = selectedItem;
			// Maps the page to a list entry by modulo, e.g. with 3 courses page 3 shows entry 0.
			NewCourseEntity entity = mNewCourseEntiti.get(position % images.size());
			if (entity != null) {
				tv_title.setText(entity.CourseName);
				tv_describe.setText(entity.CourseName);
				if (TextUtils.isEmpty(entity.Intro)) {
					tv_describe.setText(entity.CourseName);
				} else {
					tv_describe.setText(entity.Intro);
				}
			} else {
				tv_describe.setText("");
				tv_title.setText("");
			}
			if (mDots.size() == 2) {
				if (position == 2) {
					position = 0;
				}
				if (position == 3) {
					position = 0;
				}
			}
			mDots.get(position % images.size()).setBackgroundResource(R.drawable.icon_yuan_selected);
			// The previous dot is reset only when the selection moved to a different dot.
			if (position != oldPosition) { // 未滚动上一个位置还原
				mDots.get(oldPosition % images.size()).setBackgroundResource(R.drawable.icon_yuan);
			}
			oldPosition = position;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts only if an executor was built, meaning the list was non-empty, and it is now
		// stopped.
		if (mScheduledExecutorService != null && mScheduledExecutorService.isShutdown()) {
			startScheduled();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer so no advance messages arrive after the fragment is destroyed.
		shutDownScheduled();
	}

	/**
	 * 跳转界面
	 */
	public void setStartActivity(NewCourseEntity mCourse) {
		clickTime = new Date().getTime();
		ClickTimeUtil clickTimeUtil = new ClickTimeUtil();
		// Passes the course id, the activity and the current time in milliseconds to
		// ClickTimeUtil.testClickTime.
		clickTimeUtil.testClickTime(mCourse.CourseID, getActivity(), clickTime);
		Bundle bundle = new Bundle();
		bundle.putSerializable("obj", mCourse);
		bundle.putString("whichaty", "AdviceCourseAty");
		bundle.putInt("clickType", 1);
		// The course goes under "obj", with "whichaty" set to AdviceCourseAty and "clickType" to
		// 1, for ActivityUtil.dealWithClickType to act on.
		ActivityUtil.dealWithClickType(getActivity(), bundle);
	}
	
	@Override
	public void onDetach() {
	    super.onDetach();
	    // Nulls the support Fragment's private child-manager field by reflection; a missing or
	    // inaccessible field makes detaching throw a RuntimeException.
	    try {
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}

}
