package com.peltenor.mobilecampus.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 图片加载初始化：BaseApplication 启动时调用一次 init，之后各处直接用
 * ImageLoader.getInstance().displayImage(url, imageView)。
 * <p>
 * Pictures are kept in memory (an LRU cache of 1/8 of the app's heap) and on disk (at most 50 MB or
 * 300 files, in the app's cache folder, so "清除缓存" in the person center empties it too).
 */
public class ImageLoaderUtil {

	private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024;
	private static final int DISK_CACHE_FILE_COUNT = 300;

	public static void init(Context context) {
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		// Used by every displayImage call that passes no options of its own.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(memoryCacheSize))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(DISK_CACHE_SIZE)
				.diskCacheFileCount(DISK_CACHE_FILE_COUNT)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
