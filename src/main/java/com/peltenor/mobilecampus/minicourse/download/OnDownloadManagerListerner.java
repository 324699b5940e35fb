package com.peltenor.mobilecampus.minicourse.download;

import com.peltenor.mobilecampus.minicourse.constant.DownLoad;

/**
 * Callbacks sent from each task to the manager. onPause, onComplete, onError and onCancel each
 * free one running slot. onConnect and onRetry do not.
 */
public interface OnDownloadManagerListerner {
	/**
	 * 连接
	 * @param download
	 */
	public void onConnect(DownLoad download);
	
	/**
	 * 重试
	 * @param download
	 * @param retryCount
	 */
	public void onRetry(DownLoad download,int retryCount);

	/**
	 * 暂停
	 */ 
	public void onPause(DownLoad download);

	/**
	 * 完成
	 * @param download
	 */
	public void onComplete(DownLoad download);
	/**
	 * 错误
	 * @param download
	 */
	public void onError(DownLoad download);

	/**
	 * 取消
	 * @param download
	 * @param isDeleteFile
	 * 从数据库删除下载项，true从磁盘上删除，false不从磁盘上删除
	 */
	public void onCancel(DownLoad download,boolean isDeleteFile);
	/**
	 * 更新
	 */
	public void onUpdate(DownLoad download);
}
