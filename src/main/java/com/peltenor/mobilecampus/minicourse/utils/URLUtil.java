/*
 * Works out a download's file name from the response's Content-Disposition header, falling back to
 * the last path segment of the address.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.Locale;

/**
 * 下载地址工具
 */
public class URLUtil {

	/**
	 * 下载文件的文件名：先取响应头Content-Disposition里的filename，没有时取地址最后一段
	 * （去掉?后的参数，并做URL解码）。都没有时返回null。
	 */
	public static String getFileName(HttpURLConnection conn, String url) {
		String disposition = conn == null ? null : conn.getHeaderField("Content-Disposition");
		if (disposition != null) {
			int at = disposition.toLowerCase(Locale.US).indexOf("filename=");
			if (at >= 0) {
				// E.g. attachment; filename="a%20b.mp4"; size=3 is cut at the semicolon and
				// unquoted to a%20b.mp4, which decodes to "a b.mp4".
				String name = disposition.substring(at + "filename=".length()).trim();
				int end = name.indexOf(';');
				if (end >= 0) {
					name = name.substring(0, end).trim();
				}
				name = name.replace("\"", "");
				if (name.length() > 0) {
					return decode(name);
				}
			}
		}
		if (url == null) {
			return null;
		}
		String path = url;
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		// An address that ends in a slash has an empty last segment and gives null.
		return name.length() > 0 ? decode(name) : null;
	}

	private static String decode(String name) {
		try {
			return URLDecoder.decode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return name;
		} catch (IllegalArgumentException e) {
			return name;
		}
	}
}
