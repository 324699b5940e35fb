/*
 * Draws count dots in a centered row, with the dot at current in white and the rest in
 * half-transparent white. Each dot gets a slot four radii wide. setCount and onSwitched are
 * package-private, so only code in this package drives the indicator.
 */
package com.peltenor.mobilecampus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow 的圆点指示器：一排小圆点，当前一张为实心白点，其余为半透明。
 */
public class CircleFlowIndicator extends View {

	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int count;
	private int current;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This converts a 4dp radius into pixels. At density 2 the radius is 8 px.
		radius = 4 * getResources().getDisplayMetrics().density;
		activePaint.setColor(Color.WHITE);
		inactivePaint.setColor(0x80FFFFFF);
	}

	/** 圆点个数 */
	void setCount(int count) {
		this.count = count;
		// A new layout is requested because the measured width depends on count.
		requestLayout();
		invalidate();
	}

	/** 显示第 index 张（从0起，超出个数时取余） */
	void onSwitched(int index) {
		// The modulo keeps a large index in range, so with 5 dots index 7 shows dot 2. A zero
		// count avoids dividing by zero.
		current = count > 0 ? index % count : 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot gets a diameter plus an equal gap. With 5 dots at a radius of 8 px, that is 160
		// px plus padding.
		int width = (int) (count * radius * 4 + getPaddingLeft() + getPaddingRight());
		int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float total = count * radius * 4;
		// This centers the row, and the first dot's center sits half a slot (2 radii) in. For
		// example, width 200 and total 160 give left = 20 + 16 = 36.
		float left = (getWidth() - total) / 2 + radius * 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * radius * 4, cy, radius, i == current ? activePaint : inactivePaint);
		}
	}
}
