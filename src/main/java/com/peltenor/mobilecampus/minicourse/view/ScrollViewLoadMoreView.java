/*
 * Adapts GroupPullToRefreshView to two listener interfaces. When a pull triggers, the base class
 * calls headerRefreshing or footerRefreshing, and these overrides pass the event on to whichever
 * listener is set. They hand this view back, so the callee can end a footer load with
 * onFooterRefreshComplete.
 */
package com.peltenor.mobilecampus.minicourse.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 包住ScrollView的下拉刷新、上拉加载更多容器：{@link GroupPullToRefreshView}，
 * 回调传回本类。
 */
public class ScrollViewLoadMoreView extends GroupPullToRefreshView {

	/** 下拉刷新的回调 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(ScrollViewLoadMoreView view);
	}

	/** 上拉加载更多的回调 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(ScrollViewLoadMoreView view);
	}

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public ScrollViewLoadMoreView(Context context) {
		super(context);
	}

	public ScrollViewLoadMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/** 禁止下拉刷新 */
	public void disablePullDownRefresh() {
		setPullDownEnabled(false);
	}

	/** 上拉加载结束：收起底部 */
	public void onFooterRefreshComplete() {
		footerRefreshComplete();
	}

	@Override
	protected void headerRefreshing() {
		// With no listener set, the trigger is dropped without a callback.
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	@Override
	protected void footerRefreshing() {
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}
}
