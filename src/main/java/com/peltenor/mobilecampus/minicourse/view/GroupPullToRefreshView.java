/*
 * Drags are detected in onInterceptTouchEvent and carried out in onTouchEvent. All motion comes
 * from changing the header's top margin: pulling down raises it toward 0, and pulling up lowers it
 * further, which shifts the content and footer up into view. mState moves from IDLE to PULL_DOWN
 * or PULL_UP while dragging, then to a refreshing state or back to IDLE on release. A refreshing
 * state lasts until the matching complete method resets the margin. Header refreshes call the
 * listener, while the footer hook is left to subclasses.
 */
package com.peltenor.mobilecampus.minicourse.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新（和上拉加载）的容器：在布局中包住一个可滚动的视图（如ScrollView）。
 * <p>
 * The header sits above the content with a negative top margin. When the content is scrolled to
 * its top, pulling down moves the header in (half the finger's distance); letting go once it is
 * fully shown starts the refresh, which stays until onHeaderRefreshComplete(). Pulling up at the
 * content's bottom shows the footer the same way (when pull-up is on). Both are on by default.
 */
public class GroupPullToRefreshView extends LinearLayout {

	/** 下拉刷新的回调 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(GroupPullToRefreshView view);
	}

	/**
	 * A drag state is held only while the finger is down. A refreshing state survives the gesture
	 * until onHeaderRefreshComplete or footerRefreshComplete resets it.
	 */
	private static final int IDLE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	private static final int HEADER_REFRESHING = 3;
	private static final int FOOTER_REFRESHING = 4;

	private LinearLayout mHeaderView;
	private TextView mHeaderText;
	private ProgressBar mHeaderProgress;
	private LinearLayout mFooterView;
	private TextView mFooterText;
	private ProgressBar mFooterProgress;
	/**
	 * Both heights are measured once in init and used as the hiding offsets for every later
	 * margin.
	 */
	private int mHeaderHeight;
	private int mFooterHeight;

	private boolean mPullDownEnabled = true;
	private boolean mPullUpEnabled = true;
	private int mState = IDLE;
	/**
	 * Screen Y of the last ACTION_DOWN. Every pull distance is measured from it.
	 */
	private float mDownY;
	/**
	 * A finger must move farther than this before a drag counts, so taps and small jitter stay
	 * with the content.
	 */
	private final int mTouchSlop;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;

	public GroupPullToRefreshView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init(context);
	}

	public GroupPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mHeaderView = buildBar(context);
		mHeaderProgress = (ProgressBar) mHeaderView.getChildAt(0);
		mHeaderText = (TextView) mHeaderView.getChildAt(1);
		mHeaderText.setText("下拉刷新");
		// An UNSPECIFIED measure gives the bar's natural height before any layout: 10 dp of
		// padding on each side plus the content, which is at least 20 dp tall.
		mHeaderHeight = measuredHeight(mHeaderView);
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		// A negative margin equal to the header's height places it just above the visible area.
		headerParams.topMargin = -mHeaderHeight;
		addView(mHeaderView, 0, headerParams);

		mFooterView = buildBar(context);
		mFooterProgress = (ProgressBar) mFooterView.getChildAt(0);
		mFooterText = (TextView) mFooterView.getChildAt(1);
		mFooterText.setText("上拉加载更多");
		mFooterHeight = measuredHeight(mFooterView);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer comes after the content given in the layout.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
	}

	/**
	 * Each bar has a hidden progress spinner as child 0 and a label as child 1. init reads them
	 * back by these indexes.
	 */
	private static LinearLayout buildBar(Context context) {
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(HORIZONTAL);
		bar.setGravity(Gravity.CENTER);
		int pad = dp(context, 10);
		bar.setPadding(0, pad, 0, pad);
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(View.GONE);
		bar.addView(progress, new LayoutParams(dp(context, 20), dp(context, 20)));
		TextView text = new TextView(context);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		text.setTextColor(Color.DKGRAY);
		text.setPadding(pad, 0, 0, 0);
		bar.addView(text);
		return bar;
	}

	private static int measuredHeight(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	private static int dp(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	/** 允许下拉刷新 */
	public void enablePullDownRefresh() {
		mPullDownEnabled = true;
	}

	/** 禁止上拉加载 */
	public void disablePullUpRefresh() {
		mPullUpEnabled = false;
	}

	protected void setPullDownEnabled(boolean enabled) {
		mPullDownEnabled = enabled;
	}

	/** 下拉刷新结束：收起头部 */
	public void onHeaderRefreshComplete() {
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderText.setText("下拉刷新");
		setHeaderTopMargin(-mHeaderHeight);
		mState = IDLE;
	}

	/** 上拉加载结束：收起底部 */
	protected void footerRefreshComplete() {
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setText("上拉加载更多");
		// The footer is shown by pushing the header margin below its hidden value, so restoring
		// that margin also hides the footer.
		setHeaderTopMargin(-mHeaderHeight);
		mState = IDLE;
	}

	/** 开始下拉刷新：通知监听者 */
	protected void headerRefreshing() {
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	/** 开始上拉加载；这里没有上拉的监听者，子类通知自己的监听者 */
	protected void footerRefreshing() {
	}

	private View content() {
		// Children: header, the content from the layout, footer.
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	private boolean contentAtTop() {
		View content = content();
		// When the content cannot scroll further up, it is at its top, and a missing content view
		// counts as being at the top.
		return content == null || !content.canScrollVertically(-1);
	}

	private boolean contentAtBottom() {
		View content = content();
		return content == null || !content.canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// While a refresh runs, gestures are left to the content.
		if (mState == HEADER_REFRESHING || mState == FOOTER_REFRESHING) {
			return false;
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = e.getRawY();
			// Each new touch starts from IDLE, so a drag from an earlier gesture does not carry
			// over.
			mState = IDLE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getRawY() - mDownY;
			// E.g. with a slop of 16 px, a 20 px move down while the content is at its top takes
			// over the gesture as a pull down.
			if (dy > mTouchSlop && mPullDownEnabled && contentAtTop()) {
				mState = PULL_DOWN;
				return true;
			}
			if (dy < -mTouchSlop && mPullUpEnabled && contentAtBottom()) {
				mState = PULL_UP;
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (mState != PULL_DOWN && mState != PULL_UP) {
			// Outside a drag, touches that reach this view are consumed only while a refresh is
			// running.
			return mState == HEADER_REFRESHING || mState == FOOTER_REFRESHING;
		}
		// The margin follows half the finger's distance. With a 120 px header, 300 px down gives
		// -120 + 150 = 30, which is past 0, so the header is fully shown. 300 px up gives -270,
		// which is past -240 when the footer is also 120 px.
		int top = (int) (-mHeaderHeight + (e.getRawY() - mDownY) / 2);
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mState == PULL_DOWN) {
				// Clamping keeps a pull down from moving the header above its hidden position, and
				// a pull up from moving it below.
				top = Math.max(top, -mHeaderHeight);
				mHeaderText.setText(top >= 0 ? "松开刷新" : "下拉刷新");
			} else {
				top = Math.min(top, -mHeaderHeight);
				mFooterText.setText(top <= -mHeaderHeight - mFooterHeight ? "松开加载" : "上拉加载更多");
			}
			setHeaderTopMargin(top);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release, a pull past its threshold starts a refresh; any shorter pull springs
			// back to the hidden position.
			if (mState == PULL_DOWN && top >= 0) {
				mState = HEADER_REFRESHING;
				setHeaderTopMargin(0);
				mHeaderProgress.setVisibility(View.VISIBLE);
				mHeaderText.setText("正在刷新...");
				headerRefreshing();
			} else if (mState == PULL_UP && top <= -mHeaderHeight - mFooterHeight) {
				mState = FOOTER_REFRESHING;
				// A margin of minus both heights holds the footer fully in view while loading.
				setHeaderTopMargin(-mHeaderHeight - mFooterHeight);
				mFooterProgress.setVisibility(View.VISIBLE);
				mFooterText.setText("正在加载...");
				footerRefreshing();
			} else {
				mState = IDLE;
				setHeaderTopMargin(-mHeaderHeight);
			}
			return true;
		default:
			// Other actions during a drag are consumed so they do not reach the content.
			return true;
		}
	}

	private void setHeaderTopMargin(int top) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = top;
		// Setting the params again makes the layout run again, so the content and footer below
		// move with the header.
		mHeaderView.setLayoutParams(params);
	}
}
