package com.peltenor.mobilecampus.minicourse.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The mini-course screens' fully expanded list (inside a ScrollView): the framework
 * {@link com.peltenor.mobilecampus.view.MyListview} under the name these screens use.
 */
public class MyListView extends com.peltenor.mobilecampus.view.MyListview {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
