/*
 * Shows a fixed web page in a WebView and lets the page call the app through a JavaScript object
 * named "android". Through it the page can close the screen, read the login information kept in
 * shared preferences, and start a barcode scan whose text is passed back to the page's
 * getSweepCode function. Web storage is wiped before the page loads, and links to other hosts are
 * handed to the system. The back key steps through page history until the root address. On exit
 * the cache is cleared and the WebView is destroyed.
 */
package com.peltenor.mobilecampus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.utils.DataCleanManagers;
import com.znq.zbarcode.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JobActivity extends Activity {

    private WebView webView;
    private String mUrl;

    private SharedPreferences sp;
    /**
     * Login information from the "log_xx" entry of the "LogXX" preferences, or an empty string
     * when none is stored; getUserInfo hands it to the page unchanged.
     */
    String loginInfo;
    /**
     * Request code for the scanner activity, matched in onActivityResult.
     */
    private int QR_CODE = 1;
    private String SMresult = "";
    /**
     * Address of the last page that finished loading. It stays null until the first load
     * completes, and onBackPressed treats null as a reason to close.
     */
    private String ZJUrl;

    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job);
        webView = (WebView) findViewById(R.id.Job_webview);
        // Clears all web storage so the page starts without data left from earlier sessions.
        WebStorage.getInstance().deleteAllData();

        //获取登录信息
        sp = getSharedPreferences("LogXX", MODE_PRIVATE);
        loginInfo = sp.getString("log_xx", "");
        // Only whether login information exists is logged, not its content.
        System.out.println("登录信息——》" + (loginInfo.isEmpty() ? "" : "***"));
        mUrl = "http://www.campus.example:8781/GSW_performance_appraisal";


        System.out.println("url是个啥——》" + mUrl);
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        // Exposes AndroidBridge's annotated methods to page scripts as window.android.
        webView.addJavascriptInterface(new AndroidBridge(), "android");

        webView.loadUrl(mUrl);
        webView.setWebViewClient(new WebViewClient() {
            @SuppressLint("NewApi")
            @Override
            public void onPageFinished(WebView view, String url) {
                ZJUrl = url;
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the app's own site loads beside the "android" bridge; other links go to the system.
                if (Uri.parse(mUrl).getHost().equals(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                    return true;
                }
                // A link whose parsed host is null, such as a mailto: address, compares unequal
                // and goes to the system. Both branches return true, so the WebView never loads
                // the link itself, and the user sees a toast when no app can open it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(JobActivity.this, "无法打开该链接", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });


    }


    //供H5页面调用的本地方法
    class AndroidBridge {
        //退出页面
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void goBack() {
            System.out.println("返回了1");
            finish();
        }

        //获取登录信息
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public String getUserInfo() {
            return loginInfo;
        }

        //调用扫码,
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void sweepCode() {
            System.out.println("我要去扫码");
            Intent intent = new Intent(JobActivity.this, CaptureActivity.class);
            // The scanned text comes back in onActivityResult with request code QR_CODE.
            startActivityForResult(intent, QR_CODE);
        }

    }

    //判断网络数据是否可用
    public static boolean isNetworkAvailable(Context context) {
        // True only when a connectivity manager exists and it reports an active network that is
        // available; false when there is no active network.
        boolean boolresult = false;
        ConnectivityManager manager = ((ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        if (manager != null) {
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isAvailable()) {
                boolresult = true;
            }
        }
        return boolresult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan that returned data gets past this line.
        if (requestCode != QR_CODE || resultCode != Activity.RESULT_OK || data == null)
            return;
        if (requestCode == QR_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null)
                return;
            // The scanner puts its text in the "extra_string" extra.
            SMresult = data.getExtras().getString("extra_string");
            System.out.println("扫码返回的结果—" + SMresult);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", SMresult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //上面获得了扫码结果，下面调用js中的扫码回掉出入数据
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A scan of ABC runs javascript:getSweepCode({"code":"ABC"}) in the page.
            // evaluateJavascript exists only from API 19, so older devices never pass the result
            // to the page.
            webView.evaluateJavascript("javascript:getSweepCode(" + obj.toString() + ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    System.out.println("h5页面返回的结果——》" + value);
                }

            });
        }

    }

    //手机按键监听
    @Override
    public void onBackPressed() {
        System.out.println(ZJUrl);
        // 页面尚未加载完成时直接退出
        if (ZJUrl == null || ZJUrl.equals("http://www.campus.example:8781/GSW_performance_appraisal/#/")) {
            System.out.println("走到这");
            finish();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The cache is cleared first. The WebView is then removed from its parent so it is out of
        // the view hierarchy before destroy() releases it.
        DataCleanManagers.clearAllCache(this);
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        super.onDestroy();
    }


}
