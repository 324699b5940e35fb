/*
 * Asks the server whether a newer APK exists for the version string passed as params[0].
 * doInBackground posts it as "versions" to CompareVersions. onPostExecute reads result, ApkPath,
 * APKRemark and APKVersion from the reply. For "1" it stores the download details in Constant,
 * asks MainAty to show the update dialog and sets needUpdate. For "0" it clears needUpdate, and
 * any other value leaves the flag as it was.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.peltenor.mobilecampus.minicourse.activity.MainAty;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CompareVersionTask extends AsyncTask<String, Void, String> {

	private Context mContext;

	private String aPKPath;
	private String apkRemark;
	private String apkVersionName;
	private String haveto;
	/**
	 * The field is written on the worker thread and read in onPostExecute instead of result, and
	 * both hold the same string.
	 */
	private String jsonString;

	public CompareVersionTask(Context context) {
		mContext = context;
	}

	@Override
	protected String doInBackground(String... params) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("versions", params[0]);
			new HTTPClientHelper();
			jsonString = HTTPClientHelper.getResult(Config.IP_HOST
					+ "/CourseService/CompareVersions", jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (!CommonUtil.isNullOrEmpty(jsonString)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				// Keys are read in this order, so if one is missing, getString throws and the
				// fields after it stay null while the earlier ones keep their values.
				haveto = jsonObject.getString("result"); //是否更新
				aPKPath = jsonObject.getString("ApkPath"); //路径
				apkRemark = jsonObject.getString("APKRemark"); //新版本信息
				apkVersionName = jsonObject.getString("APKVersion"); //版本号

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// When the reply is empty or has no result key, haveto stays null and neither branch
			// runs.
			if ("1".equals(haveto)) {
				// 有新版本
				Constant.apkPath = aPKPath;
				Constant.apkRemark = apkRemark;
				Constant.apkVersionName = apkVersionName;

				((MainAty) mContext).getUpdateDialog(aPKPath, apkRemark,
						apkVersionName);
				// The flag is set only after the dialog call returns.
				Constant.needUpdate = true;
			} else if ("0".equals(haveto)) {
				// 没有新版本
				Constant.needUpdate = false;
			}
		}
	}

}
