/*
 * Runs a clear-cache dialog. On ok, each ticked box runs one deletion step: image caches, the
 * download manager's complete and incomplete downloads, or two voice folders under the shared
 * storage path. It then shows a toast and closes. With nothing ticked, ok still shows the success
 * toast; cancel only closes.
 */
package com.peltenor.mobilecampus.minicourse.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.constant.DownLoad;
import com.peltenor.mobilecampus.minicourse.constant.SharedPreferencesKey;
import com.peltenor.mobilecampus.minicourse.download.DownLoadManage;
import com.peltenor.mobilecampus.minicourse.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 清除缓存对话框：勾选要清除的内容（图片缓存、已下载的视频、语音），确定后清除。
 */
public class SettingDefinedDialog extends Dialog {

	/**
	 * Held for the toast and for clearImages, both of which run on click, after the constructor
	 * has returned.
	 */
	private Context mContext;

	public SettingDefinedDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		setContentView(R.layout.setting_defined_dialog);
		final CheckBox images = (CheckBox) findViewById(R.id.chk_clearcache_images);
		final CheckBox videos = (CheckBox) findViewById(R.id.chk_clearcache_videos);
		final CheckBox voices = (CheckBox) findViewById(R.id.chk_clearcache_voices);
		Button ok = (Button) findViewById(R.id.btn_clearcache_ok);
		Button cancel = (Button) findViewById(R.id.btn_clearcache_cancel);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (images.isChecked()) {
					clearImages();
				}
				if (videos.isChecked()) {
					clearDownloads();
				}
				if (voices.isChecked()) {
					// Voice files live in two separate folders, and each is removed whole.
					FileUtils.deleteFile(SharedPreferencesKey.storagepath + File.separator + "MyVoices");
					FileUtils.deleteFile(SharedPreferencesKey.storagepath + File.separator + "MyDownloadVoices");
				}
				Toast.makeText(mContext, "清除成功", Toast.LENGTH_SHORT).show();
				dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/** 课程封面、头像等图片的文件缓存 */
	private void clearImages() {
		// First removes the imgcache folder in the app's cache directory, then Universal Image
		// Loader's own memory and disk caches.
		FileUtils.deleteFile(new File(mContext.getCacheDir(), "imgcache").getAbsolutePath());
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		// The loader's caches exist only after init, so clearing them is skipped otherwise.
		if (loader.isInited()) {
			loader.clearMemoryCache();
			loader.clearDiskCache();
		}
	}

	/** 已下载和未下载完的视频：下载记录和文件一起删除 */
	private void clearDownloads() {
		DownLoadManage manage = DownLoadManage.getInstance();
		List<DownLoad> downloads = new ArrayList<DownLoad>();
		// Either list may be null, so each is added only when present; merging them lets one
		// cancelAll call handle both kinds of download.
		if (manage.getCompleteDownload() != null) {
			downloads.addAll(manage.getCompleteDownload());
		}
		if (manage.getUnCompleteDownload() != null) {
			downloads.addAll(manage.getUnCompleteDownload());
		}
		manage.cancelAll(downloads, true);
	}
}
