/*
 * Builds a dialog from the mydialog layout entirely in its constructor: it sets the title, moves
 * the caller's content view into the content frame, and then either wires the caller's listeners
 * and optional labels onto the ok and cancel buttons (style 0) or hides the button row (any other
 * style). The two shorter constructors forward with null listeners and null labels.
 */
package com.peltenor.mobilecampus.minicourse.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

/**
 * 微课的提示对话框：标题、调用者给的内容视图，样式0下面有“确定”“取消”两个按钮，
 * 样式1只有内容（按钮由内容视图自己提供）。按钮的点击事件由调用者处理，对话框不会自己关闭。
 */
public class MyDialog extends Dialog {

	/** 内容下方带确定、取消按钮 */
	private static final int STYLE_BUTTONS = 0;

	public MyDialog(Context context, String title, View content, int style) {
		this(context, title, content, null, null, style);
	}

	public MyDialog(Context context, String title, View content, View.OnClickListener okListener,
			View.OnClickListener cancelListener, int style) {
		this(context, title, content, okListener, cancelListener, style, null, null);
	}

	public MyDialog(Context context, String title, View content, View.OnClickListener okListener,
			View.OnClickListener cancelListener, int style, String okText, String cancelText) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.mydialog);
		((TextView) findViewById(R.id.txt_mydialog_title)).setText(title);
		if (content != null) {
			// A view can have only one parent, and addView throws for a child that still has one,
			// so content still attached elsewhere is detached first.
			if (content.getParent() instanceof ViewGroup) {
				((ViewGroup) content.getParent()).removeView(content);
			}
			((FrameLayout) findViewById(R.id.frame_mydialog_content)).addView(content);
		}
		View buttons = findViewById(R.id.linear_mydialog_btns);
		if (style == STYLE_BUTTONS) {
			Button ok = (Button) findViewById(R.id.btn_mydialog_ok);
			Button cancel = (Button) findViewById(R.id.btn_mydialog_no);
			// A null text keeps whatever label the layout gives the button.
			if (okText != null) {
				ok.setText(okText);
			}
			if (cancelText != null) {
				cancel.setText(cancelText);
			}
			// With the four-argument constructor both listeners are null, so the buttons show but
			// do nothing when clicked.
			ok.setOnClickListener(okListener);
			cancel.setOnClickListener(cancelListener);
			buttons.setVisibility(View.VISIBLE);
		} else {
			// Any style other than 0 ends up here; GONE also gives the row's space back to the
			// content.
			buttons.setVisibility(View.GONE);
		}
	}
}
