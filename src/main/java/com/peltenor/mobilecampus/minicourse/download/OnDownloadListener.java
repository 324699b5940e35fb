package com.peltenor.mobilecampus.minicourse.download;

import com.peltenor.mobilecampus.minicourse.constant.DownLoad;

/**
 * 下载监听
 * 
 */
public interface OnDownloadListener {
	/**
	 * 更新
	 * @param download
	 */
	public void onUpdate(DownLoad download);
 
}
