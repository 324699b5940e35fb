package com.peltenor.mobilecampus.notice.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

/**
 * 提示对话框: 一行提示文字, 一个确定按钮 (调用者给 mButtonOK 设置点击事件), 可选一个取消按钮.
 * 布局由调用者给出 (R.layout.dialog_default), 其中要有 tv_default_dialog_message,
 * btn_default_dialog_ok 和 btn_default_dialog_cancel.
 */
public class DefaultDialog extends Dialog {

	/**
	 * 确定按钮, 默认点击关闭对话框, 调用者用 setOnClickListener 换成自己的处理
	 */
	public View mButtonOK;

	/**
	 * @param context 上下文
	 * @param message 提示文字
	 * @param layoutRes 对话框布局
	 * @param isCancel 是否可以取消: true 显示取消按钮并可按返回键关闭; false 只能点确定
	 */
	public DefaultDialog(Context context, String message, int layoutRes, boolean isCancel) {
		super(context, R.style.PantoDialog);
		setContentView(layoutRes);
		setCancelable(isCancel);
		setCanceledOnTouchOutside(false);

		TextView tvMessage = (TextView) findViewById(R.id.tv_default_dialog_message);
		tvMessage.setText(message);

		mButtonOK = findViewById(R.id.btn_default_dialog_ok);
		mButtonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		View buttonCancel = findViewById(R.id.btn_default_dialog_cancel);
		if (isCancel) {
			buttonCancel.setVisibility(View.VISIBLE);
			buttonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			buttonCancel.setVisibility(View.GONE);
		}
	}

}
