// Stand-in for xUtils 2, written from the app's callers: logs to android.util.Log
// with the calling class's simple name as the tag.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    public static void d(String content) {
        Log.d(callerTag(), String.valueOf(content));
    }

    public static void i(String content) {
        Log.i(callerTag(), String.valueOf(content));
    }

    public static void e(String content) {
        Log.e(callerTag(), String.valueOf(content));
    }

    /** Simple name of the first class on the stack outside LogUtils. */
    private static String callerTag() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            if (!className.equals(LogUtils.class.getName())) {
                String simple = className.substring(className.lastIndexOf('.') + 1);
                int inner = simple.indexOf('$');
                return inner > 0 ? simple.substring(0, inner) : simple;
            }
        }
        return "LogUtils";
    }
}
