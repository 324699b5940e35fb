/*
 * Mutable static player settings shared process-wide; every class sees the same values.
 */
package com.peltenor.mobilecampus.minicourse.constant;

/**播放器参数集合*/
public class MediaConfig {
	/**用于播放器实体资源文件标识*/
	public static String URI;
	public static int POSITION;
	/**true:最大化，false:最小化*/
	public static boolean MAX_TO_MIN;
}
