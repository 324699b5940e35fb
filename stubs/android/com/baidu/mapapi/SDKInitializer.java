// Stand-in for the Baidu map SDK's SDKInitializer. There is no native map engine to load here;
// initialize only remembers the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }
}
