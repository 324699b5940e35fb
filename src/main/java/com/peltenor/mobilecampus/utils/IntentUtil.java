/*
 * Opens a local file in whatever app can handle its type. openFile checks that the file exists,
 * getMimeType picks a type from the extension, and getFileIntent builds a VIEW intent. That intent
 * carries a FileProvider content URI on Android 7.0 and later, or a file URI before that.
 * getApkFileIntent builds the same intent with the package-archive type so the caller can start
 * the install itself. openFile turns a failed start into a short toast instead of an exception.
 */
package com.peltenor.mobilecampus.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

/**
 * 用系统中能处理的应用打开本地文件（apk则安装）。
 * Android 7.0起只能把content://地址交给别的应用，文件经FileProvider（授权名为 包名+".fileprovider"，
 * 路径见 res/xml/intent_util_file_paths.xml）给出；清单中需要声明这个provider。
 */
public class IntentUtil {

	private static final String TAG = "IntentUtil";
	private static final String APK_TYPE = "application/vnd.android.package-archive";

	/**
	 * 按扩展名打开文件；文件不存在、没有能打开的应用时提示
	 */
	public static void openFile(Context context, String path) {
		File file = new File(path);
		if (!file.exists()) {
			Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			context.startActivity(getFileIntent(context, file, getMimeType(path)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
		} catch (IllegalArgumentException e) {
			// FileProvider没有声明或文件不在其路径中
			Log.e(TAG, "cannot share " + path, e);
			Toast.makeText(context, "无法打开该文件", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * @return 安装apk的Intent（如给通知的PendingIntent用）
	 */
	public static Intent getApkFileIntent(String path, Context context) {
		return getFileIntent(context, new File(path), APK_TYPE);
	}

	private static Intent getFileIntent(Context context, File file, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The context may be an Application or a service rather than an Activity, and starting an
		// activity from such a context needs NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
			// The read grant lets the receiving app open the content URI. Without it, the other
			// app cannot read the file behind the URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri, type);
		return intent;
	}

	private static String getMimeType(String path) {
		int dot = path.lastIndexOf('.');
		if (dot == -1 || dot == path.length() - 1) {
			return "*/*";
		}
		// Lower-casing with a fixed locale makes "a.PDF" look up "pdf", whatever the device
		// language is.
		String ext = path.substring(dot + 1).toLowerCase(Locale.US);
		// apk is mapped here so that opening an apk always uses the same type as getApkFileIntent.
		if ("apk".equals(ext)) {
			return APK_TYPE;
		}
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		return type == null ? "*/*" : type;
	}
}
