/*
 * Base for activities built around a SingleLayoutListView. It repeats BaseActivity's MultiDex,
 * ActivityHelper and StaticCache setup. It also turns pull-to-refresh and load-more gestures into
 * calls to the subclass's loadData: onRefresh and onLoadMore each post a runnable delayed by 1000
 * ms, which sends message 1 or 2 to handler, and handler then calls loadData with that number.
 * setListViewFunction decides which gestures are active.
 */
package com.peltenor.mobilecampus.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.view.View;

import com.peltenor.independent.utils.ActivityHelper;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.utils.TopBarInfo;
import com.peltenor.mobilecampus.utils.TopBarUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;

public abstract class BaseListActivity extends Activity implements
		SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {
	/**
	 * Built without a Looper argument, so it belongs to the thread that constructs the activity,
	 * normally the main thread. Messages other than 1 and 2 are ignored.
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
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MultiDex.install(this);

		ActivityHelper.getInstance().addActivity(this);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// Filled only while 0, so whichever screen runs first sets the cache for everyone.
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
	 * A gesture that is not wanted is switched off on the list itself, not just left without a
	 * listener.
	 */
	public void setListViewFunction(SingleLayoutListView listview,
			boolean hasRefresh, boolean hasOnLoad) {
		if (hasRefresh) {
			listview.setOnRefreshListener(this);
		} else {
			listview.setCanRefresh(false);
		}

		// When hasOnLoad is true, this activity becomes the load-more listener, so onLoadMore
		// below receives the gesture.
		if (hasOnLoad) {
			listview.setOnLoadListener(this);
		} else {
			listview.setCanLoadMore(false);
		}

		// Header and footer dividers are always turned off, whichever gestures are enabled.
		listview.setHeaderDividersEnabled(false);
		listview.setFooterDividersEnabled(false);

	}

	/**
	 * Load-more waits 1000 ms, then message 2 makes handler call loadData(2).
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

	@Override
	public void onRefresh() {
		// Refresh waits 1000 ms, then message 1 makes handler call loadData(1).
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}, 1000);
	}

	/**
	 * handler calls this with 1 after a refresh gesture and 2 after a load-more gesture.
	 */
	public abstract void loadData(int type);

	/**
	 * Same top bar as BaseActivity builds, with the left button bound to this activity.
	 */
	protected void initTopBar(String name, Integer type, View view) {
		TopBarInfo topBarInfo = new TopBarInfo();
		topBarInfo.setTxtStr(name);
		topBarInfo.setType(type);

		TopBarUtil topBar = new TopBarUtil();
		TopBarUtil.AlwaysUseListener lis = topBar.new AlwaysUseListener(BaseListActivity.this);
		topBarInfo.setLeftBtnListener(lis);

		TopBarUtil.setTopBarInfo(view, topBarInfo);
	}
	
	/**
	 * The right icon and listener are applied only when hasRight is true.
	 */
	protected void initTopBar(String name, Integer type, View view, boolean hasRight, int resouce,
			View.OnClickListener listener) {
		TopBarInfo topBarInfo = new TopBarInfo();
		topBarInfo.setTxtStr(name);
		topBarInfo.setType(type);

		TopBarUtil topBar = new TopBarUtil();
		TopBarUtil.AlwaysUseListener lis = topBar.new AlwaysUseListener(BaseListActivity.this);
		topBarInfo.setLeftBtnListener(lis);

		if (hasRight) {
			topBarInfo.setRightClickListener(listener);
			topBarInfo.setRightPicId(resouce);
		}

		TopBarUtil.setTopBarInfo(view, topBarInfo);
	}
}
