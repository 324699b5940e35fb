/*
 * Adds one styled TextView per string in the given array to the caller's LinearLayout and returns
 * that same layout; nothing is cleared first, so each call to createView appends another full set
 * of entries.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

/**
 * 动态添加搜索内容控件工具类
 */
public class AddPeopleSchView {
	private Context mContext;
	private String[] mText;
	private LinearLayout mLayout;

	public AddPeopleSchView(Context context, String[] result, LinearLayout searchLayout) {
		mText = result;
		mContext = context;
		mLayout = searchLayout;
	}

	/*
	 * 添加人气搜索视图
	 */
	public View createView() {
		// An empty array adds nothing and returns the layout unchanged.
		for (int i = 0; i < mText.length; i++) {
			TextView textView = new TextView(mContext);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.setMargins(5, 3, 5, 3);
			textView.setLayoutParams(ll);
			// 边距
			textView.setPadding(3, 8, 3, 8);
			// 背景
			textView.setBackgroundResource(R.drawable.shape_white);
			// 文字大小
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			// 文字颜色
			textView.setTextColor(mContext.getResources().getColor(R.color.black));
			textView.setText(mText[i]);
			// The params are passed again here, so they apply even though setLayoutParams already
			// set them.
			mLayout.addView(textView,ll);
		}
		return mLayout;
	}

}
