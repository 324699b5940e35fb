/*
 * DEBUG is false, so RELEASE is true; RELEASE always negates DEBUG.
 */
package com.peltenor.mobilecampus.chongqing.attence.config;

public class Config {
	
	public static final boolean DEBUG = false;
	public static final boolean RELEASE = !DEBUG;
}
