package com.peltenor.mobilecampus.utils;

import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.regex.Pattern;

/**
 * 在WebView中显示正文（邮件、校内信息的内容）
 */
public class WebViewUtils {

	/** 含有HTML标签的正文，如 "&lt;p&gt;"、"&lt;br/&gt;"、"&lt;/div&gt;" */
	private static final Pattern HTML_TAG = Pattern.compile("<[a-zA-Z/!][^>]*>");

	/** 显示邮件正文（HTML；不含标签的正文按纯文本显示）。 */
	public static void loadWebViewByContent(WebView webView, String content) {
		loadWebViewByContent(webView, content, false);
	}

	/**
	 * 显示一段正文：按屏幕宽度排版，图片缩小到屏幕内。
	 * Mail content is HTML, and is shown as plain text only when it holds no tag; plainText
	 * content (school messages, the text that was typed) is always escaped and keeps its line
	 * breaks. A null content shows a blank page.
	 */
	public static void loadWebViewByContent(WebView webView, String content, boolean plainText) {
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		String body = content == null ? "" : content;
		if (plainText || !HTML_TAG.matcher(body).find()) {
			body = TextUtils.htmlEncode(body).replace("\r\n", "<br>").replace("\n", "<br>");
		}
		String html = "<html><head>"
				+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
				+ "<style>body{margin:8px;word-wrap:break-word;}img{max-width:100%;height:auto;}</style>"
				+ "</head><body>" + body + "</body></html>";
		// loadDataWithBaseURL takes the text as it is (loadData would need it percent-encoded).
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}
}
