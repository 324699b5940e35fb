/*
 * Shows one picture from the Intent full screen, decoding it on a plain background thread and
 * handing the result back to the UI thread. The decode step reads the bounds first, picks a
 * power-of-two sample so the longer side stays near the screen's longer side, then turns the
 * bitmap by its EXIF orientation. A result that arrives while the page is finishing is recycled at
 * once; otherwise it is kept in bitmap, and onDestroy detaches it from the view before recycling
 * it.
 */
package com.peltenor.mobilecampus.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ImageItem;

import java.io.IOException;

/**
 * 图片预览: shows one picked or taken picture full screen. Extra "data" is the ImageItem; its
 * sourcePath (or else thumbnailPath) is read at about the screen's size. A tap closes the page.
 */
public class ImageBigActivity extends BaseActivity {

	@ViewInject(R.id.iv_big)
	private ImageView ivBig;

	/**
	 * The bitmap the view currently shows, owned by this page and recycled in onDestroy; stays
	 * null while loading or after a failed decode.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_big);
		ViewUtils.inject(this);

		ivBig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageItem item = (ImageItem) getIntent().getSerializableExtra("data");
		// The thumbnail is used only when sourcePath is empty; a missing extra gives null and ends
		// in the toast below.
		final String path = item == null ? null
				: !TextUtils.isEmpty(item.sourcePath) ? item.sourcePath : item.thumbnailPath;
		if (TextUtils.isEmpty(path)) {
			Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The longer screen side bounds the decode, so the picture keeps enough pixels whichever
		// way it is turned or the screen is held.
		final int maxSide = Math.max(dm.widthPixels, dm.heightPixels);
		// Decoding a large file can take long, so it runs off the main thread and posts its result
		// back with runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap result = decode(path, maxSide);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The page may have been closed during the decode; the fresh bitmap is
						// then never stored in bitmap, so it is recycled here or nothing would
						// free it.
						if (isFinishing()) {
							if (result != null) {
								result.recycle();
							}
							return;
						}
						if (result == null) {
							Toast.makeText(ImageBigActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
						} else {
							bitmap = result;
							ivBig.setImageBitmap(result);
						}
					}
				});
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unhooks the image first so the ImageView cannot draw a recycled bitmap.
		ivBig.setImageBitmap(null);
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/** Reads the picture with its longer side near maxSide, turned upright; null on failure. */
	private static Bitmap decode(String path, int maxSide) {
		// An OutOfMemoryError anywhere in decoding or rotating becomes null, which the caller
		// shows as a load failure.
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// The bounds-only pass allocates no pixels; a zero or negative size means the file
			// could not be read as an image.
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			int sample = 1;
			// Doubles the sample while one more halving still leaves the longer side at least
			// maxSide. For a 4000-pixel side and maxSide 1920: 4000/2 = 2000 ≥ 1920 gives 2, then
			// 4000/4 = 1000 < 1920 stops, so the decode is 2000 pixels wide.
			while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
				sample *= 2;
			}
			// New options so inJustDecodeBounds is off and real pixels are decoded this time.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			Bitmap result = BitmapFactory.decodeFile(path, options);
			if (result == null) {
				return null;
			}
			int degrees = 0;
			// If the EXIF data cannot be read, the picture is shown as decoded, without rotation.
			try {
				int orientation = new ExifInterface(path).getAttributeInt(
						ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					degrees = 90;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					degrees = 180;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					degrees = 270;
				}
			} catch (IOException e) {
				degrees = 0;
			}
			if (degrees != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(degrees);
				Bitmap rotated = Bitmap.createBitmap(result, 0, 0, result.getWidth(),
						result.getHeight(), matrix, true);
				// createBitmap may hand back the same object; recycling it in that case would
				// destroy the result itself.
				if (rotated != result) {
					result.recycle();
				}
				result = rotated;
			}
			return result;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
