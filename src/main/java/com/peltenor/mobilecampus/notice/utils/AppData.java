/*
 * Screen dimensions as mutable statics, defaulting to 480 by 320.
 */
package com.peltenor.mobilecampus.notice.utils;

public class AppData {

	public static float screenWidth = 480;
	public static float screenHeight = 320;

}
