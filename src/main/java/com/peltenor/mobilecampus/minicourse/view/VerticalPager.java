/*
 * Stacks its children vertically, sizes each to the pager's full size, and moves between them by
 * scrolling the container itself. onInterceptTouchEvent takes the gesture from the children once
 * the finger passes the touch slop, or at once while a snap is still animating. onTouchEvent then
 * scrolls with the finger and, on release, picks a page from the fling velocity or the nearest
 * page. snapTo starts a Scroller animation that computeScroll advances frame by frame.
 */
package com.peltenor.mobilecampus.minicourse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.peltenor.mobilecampus.minicourse.interfacelisten.onPagestateListen;

/**
 * 竖直翻页的容器：子视图（布局中给出的各页）每页占满整个容器，上下拖动翻页，松手后停在最近的一页
 * （快速滑动时翻到下一页或上一页）。
 * <p>
 * Listener calls: onMoveListen while dragging, onUPListener when the finger leaves, onLastpageslide
 * when the pager comes to rest on the last page, and onlastPageUplide when the last page is pushed
 * further up (past a quarter of the height, or with a fast fling).
 */
public class VerticalPager extends ViewGroup {

	/**
	 * Fling threshold in pixels per second, matching computeCurrentVelocity(1000).
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller mScroller;
	private final int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	private onPagestateListen mListen;
	/**
	 * The page the pager rests on or is animating to; onLayout restores the scroll from it after
	 * every relayout.
	 */
	private int mCurrentPage;
	private float mLastY;
	private float mDownY;
	private boolean mDragging;

	public VerticalPager(Context context) {
		this(context, null);
	}

	public VerticalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPagestateListen(onPagestateListen listen) {
		mListen = listen;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		// Each child is forced to exactly the pager's size, whatever its layout params say.
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Page i starts at i times the height; with height 800, page 2 spans 1600 to 2400.
			child.layout(0, i * height, r - l, (i + 1) * height);
		}
		scrollTo(0, mCurrentPage * height);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = e.getY();
			// Touching while a snap is still animating grabs the gesture at once, so the user can
			// stop it.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(e.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
			}
			break;
		default:
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(e);
		int height = getHeight();
		int last = getChildCount() - 1;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mDownY = mLastY = e.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = (int) (mLastY - e.getY());
			mLastY = e.getY();
			// The first page cannot be pulled down past its top.
			int target = Math.max(0, getScrollY() + dy);
			scrollTo(0, target);
			if (mListen != null) {
				mListen.onMoveListen();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			if (mListen != null) {
				mListen.onUPListener();
			}
			// Measures how far the last page is pushed above its resting place. With 3 pages of
			// height 800 scrolled to 1900, this gives 1900 - 1600 = 300, which is past the quarter
			// of 200.
			int pulledPastLast = getScrollY() - last * height;
			if (mCurrentPage == last && height > 0
					&& (pulledPastLast > height / 4 || (pulledPastLast > 0 && velocity < -SNAP_VELOCITY))) {
				snapTo(last);
				if (mListen != null) {
					mListen.onlastPageUplide();
				}
				break;
			}
			int page;
			// A negative velocity is an upward fling toward the next page; the result is clamped
			// to 0..last below.
			if (velocity < -SNAP_VELOCITY) {
				page = mCurrentPage + 1;
			} else if (velocity > SNAP_VELOCITY) {
				page = mCurrentPage - 1;
			} else {
				// Rounds to the nearest page: scrollY 500 with height 800 gives (500 + 400) / 800
				// = 1.
				page = height == 0 ? mCurrentPage : (getScrollY() + height / 2) / height;
			}
			snapTo(Math.max(0, Math.min(last, page)));
			break;
		default:
			break;
		}
		return true;
	}

	private void snapTo(int page) {
		mCurrentPage = page;
		int dy = page * getHeight() - getScrollY();
		// The duration is twice the distance in milliseconds, capped at 600; for example, 150 px
		// animates in 300 ms.
		mScroller.startScroll(0, getScrollY(), 0, dy, Math.min(600, Math.abs(dy) * 2));
		invalidate();
		// This fires whenever the target is the last page, including the snap back after the last
		// page was pushed further up.
		if (page == getChildCount() - 1 && mListen != null) {
			mListen.onLastpageslide();
		}
	}
}
