/*
 * Dialog with a title bar above a view supplied by the caller, themed with PantoDialog unless
 * another theme is given. The constructor only stores the title and view. onCreate inflates
 * dialog_panto, sets the title and adds the view to the content area, so the layout is built the
 * first time the dialog is shown.
 */
package com.peltenor.mobilecampus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

/**
 * 带标题的对话框: 标题栏下面放调用者给出的 View (通常是 dialog_choose_listview 的选择列表),
 * 由调用者在列表的点击事件里 dismiss.
 */
public class PantoDialog extends Dialog {

	private String title;
	private View contentView;

	/**
	 * @param context 上下文
	 * @param title 标题
	 * @param contentView 对话框的内容
	 * @param theme 对话框的样式, 0 为默认样式 R.style.PantoDialog
	 */
	public PantoDialog(Context context, String title, View contentView, int theme) {
		// A theme of 0 selects the default style.
		super(context, theme == 0 ? R.style.PantoDialog : theme);
		this.title = title;
		this.contentView = contentView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_panto);
		// A touch outside cancels the dialog.
		setCanceledOnTouchOutside(true);

		TextView tvTitle = (TextView) findViewById(R.id.tv_panto_dialog_title);
		tvTitle.setText(title);

		// 一个 View 只能有一个父布局, 若它还挂在别的对话框上就先取下来
		if (contentView.getParent() != null) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_panto_dialog_content);
		// Full width, with the height wrapping the view's content.
		llContent.addView(contentView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

}
