package com.peltenor.mobilecampus.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from the device's storage in ImageViews (the thumbnails of picked or taken
 * photos). A picture is read off the main thread, cut down to a thumbnail size, turned upright
 * from its EXIF orientation and kept in a memory cache. If the ImageView has been given another
 * picture meanwhile (a recycled row), the late result is dropped.
 */
public class ImageDisplayer {

	/** Longest side of the thumbnails made from full pictures, in pixels. */
	private static final int THUMB_SIZE = 256;

	private static ImageDisplayer instance;

	private final LruCache<String, Bitmap> mCache;
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized ImageDisplayer getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDisplayer();
		}
		return instance;
	}

	private ImageDisplayer() {
		// An eighth of the app's memory, counted in kilobytes.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight() / 1024;
			}
		};
	}

	/**
	 * Shows a picture: its thumbnail file when that exists, otherwise the picture itself, made
	 * small.
	 *
	 * @param iv the view to show it in
	 * @param thumbPath the thumbnail file, or null
	 * @param sourcePath the picture file, or null
	 */
	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath) {
		final String key = !TextUtils.isEmpty(thumbPath) ? thumbPath + "|" + sourcePath
				: sourcePath;
		if (TextUtils.isEmpty(key)) {
			return;
		}
		iv.setTag(key);
		Bitmap cached = mCache.get(key);
		if (cached != null) {
			iv.setImageBitmap(cached);
			return;
		}
		iv.setImageBitmap(null);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).isFile()) {
					bitmap = decode(thumbPath);
				}
				if (bitmap == null && !TextUtils.isEmpty(sourcePath)) {
					bitmap = decode(sourcePath);
				}
				if (bitmap == null) {
					return;
				}
				mCache.put(key, bitmap);
				final Bitmap result = bitmap;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(iv.getTag())) {
							iv.setImageBitmap(result);
						}
					}
				});
			}
		});
	}

	/** Reads a picture file at about THUMB_SIZE, upright; null if it cannot be read. */
	private static Bitmap decode(String path) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			int sample = 1;
			while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMB_SIZE) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap == null) {
				return null;
			}
			int degrees = exifDegrees(path);
			if (degrees != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(degrees);
				Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
				if (rotated != bitmap) {
					bitmap.recycle();
				}
				bitmap = rotated;
			}
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private static int exifDegrees(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}
}
