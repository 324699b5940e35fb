/*
 * Adds long-press drag reordering to a GridView. dispatchTouchEvent sees every event first: a down
 * on an item schedules startDrag after the long-press timeout. That delay is cancelled if the
 * finger moves beyond the touch slop before the drag starts, or if the gesture ends. Once
 * startDrag has run, onTouchEvent sends GridView one cancel so it drops its press. From then on it
 * reports each new position under the finger through OnChanageListener and marks that position
 * half transparent, and up or cancel ends the drag and restores full opacity.
 */
package com.peltenor.nonindependent.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * 可拖动排序的GridView：长按一项后拖动，经过别的位置时通过 OnChanageListener 通知调用方把数据从
 * from 移到 to（调用方调整数据并刷新适配器）。拖动期间被拖的项半透明，松手结束，不触发点击。
 */
public class DragGridView extends GridView {

	/** 拖动中的项从 from 移到了 to */
	public interface OnChanageListener {
		void onChange(int from, int to);
	}

	private OnChanageListener onChanageListener;
	private final Handler handler = new Handler();
	private final int touchSlop;
	private int downX;
	private int downY;
	/** 正在拖动的项的当前位置，没有拖动时为 INVALID_POSITION */
	private int dragPosition = INVALID_POSITION;
	/**
	 * The item under the down event; it stays INVALID_POSITION when the press starts on empty
	 * space, so no drag is scheduled.
	 */
	private int pressPosition = INVALID_POSITION;
	private boolean dragging;
	/** 开始拖动后已让GridView本身取消这次按压（不再当作点击或滚动） */
	private boolean pressCancelled;

	private final Runnable startDrag = new Runnable() {
		@Override
		public void run() {
			if (pressPosition == INVALID_POSITION) {
				return;
			}
			dragging = true;
			pressCancelled = false;
			dragPosition = pressPosition;
			markDragged();
			// Keeps parents from intercepting the rest of the gesture once the drag has started.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	};

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnChangeListener(OnChanageListener listener) {
		this.onChanageListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			pressPosition = pointToPosition(x, y);
			if (pressPosition != INVALID_POSITION) {
				handler.postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Before a drag starts, moving beyond the slop on either axis means a scroll, so the
			// pending long press is dropped; once dragging, moves do not cancel anything.
			if (!dragging && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
				handler.removeCallbacks(startDrag);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(startDrag);
			break;
		default:
			break;
		}
		// Events always continue to normal dispatch, so the grid still scrolls and clicks until a
		// drag begins.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		if (!pressCancelled) {
			// Sent once per drag so GridView forgets the press and reports no click.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			pressCancelled = true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			// Each entry into a new item reports one step: dragging from 2 over 3 and then 4 gives
			// onChange(2, 3) and then onChange(3, 4), while gaps between items report nothing.
			if (to != INVALID_POSITION && to != dragPosition) {
				if (onChanageListener != null) {
					onChanageListener.onChange(dragPosition, to);
				}
				dragPosition = to;
				markDragged();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			dragPosition = INVALID_POSITION;
			markDragged();
			break;
		default:
			break;
		}
		return true;
	}

	/** 被拖动的项半透明，其余不透明 */
	private void markDragged() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Adding the child index to the first visible position gives the adapter position;
			// when dragPosition is INVALID_POSITION, every child is opaque.
			child.setAlpha(getFirstVisiblePosition() + i == dragPosition ? 0.5f : 1f);
		}
	}
}
