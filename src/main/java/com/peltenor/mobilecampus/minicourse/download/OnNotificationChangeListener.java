/*
 * Callback taking a DownLoad; DownLoadManage copies it from requests onto stored and in-memory
 * records.
 */
package com.peltenor.mobilecampus.minicourse.download;

import com.peltenor.mobilecampus.minicourse.constant.DownLoad;

/**
 * 通知状态变化监听
 * 
 */
public interface OnNotificationChangeListener {
	public void OnChangeNotificationState(DownLoad download);
}
