// Stand-in for xUtils 2, written from the app's callers: display() loads an
// image into an ImageView through Universal Image Loader, using this object's
// loading / failure placeholder images, bitmap config and maximum size.
// "assets/x.png" paths and absolute file paths are turned into the loader's
// assets:// and file:// URIs.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapSize;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;

public class BitmapUtils {

    private final Context context;
    private final String diskCachePath;
    private int loadingImage;
    private int loadFailedImage;
    private Bitmap.Config bitmapConfig;
    private BitmapSize maxSize;

    public BitmapUtils(Context context) {
        this(context, null);
    }

    /** diskCachePath is used for the disk cache if the image loader is not set up yet. */
    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.diskCachePath = diskCachePath;
    }

    /** Drawable shown while an image loads. */
    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    /** Drawable shown when an image cannot be loaded or the URI is empty. */
    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    /** Images are decoded no larger than this size. */
    public BitmapUtils configDefaultBitmapMaxSize(BitmapSize size) {
        maxSize = size;
        return this;
    }

    public void display(ImageView imageView, String uri) {
        ImageLoader loader = ImageLoader.getInstance();
        synchronized (BitmapUtils.class) {
            if (!loader.isInited()) {
                ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
                if (diskCachePath != null) {
                    config.diskCache(new UnlimitedDiskCache(new File(diskCachePath)));
                }
                loader.init(config.build());
            }
        }
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        if (loadingImage != 0) {
            options.showImageOnLoading(loadingImage);
        }
        if (loadFailedImage != 0) {
            options.showImageOnFail(loadFailedImage).showImageForEmptyUri(loadFailedImage);
        }
        if (bitmapConfig != null) {
            options.bitmapConfig(bitmapConfig);
        }
        loader.displayImage(toLoaderUri(uri), new MaxSizeImageAware(imageView, maxSize), options.build());
    }

    /** Maps "assets/..." and absolute paths to loader URIs; other URIs pass through. */
    private static String toLoaderUri(String uri) {
        if (uri == null) {
            return null;
        }
        if (uri.startsWith("assets/")) {
            return "assets://" + uri.substring("assets/".length());
        }
        if (uri.startsWith("/")) {
            return "file://" + uri;
        }
        return uri;
    }

    /** An ImageView target whose decode size is capped at maxSize. */
    private static class MaxSizeImageAware extends ImageViewAware {
        private final BitmapSize maxSize;

        MaxSizeImageAware(ImageView imageView, BitmapSize maxSize) {
            super(imageView);
            this.maxSize = maxSize;
        }

        @Override
        public int getWidth() {
            return cap(super.getWidth(), maxSize == null ? 0 : maxSize.getWidth());
        }

        @Override
        public int getHeight() {
            return cap(super.getHeight(), maxSize == null ? 0 : maxSize.getHeight());
        }

        private static int cap(int size, int max) {
            return max > 0 && (size <= 0 || size > max) ? max : size;
        }
    }
}
