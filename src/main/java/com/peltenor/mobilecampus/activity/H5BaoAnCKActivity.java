/*
 * Shows an exit request as a web page, starting from a record id and a push message id in the
 * intent. The intent does not carry the page address, so findPushMessage fetches the user's push
 * history, first unread messages and then read ones if nothing matched. findContent picks the
 * message by id, or failing that the first MsgType 7 message with the same RecordID. showRequest
 * chooses the intranet or internet URL by testing the stored server address against PRIVATE_IP,
 * loads it and marks the message read. Back steps through the web history before closing.
 */
package com.peltenor.mobilecampus.activity;

import android.annotation.SuppressLint;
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

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.TuiSongInfo;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 出门请求（保安查看）：推送消息 MsgType 7 的页面，由 JGReceiver 的通知打开，
 * 带 "Tdkid"（出门请求的 RecordID）和 "Message_ID"（推送消息的ID）。
 * <p>
 * The request itself is a web page. Its address travels in the push message's Content
 * (InNetUrl/OutNetUrl + UrlParam, like a to-do's), which the notification does not carry, so
 * the screen reads that message back from the push history (JPushService/GetHistoryPushMsg:
 * unread first, then read), picks the intranet or internet address the way the push list does
 * (by whether the configured server address is a private one), shows the page and marks the
 * message read.
 */
public class H5BaoAnCKActivity extends BaseActivity implements IPantoTopBarClickListener {

	/** 推送消息类型：出门请求 */
	private static final int MSG_TYPE_EXIT_REQUEST = 7;
	/** 内网地址：10.x、172.16-31.x、192.168.x、127.x */
	private static final Pattern PRIVATE_IP = Pattern.compile(
			"^(10\\.|127\\.|192\\.168\\.|172\\.(1[6-9]|2\\d|3[01])\\.)");

	@ViewInject(R.id.topbar)
	private TopBarView topBarView;
	@ViewInject(R.id.pb_webview)
	private ProgressBar pbWebview;
	@ViewInject(R.id.wv_html)
	private WebView wvHtml;

	/** 出门请求的RecordID */
	private String recordId;
	/** 推送消息ID，0 表示没有 */
	private int messageId;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h5_bao_an_ck);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);

		// Either value may be missing: a null recordId turns off the RecordID match, and a
		// messageId of 0 turns off both the id match and the read marking.
		recordId = getIntent().getStringExtra("Tdkid");
		messageId = getIntent().getIntExtra("Message_ID", 0);

		WebSettings settings = wvHtml.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		wvHtml.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps every link inside this WebView.
				return false;
			}
		});
		wvHtml.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pbWebview.setProgress(newProgress);
				// The bar stays visible until progress reaches 100 and then hides.
				pbWebview.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});

		// Searches unread messages first; the success callback falls back to read ones.
		findPushMessage("false");
	}

	/**
	 * 在推送历史中找这条出门请求。
	 * @param readState "false" 未读，"true" 已读
	 */
	private void findPushMessage(final String readState) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("StartDate", "2018-07-05 00:00");
			obj.put("ReadState", readState);
			obj.put("PageIndex", Constant.PAGE_INDEX);
			// Only one page of up to 99 messages is requested per read state, so messages beyond
			// it are never searched.
			obj.put("PageSize", 99);
			String url = PantoHttpRequestUtils.getUrl("JPushService", "GetHistoryPushMsg");
			PantoHttpRequestUtils.requestss(this, url, obj, new IPantoHttpRequestCallBack() {
				@Override
				public void onSuccess(String result) {
					// A reply that arrives after the screen started finishing is dropped, so no
					// page load or further request starts.
					if (isFinishing()) {
						return;
					}
					JSONObject content = findContent(result);
					if (content != null) {
						showRequest(content);
					} else if ("false".equals(readState)) {
						findPushMessage("true");
					} else {
						Toast.makeText(H5BaoAnCKActivity.this, "没有找到这条出门请求", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure() {
					// A failure in either pass ends the search with only this notice.
					Toast.makeText(H5BaoAnCKActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return 这条推送的Content（消息ID相同，或者是同一个出门请求），找不到时为null
	 */
	private JSONObject findContent(String result) {
		List<TuiSongInfo.RecordDetailBean> messages = null;
		// A reply Gson cannot parse, or any status other than "1", is treated as having no
		// messages.
		try {
			TuiSongInfo info = new Gson().fromJson(result, TuiSongInfo.class);
			if (info != null && "1".equals(info.getRecordStatus())) {
				messages = info.getRecordDetail();
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		if (messages == null) {
			return null;
		}
		JSONObject sameRequest = null;
		for (TuiSongInfo.RecordDetailBean message : messages) {
			JSONObject content;
			// Messages whose Content is missing or is not JSON are skipped.
			try {
				content = new JSONObject(message.getContent());
			} catch (Exception e) {
				continue;
			}
			// An exact id match returns at once, even over an earlier RecordID match; otherwise
			// the first exit request with the same RecordID is kept. With messageId 0, only the
			// MsgType and RecordID test applies.
			if (messageId != 0 && message.getID() == messageId) {
				return content;
			}
			if (sameRequest == null && content.optInt("MsgType", -1) == MSG_TYPE_EXIT_REQUEST
					&& recordId != null && recordId.equals(content.optString("RecordID"))) {
				sameRequest = content;
			}
		}
		return sameRequest;
	}

	private void showRequest(JSONObject content) {
		String ip = SharedPrefrenceUtil.getIPdi();
		// find with the ^ anchor tests only the start, so an address beginning "192.168." counts
		// as intranet; a null address means internet.
		boolean intranet = ip != null && PRIVATE_IP.matcher(ip.trim()).find();
		String inNetUrl = content.optString("InNetUrl");
		String outNetUrl = content.optString("OutNetUrl");
		String base = intranet ? inNetUrl : outNetUrl;
		if (TextUtils.isEmpty(base)) {
			// Only one of the two addresses was given: use it.
			base = intranet ? outNetUrl : inNetUrl;
		}
		if (TextUtils.isEmpty(base)) {
			Toast.makeText(this, "这条出门请求没有网页地址", Toast.LENGTH_SHORT).show();
			return;
		}
		// optString returns an empty string for an absent key, so without UrlParam the base
		// address is loaded alone.
		wvHtml.loadUrl((base + content.optString("UrlParam")).trim());
		if (messageId != 0) {
			// The message is marked read only after a page load has started, and only when a
			// message id was given.
			BjSjUtil.JGJHgj(messageId);
		}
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

	/**
	 * Shared by the top-bar back button and the back key.
	 */
	private void goBackOrFinish() {
		if (wvHtml.canGoBack()) {
			wvHtml.goBack();
		} else {
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is detached from its parent before destroy, so a destroyed view is never
		// left in the layout.
		if (wvHtml.getParent() instanceof ViewGroup) {
			((ViewGroup) wvHtml.getParent()).removeView(wvHtml);
		}
		wvHtml.destroy();
		super.onDestroy();
	}
}
