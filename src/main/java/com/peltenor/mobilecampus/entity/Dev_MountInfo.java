/*
 * Implements IDev using Android's Environment: internal storage is always the data directory, and
 * external storage is reported only while it is mounted. Each call returns a new DevInfo.
 */
package com.peltenor.mobilecampus.entity;

import android.os.Environment;

/**
 * 设备存储的挂载信息：内部存储（数据分区）和外部存储（SD卡）的挂载路径
 */
public class Dev_MountInfo implements IDev {

	/** 一个存储设备：它的挂载路径 */
	public static class DevInfo {
		public final String path;

		DevInfo(String path) {
			this.path = path;
		}
	}

	@Override
	public DevInfo getInternalInfo() {
		return new DevInfo(Environment.getDataDirectory().getAbsolutePath());
	}

	/**
	 * @return 外部存储没有挂载时为null
	 */
	@Override
	public DevInfo getExternalInfo() {
		// Only MEDIA_MOUNTED counts; any other state, such as a read-only mount, reports no
		// external storage.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return new DevInfo(Environment.getExternalStorageDirectory().getAbsolutePath());
	}
}
