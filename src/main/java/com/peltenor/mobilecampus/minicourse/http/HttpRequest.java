/*
 * Posts requests asynchronously through xUtils and turns the JSON replies into typed objects with
 * Gson and a TypeToken, reporting to a RequestCallBackListener. The two endpoint helpers build a
 * URL with jointUrl, put the current user's ID (empty when no user is set) and the paging values
 * into a JSON body, and then hand off to doPost. Each callback reaches the listener only when the
 * listener is non-null.
 */
package com.peltenor.mobilecampus.minicourse.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class HttpRequest {

	/**
	 * Uses a new HttpUtils for each call, with a 10 s cache expiry (1000 * 10 ms) and an 8000 ms
	 * timeout. The listener may be null. onSuccess receives the parsed T. onFailure receives a
	 * message for a network error, a JSON syntax error or an empty body.
	 */
	public static <T> void doPost(final String url, RequestParams params,
			final TypeToken<T> typeToken,
			final RequestCallBackListener<T> requestCallBackListener) {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.configTimeout(8000);
		http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();

						if (requestCallBackListener != null) {

							requestCallBackListener.onStart();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String str) {
						LogUtils.e("onFailure" + str);

						if (requestCallBackListener != null) {
							// A failure with a null message is passed on with the exception text.
							if (str != null) {
								requestCallBackListener.onFailure(str);
							} else {
								requestCallBackListener.onFailure(String.valueOf(arg0));
							}
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						LogUtils.i(response.result);

						// A null or empty body is reported as a failure with a fixed message, so
						// onSuccess never receives a parse of empty text.
						if (requestCallBackListener != null
								&& !TextUtils.isEmpty(response.result)) {
							try {
								Gson gson = new Gson();
								T t = gson.fromJson(response.result,
										typeToken.getType());
								requestCallBackListener.onSuccess(t);

							} catch (JsonSyntaxException e) {

								e.printStackTrace();
								LogUtils.e("JsonSyntaxException");
								// A body that does not match typeToken's shape ends here, and the
								// listener gets the exception text instead of a result.
								requestCallBackListener.onFailure(e.toString());
							}

						} else if (requestCallBackListener != null) {
							requestCallBackListener.onFailure("服务器返回JSON为null");
						}
					}
				});

	}
	/**
	 * Sends a body such as {"UserID":"u1","_pageIndex":1,"_pageSize":10} to
	 * CourseService/methodName. JSON keys are case-sensitive, so the capitalised "UserID" is
	 * distinct from the "userID" that getSeeAgain sends.
	 */
	public static <T> void getRecommendedCourseAllData(String methodName,
			int pageIndex, int pageSize, TypeToken<T> typeToken,
			final RequestCallBackListener<T> requestCallBackListener) {
		String url = jointUrl("CourseService", methodName);
		RequestParams rp = new RequestParams();
		JSONObject jsonObject = new JSONObject();

		try {
			if (Constant.user != null) {
				jsonObject.put("UserID", Constant.user.UserID);
			} else {
				jsonObject.put("UserID", "");
			}

			jsonObject.put("_pageIndex", pageIndex);
			jsonObject.put("_pageSize", pageSize);
			rp.addHeader("Content-Type", "text/json");
			rp.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		doPost(url, rp, typeToken, requestCallBackListener);

	}
	/**
	 * Same flow as getRecommendedCourseAllData, but the user key is spelled "userID".
	 */
	public static <T> void getSeeAgain(String methodName,
			int pageIndex,int pageSize,TypeToken<T> typeToken,
			final RequestCallBackListener<T> requestCallBackListener) {
		String url = jointUrl("CourseService", methodName);
		RequestParams rp = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		
		try {
			if (Constant.user != null) {
				jsonObject.put("userID", Constant.user.UserID);
			} else {
				jsonObject.put("userID", "");
			}
			
			jsonObject.put("_pageIndex", pageIndex);
			jsonObject.put("_pageSize", pageSize);
			rp.addHeader("Content-Type", "text/json");
			rp.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		doPost(url, rp, typeToken, requestCallBackListener);
	}
	/**
	 * Joins with single slashes and adds no trimming. For example, host "h" gives
	 * "h/CourseService/m".
	 */
	public static String jointUrl(String servicename, String methodName) {
		return Config.IP_HOST + "/" + servicename + "/" + methodName;
	}
	
}
