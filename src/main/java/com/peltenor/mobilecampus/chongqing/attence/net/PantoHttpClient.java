/*
 * Concrete client for a server that expects the request wrapped in an "obj" field and replies with
 * a ResponseBean envelope. Both getParams overloads first turn the data into JSON text, then store
 * that text as a string value, so the body holds JSON inside JSON. For example, data with field
 * a=1 is sent as {"obj":"{\"a\":1}"}. parseResponse reduces the envelope to a success flag, the
 * first record's Datas text and an error message.
 */
package com.peltenor.mobilecampus.chongqing.attence.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.http.ResponseInfo;
import com.peltenor.mobilecampus.chongqing.attence.entity.ResponseBean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PantoHttpClient extends AbsHttpClient {

	@Override
	public String getParams(Object data) {
		// Null data produces a null body string.
		if (data == null) {
			return null;
		}
		Gson gson = new Gson();
		// Gson serialises the object's fields into JSON text, which is then stored as a string
		// rather than as a nested object.
		String Strdata = gson.toJson(data);
		JSONObject json = new JSONObject();
		try {
			json.put("obj", Strdata);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public void parseResponse(ResponseInfo<String> responseInfo,
			OnResponseListener onResponseListener) {
		// A null or empty reply body is reported as an interface error before any parsing is
		// tried.
		if (responseInfo == null || TextUtils.isEmpty(responseInfo.result)) {
			onResponseListener.onResponse(false, null, "接口返回错误...");
			return;
		}
		ResponseBean responseBean = JSON.parseObject(responseInfo.result,
				ResponseBean.class);
		if (responseBean == null) {
			onResponseListener.onResponse(false, null, "数据解析错误...");
			return;
		}
		// When the call succeeds, only the first RecordDetail entry is used. Success with no
		// entries gives (true, null, null), and success with empty Datas gives true plus
		// "没有数据...".
		if (responseBean.isSuccess()) {
			if (responseBean.RecordDetail == null
					|| responseBean.RecordDetail.size() == 0) {
				// 没有数据
				onResponseListener.onResponse(true, null, null);
				return;
			}
			// 返回成功，并且带了数据
			String jsonData = responseBean.RecordDetail.get(0).Datas;
			// 有时候返回成功，但是却没有数据
			onResponseListener.onResponse(true, jsonData,
					TextUtils.isEmpty(jsonData) ? "没有数据..." : null);
		} else {
			// 失败的结果
			onResponseListener.onResponse(
					false,
					null,
					TextUtils.isEmpty(responseBean.RecordRemark) ? "服务器忙..."
							: responseBean.RecordRemark);
		}
	}

	@Override
	public String getParams(Map<String, Object> data) {
		String paramStr;
		if (data == null) {			//无请求参数
			paramStr = null;
		}else {
			// The second argument turns on fastjson's pretty format, so the wrapped string
			// contains line breaks and indentation.
			String tempStr=JSON.toJSONString(data,true);
			com.alibaba.fastjson.JSONObject jsonObj=new com.alibaba.fastjson.JSONObject();
			jsonObj.put("obj", tempStr);
			paramStr = jsonObj.toJSONString();
		}
		return paramStr;
	}
}
