/*
 * Gathers small static helpers: usage records kept only in the log, a check for whether one of
 * this app's own services is running, two calls that mark pushed messages read on the server, and
 * text helpers for numbers, times, substrings and Base64. Both mark-read calls build a JSON object
 * and hand it to send, which posts it in the background and only logs the answer. Their "2"
 * therefore means the request was queued, not that the server accepted it.
 */
package com.peltenor.mobilecampus.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.constant.InterfaceConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 埋点统计、推送消息已读，以及几个时间和字符串的小工具
 */
public class BjSjUtil {

	private static final String TAG = "BjSjUtil";

	/** JGJHgj、DaibanYiDu的返回值：请求已发出 */
	private static final String SENT = "2";
	/** JGJHgj、DaibanYiDu的返回值：没有发出（未登录或ID为空） */
	private static final String NOT_SENT = "1";

	/**
	 * A leading minus is allowed, so "/Date(-1000)/" yields "-1000"; only the first run of digits
	 * is taken, so the "+0800" offset in the example is never reached.
	 */
	private static final Pattern NUMBER = Pattern.compile("-?\\d+");

	/**
	 * 记录一次使用统计（模块编号、模块名、操作），写入日志。
	 * 服务器没有接收统计的接口，所以只在本机记录。
	 */
	public static void SCXX(String code, String name, String action, Context context) {
		// A null context is allowed here and only leaves the page name empty.
		String page = context == null ? "" : context.getClass().getSimpleName();
		Log.i(TAG, "统计 " + code + " " + name + " " + action + " 用户:"
				+ SharedPrefrenceUtil.getUserID() + " 页面:" + page);
	}

	/**
	 * @param className 服务的完整类名
	 * @return 本应用的这个服务是否正在运行
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		// Integer.MAX_VALUE asks for every running service, and the list can include other apps'
		// services.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : services) {
			// Matching the class name alone could hit another package's service of the same name,
			// so the package must match too.
			if (info.service != null && info.service.getClassName().equals(className)
					&& context.getPackageName().equals(info.service.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 把一条推送历史消息（极光推送的MessageID）标记为已读：JPushService/UpdateHistoryPushMsg。
	 * 请求在后台发送，服务器的回答只写日志。
	 *
	 * @return "2" 请求已发出，"1" 未登录，没有发出
	 */
	public static String JGJHgj(int messageId) {
		String userId = SharedPrefrenceUtil.getUserID();
		// Without a logged-in user nothing is posted; the caller gets "1", the same value as a
		// JSON failure.
		if (TextUtils.isEmpty(userId)) {
			return NOT_SENT;
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put("ID", messageId);
			obj.put("UserID", userId);
			// ReadState goes out as the string "true", not as a JSON boolean.
			obj.put("ReadState", "true");
			send(PantoHttpRequestUtils.getUrl(InterfaceConfig.JPush_Service,
					InterfaceConfig.Update_HistoryPushMsg), obj);
			// Returned as soon as the request is handed off, before any answer; a rejection by the
			// server is only visible in the log.
			return SENT;
		} catch (JSONException e) {
			Log.e(TAG, "JGJHgj", e);
			return NOT_SENT;
		}
	}

	/**
	 * 把某条业务记录（通知、待办、调代课等的ID）对应的推送历史消息标记为已读：
	 * JPushService/UpdateHistoryPushMsgByRecord。请求在后台发送，服务器的回答只写日志。
	 *
	 * @return "2" 请求已发出，"1" 未登录或ID为空，没有发出
	 */
	public static String DaibanYiDu(String recordId) {
		String userId = SharedPrefrenceUtil.getUserID();
		// Either an empty user or an empty record id stops the call before any JSON is built.
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(recordId)) {
			return NOT_SENT;
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put("RecordID", recordId);
			obj.put("UserID", userId);
			obj.put("ReadState", "true");
			send(PantoHttpRequestUtils.getUrl(InterfaceConfig.JPush_Service,
					InterfaceConfig.UpdateHistoryPushMsg_ByRecord), obj);
			return SENT;
		} catch (JSONException e) {
			Log.e(TAG, "DaibanYiDu", e);
			return NOT_SENT;
		}
	}

	/**
	 * url is final so the callback can name it in the log; the answer is never parsed.
	 */
	private static void send(final String url, JSONObject obj) {
		PantoHttpRequestUtils.request(url, obj, new IPantoHttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				Log.i(TAG, url + " -> " + result);
			}

			@Override
			public void onFailure() {
				Log.w(TAG, url + " 请求失败");
			}
		});
	}

	/**
	 * 取出第一段数字，如 "/Date(1500000000000+0800)/" 得到 "1500000000000"
	 *
	 * @return 没有数字时返回""
	 */
	public static String getNumbers(String text) {
		if (text == null) {
			return "";
		}
		Matcher m = NUMBER.matcher(text);
		return m.find() ? m.group() : "";
	}

	/**
	 * @param time 毫秒
	 * @param pattern 如 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getDateToString(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}

	/**
	 * 比较两个 "HH:mm" 时间（后面多出的秒等部分不看）。
	 *
	 * @return 1 endTime早于startTime，2 相等，3 startTime早于endTime，0 有一个不是时间
	 */
	public static int getTimeCompareSize(String startTime, String endTime) {
		if (startTime == null || endTime == null) {
			return 0;
		}
		SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
		try {
			// parse(String) may stop before the end of the text, so "08:30:15" reads as 08:30.
			// Both values land on the same day, so getTime compares only hour and minute: "08:30"
			// against "09:00" gives 3.
			long start = format.parse(startTime.trim()).getTime();
			long end = format.parse(endTime.trim()).getTime();
			if (end < start) {
				return 1;
			} else if (end == start) {
				return 2;
			} else {
				return 3;
			}
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * 取start第一次出现之后、end最后一次出现之前的文字，
	 * 如 "renderReverse&&renderReverse({...})" 取出括号里的JSON
	 *
	 * @return 找不到时返回""
	 */
	public static String getInsideString(String text, String start, String end) {
		if (text == null) {
			return "";
		}
		// The search takes the first start and the last end: for "a(b)c)" with "(" and ")", from
		// is 2, to is 5, and the result is "b)c".
		int from = text.indexOf(start);
		if (from == -1) {
			return "";
		}
		from += start.length();
		int to = text.lastIndexOf(end);
		// to below from covers an end that is missing (-1) or found only before start; to equal to
		// from gives "".
		if (to < from) {
			return "";
		}
		return text.substring(from, to);
	}

	/**
	 * @return text的UTF-8字节的Base64（不换行），text为null时返回""
	 */
	public static String getBase64(String text) {
		if (text == null) {
			return "";
		}
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required of every Java platform, so this branch is not expected to
			// run.
			throw new IllegalStateException(e);
		}
	}
}
