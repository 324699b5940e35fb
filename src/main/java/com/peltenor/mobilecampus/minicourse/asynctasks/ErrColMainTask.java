/*
 * Fetches one page of the user's error-collection summary, 15 entries per page, and hands it to
 * ErrColMainAty. The progress bar is shown in onPreExecute and hidden at the end of onPostExecute
 * or on cancel. doInBackground keeps the raw response in jsonString and parses it. onPostExecute
 * checks that string for "socketTimeout", "connectTimeout", "ipError" and "hostError", showing an
 * ErrorDialog for each, with a retry for timeouts. In every other case the parsed list, possibly
 * null, goes to setData.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.R;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.peltenor.mobilecampus.minicourse.activity.ErrColMainAty;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.ErrColMainEntity;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;
import com.peltenor.mobilecampus.minicourse.view.ErrorDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 获得错题集任务
 * 
 */
public class ErrColMainTask extends
		AsyncTask<Void, R.integer, ArrayList<ErrColMainEntity>> {
	private Context mContext;
	/**
	 * Sent as _pageIndex; the timeout retry reuses it, so the same page is requested again.
	 */
	private int pageIndex; // 页码
	private String jsonString;
	private ProgressBar progressBar; // 进度条
	private ErrorDialog timeoutDialog; // 连接超时dialog

	public ErrColMainTask(Context context, ProgressBar progressBar,
			int pageIndex) {
		mContext = context;
		this.progressBar = progressBar;
		this.pageIndex = pageIndex;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected ArrayList<ErrColMainEntity> doInBackground(Void... arg0) {
		ArrayList<ErrColMainEntity> errColMainList = null;
		// 访问网络
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserID", Constant.user.UserID);
			jsonObject.put("_pageIndex", pageIndex);
			// The page size is fixed here, unlike ErrorColTask, which takes it from its caller.
			jsonObject.put("_pageSize", 15);

			HTTPClientHelper httpClientHelper = new HTTPClientHelper();
			jsonString = httpClientHelper.getResult(Config.IP_HOST
					+ "/TestService/GetAllErrorCourseByUserID", jsonObject);

			System.out.println(jsonString);

			// 解析jsonString
			errColMainList = JSONUtils.getErrColMain(jsonString);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return errColMainList;
	}

	@Override
	protected void onPostExecute(ArrayList<ErrColMainEntity> list) {
		super.onPostExecute(list);

		if ("socketTimeout".equals(jsonString)
				|| "connectTimeout".equals(jsonString)) {
			// 连接超时 连接另一个dialog
			jsonString = "";
			// Dialog type 2 takes a click listener and a title. Its button starts a fresh task for
			// the same page, because one AsyncTask instance can execute only once, and then closes
			// the dialog.
			timeoutDialog = new ErrorDialog(mContext, 2,
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							progressBar.setVisibility(View.VISIBLE);
							ErrColMainTask errColMainTask = new ErrColMainTask(
									mContext, progressBar, pageIndex);
							errColMainTask.execute();

							timeoutDialog.disDialog();
						}
					}, "获取错题集");

			timeoutDialog.createDialog();
		} else if ("ipError".equals(jsonString)) {
			jsonString = "";
			ErrorDialog errorDialog = new ErrorDialog(mContext, 1);
			errorDialog.createDialog();
		} else if ("hostError".equals(jsonString)) {
			jsonString = "";
			ErrorDialog errorDialog = new ErrorDialog(mContext, 0);
			errorDialog.createDialog();
		} else {
			((ErrColMainAty) mContext).setData(list);
		}
		// Runs after every branch, including a timeout; the retry click shows the bar again.
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
	}

}
