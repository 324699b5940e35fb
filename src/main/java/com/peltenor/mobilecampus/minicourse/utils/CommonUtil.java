/*
 * Generic emptiness test across strings, collections, maps and arrays, plus a helper that sets a
 * view's size in pixels.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 微课的常用工具：判空、设置控件宽高
 */
public class CommonUtil {

	/**
	 * @return obj为null，或是空的文字、集合、Map、数组时返回true（文字不去空格）
	 */
	public static boolean isNullOrEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		// Array.getLength handles arrays of primitives as well as arrays of objects. Any other
		// type counts as non-empty.
		if (obj.getClass().isArray()) {
			return Array.getLength(obj) == 0;
		}
		return false;
	}

	public static boolean isNotEmpty(Object obj) {
		return !isNullOrEmpty(obj);
	}

	/**
	 * 设置控件的宽和高（像素）
	 */
	public static void setViewWidthAndHeight(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// A view that has no layout params yet gets a new plain ViewGroup.LayoutParams. Otherwise
		// the existing params are changed in place and set again so the change takes effect.
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		} else {
			params.width = width;
			params.height = height;
		}
		view.setLayoutParams(params);
	}
}
