/*
 * Shows the attendance statistics web page in a WebView. The URL is the stored host plus user
 * fields from SharedPrefrenceUtil, department fields from the "LogBM" preferences, and the Base64
 * forms of the stored address values. Links stay inside the WebView. The activity closes itself
 * once a loaded page URL contains "LoginOut".
 */
package com.peltenor.mobilecampus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

public class TongJiActivity extends Activity {

	private WebView webView;
	private SharedPreferences sp;
	private String mUrl;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tong_ji);
		webView = (WebView) findViewById(R.id.tongji_webview);
		sp = getSharedPreferences("LogBM", MODE_PRIVATE);
		SharedPrefrenceUtil.getHost();
		// The user and department names are URI-encoded; the user ID and department ID are added
		// as stored. A missing department ID or name becomes an empty value.
		mUrl = SharedPrefrenceUtil.getHost() + "/attendance_statistics?UserID="
				+ SharedPrefrenceUtil.getUserID() + "&UserName="
				+ Uri.encode(SharedPrefrenceUtil.getUserName()) + "&ID="
				+ sp.getString("bmID", "") + "&DepName="
				+ Uri.encode(sp.getString("bmName", "")) + "&dz="
				+ BjSjUtil.getBase64(SharedPrefrenceUtil.getIPdz()) + "&dk="
				+ BjSjUtil.getBase64(SharedPrefrenceUtil.getIPdk());
		System.out.println("网页地址是啥——？" + mUrl);
		WebSettings webSettings = webView.getSettings();
		webView.getSettings().setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setAppCacheEnabled(false);
		webSettings.setDomStorageEnabled(true);
		webView.loadUrl(mUrl);


		webView.setWebViewClient(new WebViewClient(){
		@Override
		@SuppressLint("NewApi")
		public void onPageFinished(WebView view, String url){
			System.out.println("网页地址是啥111——？" + url);
			// Ending the session on the web page closes this screen and returns to the one below
			// it.
			if (url.indexOf("LoginOut") != -1){
				finish();
			}

			super.onPageFinished(view, url);

		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each link is loaded in this same WebView, so onPageFinished still sees every page,
			// including the logout one.
			view.loadUrl(url);

			return true;
		}
		} );
	}

}
