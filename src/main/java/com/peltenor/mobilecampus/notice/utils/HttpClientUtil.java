/*
 * Sends one JSON POST over HttpURLConnection and returns the response body as a string. Every
 * failure becomes an empty string, so callers test only for "".
 */
package com.peltenor.mobilecampus.notice.utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 调用WCF服务：把参数作为JSON正文POST到 http://host/ServiceHost_Mobile/方法名，返回服务的JSON文字
 * （WCF把结果包在 "方法名Result" 键下，如 GetNotice 的结果在 "GetNoticeResult" 下）。
 */
public class HttpClientUtil {

	private static final int TIMEOUT = 10 * 1000;

	/**
	 * 同步请求，不能在主线程调用。
	 *
	 * @param host 服务地址，如 "192.168.0.218:5000"（可带 "http://"）
	 * @param method 服务方法名
	 * @param params 请求参数，null时发送空对象
	 * @return 服务返回的文字；连不上、超时或返回码不是200时返回""
	 */
	public static String httpPostWithWCF(String host, String method, JSONObject params) {
		String url = (host.startsWith("http://") || host.startsWith("https://") ? host : "http://" + host)
				+ "/" + Config.SEVER_NAME + "/" + method;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			byte[] body = (params == null ? "{}" : params.toString()).getBytes("UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Checked before reading, because getInputStream throws for error status codes; the
			// error body is never read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			in.close();
			// The bytes are collected whole before decoding, so a multi-byte UTF-8 character split
			// across reads is not broken.
			return result.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			// Runs on every return path, including the early "" returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
