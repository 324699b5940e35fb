/*
 * Renders the catalogue of addable applications, with name, version and size, intro, remote icon
 * and a status button driven by UserStatus: 0 offers installation and 1 offers opening. Installing
 * registers the app with the InstallApp service. On success the entity is marked installed, added
 * through ApplicationHelper, and StaticCache.applicationsIsChanged is raised. Types "0" and "1"
 * are only registered. For type "2", an existing package is registered, and a missing one is first
 * downloaded as an APK and handed to the system installer. Replies can arrive after the row is
 * recycled, so the button is rewired only while the holder still shows the same entity.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.UnlockGesturePasswordActivity;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnApplicationEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.utils.ApplicationHelper;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.utils.WYID;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AppAddListAdapter extends PantoAdapter<ReturnApplicationEntity> {
	private Context mContext;
	
	public AppAddListAdapter(Context context,
			List<ReturnApplicationEntity> datas, int layoutId) {		
		super(context, datas, layoutId);
		mContext = context;
	}

	@Override
	public void convert(final PantoViewHolder holder, final ReturnApplicationEntity data) {
		holder.setTextForTextView(R.id.tvAppName, data.AppName);
		holder.setTextForTextView(R.id.tvAppsize,
				"版本" + data.Version + "|"
						+ CommonUtil.converFileSize(data.FileLength + ""));
		holder.setTextForTextView(R.id.tvAppInfo, data.Intro);

		holder.setImageResourceFromRemote(mContext, R.id.ivIcon, data.AppIco);
		// Status 0 means not yet installed. The button offers installation, and its action depends
		// on AppType.
		if(data.UserStatus == 0){
			holder.setTextForTextView(R.id.tvBtnStatus, "安装");
			holder.getView(R.id.tvBtnStatus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The request carries the user ID, the app ID as a string and the device's
					// unique ID, and the same entity is reused by every nested callback below.
					final SendRecordDetailEntity sendEntity = new SendRecordDetailEntity<>();
					sendEntity.UserID = SharedPrefrenceUtil.getUserID();
					sendEntity.RecordID = data.AppID + "";
					sendEntity.ProjectID = WYID.getUniqueId(context);
					final String url = PantoHttpRequestUtils.getUrl("ApplicationService", "InstallApp");
					// For types "0" and "1", AppClass names an activity class opened inside this
					// app, so only the server registration is needed.
					if(data.AppType.equals("0") || data.AppType.equals("1")){
						PantoHttpRequestUtils.request(mContext, url, sendEntity, new IPantoHttpRequestCallBack() {
							@Override
							public void onSuccess(String result) {
								// A TypeToken is used so Gson keeps the nested generic types. Only
								// isSuccess and RecordRemark are read from the reply.
								ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {}.getType());
								if (entity.isSuccess()){
									Toast.makeText(mContext, entity.RecordRemark, Toast.LENGTH_SHORT).show();
									// The entity and the shared application state are updated
									// before the binding check, so they change even when the row
									// has scrolled away.
									data.UserStatus = 1;
									ApplicationHelper.addApplication(data);
									StaticCache.applicationsIsChanged = true;
									// If the holder now shows another entity, its button is left
									// alone. The new state appears when that entity is next bound.
									if (!isBoundTo(holder, data)) return;
									holder.setTextForTextView(R.id.tvBtnStatus, "打开");
									holder.getView(R.id.tvBtnStatus).setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											// These four class names go through
											// UnlockGesturePasswordActivity, with the target
											// passed as the "className" extra. Every other class
											// is started directly.
											if(data.AppClass.equals("com.peltenor.mobilecampus.activity.PayrollNewActivity")||
													data.AppClass.equals("com.peltenor.mobilecampus.activity.TranscriptActivity")||
													data.AppClass.equals("com.peltenor.mobilecampus.activity.OneCardSolutionActivity")||
													data.AppClass.equals("com.peltenor.mobilecampus.activity.PayrollActivity")) {
												Intent intent = new Intent(context, UnlockGesturePasswordActivity.class);
												intent.putExtra("className", data.AppClass);
												context.startActivity(intent);
											}else{
												CommonUtil.startActivity(context,data.AppClass);
											}
										}
									});
								}
							}

							@Override
							public void onFailure() {
								// On failure only a toast is shown, and the button keeps its
								// install label and listener.
								Toast.makeText(mContext, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
							}
						});
					}else{
						// For type "2", AppClass is used as a package name. Any AppType other than
						// "0", "1" or "2" does nothing on click.
						if(data.AppType.equals("2")){
							final Intent intent = context.getPackageManager().getLaunchIntentForPackage(data.AppClass);
							// The package is already on the device, so only registration happens.
							// notifyDataSetChanged then rebinds the row, and the UserStatus 1
							// branch wires the open action.
							if(intent != null){
								PantoHttpRequestUtils.request(mContext, url, sendEntity, new IPantoHttpRequestCallBack() {
									@Override
									public void onSuccess(String result) {
										ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {}.getType());
										if (entity.isSuccess()){
											Toast.makeText(mContext, entity.RecordRemark, Toast.LENGTH_SHORT).show();
											data.UserStatus = 1;
											ApplicationHelper.addApplication(data);
											StaticCache.applicationsIsChanged = true;
											notifyDataSetChanged();
										}
									}

									@Override
									public void onFailure() {
										Toast.makeText(mContext, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
									}
								});
							}
								else{
									// The APK is saved as SD_PATH + "/PantoAttachment/" + AppName
									// + ".apk", so the file name comes straight from the
									// server-supplied AppName.
									final String savePath = Constant.SD_PATH + "/PantoAttachment/" + data.AppName + ".apk";
									// Refuses a path that resolves outside the attachment folder.
									// For example, an AppName containing "../" would otherwise
									// write elsewhere.
									if (!isInsideFolder(new File(Constant.SD_PATH + "/PantoAttachment"), new File(savePath))) {
										Toast.makeText(context, "安装失败", Toast.LENGTH_SHORT).show();
										return;
									}
									HttpUtils http = new HttpUtils();
									http.download(data.SavePath, savePath, true,
											true, new RequestCallBack<File>() {

												@Override
												public void onStart() {
													// The label changes to "安装中" while the download
													// runs.
													holder.setTextForTextView(R.id.tvBtnStatus, "安装中");
												}

												@Override
												public void onLoading(
														long total,
														long current,
														boolean isUploading) {
												}

												@Override
												public void onSuccess(
														ResponseInfo<File> responseInfo) {
													// Opens the system installer on the downloaded file,
													// then registers right away without waiting for the
													// installation to finish.
													Intent intent = new Intent(Intent.ACTION_VIEW);
													intent.setDataAndType(Uri.fromFile(new File(savePath)), 
															"application/vnd.android.package-archive");
													mContext.startActivity(intent);

													PantoHttpRequestUtils.request(mContext, url, sendEntity, 
															new IPantoHttpRequestCallBack() {

																@Override
																public void onSuccess(String result) {
																	ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = new Gson().
																			fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {}.getType());
																	if(entity.isSuccess()){
																		Toast.makeText(mContext, entity.RecordRemark, Toast.LENGTH_SHORT).show();
																		data.UserStatus = 1;
																		ApplicationHelper.addApplication(
																				data);
																		StaticCache.applicationsIsChanged = true;
																		if (!isBoundTo(holder, data)) return;
																		holder.setTextForTextView(R.id.tvBtnStatus, "打开");
																		holder.getView(R.id.tvBtnStatus).setOnClickListener(new View.OnClickListener() {
																			@Override
																			public void onClick(View v) {
																				// The app is launched by package name. If the user
																				// cancelled the installer, no launch intent exists
																				// and the click does nothing.
																				Intent intent = context.getPackageManager().getLaunchIntentForPackage(data.AppClass);
																				if (intent != null)
																					context.startActivity(intent);
																			}
																		});
																	}
																}

																@Override
																public void onFailure() {
																	Toast.makeText(mContext, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
																}
															});
												}

												@Override
												public void onFailure(
														HttpException error,
														String msg) {
													// A failed download restores the install label, so
													// the user can retry with the same listener.
													holder.setTextForTextView(R.id.tvBtnStatus, "安装");
													Toast.makeText(context, "安装失败", Toast.LENGTH_SHORT).show();
												}

											});
								}
						}
					}
				}
			});
		}else if(1 == data.UserStatus){
			// Status 1 means installed. The button opens the app according to AppType.
			holder.setTextForTextView(R.id.tvBtnStatus, "打开");
			holder.getView(R.id.tvBtnStatus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(data.AppType.equals("0")){
						if(data.AppClass.equals("com.peltenor.mobilecampus.activity.PayrollNewActivity")||data.AppClass.equals("com.peltenor.mobilecampus.activity.TranscriptActivity")||data.AppClass.equals("com.peltenor.mobilecampus.activity.OneCardSolutionActivity")||data.AppClass.equals("com.peltenor.mobilecampus.activity.PayrollActivity")) {
							Intent intent = new Intent(context, UnlockGesturePasswordActivity.class);
							intent.putExtra("className", data.AppClass);
							context.startActivity(intent);
						}else{
							CommonUtil.startActivity(context,data.AppClass);
						}
					}else if(data.AppType.equals("1")){
					}else if(data.AppType.equals("2")){
						final Intent intent = context.getPackageManager().getLaunchIntentForPackage(data.AppClass);
						if (intent != null)
							context.startActivity(intent);
					}
				}
			});
		}
	}

	/**
	 * Checks that the holder's current position still holds the very same entity object, compared
	 * by identity. For example, if position 3 has been rebound to another entry, the result is
	 * false.
	 */
	private boolean isBoundTo(PantoViewHolder holder, ReturnApplicationEntity data) {
		int pos = holder.getPosition();
		return pos >= 0 && pos < datas.size() && datas.get(pos) == data;
	}

	/**
	 * Canonical paths resolve ".." and links before comparing. Appending a separator keeps a
	 * sibling such as "PantoAttachmentX" from matching, and an IOException counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}


}
