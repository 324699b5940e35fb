package com.peltenor.independent.utils;

/**
 * 网络请求回调（在主线程回调）
 */
public interface IPantoHttpRequestCallBack {

	/**
	 * 请求成功
	 * @param result 服务器返回的文本
	 */
	void onSuccess(String result);

	/**
	 * 连接失败、读写出错或服务器返回非2xx状态
	 */
	void onFailure();
}
