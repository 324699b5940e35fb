/*
 * Draws the view's drawable clipped to a circle inscribed in the padded content area. onDraw gets
 * a bitmap from bitmapOf, scales and centres it with a shader matrix so it covers the circle, then
 * fills a circle with that shader. A BitmapDrawable's own bitmap is used directly. Any other
 * drawable is rendered into a bitmap kept in mCachedDrawable and mBitmap between draws.
 */
package com.peltenor.mobilecampus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image cut to a circle (a round avatar). The image is scaled to
 * cover the circle, centred, whatever the scaleType.
 */
public class ImageCircleView extends ImageView {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Matrix mShaderMatrix = new Matrix();
	/** The drawable the cached bitmap was made from, and that bitmap. */
	private Drawable mCachedDrawable;
	private Bitmap mBitmap;

	public ImageCircleView(Context context) {
		super(context);
	}

	public ImageCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		Bitmap bitmap = bitmapOf(drawable, width, height);
		// A null bitmap means a BitmapDrawable without one or a failed allocation. It falls back
		// to normal ImageView drawing, so the image shows unclipped.
		if (bitmap == null) {
			super.onDraw(canvas);
			return;
		}
		float diameter = Math.min(width, height);
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;

		// Centre-crop the bitmap onto the circle's square.
		float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
		// The larger ratio makes the shorter bitmap side match the diameter, so the circle is
		// covered. For example, a 200x100 bitmap in a 50px circle scales by 0.5 to 100x50, and the
		// translate centres it, cropping the sides.
		mShaderMatrix.reset();
		mShaderMatrix.setScale(scale, scale);
		mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f,
				cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mShaderMatrix);
		mPaint.setShader(shader);
		canvas.drawCircle(cx, cy, diameter / 2f, mPaint);
	}

	/** The drawable as a bitmap, allocated once per drawable (and per size for non-bitmaps). */
	private Bitmap bitmapOf(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		// The cache is reused only for the same drawable object at the same size. It is erased and
		// redrawn on every call, so changes in the drawable's state still show.
		if (drawable == mCachedDrawable && mBitmap != null && mBitmap.getWidth() == w
				&& mBitmap.getHeight() == h) {
			mBitmap.eraseColor(Color.TRANSPARENT);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(new Canvas(mBitmap));
			return mBitmap;
		}
		try {
			// A failed allocation drops the cache and returns null instead of crashing.
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			mBitmap = null;
			return null;
		}
		Canvas canvas = new Canvas(mBitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		mCachedDrawable = drawable;
		return mBitmap;
	}
}
