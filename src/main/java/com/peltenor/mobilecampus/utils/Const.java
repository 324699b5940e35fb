/*
 * Last known longitude and latitude, both 0 until MyLocationListeners stores a fix.
 */
package com.peltenor.mobilecampus.utils;

public class Const {
    public static double LONGITUDE = 0;
    public static double LATITUDE = 0;
}
