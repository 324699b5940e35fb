/*
 * Returns the device model immediately followed by the brand, with no separator.
 */
package com.peltenor.mobilecampus.utils;

import android.os.Build;

public class DeviceUtil {
    public static String getDeviceModel() {
        return Build.MODEL + android.os.Build.BRAND;
    }
}
