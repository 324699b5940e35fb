package com.peltenor.mobilecampus.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A list that lays its rows out side by side and scrolls sideways (a strip of attachments or
 * picked people). Rows come from a ListAdapter and are recycled as they leave the view. A tap on
 * a row goes to the OnItemClickListener, a long press to the OnItemLongClickListener.
 * <p>
 * Each row keeps its own width (a fixed layout_width, otherwise the width its content wants) and
 * takes the list's height, unless it asks for a fixed or wrap_content height. With wrap_content
 * the list is as tall as its first row.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** Adapter position of the leftmost child. */
	private int mFirstPosition = 0;
	/** Left edge of the leftmost child, kept across layouts. */
	private int mFirstLeft = 0;

	/** Views that left the screen, by view type, waiting to be handed back to the adapter. */
	private final SparseArray<List<View>> mRecycler = new SparseArray<List<View>>();
	private final HashMap<View, Integer> mViewTypes = new HashMap<View, Integer>();

	private final Scroller mScroller;
	private int mLastFlingX;
	private final GestureDetector mGesture;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			resetList();
			requestLayout();
			invalidate();
		}
	};

	private final Runnable mFlingRunnable = new Runnable() {
		@Override
		public void run() {
			if (mScroller.isFinished() || !mScroller.computeScrollOffset()) {
				return;
			}
			int x = mScroller.getCurrX();
			int dx = x - mLastFlingX;
			mLastFlingX = x;
			if (trackScroll(dx)) {
				post(this);
			} else {
				// An end of the list was reached.
				mScroller.forceFinished(true);
			}
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureListener());
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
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
		mRecycler.clear();
		mViewTypes.clear();
		resetList();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		// Brings the row to the left edge.
		mScroller.forceFinished(true);
		recycleAllChildren();
		mFirstPosition = Math.max(0, position);
		mFirstLeft = 0;
		requestLayout();
	}

	private void resetList() {
		mScroller.forceFinished(true);
		removeAllViewsInLayout();
		mViewTypes.clear();
		mFirstPosition = 0;
		mFirstLeft = 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int sampleWidth = 0;
		int sampleHeight = 0;
		if ((widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY)
				&& mAdapter != null && mAdapter.getCount() > 0) {
			// The first row stands for all rows when the list wraps its content.
			View sample = obtainView(0);
			measureRow(sample, heightMode == MeasureSpec.UNSPECIFIED ? -1 : heightSize
					- getPaddingTop() - getPaddingBottom(), true);
			sampleWidth = sample.getMeasuredWidth();
			sampleHeight = sample.getMeasuredHeight();
			recycleView(sample);
		}

		int width = widthSize;
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			width = sampleWidth + getPaddingLeft() + getPaddingRight();
		}
		int height = heightSize;
		if (heightMode != MeasureSpec.EXACTLY) {
			height = Math.max(sampleHeight + getPaddingTop() + getPaddingBottom(),
					getSuggestedMinimumHeight());
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			removeAllViewsInLayout();
			return;
		}
		if (getChildCount() > 0) {
			mFirstLeft = getChildAt(0).getLeft();
		}
		// Rebuild the visible rows from the leftmost one, so a changed adapter or size shows.
		recycleAllChildren();
		int count = mAdapter.getCount();
		if (count == 0) {
			mFirstPosition = 0;
			mFirstLeft = 0;
			return;
		}
		if (mFirstPosition >= count) {
			mFirstPosition = count - 1;
		}
		addRowAtRight(mFirstPosition, mFirstLeft);
		fillGaps();
	}

	/**
	 * Moves the rows left by dx pixels (right for a negative dx), adding and recycling rows at
	 * the edges. Returns false when an end of the list stopped the move.
	 */
	private boolean trackScroll(int dx) {
		if (mAdapter == null || getChildCount() == 0 || dx == 0) {
			return dx == 0;
		}
		offsetChildren(-dx);
		return !fillGaps();
	}

	/**
	 * Adds rows into any empty space at both ends, keeps the rows inside the list's ends (the
	 * first row not right of the left edge, the last row not left of the right edge, unless all
	 * rows are narrower than the list) and recycles rows that are out of sight. Returns whether
	 * the rows had to be pushed back from an end.
	 */
	private boolean fillGaps() {
		int width = getWidth();
		int count = mAdapter.getCount();
		boolean pushed = false;
		fillRight(width, count);
		fillLeft();
		View last = getChildAt(getChildCount() - 1);
		if (mFirstPosition + getChildCount() - 1 == count - 1 && last.getRight() < width) {
			// Past the last row: move the rows right, bringing in rows on the left.
			offsetChildren(width - last.getRight());
			fillLeft();
			pushed = true;
		}
		View first = getChildAt(0);
		if (mFirstPosition == 0 && first.getLeft() > 0) {
			// Before the first row: move the rows left, bringing in rows on the right.
			offsetChildren(-first.getLeft());
			fillRight(width, count);
			pushed = true;
		}
		removeHiddenRows(width);
		mFirstLeft = getChildAt(0).getLeft();
		return pushed;
	}

	private void fillRight(int width, int count) {
		View last = getChildAt(getChildCount() - 1);
		int position = mFirstPosition + getChildCount();
		while (last.getRight() < width && position < count) {
			last = addRowAtRight(position, last.getRight());
			position++;
		}
	}

	private void fillLeft() {
		View first = getChildAt(0);
		while (first.getLeft() > 0 && mFirstPosition > 0) {
			mFirstPosition--;
			first = addRowAtLeft(mFirstPosition, first.getLeft());
		}
	}

	private void removeHiddenRows(int width) {
		while (getChildCount() > 1 && getChildAt(0).getRight() <= 0) {
			View child = getChildAt(0);
			removeViewInLayout(child);
			recycleView(child);
			mFirstPosition++;
		}
		while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= width) {
			int index = getChildCount() - 1;
			View child = getChildAt(index);
			removeViewInLayout(child);
			recycleView(child);
		}
	}

	private void offsetChildren(int dx) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(dx);
		}
		invalidate();
	}

	private View addRowAtRight(int position, int left) {
		View child = obtainView(position);
		addAndLayout(child, -1, left, true);
		return child;
	}

	private View addRowAtLeft(int position, int right) {
		View child = obtainView(position);
		addAndLayout(child, 0, right, false);
		return child;
	}

	private void addAndLayout(View child, int index, int edge, boolean edgeIsLeft) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = generateDefaultLayoutParams();
		}
		addViewInLayout(child, index, params, true);
		int available = getHeight() - getPaddingTop() - getPaddingBottom();
		measureRow(child, available, false);
		int w = child.getMeasuredWidth();
		int h = child.getMeasuredHeight();
		int left = edgeIsLeft ? edge : edge - w;
		int top = getPaddingTop();
		child.layout(left, top, left + w, top + h);
	}

	/**
	 * Measures a row: its own width, and the list's height unless it asks for a fixed or
	 * wrap_content height. available &lt; 0 means the height is not known yet.
	 */
	private void measureRow(View child, int available, boolean forListHeight) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = generateDefaultLayoutParams();
			child.setLayoutParams(params);
		}
		int widthSpec = params.width >= 0
				? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec;
		if (params.height >= 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else if (available < 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		} else if (params.height == ViewGroup.LayoutParams.MATCH_PARENT && !forListHeight) {
			heightSpec = MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST);
		}
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private View obtainView(int position) {
		int type = mAdapter.getItemViewType(position);
		View convertView = null;
		if (type >= 0) {
			List<View> scrap = mRecycler.get(type);
			if (scrap != null && !scrap.isEmpty()) {
				convertView = scrap.remove(scrap.size() - 1);
			}
		}
		View child = mAdapter.getView(position, convertView, this);
		mViewTypes.put(child, type);
		return child;
	}

	private void recycleView(View child) {
		Integer type = mViewTypes.remove(child);
		if (type == null || type < 0) {
			return;
		}
		List<View> scrap = mRecycler.get(type);
		if (scrap == null) {
			scrap = new ArrayList<View>();
			mRecycler.put(type, scrap);
		}
		scrap.add(child);
	}

	private void recycleAllChildren() {
		for (int i = 0; i < getChildCount(); i++) {
			recycleView(getChildAt(i));
		}
		removeAllViewsInLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The rows see the touch as usual; the gesture detector turns it into scrolls, taps and
		// long presses of whole rows.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	/** The row under a touch point, as an index among the children, or -1. */
	private int childIndexAt(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop()
					&& y < child.getBottom()) {
				return i;
			}
		}
		return -1;
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/** Part of a pixel dragged but not yet applied to the rows. */
		private float mScrollRemainder;

		@Override
		public boolean onDown(MotionEvent e) {
			mScroller.forceFinished(true);
			mScrollRemainder = 0;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (Math.abs(distanceX) >= Math.abs(distanceY) && getParent() != null) {
				// A sideways drag stays with this list, even inside a ScrollView.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			float total = distanceX + mScrollRemainder;
			int dx = (int) total;
			mScrollRemainder = total - dx;
			trackScroll(dx);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			mLastFlingX = 0;
			mScroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE / 2,
					Integer.MAX_VALUE / 2, 0, 0);
			post(mFlingRunnable);
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			int index = childIndexAt(e.getX(), e.getY());
			if (index >= 0) {
				int position = mFirstPosition + index;
				performItemClick(getChildAt(index), position, mAdapter.getItemId(position));
				return true;
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			int index = childIndexAt(e.getX(), e.getY());
			OnItemLongClickListener listener = getOnItemLongClickListener();
			if (index >= 0 && listener != null) {
				int position = mFirstPosition + index;
				View child = getChildAt(index);
				if (listener.onItemLongClick(HorizontalListView.this, child, position,
						mAdapter.getItemId(position))) {
					performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				}
			}
		}
	}
}
