/*
 * Null-tolerant helpers over org.json: parsing returns null instead of throwing, and array
 * unpacking keeps only the object elements.
 */
package com.peltenor.mobilecampus.notice.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * JSON文字与 org.json 对象的转换
 */
public class JsonUtils {

	/**
	 * @return 文字为null、空或不是JSON对象时返回null
	 */
	public static JSONObject str2JSONObj(String str) {
		if (str == null || str.length() == 0) {
			return null;
		}
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @return 数组里的各个JSON对象，按原顺序；不是对象的元素跳过，数组为null时返回空列表
	 */
	public static ArrayList<JSONObject> resolveJsonArray(JSONArray jsonArray) {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		if (jsonArray == null) {
			return list;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			// optJSONObject returns null for numbers, strings, nested arrays and JSON null, and
			// those elements are dropped, so the list can be shorter than the array.
			JSONObject obj = jsonArray.optJSONObject(i);
			if (obj != null) {
				list.add(obj);
			}
		}
		return list;
	}
}
