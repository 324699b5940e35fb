/*
 * A GridView that asks for the height of all its rows, so a scrolling parent page scrolls it as
 * part of the page instead of the grid scrolling by itself.
 */
package com.peltenor.mobilecampus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌在可滚动页面里的 GridView: 高度按全部行计算，自身不滚动。
 */
public class EmbeddedGridView extends GridView {

	public EmbeddedGridView(Context context) {
		super(context);
	}

	public EmbeddedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmbeddedGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size lets GridView grow to fit every row. The shift by 2 keeps
		// the size within the 30 bits a MeasureSpec has for it, since the top two bits hold the
		// mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
