/*
 * Deletes a file or a whole directory tree, and extracts the suffix of a file name.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 删除文件（或目录及其中的全部文件）。
	 *
	 * @return 删除后文件已不存在时返回true；路径为空时返回false
	 */
	public static boolean deleteFile(String path) {
		if (path == null || path.length() == 0) {
			return false;
		}
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					// Children go first because a directory can only be deleted once it is empty.
					delete(child);
				}
			}
		}
		// A path that did not exist in the first place also gives true.
		return file.delete() || !file.exists();
	}

	/**
	 * 文件名的后缀（含点），如"lesson.mp4"得到".mp4"；没有后缀时为""。
	 */
	public static String getSuffix(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		// The dot must come after the last separator: "v1.0/lesson" gives "", and "lesson." gives
		// ".".
		return dot > slash ? fileName.substring(dot) : "";
	}
}
