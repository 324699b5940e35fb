package com.peltenor.independent.utils;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.view.TopBarView;

/**
 * 网页页面: loads extra "webview_url" in a WebView under a top bar titled with extra
 * "webview_title". Links open inside the page; the top bar's back button and the back key go
 * back through the pages visited, then close the screen.
 */
public class LoadHtmlActivity extends BaseActivity implements IPantoTopBarClickListener {

	@ViewInject(R.id.topbar)
	private TopBarView topBarView;
	@ViewInject(R.id.pb_webview)
	private ProgressBar pbWebview;
	@ViewInject(R.id.wv_html)
	private WebView wvHtml;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("webview_title");
		// The top bar shows the activity's title.
		setTitle(title == null ? "" : title);
		setContentView(R.layout.activity_load_html);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);

		setUpWebView(wvHtml, pbWebview);
		loadUrl(this, wvHtml, getIntent().getStringExtra("webview_url"));
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		if (wvHtml.canGoBack()) {
			wvHtml.goBack();
		} else {
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
		}
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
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
		destroyWebView(wvHtml);
		super.onDestroy();
	}

	/**
	 * Settings shared by the web pages: scripts and storage on, pages fitted to the screen,
	 * http(s) links kept in the view, other links (tel:, mailto: ...) handed to the system, and
	 * the loading progress shown in the bar.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	static void setUpWebView(WebView webView, final ProgressBar progressBar) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http://") || url.startsWith("https://")) {
					return false;
				}
				try {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(view.getContext(), "无法打开该链接", Toast.LENGTH_SHORT).show();
				}
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
	}

	static void loadUrl(Context context, WebView webView, String url) {
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(context, "网页地址为空", Toast.LENGTH_SHORT).show();
			return;
		}
		webView.loadUrl(url.trim());
	}

	static void destroyWebView(WebView webView) {
		if (webView == null) {
			return;
		}
		if (webView.getParent() instanceof ViewGroup) {
			((ViewGroup) webView.getParent()).removeView(webView);
		}
		webView.destroy();
	}
}
