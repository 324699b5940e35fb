/*
 * Lists picture folders and hands one folder's pictures to ImageChooseActivity. onCreate wires the
 * list and starts LoadBucketsTask once the read permission is held, either at once or after
 * onRequestPermissionsResult. The task's background step, queryBuckets, joins MediaStore image
 * rows with the map from queryThumbnails into ImageBucket groups, and onPostExecute swaps them
 * into the buckets list that BucketAdapter shows. openBucket marks pictures already in
 * ImageChooseActivity.selectedImgs, puts the folder's list in the Intent and sets RESULT_OK;
 * onResume sets RESULT_CANCELED again each time the page returns.
 */
package com.peltenor.mobilecampus.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.ImageDisplayer;
import com.peltenor.mobilecampus.view.TopBarView;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册选择: lists the device's pictures grouped by folder (MediaStore image buckets, newest
 * first). A tap on a folder opens ImageChooseActivity with that folder's pictures ("image_list",
 * "buck_name"); the picks are left in ImageChooseActivity.selectedImgs for the screen that
 * started this one.
 * <p>
 * While it shows, StaticCache.IMAGEBUCKETCHOOSEACTIVITY points at it, so that
 * ImageChooseActivity can close it together with itself when the user confirms or cancels.
 */
public class ImageBucketChooseActivity extends BaseActivity implements IPantoTopBarClickListener {

	/**
	 * Request code matched in onRequestPermissionsResult; any other code is ignored there.
	 */
	private static final int REQUEST_READ_IMAGES = 1;
	/**
	 * The newest pictures a folder passes on. The list travels in an Intent, which has a size
	 * limit of about 1 MB.
	 */
	private static final int MAX_IMAGES_PER_BUCKET = 1000;

	@ViewInject(R.id.topbar)
	private TopBarView topBarView;
	@ViewInject(R.id.lv_bucket)
	private ListView lvBucket;
	@ViewInject(R.id.tv_empty)
	private TextView tvEmpty;

	private GestureDetector gestureDetector;
	/**
	 * Shared by the adapter and the click handler. onPostExecute refills it in place rather than
	 * replacing it, so the adapter keeps seeing the same list and a clicked position indexes it
	 * directly.
	 */
	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	private BucketAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket_choose);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		// Fed from onTouchEvent below.
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
		StaticCache.IMAGEBUCKETCHOOSEACTIVITY = this;

		adapter = new BucketAdapter(buckets);
		lvBucket.setAdapter(adapter);
		// tvEmpty shows while buckets is empty and also serves as the status line for the
		// permission and loading messages.
		lvBucket.setEmptyView(tvEmpty);
		lvBucket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openBucket(buckets.get(position));
			}
		});

		String permission = readImagesPermission();
		// Checking first keeps LoadBucketsTask from running a query that would throw
		// SecurityException.
		if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
			new LoadBucketsTask().execute();
		} else {
			tvEmpty.setText("需要读取相册的权限");
			ActivityCompat.requestPermissions(this, new String[] { permission }, REQUEST_READ_IMAGES);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again whenever this page comes back, so that ImageChooseActivity can close it.
		StaticCache.IMAGEBUCKETCHOOSEACTIVITY = this;
		// Back here from a folder without confirming: nothing picked yet.
		setResult(RESULT_CANCELED);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have taken the reference in its onResume; it is cleared
		// only when it still names this page, so the newer one stays reachable.
		if (StaticCache.IMAGEBUCKETCHOOSEACTIVITY == this) {
			StaticCache.IMAGEBUCKETCHOOSEACTIVITY = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_READ_IMAGES) {
			return;
		}
		// An empty grantResults, as when the request is interrupted, counts as denied.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			new LoadBucketsTask().execute();
		} else {
			tvEmpty.setText("没有读取相册的权限");
			Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
		}
	}

	private static String readImagesPermission() {
		// From API 33 on, reading pictures needs READ_MEDIA_IMAGES; earlier releases use
		// READ_EXTERNAL_STORAGE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return Manifest.permission.READ_MEDIA_IMAGES;
		}
		return Manifest.permission.READ_EXTERNAL_STORAGE;
	}

	private void openBucket(ImageBucket bucket) {
		// Pictures already picked in an earlier visit show as picked.
		for (ImageItem item : bucket.images) {
			// Set for every item, not only the picked ones, so a picture dropped from selectedImgs
			// since an earlier visit no longer shows as picked.
			item.isSelected = ImageChooseActivity.selectedImgs.containsKey(item.imageId);
		}
		Intent intent = new Intent(this, ImageChooseActivity.class);
		// The list travels as a Serializable and holds at most MAX_IMAGES_PER_BUCKET items, the
		// cap applied in queryBuckets.
		intent.putExtra("image_list", bucket.images);
		intent.putExtra("buck_name", bucket.name);
		// ImageChooseActivity closes this page itself when the user confirms.
		setResult(RESULT_OK);
		startActivity(intent);
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// No result is set here, so the page closes with the RESULT_CANCELED that onResume last
		// set.
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's return value is ignored, so normal touch handling still runs.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/** One folder of pictures. */
	private static class ImageBucket {
		String name;
		ArrayList<ImageItem> images = new ArrayList<ImageItem>();
	}

	private class BucketAdapter extends PantoAdapter<ImageBucket> {

		BucketAdapter(List<ImageBucket> datas) {
			super(ImageBucketChooseActivity.this, datas, R.layout.item_image_bucket);
		}

		@Override
		public void convert(PantoViewHolder holder, ImageBucket data) {
			holder.setTextForTextView(R.id.tv_bucket_name, data.name);
			holder.setTextForTextView(R.id.tv_bucket_count, data.images.size() + "张");
			ImageView cover = holder.getView(R.id.iv_bucket_cover);
			// get(0) cannot fail, because queryBuckets creates a bucket only while adding its
			// first picture. Rows come newest first, so the cover is the folder's newest picture.
			ImageItem first = data.images.get(0);
			// The thumbnail path is null when MediaStore keeps no thumbnail for this picture, so
			// both paths are passed.
			ImageDisplayer.getInstance(context).displayBmp(cover, first.thumbnailPath,
					first.sourcePath);
		}
	}

	/** Reads the picture folders from MediaStore off the main thread; null if it may not. */
	private class LoadBucketsTask extends AsyncTask<Void, Void, List<ImageBucket>> {

		@Override
		protected void onPreExecute() {
			tvEmpty.setText("正在读取相册...");
		}

		@Override
		protected List<ImageBucket> doInBackground(Void... params) {
			try {
				// Runs on a worker thread. A SecurityException, for example when the read
				// permission is missing, becomes null so onPostExecute can tell it apart from an
				// empty gallery.
				return queryBuckets(getContentResolver());
			} catch (SecurityException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<ImageBucket> result) {
			// The task keeps running after the page closes, and its result is dropped in that
			// case.
			if (isFinishing()) {
				return;
			}
			if (result == null) {
				tvEmpty.setText("无法读取相册");
				Toast.makeText(ImageBucketChooseActivity.this, "无法读取相册", Toast.LENGTH_SHORT).show();
				return;
			}
			// This text is set before the list is filled, so an empty result leaves the empty view
			// saying there are no pictures.
			tvEmpty.setText("相册中没有图片");
			buckets.clear();
			buckets.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}

	private static List<ImageBucket> queryBuckets(ContentResolver resolver) {
		Map<String, String> thumbnails = queryThumbnails(resolver);
		// Folders in the order of their newest picture.
		LinkedHashMap<String, ImageBucket> folders = new LinkedHashMap<String, ImageBucket>();
		String[] projection = new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		// The column indexes read below follow the projection order: 0 id, 1 path, 2 name, 3 size,
		// 4 bucket id, 5 bucket name.
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			// A null cursor gives an empty list rather than null, so the page shows the
			// no-pictures text instead of the error.
			return new ArrayList<ImageBucket>();
		}
		try {
			while (cursor.moveToNext()) {
				String id = cursor.getString(0);
				String path = cursor.getString(1);
				// Rows without a file path cannot be shown or passed on, so they are skipped.
				if (TextUtils.isEmpty(path)) {
					continue;
				}
				File file = new File(path);
				ImageItem item = new ImageItem();
				item.imageId = id;
				item.sourcePath = path;
				item.thumbnailPath = thumbnails.get(id);
				item.picName = TextUtils.isEmpty(cursor.getString(2)) ? file.getName()
						: cursor.getString(2);
				// The file length on disk is used when MediaStore has no size; either way the size
				// is kept as a decimal string.
				item.size = cursor.isNull(3) ? String.valueOf(file.length())
						: String.valueOf(cursor.getLong(3));

				String bucketId = cursor.getString(4);
				String bucketName = cursor.getString(5);
				File folder = file.getParentFile();
				// Without a bucket id, the parent folder path groups the picture; pictures with no
				// parent folder all share one bucket.
				if (TextUtils.isEmpty(bucketId)) {
					bucketId = folder == null ? "" : folder.getAbsolutePath();
				}
				if (TextUtils.isEmpty(bucketName)) {
					bucketName = folder == null ? "图片" : folder.getName();
				}
				ImageBucket bucket = folders.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.name = bucketName;
					folders.put(bucketId, bucket);
				}
				// Pictures past the cap are dropped. Since rows arrive newest first, the ones kept
				// are the folder's newest.
				if (bucket.images.size() < MAX_IMAGES_PER_BUCKET) {
					bucket.images.add(item);
				}
			}
		} finally {
			cursor.close();
		}
		return new ArrayList<ImageBucket>(folders.values());
	}

	/** Thumbnail files by picture id; empty where the system keeps none. */
	@SuppressWarnings("deprecation")
	private static Map<String, String> queryThumbnails(ContentResolver resolver) {
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Thumbnails.IMAGE_ID,
							MediaStore.Images.Thumbnails.DATA }, null, null, null);
			// A null cursor just leaves the map empty.
			while (cursor != null && cursor.moveToNext()) {
				if (!TextUtils.isEmpty(cursor.getString(1))) {
					// Keyed by image id as a string, the same form queryBuckets reads from the _ID
					// column; a later row for the same id replaces an earlier one.
					thumbnails.put(cursor.getString(0), cursor.getString(1));
				}
			}
		} catch (RuntimeException e) {
			// Thumbnails are optional: the pictures themselves are shown small instead.
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return thumbnails;
	}
}
