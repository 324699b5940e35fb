package com.peltenor.mobilecampus.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A ListView with pull-down refresh and load-more.
 * <p>
 * It always holds one header row of its own (the refresh header, hidden until pulled), so the
 * first data row is at position 1 and callers read their data at position - 1. A footer row
 * shows the load-more state. Load-more starts when the list comes to rest at its last row, or
 * when the footer is tapped.
 * <p>
 * Refresh needs an OnRefreshListener and setCanRefresh(true) (the default); load-more needs an
 * OnLoadMoreListener and setCanLoadMore(true) (the default). The owner ends each with
 * onRefreshComplete() / onLoadMoreComplete().
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

	/** Called when the user pulls the list down past the header and lets go. */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** Called when the user reaches the end of the list or taps the footer. */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/** Header states. */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	/** The header grows by the finger's distance divided by this. */
	private static final float PULL_RATIO = 2f;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	private boolean mCanRefresh = true;
	private boolean mCanLoadMore = true;
	/** Set by setisRemoveView(true): the footer is taken off until a refresh starts. */
	private boolean mFooterRemoved = false;
	private boolean mLoadingMore = false;

	/** Header: its top padding slides it in and out. */
	private LinearLayout mHeadView;
	private ProgressBar mHeadProgressBar;
	private TextView mHeadTipsTextView;
	private TextView mHeadLastUpdatedTextView;
	private int mHeadContentHeight;
	private int mHeadState = DONE;

	/** Footer: a fixed row whose content is shown or gone. */
	private LinearLayout mFootView;
	private LinearLayout mFootContent;
	private ProgressBar mFootProgressBar;
	private TextView mFootTextView;

	/** Touch tracking for the pull. */
	private boolean mRecording = false;
	private boolean mPulling = false;
	private float mStartY;

	private ListAdapter mAdapter;
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			updateFooter();
		}

		@Override
		public void onInvalidated() {
			updateFooter();
		}
	};

	public SingleLayoutListView(Context context) {
		super(context);
		init(context);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		int pad = dp(10);

		// Header: progress + tips, with the last refresh time below.
		mHeadView = new LinearLayout(context);
		mHeadView.setOrientation(LinearLayout.VERTICAL);
		mHeadView.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout headRow = new LinearLayout(context);
		headRow.setOrientation(LinearLayout.HORIZONTAL);
		headRow.setGravity(Gravity.CENTER);
		headRow.setPadding(0, pad, 0, 0);
		mHeadProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeadProgressBar.setVisibility(View.GONE);
		headRow.addView(mHeadProgressBar, new LinearLayout.LayoutParams(dp(20), dp(20)));
		mHeadTipsTextView = new TextView(context);
		mHeadTipsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mHeadTipsTextView.setTextColor(Color.DKGRAY);
		mHeadTipsTextView.setPadding(pad, 0, 0, 0);
		mHeadTipsTextView.setText("下拉刷新");
		headRow.addView(mHeadTipsTextView);
		mHeadView.addView(headRow);
		mHeadLastUpdatedTextView = new TextView(context);
		mHeadLastUpdatedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mHeadLastUpdatedTextView.setTextColor(Color.GRAY);
		mHeadLastUpdatedTextView.setPadding(0, 0, 0, pad);
		mHeadLastUpdatedTextView.setGravity(Gravity.CENTER);
		mHeadLastUpdatedTextView.setText("最近更新:" + now());
		mHeadView.addView(mHeadLastUpdatedTextView);
		mHeadView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		measureView(mHeadView);
		mHeadContentHeight = mHeadView.getMeasuredHeight();
		mHeadView.setPadding(0, -mHeadContentHeight, 0, 0);
		// Not selectable: a tap on it never reaches the owner's OnItemClickListener.
		addHeaderView(mHeadView, null, false);

		// Footer: progress + state text; a tap loads more.
		mFootView = new LinearLayout(context);
		mFootView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mFootContent = new LinearLayout(context);
		mFootContent.setOrientation(LinearLayout.HORIZONTAL);
		mFootContent.setGravity(Gravity.CENTER);
		mFootContent.setPadding(0, pad, 0, pad);
		mFootProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFootProgressBar.setVisibility(View.GONE);
		mFootContent.addView(mFootProgressBar, new LinearLayout.LayoutParams(dp(20), dp(20)));
		mFootTextView = new TextView(context);
		mFootTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mFootTextView.setTextColor(Color.DKGRAY);
		mFootTextView.setPadding(pad, 0, 0, 0);
		mFootTextView.setText("加载更多");
		mFootContent.addView(mFootTextView);
		mFootView.addView(mFootContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mFootContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFootView, null, false);

		super.setOnScrollListener(this);
		updateFooter();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
		updateFooter();
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
		if (!canRefresh && mHeadState != REFRESHING) {
			changeHeadState(DONE);
		}
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		updateFooter();
	}

	/**
	 * true takes the footer off the list (the end was reached); it stays off until the next
	 * refresh starts or false is passed. Load-more itself is governed by setCanLoadMore.
	 */
	public void setisRemoveView(boolean isRemoveView) {
		mFooterRemoved = isRemoveView;
		updateFooter();
	}

	/** Ends a refresh: the header slides away and shows the time of this refresh. */
	public void onRefreshComplete() {
		mHeadLastUpdatedTextView.setText("最近更新:" + now());
		changeHeadState(DONE);
	}

	/** Ends a load-more: the footer goes back to its resting state. */
	public void onLoadMoreComplete() {
		mLoadingMore = false;
		updateFooter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		super.setAdapter(adapter);
		updateFooter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canRefreshNow()) {
			mRecording = false;
			mPulling = false;
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPulling = false;
			mRecording = isAtTop();
			mStartY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mPulling) {
				// The pull is measured from where the finger was when the list reached its top.
				if (!isAtTop()) {
					mRecording = false;
				} else if (!mRecording) {
					mRecording = true;
					mStartY = ev.getY();
				}
			}
			if (mRecording && mHeadState != REFRESHING) {
				float pulled = (ev.getY() - mStartY) / PULL_RATIO;
				if (pulled > 0 && !mPulling) {
					// From here the gesture belongs to the header: the list's own press and
					// scroll are cancelled so no row is clicked when the finger lifts.
					mPulling = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (mPulling) {
					if (pulled <= 0) {
						changeHeadState(DONE);
					} else {
						changeHeadState(pulled >= mHeadContentHeight ? RELEASE_TO_REFRESH
								: PULL_TO_REFRESH);
						mHeadView.setPadding(0, (int) pulled - mHeadContentHeight, 0, 0);
					}
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mRecording = false;
			if (mPulling) {
				mPulling = false;
				if (mHeadState == RELEASE_TO_REFRESH) {
					startRefresh();
				} else if (mHeadState == PULL_TO_REFRESH) {
					changeHeadState(DONE);
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Coming to rest with the last row (the footer) in view asks for the next page.
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
				&& getLastVisiblePosition() >= getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	private void startRefresh() {
		changeHeadState(REFRESHING);
		// A new first page: the footer comes back for it.
		mFooterRemoved = false;
		updateFooter();
		if (mRefreshListener != null) {
			mRefreshListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!canLoadMoreNow() || mLoadingMore || mHeadState == REFRESHING) {
			return;
		}
		mLoadingMore = true;
		updateFooter();
		mLoadMoreListener.onLoadMore();
	}

	private boolean canRefreshNow() {
		return mCanRefresh && mRefreshListener != null;
	}

	private boolean canLoadMoreNow() {
		return mCanLoadMore && mLoadMoreListener != null && getDataCount() > 0;
	}

	/** Rows of the owner's adapter, without headers and footers. */
	private int getDataCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private boolean isAtTop() {
		if (getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = getChildAt(0);
		return first == null || first.getTop() >= getPaddingTop();
	}

	private void changeHeadState(int state) {
		mHeadState = state;
		switch (state) {
		case PULL_TO_REFRESH:
			mHeadProgressBar.setVisibility(View.GONE);
			mHeadTipsTextView.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			mHeadProgressBar.setVisibility(View.GONE);
			mHeadTipsTextView.setText("松开刷新");
			break;
		case REFRESHING:
			mHeadProgressBar.setVisibility(View.VISIBLE);
			mHeadTipsTextView.setText("正在刷新...");
			mHeadView.setPadding(0, 0, 0, 0);
			break;
		case DONE:
		default:
			mHeadProgressBar.setVisibility(View.GONE);
			mHeadTipsTextView.setText("下拉刷新");
			mHeadView.setPadding(0, -mHeadContentHeight, 0, 0);
			break;
		}
	}

	/**
	 * The footer shows while a load is running, and otherwise when the list has rows, a
	 * load-more listener and has not been told to remove it. Its text tells whether more can be
	 * loaded.
	 */
	private void updateFooter() {
		if (mFootContent == null) {
			return;
		}
		boolean show = mLoadMoreListener != null && getDataCount() > 0
				&& (mLoadingMore || !mFooterRemoved);
		mFootContent.setVisibility(show ? View.VISIBLE : View.GONE);
		if (mLoadingMore) {
			mFootProgressBar.setVisibility(View.VISIBLE);
			mFootTextView.setText("正在加载...");
		} else {
			mFootProgressBar.setVisibility(View.GONE);
			mFootTextView.setText(mCanLoadMore ? "加载更多" : "已全部加载");
		}
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec = p.height > 0
				? MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(childWidthSpec, childHeightSpec);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private static String now() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}
}
