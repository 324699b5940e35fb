/*
 * Records voice clips to the device and plays clips from URLs, downloading each one first when
 * there is no local copy. Recording takes two calls on one instance: startVoice returns a running
 * MediaRecorder or null, and stopVoice takes that recorder back and returns the path of the
 * written file. Playback goes through the shared Constant.mediaPlayer, so starting a clip stops
 * one that is already playing, even one started from another instance. A download is written to
 * "<name>.temp" and renamed to its final name on success, so a temp file found later marks an
 * unfinished download.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.constant.SharedPreferencesKey;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 语音录制，播放，下载工具类
 */
public class VoiceUtils {

	private String mFileName = null;
	private MediaRecorder mRecorder = null;
	private String voiceName;
	private String voiceName_Test;
	private Context mContext;
	private File file, downloadFile;
	private int index = 0;
	private String[] strings;
	private boolean isplaying = false;
	private boolean isplaying_d = false;
	private ProgressBar mProgressBar;

	public VoiceUtils(Context context) {
		super();
		this.mContext = context;
	}
	public VoiceUtils(Context context,ProgressBar voiceProgressBar) {
		super();
		this.mContext = context;
		this.mProgressBar=voiceProgressBar;
	}

	/**
	 * 开始录音
	 * 
	 * @return null when the recorder cannot be prepared
	 */
	public MediaRecorder startVoice() {
		// When external storage is not mounted, the first path from SettingsUtil.getStoragePaths
		// is used; otherwise the user-chosen SharedPreferencesKey.storagepath is used.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			String path[] = SettingsUtil.getStoragePaths(mContext);
			file = new File(path[0] + "/MyVoices");
		} else {
			file = new File(SharedPreferencesKey.storagepath + "/MyVoices");
		}
		if (!file.exists()) {
			// mkdir creates only the last directory, so its parent must already exist.
			file.mkdir();
		}
		// Names come from the current time in milliseconds, so recordings started in different
		// milliseconds get different files.
		mFileName = file.getPath() + "/" + new Date().getTime() + ".amr";

		// MediaRecorder needs this order of calls: source, format, output file, encoder, then
		// prepare and start.
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mRecorder.setOutputFile(mFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

		try {
			mRecorder.prepare();
		} catch (IOException e) {
			// On failure the recorder is released before returning null, and stopVoice treats null
			// as nothing to stop.
			mRecorder.release();
			mRecorder = null;
			return null;

		}
		mRecorder.start();
		return mRecorder;
	}

	/**
	 * 停止录音
	 * 
	 * @param mediaRecorder
	 * @return null when startVoice could not start recording
	 */
	public String stopVoice(MediaRecorder mediaRecorder) {
		if (mediaRecorder == null) {
			return null;
		}
		mediaRecorder.stop();
		mediaRecorder.release();
		// Returns the path set by the latest startVoice call on this instance.
		return mFileName;
	}

	/**
	 * 下载播放语音
	 * 
	 * @param url
	 * @return
	 */
	public int downloadVoice(String url) {
		// The file name is the last URL segment: ".../voice/abc.amr" gives voiceName "abc.amr" and
		// the temp name "abc.amr.temp". String.split drops trailing empty segments, so ".../abc/"
		// also yields "abc".
		strings = url.split("/");
		int lenth = strings.length;
		if (!CommonUtil.isNullOrEmpty(strings[lenth - 1])) {
			voiceName = strings[lenth - 1];
			voiceName_Test = voiceName + ".temp";
		} else {
			voiceName = "test.amr";
		}
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			String path[] = SettingsUtil.getStoragePaths(mContext);
			downloadFile = new File(path[0] + "/MyDownloadVoices");
		} else {
			downloadFile = new File(SharedPreferencesKey.storagepath
					+ "/MyDownloadVoices");
		}
		if (!downloadFile.exists()) {
			downloadFile.mkdir();
		}
		File mFile_test = new File(SharedPreferencesKey.storagepath
				+ "/MyDownloadVoices/" + voiceName_Test);
		File mFile = new File(SharedPreferencesKey.storagepath
				+ "/MyDownloadVoices/" + voiceName);
		// 残留的临时文件说明上次下载未完成，删除后重新下载
		if (mFile_test.exists()) {
			mFile_test.delete();
			httpVoice(url);
		} else {
			if (mFile.exists()) {
				if (Constant.mediaPlayer == null) {

					Constant.mediaPlayer = new MediaPlayer();
				} else {
					try {
						// isPlaying can throw once the shared player has been released elsewhere,
						// for example by onCancelled, so a fresh player replaces it.
						isplaying = Constant.mediaPlayer.isPlaying();
					} catch (Exception e) {
						Constant.mediaPlayer = null;
						Constant.mediaPlayer = new MediaPlayer();
					}
					if (isplaying) {
						Constant.mediaPlayer.stop();
						Constant.mediaPlayer.release();
						Constant.mediaPlayer = new MediaPlayer();
					}
					// reset returns the player to the idle state, the only state in which
					// setDataSource is allowed.
					Constant.mediaPlayer.reset();
				}
				try {
					Constant.mediaPlayer
							.setDataSource(SharedPreferencesKey.storagepath
									+ "/MyDownloadVoices/" + voiceName);
					Constant.mediaPlayer.prepare();
					Constant.mediaPlayer.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// index becomes 1 when a cached clip is played with a progress bar attached, and
				// it stays 1 for later calls on this instance; instanceof is false for a null bar.
				if(mProgressBar instanceof ProgressBar){
					index=1;
				}
			} else {
				httpVoice(url);
			}
		}
		return index;
	}

	private void httpVoice(String url) {
		HttpUtils httpUtils = new HttpUtils();
		// The handle returned by download is kept in Constant.handler so that other code can
		// cancel the transfer, which ends up in onCancelled.
		Constant.handler = httpUtils.download(url,
				SharedPreferencesKey.storagepath + "/MyDownloadVoices/"
						+ voiceName_Test, true, true,
				new RequestCallBack<File>() {
					@Override
					public void onCancelled() {
						super.onCancelled();
						if (mProgressBar instanceof ProgressBar) {
							index = 1;
						}
						// Releasing the shared player stops any clip that is playing.
						if (Constant.mediaPlayer != null) {
							Constant.mediaPlayer.release();
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// The bar is hidden as soon as the file arrives, before playback starts.
						if (mProgressBar instanceof ProgressBar) {
							mProgressBar.setVisibility(View.GONE);
						}
						if (Constant.mediaPlayer == null) {
							Constant.mediaPlayer = new MediaPlayer();
						} else {
							try {
								isplaying_d = Constant.mediaPlayer.isPlaying();
							} catch (Exception e) {
								Constant.mediaPlayer = null;
								Constant.mediaPlayer = new MediaPlayer();
							}
							if (isplaying_d) {
								Constant.mediaPlayer.stop();
								Constant.mediaPlayer.release();
								Constant.mediaPlayer = null;
								Constant.mediaPlayer = new MediaPlayer();
							} 
						} 

						// reset puts even a just-created player into the idle state that
						// setDataSource needs.
						Constant.mediaPlayer.reset();
						// 下载完成后将临时文件改为正式文件名
						responseInfo
								.result.renameTo(new File(
										SharedPreferencesKey.storagepath+"/MyDownloadVoices/"+voiceName
										));
						try {
							Constant.mediaPlayer
									.setDataSource(SharedPreferencesKey.storagepath
											+ "/MyDownloadVoices/" + voiceName);
							Constant.mediaPlayer.prepare();
							Constant.mediaPlayer.start();
							isplaying_d = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						// A complete-file message gets no toast, "Not Found" reports that the file
						// does not exist, and any other message blames the network. The progress
						// bar is hidden in every case.
						if(!"maybe the file has downloaded completely".equals(msg)){
							if ("Not Found".equals(msg)) {
								Toast.makeText(mContext, "文件不存在", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(mContext, "网络环境不好，请稍后重试", Toast.LENGTH_SHORT).show();
							}
						}
						if(mProgressBar instanceof ProgressBar){
							mProgressBar.setVisibility(View.GONE);
						}
					}
				});
	}
}
