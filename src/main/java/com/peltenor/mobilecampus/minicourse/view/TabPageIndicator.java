/*
 * Keeps a row of tabs in step with a ViewPager in both directions. setViewPager registers this
 * view as the pager's page listener and builds one equal-width tab per adapter page. A tab click
 * moves the pager, and the pager's onPageSelected comes back into setCurrentItem, which recolours
 * the tabs and scrolls the chosen one toward the centre. A pager must be bound before
 * setCurrentItem or notifyDataSetChanged is called.
 */
package com.peltenor.mobilecampus.minicourse.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：每页一个标签（文字取自适配器的getPageTitle，适配器实现IconPagerAdapter时
 * 标签上方再加图标），点标签切换到那一页，翻页时选中对应的标签并滚动到可见处。
 * 标签少时平分宽度。
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	private static final int SELECTED_COLOR = Color.rgb(0x01, 0x9d, 0xff);
	private static final int NORMAL_COLOR = Color.DKGRAY;

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mSelectedTabIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again would register this listener a second time, so the call
		// returns early.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		// Tabs are built from the adapter, so a pager without one is rejected.
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		view.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		// Icons are used only when the adapter also implements IconPagerAdapter; an icon id of 0
		// means no icon.
		IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title, iconAdapter == null ? 0 : iconAdapter.getIconResId(i));
		}
		// If pages were removed, the old index is clamped to the last tab: index 5 with 3 pages
		// becomes 2, and with 0 pages it becomes 0.
		if (mSelectedTabIndex >= count) {
			mSelectedTabIndex = Math.max(0, count - 1);
		}
		setCurrentItem(mSelectedTabIndex);
		requestLayout();
	}

	private void addTab(final int index, CharSequence text, int iconResId) {
		TextView tab = new TextView(getContext());
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		tab.setPadding(pad, pad, pad, pad);
		tab.setText(text);
		if (iconResId != 0) {
			tab.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
		}
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(index);
			}
		});
		// Width 0 with weight 1 gives each tab an equal share, and fillViewport stretches the row
		// to at least the scroll view's width, so a few tabs fill it evenly.
		mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mSelectedTabIndex = item;
		// This is also reached from onPageSelected; ViewPager does not fire onPageSelected again
		// for the page it already shows, so the two calls do not loop.
		mViewPager.setCurrentItem(item);
		int count = mTabLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			boolean selected = i == item;
			tab.setSelected(selected);
			tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
			if (selected) {
				final View shown = tab;
				// The scroll is posted so it uses the tab's position after layout; a freshly built
				// tab reports left and width 0 until then.
				post(new Runnable() {
					@Override
					public void run() {
						// Centres the tab. For example, left 300, tab width 100 and view width 400
						// give 300 - 150 = 150; HorizontalScrollView clamps targets outside its
						// scroll range.
						smoothScrollTo(shown.getLeft() - (getWidth() - shown.getWidth()) / 2, 0);
					}
				});
			}
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The tabs are updated before the outside listener hears of the change.
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
