/*
 * Sends POST requests with a JSON body to the school server and delivers the reply text, or a
 * failure, to a callback on the main thread. Every public request variant ignores its Context and
 * hands its parameter to post, which turns it into JSON on the calling thread. postBody then runs
 * execute on a pool of four daemon threads and posts the outcome back through the main looper.
 * Serialization errors, I/O errors, timeouts and non-2xx statuses all end in onFailure, and a null
 * callback makes the request fire-and-forget.
 */
package com.peltenor.independent.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 与学校服务器的交互：地址为 host/服务名/方法名，
 * 请求体为参数对象的JSON文本（POST，UTF-8），
 * 返回的文本在主线程交给 IPantoHttpRequestCallBack.onSuccess，
 * 连接失败、读写出错或非2xx状态在主线程回调 onFailure。
 */
public class PantoHttpRequestUtils {

	private static final String TAG = "PantoHttpRequestUtils";
	private static final int TIMEOUT = 15 * 1000;
	private static final String CHARSET = "UTF-8";

	/**
	 * Four daemon worker threads named PantoHttp-1, PantoHttp-2 and so on; at most four requests
	 * run at once, and the rest wait in the pool's queue.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4,
			new ThreadFactory() {
				private final AtomicInteger count = new AtomicInteger(1);

				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "PantoHttp-" + count.getAndIncrement());
					t.setDaemon(true);
					return t;
				}
			});

	/**
	 * @return host + "/" + service + "/" + method（host如 http://ip:port）
	 */
	public static String getUrl(String service, String method) {
		// For example, service NoticeService and method GetNoticeByID give
		// host/NoticeService/GetNoticeByID; nothing is encoded or checked.
		return SharedPrefrenceUtil.getHost() + "/" + service + "/" + method;
	}

	/**
	 * 以JSONObject为参数请求
	 */
	public static void request(Context context, String url, JSONObject obj,
			IPantoHttpRequestCallBack callBack) {
		post(url, obj, callBack);
	}

	/**
	 * 以实体（如SendRecordDetailEntity）为参数请求，实体用gson转成JSON
	 */
	public static void request(Context context, String url, Object entity,
			IPantoHttpRequestCallBack callBack) {
		post(url, entity, callBack);
	}

	public static void request(String url, JSONObject obj, IPantoHttpRequestCallBack callBack) {
		post(url, obj, callBack);
	}

	/**
	 * 以实体（SendRecordDetailEntity、NoticeSubmitEntity等）为参数请求，实体用gson转成JSON
	 */
	public static void request(String url, Object entity, IPantoHttpRequestCallBack callBack) {
		post(url, entity, callBack);
	}

	public static void requestss(Context context, String url, JSONObject obj,
			IPantoHttpRequestCallBack callBack) {
		post(url, obj, callBack);
	}

	/**
	 * 门户新闻（工作安排）
	 */
	public static void request_PortalNews(Context context, String url, JSONObject obj,
			IPantoHttpRequestCallBack callBack) {
		post(url, obj, callBack);
	}

	/**
	 * 聊天发消息
	 */
	public static void request_contacts_talk(String url, JSONObject obj,
			IPantoHttpRequestCallBack callBack) {
		post(url, obj, callBack);
	}

	/**
	 * 网上评教
	 */
	public static void request_online_evaluation(Context context, String url, JSONObject obj,
			IPantoHttpRequestCallBack callBack) {
		post(url, obj, callBack);
	}

	/**
	 * 网上评教提交：json为调用方已拼好的JSON文本，原样作为请求体
	 */
	public static void request_online_evaluation_tostring(Context context, String url,
			String json, IPantoHttpRequestCallBack callBack) {
		postBody(url, json, callBack);
	}

	/**
	 * 请求体在调用线程生成（之后调用方再改参数对象不影响本次请求）
	 */
	private static void post(String url, Object param, IPantoHttpRequestCallBack callBack) {
		String body;
		try {
			body = toJson(param);
		} catch (RuntimeException e) {
			Log.e(TAG, "cannot serialize request for " + url, e);
			postFailure(callBack);
			return;
		}
		postBody(url, body, callBack);
	}

	/**
	 * 在后台线程POST body，结果回到主线程
	 */
	private static void postBody(final String url, final String body,
			final IPantoHttpRequestCallBack callBack) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final String result;
				try {
					// Catching Exception, not just IOException, means any error raised in execute
					// ends in onFailure.
					result = execute(url, body);
				} catch (Exception e) {
					Log.e(TAG, "request failed: " + url, e);
					postFailure(callBack);
					return;
				}
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (callBack != null) {
							callBack.onSuccess(result);
						}
					}
				});
			}
		});
	}

	private static String toJson(Object param) {
		// A JSONObject is sent as its own JSON text; any other object goes through Gson.
		if (param instanceof JSONObject) {
			return param.toString();
		}
		return new Gson().toJson(param);
	}

	private static String execute(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			conn.setRequestProperty("Accept", "application/json");
			byte[] data = body.getBytes(CHARSET);
			// The length counts UTF-8 bytes, not characters: a two-character Chinese title takes
			// six bytes.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(data);
				out.flush();
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			// Non-2xx codes become an IOException, so postBody reports them as onFailure and logs
			// the code.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1) {
					buffer.write(buf, 0, len);
				}
				// The body is decoded only after it is fully read, so a multi-byte character split
				// across two 4096-byte reads still decodes correctly.
				return new String(buffer.toByteArray(), CHARSET);
			} finally {
				in.close();
			}
		} finally {
			// Runs on every path, including the exception thrown for a bad status.
			conn.disconnect();
		}
	}

	private static void runOnMainThread(Runnable r) {
		// Posting to the main looper keeps callbacks posted from one thread in order and lets them
		// touch views.
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static void postFailure(final IPantoHttpRequestCallBack callBack) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onFailure();
				}
			}
		});
	}
}
