/*
 * Shows the web-based teaching evaluation page in a WebView for the current user. A WebViewClient
 * keeps navigation inside the view, records each finished URL in ZJUrl, and closes the activity
 * when a logout URL loads. The back key uses ZJUrl to choose between closing and going back in
 * history, and onDestroy clears cookies and releases the WebView.
 */
package com.peltenor.mobilecampus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

/**
 * 主服务—h5评教
 */
public class H5PingJiaoActivity extends Activity {
    private WebView webView;
    private String mUrl;
    /**
     * Last URL reported by onPageFinished; onBackPressed reads it to detect the page's root route.
     */
    private String ZJUrl;
    private SharedPreferences sp;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_ping_jiao);

        webView = (WebView) findViewById(R.id.tongji_webview);
        // The user's ID and type from SharedPrefrenceUtil are passed as query parameters of the
        // page address.
        mUrl = "http://campus.example:8770/Ping_jiao/?UserID="+SharedPrefrenceUtil.getUserID()+"&Type="+SharedPrefrenceUtil.getUserType();
        System.out.println("网页地址是啥——？"+mUrl);

        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setUseWideViewPort(true);

        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setSupportZoom(false);//不支持缩放
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);

        webView.loadUrl(mUrl);

        webView.setWebViewClient(new WebViewClient() {

            @SuppressLint("NewApi")
            @Override
            //页面加载完成，遇到退出地址时关闭页面
            public void onPageFinished(WebView view, String url) {
                System.out.println("网页地址是啥111——？"+url);
                ZJUrl=url;
                // Any finished URL containing LoginOut ends the activity, so logging out inside
                // the page returns to the app.
                if (url.indexOf("LoginOut")!=-1) {
                    finish();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }

        });
    }

    @Override
    //webview销毁时清除cookie并注销绑定
    protected void onDestroy() {
        super.onDestroy();
        // Cookies are wiped so the next visit starts without the web session, and the WebView is
        // detached from its parent before it is destroyed.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        this.webView.setWebViewClient(null);
        this.webView.setWebChromeClient(null);
        this.webView.getSettings().setJavaScriptEnabled(false);
        this.webView.clearCache(true);
        if (this.webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
        }
        this.webView.destroy();
    }

    @Override
    public void onBackPressed() {
        // When the page has reached mUrl followed by "#/", its root route, stored web data is
        // deleted and the activity closes. Otherwise back walks the WebView history, and the
        // activity closes only when no history is left.
        if ((mUrl+"#/").equals(ZJUrl)) {
            WebStorage.getInstance().deleteAllData();
            finish();
        }else if (webView.canGoBack()) {
            webView.goBack();
        }else{
            finish();
        }
    }
}
