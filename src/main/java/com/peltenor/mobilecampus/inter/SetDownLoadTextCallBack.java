package com.peltenor.mobilecampus.inter;

/**
 * 文件下载的进度回调（NetUtils.downLoad）
 */
public interface SetDownLoadTextCallBack {

	void onStart();

	/**
	 * @param current 已下载字节数
	 * @param total 总字节数，未知时为-1
	 */
	void onLoading(long current, long total);

	void onSuccess();

	void onFailure();
}
