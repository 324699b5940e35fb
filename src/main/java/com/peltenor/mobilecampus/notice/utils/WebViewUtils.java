/*
 * Two helpers that render an HTML string in a WebView; one first switches the view's layout to a
 * single column.
 */
package com.peltenor.mobilecampus.notice.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtils {
	/**
	 * 加载带有自适应屏幕功能的网页
	 * @param webview
	 * @param content
	 */
	public static void loadAdaptiveScreen(WebView webview,String content){
		WebSettings setting = webview.getSettings();
		// This changes the view's own settings, so a later load() call on the same WebView keeps
		// the single-column layout.
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适应屏幕
		// Empty base and history URLs; the string is loaded as text/html in UTF-8.
		webview.loadDataWithBaseURL("", content, "text/html","UTF-8", "");
	}
	/**
	 * 加载不带有自适应屏幕功能的网页
	 * @param webview
	 * @param content
	 */
	public static void load(WebView webview,String content){
		webview.loadDataWithBaseURL("", content, "text/html","UTF-8", "");
	}
}
