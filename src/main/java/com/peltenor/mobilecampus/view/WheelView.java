/*
 * Draws a vertical picker of up to five adapter items centred on the current one, and turns
 * vertical drags into changes of that item. Each touch move adds the finger's travel to
 * scrollOffset. Whenever the offset passes half an item height, it is folded back by one item
 * height and setCurrentItem steps one item, which notifies change listeners. onDraw then paints
 * every item at its slot position shifted by the offset. Scroll listeners hear a start on the
 * first move of a gesture and a finish on release or cancel, when the offset snaps back to zero.
 */
package com.peltenor.mobilecampus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.peltenor.mobilecampus.adapter.WheelAdapter;
import com.peltenor.mobilecampus.utils.OnWheelChangedListener;
import com.peltenor.mobilecampus.utils.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖排显示 WheelAdapter 的几项，当前项在中间，用深色大字和上下两条线标出。
 * 上下拖动时项跟着滚动，每滚过半项当前项就换一次，松手后停在当前项上。
 * 拖动开始和结束时通知 OnWheelScrollListener，当前项改变时通知 OnWheelChangedListener（旧值、新值）。
 */
public class WheelView extends View {

	/** 同时显示的项数（单数，当前项在正中） */
	private static final int VISIBLE_ITEMS = 5;

	/**
	 * Null until setAdapter is called; measuring, drawing and touch handling all check for it.
	 */
	private WheelAdapter adapter;
	private int currentItem = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/**
	 * Row height in pixels, 2.5 times the base text size; for example, 16sp at density 2 gives
	 * 32px text and 80px rows.
	 */
	private final int itemHeight;

	/** 拖动中，内容离当前项停靠位置的偏移（像素，向下为正） */
	private float scrollOffset;
	private float lastY;
	/**
	 * True from the first move of a gesture until up or cancel, so each gesture reports at most
	 * one start and one finish.
	 */
	private boolean scrolling;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(textSize * 1.2f);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
		itemHeight = (int) (textSize * 2.5f);
	}

	/**
	 * Resets the selection to the first item without notifying change listeners, and requests
	 * layout because the measured width depends on the adapter's maximum length.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 换当前项；超出范围的值取最近的一项。当前项变了才通知 OnWheelChangedListener。
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// Clamps the index into range; with 10 items, 12 becomes 9 and -1 becomes 0.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Listeners run in the order they were added, after currentItem already holds the new
			// value.
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		// Reserves one enlarged character width for each character of the longest item, with a
		// minimum of two; a 4-character maximum at 38.4px text gives about 153px plus padding.
		int width = (int) (Math.max(maxLength, 2) * currentPaint.getTextSize()) + getPaddingLeft() + getPaddingRight();
		// Fits exactly five rows, e.g. 400px for 80px rows, unless resolveSize lets the parent's
		// spec override it.
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// The two divider lines mark the edges of the centre slot, one row apart.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (adapter == null) {
			return;
		}
		int half = VISIBLE_ITEMS / 2;
		// Draws one extra position beyond each edge so that an item sliding into view during a
		// drag is already painted; out-of-range and null items are skipped.
		for (int i = currentItem - half - 1; i <= currentItem + half + 1; i++) {
			if (i < 0 || i >= adapter.getItemsCount()) {
				continue;
			}
			String text = adapter.getItem(i);
			if (text == null) {
				continue;
			}
			Paint paint = i == currentItem ? currentPaint : itemPaint;
			// Each item sits a whole number of rows from the centre, shifted by the current drag
			// offset.
			float y = centerY + (i - currentItem) * itemHeight + scrollOffset;
			// 文字基线：让文字的竖直中心落在 y 上
			canvas.drawText(text, centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				// Stops parent scroll containers from taking over the gesture; returning true
				// keeps the following moves coming to this view.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// 向下拖过半项，上一项来到中间；向上拖过半项，下一项来到中间
			while (scrollOffset > itemHeight / 2f && currentItem > 0) {
				// With 80px rows, an offset of 50 becomes -30 and the previous item becomes
				// current; a fast move of 130 steps twice and also ends at -30.
				scrollOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			// Mirrors the loop above for upward drags, stopping at the last item.
			while (scrollOffset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
				scrollOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			// 到头了不再往外滚
			scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Setting the offset to zero leaves the current item centred at once, with no
			// animation.
			scrollOffset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
