/*
 * Puts a programmatic title bar above every subclass layout. setContentView wraps the subclass
 * view under a 48 dp bar holding a centred title, a back button and a right-hand image button. It
 * then runs xUtils injection so @ViewInject fields are filled. Subclasses drive the bar through
 * the protected setters and show or hide one shared loading dialog around network calls. Most
 * setters touch views built by getTitleBar, so they belong after setContentView.
 */
package com.peltenor.mobilecampus.chongqing.attence.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.utils.DensityUtil;
import com.peltenor.mobilecampus.view.CustomProgressDialog;

public abstract class TitleBarActivity extends BaseActivity {
	private static final int DEFAULT_TITLE_TEXT_SIZE = 16;// sp
	private static final int DEFAULT_TITLE_TEXT_COLOR = 0xFFFFFFFF;// 文本颜色
	private static final int MARGIN_TITLE_BOTH_SIDE = 20;

	private TextView titleTextView;// 标题文本
	private ImageView ivBack;
	private RelativeLayout titleBar;// 标题栏
	private ImageView ivRight;
	private TextView tvRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set. BaseActivity.onCreate requests
		// the same feature again.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(View view) {
		LinearLayout decor = new LinearLayout(this);
		decor.setOrientation(LinearLayout.VERTICAL);
		// Stacks the title bar first and the content below it, vertically.
		decor.addView(getTitleBar());
		decor.addView(view);
		super.setContentView(decor);
		// Injection runs after the decor is set so lookups reach the content views. @ViewInject
		// fields stay null until this call.
		ViewUtils.inject(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Routes through setContentView(View), so the title bar and injection also apply when a
		// layout ID is given.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	private View getTitleBar() {
		titleBar = new RelativeLayout(this);
		LinearLayout.LayoutParams lpTitleBar = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(getApplicationContext(), 48));
		titleBar.setLayoutParams(lpTitleBar);

		titleBar.setBackgroundResource(R.drawable.bg_toptitle);

		// add title text
		this.titleTextView = new TextView(this);
		RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.titleTextView.setGravity(Gravity.CENTER);
		this.titleTextView.setTextSize(DEFAULT_TITLE_TEXT_SIZE);
		this.titleTextView.setTextColor(DEFAULT_TITLE_TEXT_COLOR);
		titleBar.addView(titleTextView, lpTitle);

		// add back button
		ivBack = new ImageView(this);
		ivBack.setBackgroundResource(R.drawable.topbar_left_back);
		RelativeLayout.LayoutParams lpBack = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpBack.addRule(RelativeLayout.CENTER_VERTICAL);
		// MARGIN_TITLE_BOTH_SIDE is passed in raw pixels, not dp.
		lpBack.setMargins(MARGIN_TITLE_BOTH_SIDE, 0, MARGIN_TITLE_BOTH_SIDE, 0);
		// The default back action finishes the activity, and setTitleLeftClickListener replaces
		// it.
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TitleBarActivity.this.finish();
			}
		});
		titleBar.addView(ivBack, lpBack);

		// The right button starts with no image or listener. Subclasses supply both through
		// setTitleRightRes and setTitleRightClickListener.
		ivRight = new ImageView(this);
		RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpRight.addRule(RelativeLayout.CENTER_VERTICAL);
		titleBar.addView(ivRight, lpRight);

		return titleBar;
	}

	protected void setTitleRightClickListener(View.OnClickListener listener) {
		ivRight.setOnClickListener(listener);
	}

	protected void setTitleText(String titleText) {
		// A null title shows as empty text.
		this.titleTextView.setText(titleText == null ? "" : titleText);
	}

	protected void setTitleLeftClickListener(OnClickListener listener) {
		ivBack.setOnClickListener(listener);
	}

	/**
	 * Swaps the right image for a white 16 sp text view in the same right-aligned, vertically
	 * centred spot.
	 */
	public void setTitleRightText(String text) {
		if (ivRight != null) {
			titleBar.removeView(ivRight);
		}
		tvRight = new TextView(this);
		tvRight.setTextSize(16);
		tvRight.setTextColor(Color.WHITE);
		tvRight.setText(text);
		RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpRight.addRule(RelativeLayout.CENTER_VERTICAL);
		lpRight.setMargins(0, 0, 10, 0);
		titleBar.addView(tvRight, lpRight);
	}

	protected void setTitleTextComponudDrawable(int left, int top, int right,
			int bottom, int padding) {
		titleTextView.setCompoundDrawablesWithIntrinsicBounds(left, top, right,
				bottom);
		titleTextView.setCompoundDrawablePadding(10);
	}

	protected void setTitleTextClickListener(OnClickListener listener) {
		titleTextView.setOnClickListener(listener);
	}

	protected void setTitleBackEnable(boolean enabled) {
		if (ivBack != null) {
			ivBack.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	protected void setTitleRightRes(int resId) {
		if (ivRight != null) {
			ivRight.setImageResource(resId);
		}
	}

	protected void setTitleRightEnable(boolean enabled) {
		if (ivRight != null) {
			ivRight.setEnabled(enabled);
		}
	}

	protected int getTitleHeight() {
		// getHeight returns 0 until the bar has been laid out, so the value only means something
		// after the first layout pass.
		return titleBar.getHeight();
	}

	/**
	 * 显示加载的dialog
	 */
	protected void showLoadingDialog() {
		// One dialog is created lazily and reused by later calls.
		if (dialog == null) {
			dialog = new CustomProgressDialog(this, "玩命加载中...",
					R.anim.dialog_loading);
		}
		dialog.show();
	}

	/**
	 * 隐藏加载的dialog
	 */
	protected void dismissLoadingDialog() {
		// Dismissal waits 1000 ms on a Handler bound to the calling thread, and is skipped if the
		// dialog is no longer showing.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}, 1000);
	}
	protected int getTitleBarHeight(){
		return titleBar.getHeight();
	}

	private CustomProgressDialog dialog;

	@Override
	protected void onDestroy() {
		// Dismissed at once here, because a dialog still showing when its activity is destroyed
		// leaks its window. A pending delayed dismissal then finds it not showing and does
		// nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
