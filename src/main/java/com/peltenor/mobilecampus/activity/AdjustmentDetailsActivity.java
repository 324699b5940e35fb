/*
 * Shows an adjustment or substitute-exam notice whose full text arrives in the "TKnr" extra, with
 * a placeholder when that text is empty. When opened for a push message, it passes the message ID
 * to BjSjUtil.JGJHgj and clears that notification. The back key and the top bar's left button both
 * go through close.
 */
package com.peltenor.mobilecampus.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.view.TopBarView;

/**
 * 调代考通知详情
 * <p>
 * The push (MsgType 999) carries the whole notice as its title: extra "TKnr" is shown as it is.
 * Extra "Message_ID" (int) is the push message, marked read here; "shifou" = "shi" when opened
 * from a notification.
 */
public class AdjustmentDetailsActivity extends BaseActivity implements IPantoTopBarClickListener {

	@ViewInject(R.id.topbar)
	private TopBarView topBarView;
	@ViewInject(R.id.tv_adjustment_content)
	private TextView tvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adjustment_details);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);

		String content = getIntent().getStringExtra("TKnr");
		tvContent.setText(TextUtils.isEmpty(content) ? "暂无内容" : content);

		if (getIntent().hasExtra("Message_ID")) {
			int messageId = getIntent().getIntExtra("Message_ID", 0);
			BjSjUtil.JGJHgj(messageId);
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancels the notification whose ID is the same as the message ID.
			notificationManager.cancel(messageId);
		}
	}

	/** 从通知打开时没有上一个页面, 返回时进入主页 */
	private void close() {
		// Only when opened from a notification with no screen below it in the task, so leaving
		// does not exit the app; otherwise finish returns to the previous screen.
		if ("shi".equals(getIntent().getStringExtra("shifou")) && isTaskRoot()) {
			startActivity(new Intent(this, HomePageActivity.class));
		}
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public void onBackPressed() {
		// Routed through close so the back key also opens the home page when needed.
		close();
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		close();
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}
}
