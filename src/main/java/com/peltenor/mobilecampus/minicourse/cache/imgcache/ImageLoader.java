/*
 * DisplayImage answers from the in-memory LRU cache at once. Otherwise it shows the default image
 * and hands the address to a thread pool, where load reads the file cache or downloads into it,
 * and the bitmap is posted back to the main thread. The memory cache and the pool are static, so
 * every loader shares them, while each instance only holds its cache directory. A view's tag
 * records the address it last asked for.
 */
package com.peltenor.mobilecampus.minicourse.cache.imgcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 课程封面等网络图片的加载：先查内存缓存，再查文件缓存（应用缓存目录下的imgcache），
 * 都没有时在后台下载并存入两级缓存。加载中和加载失败时显示默认图片。
 * <p>
 * 列表复用行视图时，图片只显示在仍然等着这个地址的ImageView上。
 */
public class ImageLoader {

	/**
	 * Sized in bytes: at most one eighth of the heap, e.g. 16 MB for a 128 MB heap, with each
	 * bitmap counted as row bytes times height.
	 */
	private static final LruCache<String, Bitmap> MEMORY_CACHE = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	private final File cacheDir;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "imgcache");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/**
	 * 显示地址为url的图片
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		// Tagged before any early return, so an older pending load for this view no longer matches
		// and is not shown.
		imageView.setTag(R.id.imgcache_url, url);
		if (url == null || url.length() == 0) {
			imageView.setImageResource(R.drawable.img_default);
			return;
		}
		Bitmap cached = MEMORY_CACHE.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(R.drawable.img_default);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null) {
					MEMORY_CACHE.put(url, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread. The tag check skips views that were reused for
						// another address in the meantime; the bitmap stays cached either way.
						if (url.equals(imageView.getTag(R.id.imgcache_url)) && bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * 从文件缓存读，没有时下载到文件缓存再读
	 */
	private Bitmap load(String url) {
		// The file name is the address's hashCode, so the same address maps to the same file
		// across calls.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		if (!file.exists() && !download(url, file)) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap == null) {
			// A file that cannot be decoded is removed, so the next call downloads it again.
			file.delete();
		}
		return bitmap;
	}

	private boolean download(String url, File file) {
		HttpURLConnection conn = null;
		// The download is written to a .part file and renamed only when complete, so an
		// interrupted download leaves no partial file under the cached name.
		File part = new File(file.getAbsolutePath() + ".part");
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			return part.renameTo(file);
		} catch (IOException e) {
			part.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
