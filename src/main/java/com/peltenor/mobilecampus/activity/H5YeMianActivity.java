/*
 * Loads the address held in the static InterfaceConfig.H5Dizhi into a WebView with JavaScript and
 * DOM storage turned on. Only http and https links stay in the view; other schemes go to the
 * system through ACTION_VIEW. The page's title replaces the top-bar title when it looks like a
 * real title, and back steps through the web history before closing the screen.
 */
package com.peltenor.mobilecampus.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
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
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.InterfaceConfig;
import com.peltenor.mobilecampus.view.TopBarView;

/**
 * H5页面：显示 InterfaceConfig.H5Dizhi 的网页（个人中心的隐私政策就用它）。
 * <p>
 * The caller sets the static address before starting the screen; no extras. The top bar shows
 * the page's own title; its back button and the back key go back through the pages visited,
 * then close the screen.
 */
public class H5YeMianActivity extends BaseActivity implements IPantoTopBarClickListener {

	@ViewInject(R.id.topbar)
	private TopBarView topBarView;
	@ViewInject(R.id.pb_webview)
	private ProgressBar pbWebview;
	@ViewInject(R.id.wv_html)
	private WebView wvHtml;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h5_ye_mian);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);

		// Wide viewport together with overview mode fits pages laid out for wider screens to the
		// phone's width when they load.
		WebSettings settings = wvHtml.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		wvHtml.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Web links stay in the page; tel:, mailto: and the like go to the system.
				if (url.startsWith("http://") || url.startsWith("https://")) {
					return false;
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(H5YeMianActivity.this, "无法打开该链接", Toast.LENGTH_SHORT).show();
				}
				// Returns true whether or not an app handled the link, so the WebView never tries
				// to load a scheme it cannot show.
				return true;
			}
		});
		wvHtml.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pbWebview.setProgress(newProgress);
				// The bar stays visible until progress reaches 100 and then hides.
				pbWebview.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// A page without <title> reports its address, which is not shown.
				if (!TextUtils.isEmpty(title) && !title.startsWith("http") && !title.startsWith("about:")) {
					// The title view is looked up in the top bar on each title change; a rejected
					// title leaves the previous one in place.
					TextView titleTV = (TextView) topBarView.findViewById(R.id.topbar_title);
					titleTV.setText(title);
				}
			}
		});

		// Read once here, so later changes to the static field do not affect this screen.
		String url = InterfaceConfig.H5Dizhi;
		// With an empty address nothing loads and the screen stays open and blank; back still
		// closes it.
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(this, "网页地址为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// Trimmed so stray spaces around the configured address do not break loading.
		wvHtml.loadUrl(url.trim());
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		goBackOrFinish();
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackOrFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void goBackOrFinish() {
		// With no history left, the screen closes with the slide-out animation.
		if (wvHtml.canGoBack()) {
			wvHtml.goBack();
		} else {
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
		}
	}

	@Override
	protected void onDestroy() {
		if (wvHtml.getParent() instanceof ViewGroup) {
			((ViewGroup) wvHtml.getParent()).removeView(wvHtml);
		}
		wvHtml.destroy();
		super.onDestroy();
	}
}
