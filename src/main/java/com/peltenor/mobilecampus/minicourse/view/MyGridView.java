package com.peltenor.mobilecampus.minicourse.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The mini-course screens' fully expanded grid (inside a ScrollView): the framework
 * {@link com.peltenor.mobilecampus.view.MyGridview} under the name these screens use.
 */
public class MyGridView extends com.peltenor.mobilecampus.view.MyGridview {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
