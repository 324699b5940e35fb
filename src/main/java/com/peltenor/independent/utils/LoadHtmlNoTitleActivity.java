package com.peltenor.independent.utils;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.utils.BjSjUtil;

/**
 * 网页页面(无标题栏): loads extra "webview_url" (an OA to-do or application page, which brings its
 * own header) in a full-screen WebView. The back key goes back through the pages visited, then
 * closes the screen. Opened from a push, it carries the push message's "Message_ID" (int), and
 * that message is marked read.
 */
public class LoadHtmlNoTitleActivity extends BaseActivity {

	@ViewInject(R.id.pb_webview)
	private ProgressBar pbWebview;
	@ViewInject(R.id.wv_html)
	private WebView wvHtml;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load_html_no_title);
		ViewUtils.inject(this);

		if (getIntent().hasExtra("Message_ID")) {
			BjSjUtil.JGJHgj(getIntent().getIntExtra("Message_ID", 0));
		}

		LoadHtmlActivity.setUpWebView(wvHtml, pbWebview);
		LoadHtmlActivity.loadUrl(this, wvHtml, getIntent().getStringExtra("webview_url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && wvHtml.canGoBack()) {
			wvHtml.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		LoadHtmlActivity.destroyWebView(wvHtml);
		super.onDestroy();
	}
}
