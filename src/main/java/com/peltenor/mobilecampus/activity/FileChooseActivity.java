package com.peltenor.mobilecampus.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.FileChooseAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.view.TopBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件选择：浏览手机存储（外部存储）的文件夹，选一个或多个文件作为附件。
 * <p>
 * Started with startActivityForResult (request code 3) by MailAddActivity and
 * SchoolInAddMailActivity, which on return only refresh their attachment list. So on "确定" the
 * chosen files are added straight to the calling screen's static imageList (ImageItem picName,
 * sourcePath, size; files already there are not added twice), and the result is RESULT_OK.
 * <p>
 * A tap on a folder opens it, on the first row ("返回上一级") goes up, on a file selects or
 * unselects it; the selection is kept while moving between folders. The back key goes up, and
 * closes the screen at the top folder.
 */
public class FileChooseActivity extends BaseActivity implements IPantoTopBarClickListener {

	private static final int REQUEST_READ_STORAGE = 1;

	/** 列表项的 "type"（FileChooseAdapter 据此显示）：文件夹 */
	private static final int TYPE_FOLDER = 0;
	/** 已选中的文件 */
	private static final int TYPE_SELECTED = 1;
	/** 未选中的文件（显示大小和时间） */
	private static final int TYPE_FILE = 2;
	/** 返回上一级 */
	private static final int TYPE_BACK = 3;

	/** ImageItem.fileType of a file picked here (photos from the camera or album keep 0). */
	private static final int FILE_TYPE_FILE = 1;

	@ViewInject(R.id.topbar)
	private TopBarView topBarView;
	@ViewInject(R.id.tv_path)
	private TextView tvPath;
	@ViewInject(R.id.lv_file)
	private ListView lvFile;
	@ViewInject(R.id.tv_empty)
	private TextView tvEmpty;

	private File rootDir;
	private File currentDir;
	private List<Map> items = new ArrayList<Map>();
	private FileChooseAdapter adapter;
	/** 已选的文件，按选择的先后 */
	private Map<String, File> selectedFiles = new LinkedHashMap<String, File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filechoose);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);

		adapter = new FileChooseAdapter(this, items);
		lvFile.setAdapter(adapter);
		lvFile.setEmptyView(tvEmpty);
		lvFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemTap(items.get(position));
			}
		});

		rootDir = Environment.getExternalStorageDirectory();
		if (needsReadPermission()) {
			tvEmpty.setText("需要读取存储空间的权限");
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_READ_STORAGE);
		} else {
			showFolder(rootDir);
		}
	}

	/**
	 * READ_EXTERNAL_STORAGE matters up to Android 12; from 13 on it is no longer granted and
	 * the folders show what the app may read.
	 */
	private boolean needsReadPermission() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_READ_STORAGE) {
			return;
		}
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			showFolder(rootDir);
		} else {
			tvEmpty.setText("没有读取存储空间的权限，无法选择文件");
		}
	}

	/**
	 * 列出一个文件夹：先"返回上一级"（顶层没有），再文件夹，再文件，各按名称排序；隐藏文件不列出。
	 */
	@SuppressWarnings("unchecked")
	private void showFolder(File dir) {
		currentDir = dir;
		tvPath.setText(dir.getAbsolutePath());
		items.clear();
		if (!isRoot(dir)) {
			Map back = new LinkedHashMap();
			back.put("type", TYPE_BACK);
			back.put("pic", R.drawable.filechoose_back);
			back.put("title", "..");
			items.add(back);
		}
		File[] files = dir.listFiles();
		if (files == null) {
			tvEmpty.setText("无法读取该文件夹");
			files = new File[0];
		} else {
			tvEmpty.setText("没有文件");
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				if (a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		for (File file : files) {
			if (file.getName().startsWith(".")) {
				continue;
			}
			Map item = new LinkedHashMap();
			item.put("path", file.getAbsolutePath());
			item.put("title", file.getName());
			if (file.isDirectory()) {
				item.put("type", TYPE_FOLDER);
				item.put("pic", R.drawable.filechoose_folder);
			} else {
				item.put("type", selectedFiles.containsKey(file.getAbsolutePath()) ? TYPE_SELECTED : TYPE_FILE);
				item.put("pic", R.drawable.filechoose_file);
				item.put("size", file.length());
				item.put("date", file.lastModified());
			}
			items.add(item);
		}
		adapter.notifyDataSetChanged();
		lvFile.setSelection(0);
	}

	@SuppressWarnings("unchecked")
	private void onItemTap(Map item) {
		int type = ((Integer) item.get("type")).intValue();
		if (type == TYPE_BACK) {
			goUp();
		} else if (type == TYPE_FOLDER) {
			showFolder(new File((String) item.get("path")));
		} else {
			String path = (String) item.get("path");
			if (type == TYPE_SELECTED) {
				selectedFiles.remove(path);
				item.put("type", TYPE_FILE);
			} else {
				selectedFiles.put(path, new File(path));
				item.put("type", TYPE_SELECTED);
			}
			adapter.notifyDataSetChanged();
		}
	}

	private boolean isRoot(File dir) {
		return dir.getAbsolutePath().equals(rootDir.getAbsolutePath()) || dir.getParentFile() == null;
	}

	private void goUp() {
		if (currentDir == null || isRoot(currentDir)) {
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
		} else {
			showFolder(currentDir.getParentFile());
		}
	}

	/**
	 * 选好的文件加到调用页面的附件列表中（放在最前面，和相册选的图片一样），已有的不重复加。
	 */
	private void returnSelectedFiles() {
		if (selectedFiles.isEmpty()) {
			Toast.makeText(this, "请选择文件", Toast.LENGTH_SHORT).show();
			return;
		}
		List<ImageItem> attachments = callerAttachmentList();
		List<File> files = new ArrayList<File>(selectedFiles.values());
		// Inserting from the last one at index 0 keeps the order of picking.
		for (int i = files.size() - 1; i >= 0; i--) {
			File file = files.get(i);
			if (contains(attachments, file.getAbsolutePath())) {
				continue;
			}
			ImageItem item = new ImageItem();
			item.imageId = file.getAbsolutePath();
			item.picName = file.getName();
			item.sourcePath = file.getAbsolutePath();
			item.size = String.valueOf(file.length());
			item.fileType = FILE_TYPE_FILE;
			attachments.add(0, item);
		}
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * The attachment list of the screen that started this one: school messages have their own,
	 * anything else is the mail editor.
	 */
	private List<ImageItem> callerAttachmentList() {
		ComponentName caller = getCallingActivity();
		if (caller != null && SchoolInAddMailActivity.class.getName().equals(caller.getClassName())) {
			return SchoolInAddMailActivity.imageList;
		}
		return MailAddActivity.imageList;
	}

	private static boolean contains(List<ImageItem> attachments, String path) {
		for (ImageItem item : attachments) {
			if (path.equals(item.sourcePath)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		returnSelectedFiles();
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			goUp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
