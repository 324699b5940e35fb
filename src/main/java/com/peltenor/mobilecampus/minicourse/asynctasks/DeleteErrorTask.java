/*
 * Asks the server to delete one question from the user's error collection, then slides its view
 * out and removes it if the delete succeeded. doInBackground posts UserID and the task ID and
 * keeps the raw response in jsonString. onPostExecute reads that response on the UI thread. On "1"
 * the view animates for 500 ms, and a delayed handler message then asks the hosting
 * ErrorCollectionAty to renumber and remove the view. Any other result hides the progress bar and
 * shows the failure message. The context must be an ErrorCollectionAty, because every callback
 * casts to it.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.peltenor.mobilecampus.minicourse.activity.ErrorCollectionAty;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;

import org.json.JSONObject;

/**
 * 删除错题集 异步任务
 * 
 */
public class DeleteErrorTask extends AsyncTask<Void, R.integer, Void> {
	private Context mContext; // 上下文对象
	/**
	 * Written by doInBackground and read by onPostExecute; it stays null if building or sending
	 * the request throws, and onPostExecute treats that as a failed delete.
	 */
	private String jsonString; // 结果字符串
	private ProgressDialog progressDialog; // 进度条
	private String mTaskID; // taskID
	private View mView;
	/**
	 * Chooses which removal the handler requests: 0 removes a radio view, 1 removes a checkbox
	 * view, and any other value only renumbers.
	 */
	private int i;
	/**
	 * Passed to changeQstNo before the view is removed.
	 */
	private int no;
	private Toast mToast;
	private ProgressBar progressBar;

	public DeleteErrorTask(Context context, String taskID, View rdoView, int i,
			int no, ProgressBar progressBar) {
		mContext = context;
		mTaskID = taskID;
		mView = rdoView;
		this.i = i;
		this.no = no;
		this.progressBar = progressBar;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// 访问网络
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserID", Constant.user.UserID);
			jsonObject.put("TaskID", mTaskID);
			HTTPClientHelper httpClientHelper = new HTTPClientHelper();
			jsonString = httpClientHelper.getResult(Config.IP_HOST
					+ "/TestService/DeleteErrorTask", jsonObject);

		} catch (Exception e) {
			// Exceptions are only printed, so a failure reaches onPostExecute as a jsonString
			// other than "1".
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		// 解析jsonString
		if ("1".equals(jsonString)) {
			// 删除成功
			// 将该view移除
			TranslateAnimation translateAnimation = new TranslateAnimation(0,
					600, 0, 0);
			// The duration matches the 500 ms delay below, so the view is removed just as its
			// 600-pixel slide to the right ends.
			translateAnimation.setDuration(500);
			mView.startAnimation(translateAnimation);
			// handleMessage does not read the message id 1; any message triggers the removal.
			handler.sendEmptyMessageDelayed(1, 500);
		} else {
			// 删除失败
			progressBar.setVisibility(View.GONE);
			((ErrorCollectionAty) mContext).showFailMsg();
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the task, and the
	 * activity calls it makes need that thread to be the UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			((ErrorCollectionAty) mContext).changeQstNo(no);
			// Renumbering runs before the view is removed.
			if (i == 0) {
				((ErrorCollectionAty) mContext).removeRdoView(mView);
			} else if (1 == i) {
				((ErrorCollectionAty) mContext).removeChkView(mView);
			}

		}
	};
}
