/*
 * Percent-encodes non-ASCII characters and spaces as UTF-8 bytes and copies every other character
 * unchanged. Both public methods go through encode; change rebuilds a URL and returns the input
 * URL if the encoded text will not parse.
 */
package com.peltenor.mobilecampus.utils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 把地址中的中文等非ASCII字符和空格转成%XX（UTF-8），其余字符不变，
 * 如 "http://h/附件/a b.jpg" 变成 "http://h/%E9%99%84%E4%BB%B6/a%20b.jpg"
 */
public class ChangeChineseInUrl {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * @return 转换后的URL；url为null时返回null
	 */
	public static URL change(URL url) {
		if (url == null) {
			return null;
		}
		try {
			return new URL(encode(url.toString()));
		} catch (MalformedURLException e) {
			return url;
		}
	}

	/**
	 * @return 转换后的地址文字；path为null时返回null
	 */
	public static String SSchange(String path) {
		if (path == null) {
			return null;
		}
		return encode(path);
	}

	private static String encode(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			// Stepping by code point keeps a surrogate pair together, so a character outside the
			// BMP becomes one four-byte UTF-8 run of %XX groups.
			int cp = text.codePointAt(i);
			int len = Character.charCount(cp);
			// '%' and other ASCII characters pass through, so an existing "%20" is not encoded a
			// second time.
			if (cp > 0x7f || cp == ' ') {
				byte[] bytes;
				try {
					bytes = text.substring(i, i + len).getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
				for (byte b : bytes) {
					// The byte is signed, and the mask drops sign extension: 0xE9 (-23) gives
					// HEX[14] 'E' and HEX[9] '9'.
					sb.append('%').append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
				}
			} else {
				sb.append((char) cp);
			}
			i += len;
		}
		return sb.toString();
	}
}
