// Stand-in for xUtils 2, written from the app's callers: the screen size in
// pixels, and a cache directory path for image caching.
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

public class BitmapCommonUtils {

    private BitmapCommonUtils() {
    }

    /** The screen size in pixels. */
    public static BitmapSize getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new BitmapSize(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The path of the directory uniqueName inside the app's external cache
     * directory when external storage is mounted, else inside its internal one.
     */
    public static String getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir.getPath() + File.separator + uniqueName;
    }
}
