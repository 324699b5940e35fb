/*
 * Shuts the app down by finishing every Activity held in Constant.activities, emptying that
 * registry, and then ending the process with System.exit(0).
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.app.Activity;
import android.content.Context;

import com.peltenor.mobilecampus.minicourse.constant.Constant;

import java.util.Iterator;
import java.util.Map;

public class ExitAppUtils {
    /**
     * 正常退出应用并结束进程
     */
    public static void exitApp(Context mContext) {

        Iterator<Map.Entry<String, Activity>> iterator = Constant.activities.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Activity> entry = iterator.next();
            Activity val = entry.getValue();
            val.finish();
        }
        // The map is cleared only after the loop, since changing it while iterating would throw
        // ConcurrentModificationException.
        Constant.activities.clear();
        System.exit(0);

    }
}
