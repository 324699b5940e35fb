/*
 * A GridView whose one- and two-argument constructors use the app's defaultGridViewStyle attribute
 * as their default style instead of the platform one; the overridden setters only pass through to
 * GridView.
 */
package com.peltenor.mobilecampus.minicourse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

public class TelecomGridView extends GridView {

	public TelecomGridView(Context context) {
		this(context, null, R.attr.defaultGridViewStyle);
	}

	public TelecomGridView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.defaultGridViewStyle);
	}

	/**
	 * defStyle supplies styling for any attributes that attrs leaves unset.
	 */
	public TelecomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		super.setOnScrollListener(l);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

}
