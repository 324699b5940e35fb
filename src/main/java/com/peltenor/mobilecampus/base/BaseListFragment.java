/*
 * Fragment version of BaseListActivity, built on BaseFragment. It registers the host activity with
 * ActivityHelper and reads metrics from the host's window, but does not install MultiDex. Refresh
 * and load-more gestures go through the same 1000 ms delay and handler messages 1 and 2 before
 * reaching loadData. setListViewFunction wires the gestures, and initTopBar builds the bar with
 * its left button tied to the host activity.
 */
package com.peltenor.mobilecampus.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import com.peltenor.independent.utils.ActivityHelper;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.utils.TopBarInfo;
import com.peltenor.mobilecampus.utils.TopBarUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;

public abstract class BaseListFragment extends BaseFragment implements
		SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {
	/**
	 * Bound to the thread that creates the fragment. Message 1 leads to loadData(1), message 2 to
	 * loadData(2), and anything else is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadData(1);
				break;
			case 2:
				loadData(2);
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getActivity must already return the attached host here, since both this call and the
		// metrics lookup use it.
		ActivityHelper.getInstance().addActivity(getActivity());

		DisplayMetrics displayMetrics = new DisplayMetrics();
		// Metrics are taken from the host activity's default display.
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		// Uses the same fill-only-when-zero rule as the activity bases, so whichever screen is
		// created first populates the cache.
		if (StaticCache.ScreenWidth == 0) {
			StaticCache.ScreenWidth = displayMetrics.widthPixels;
		}
		if (StaticCache.ScreenHeight == 0) {
			StaticCache.ScreenHeight = displayMetrics.heightPixels;
		}
		if (StaticCache.Density == 0) {
			StaticCache.Density = displayMetrics.density;
		}
		if (StaticCache.StatusBarHeight == 0) {
			StaticCache.StatusBarHeight = Resources.getSystem().getDimensionPixelSize(
					Resources.getSystem().getIdentifier("status_bar_height",
							"dimen", "android"));
		}
	}

	/**
	 * Passes this fragment as the listener, so gestures end in this fragment's loadData.
	 */
	public void setListViewFunction(SingleLayoutListView listview,
			boolean hasRefresh, boolean hasOnLoad) {
		if (hasRefresh) {
			listview.setOnRefreshListener(this);
		} else {
			listview.setCanRefresh(false);
		}

		if (hasOnLoad) {
			listview.setOnLoadListener(this);
		} else {
			listview.setCanLoadMore(false);
		}

		listview.setHeaderDividersEnabled(false);
		listview.setFooterDividersEnabled(false);

	}

	/**
	 * Waits 1000 ms, then message 2 makes handler call loadData(2).
	 */
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(2);
			}
		}, 1000);
	}

	/**
	 * Waits 1000 ms, then message 1 makes handler call loadData(1).
	 */
	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}, 1000);
	};

	/**
	 * Receives 1 for a refresh and 2 for a load-more, as sent through handler.
	 */
	public abstract void loadData(int type);

	protected void initTopBar(String name, Integer type, View view) {
		TopBarInfo topBarInfo = new TopBarInfo();
		topBarInfo.setTxtStr(name);
		topBarInfo.setType(type);

		TopBarUtil topBar = new TopBarUtil();
		// The back listener is bound to the host activity, not the fragment.
		TopBarUtil.AlwaysUseListener lis = topBar.new AlwaysUseListener(
				getActivity());
		topBarInfo.setLeftBtnListener(lis);

		TopBarUtil.setTopBarInfo(view, topBarInfo);
	}
	
	protected void initTopBar(String name, Integer type, View view, boolean hasRight, int resouce,
			View.OnClickListener listener) {
		TopBarInfo topBarInfo = new TopBarInfo();
		topBarInfo.setTxtStr(name);
		topBarInfo.setType(type);

		TopBarUtil topBar = new TopBarUtil();
		TopBarUtil.AlwaysUseListener lis = topBar.new AlwaysUseListener(getActivity());
		topBarInfo.setLeftBtnListener(lis);

		// The right icon and listener are applied only when hasRight is true; otherwise both
		// arguments are ignored.
		if (hasRight) {
			topBarInfo.setRightClickListener(listener);
			topBarInfo.setRightPicId(resouce);
		}

		TopBarUtil.setTopBarInfo(view, topBarInfo);
	}
}
