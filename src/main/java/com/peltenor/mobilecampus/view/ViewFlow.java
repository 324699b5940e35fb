package com.peltenor.mobilecampus.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 轮播图：一次显示适配器的一项，可左右滑动切换，startAutoFlowTimer 后每隔 timeSpan 毫秒自动换到下一项。
 * setmSideBuffer 为不同图片的张数（适配器可以是无限循环的），圆点指示器按它显示。
 */
public class ViewFlow extends FrameLayout {

	private Adapter adapter;
	private CircleFlowIndicator indicator;
	private int sideBuffer = 1;
	private long timeSpan = 3000;
	private int position;
	private View current;
	private boolean autoFlow;
	private final Handler handler = new Handler();
	private final GestureDetector gestureDetector;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (autoFlow) {
				if (adapter != null && position + 1 < adapter.getCount()) {
					setSelection(position + 1);
				}
				handler.postDelayed(this, timeSpan);
			}
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (adapter == null || Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				if (velocityX < 0 && position + 1 < adapter.getCount()) {
					setSelection(position + 1);
				} else if (velocityX > 0 && position > 0) {
					setSelection(position - 1);
				}
				return true;
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		current = null;
		setSelection(0);
	}

	public void setmSideBuffer(int sideBuffer) {
		this.sideBuffer = sideBuffer;
		if (indicator != null) {
			indicator.setCount(sideBuffer);
		}
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		indicator.setCount(sideBuffer);
		indicator.onSwitched(position);
	}

	/** 自动播放的间隔（毫秒） */
	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	/** 显示第 position 项 */
	public void setSelection(int position) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		this.position = Math.max(0, Math.min(position, adapter.getCount() - 1));
		View view = adapter.getView(this.position, current, this);
		if (view != current) {
			removeAllViews();
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			current = view;
		}
		if (indicator != null) {
			indicator.onSwitched(this.position);
		}
	}

	public void startAutoFlowTimer() {
		autoFlow = true;
		handler.removeCallbacks(next);
		handler.postDelayed(next, timeSpan);
	}

	public void stopAutoFlowTimer() {
		autoFlow = false;
		handler.removeCallbacks(next);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(next);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoFlow) {
			handler.removeCallbacks(next);
			handler.postDelayed(next, timeSpan);
		}
	}
}
