/*
 * Downloads an APK from apkPath to apkName in the root of external storage using xUtils HttpUtils,
 * shows progress in a custom notification, and opens the system installer when the file is ready.
 * After construction, a caller runs updateVersion, which starts the download asynchronously and
 * returns the NotificationManager at once. The download callbacks share notification, manager and
 * context, and all of them use notification id 0. Constant.isUpdating stays true while progress
 * events arrive and becomes false after success or failure.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.view.MyDialog;

import java.io.File;

/**
 * 下载apk通知类
 */
public class UpdateUtil {

	private Notification notification;
	private Context context;
	private String apkPath;
	private String apkName;
	private NotificationManager manager;
	private MyDialog existDialog;

	public UpdateUtil(Context context, String apkPath, String apkName) {
		this.context = context;
		this.apkPath = apkPath;
		this.apkName = apkName;
	}

	public NotificationManager updateVersion() {
		final HttpUtils httpUtils = new HttpUtils();
		manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Tapping the notification relaunches the class of context, which returns the user to the
		// calling screen when context is an Activity.
		Intent intent = new Intent(context, context.getClass());
		PendingIntent pIntent = PendingIntent.getActivity(
				context, 0, intent, 0);
		notification = new Notification(R.drawable.icon, "通知",
				System.currentTimeMillis());
		// FLAG_AUTO_CANCEL removes the notification when the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.define_notification);
		notification.contentIntent = pIntent;
		httpUtils.download(apkPath,Environment.getExternalStorageDirectory().getPath()+"/"+apkName, true,
				true, new RequestCallBack<File>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// The percentage is computed in long arithmetic and truncated before it
						// becomes a float: 1536 of 4096 gives 153600 / 4096 = 37.
						float len = current * 100 / total;
						notification.contentView.setTextViewText(
								R.id.txt_notification, apkName + "     进度："
										+ (int) len + "%");
						notification.contentView.setProgressBar(
								R.id.progressbar_notification, 100, (int) len,
								false);
						// Posting again with id 0 updates the same notification instead of adding
						// a new one for each progress event.
						manager.notify(0, notification);
						Constant.isUpdating=true;
					}

					@Override
					public void onStart() {
						super.onStart();
						Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						manager.cancel(0);
						Toast.makeText(context, "下载完成",
								Toast.LENGTH_SHORT).show();
						Intent installIntent = new Intent();
						// NEW_TASK lets the install screen start even when context is not an
						// Activity.
						installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						installIntent.setAction(Intent.ACTION_VIEW);
						installIntent.setDataAndType(Uri.fromFile(responseInfo.result), "application/vnd.android.package-archive");
						context.startActivity(installIntent);
						Constant.isUpdating=false;
					}

					@Override
					public void onFailure(HttpException error, String arg1) {
						Constant.isUpdating=false;
						// This message means the target already holds the whole file. The user is
						// then offered to install it from the same path the download writes to,
						// instead of seeing a failure toast.
						if ("maybe the file has downloaded completely".equals(arg1)) {
							View v = LayoutInflater.from(context).inflate(R.layout.mydialog_txt, null);
							TextView tv = (TextView)v.findViewById(R.id.textv_content);
							tv.setText("文件已经下载完成，是否直接安装？");
							existDialog = new MyDialog(context, "提示", v, new View.OnClickListener(){

								@Override
								public void onClick(View arg0) {
									existDialog.dismiss();
									Intent intent = new Intent();
							        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							        intent.setAction(android.content.Intent.ACTION_VIEW);
							        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath()+"/"+apkName)), "application/vnd.android.package-archive");  
							        context.startActivity(intent); 									
								}}, new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									existDialog.dismiss();
								}
							}, 0);//定义dialog属性
						}else{
							Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
						}
						// instanceof is false while existDialog is null, so the dialog is shown
						// only once one has been built.
						if(existDialog instanceof MyDialog){
							existDialog.show();
						}
						// Cancelling id 0 clears the progress notification on both failure
						// branches.
						manager.cancel(0);
					}
				});
		return manager;
	}
}
