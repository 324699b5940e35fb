/*
 * A loading dialog showing a message and an animated icon. The animation runs between onStart and
 * onStop, so it plays only while the dialog is showing.
 */
package com.peltenor.mobilecampus.view;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

/**
 * 加载中对话框: 一个转动的图标加一行提示文字 (如 "玩命加载中..."), 显示时播放 animRes 动画.
 */
public class CustomProgressDialog extends Dialog {

	private ImageView ivLoading;
	private int animRes;

	/**
	 * @param context 上下文
	 * @param msg 提示文字
	 * @param animRes 图标的动画, 如 R.anim.dialog_loading
	 */
	public CustomProgressDialog(Context context, String msg, int animRes) {
		super(context, R.style.PantoDialog);
		this.animRes = animRes;
		setContentView(R.layout.dialog_custom_progress);
		// Only outside touches are blocked, because the dialog stays cancelable by default and the
		// back key still closes it.
		setCanceledOnTouchOutside(false);
		ivLoading = (ImageView) findViewById(R.id.iv_custom_progress_loading);
		TextView tvMsg = (TextView) findViewById(R.id.tv_custom_progress_msg);
		tvMsg.setText(msg);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The animation is loaded again on every start, so each showing plays it from the
		// beginning.
		ivLoading.startAnimation(AnimationUtils.loadAnimation(getContext(), animRes));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the animation stops it once the dialog is hidden.
		ivLoading.clearAnimation();
	}

}
