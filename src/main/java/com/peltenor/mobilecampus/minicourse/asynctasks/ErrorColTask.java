/*
 * Loads one page of wrong questions for a course and passes them to ErrorCollectionAty. Page
 * index, page size, course ID and i come from the constructor and are sent or used unchanged.
 * fistinit decides whether the progress bar appears in onPreExecute. doInBackground stores the raw
 * response in jsonString and parses it into questions. onPostExecute maps error words to
 * ErrorDialogs (timeouts offer a retry with identical arguments), a null or empty list to
 * setNoData, and anything else to showing the layout and adding the questions. The bar is hidden
 * at the end of every path.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.peltenor.mobilecampus.minicourse.activity.ErrorCollectionAty;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.QuestionEntity;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.AddChkboxErrorCol;
import com.peltenor.mobilecampus.minicourse.utils.AddRdobtnErrorCol;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;
import com.peltenor.mobilecampus.minicourse.view.ErrorDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 进入错题集的异步任务
 */
public class ErrorColTask extends
		AsyncTask<Void, R.integer, ArrayList<QuestionEntity>> {
	private Context mContext;

	private int mPageIndex;

	private String jsonString;

	private int mPageSize;

	/**
	 * Non-zero values go to addDeView together with the page size; zero goes to setHeaderList and
	 * then headerUpdate.
	 */
	private int i; // 要在头部还是在底部添加试题

	private ProgressDialog progressDialog; // 进度条

	private List<AddChkboxErrorCol> viewList = new ArrayList<AddChkboxErrorCol>();
	private List<AddRdobtnErrorCol> judgeViews = new ArrayList<AddRdobtnErrorCol>();

	private ProgressBar progressBar; // 进度条

	private ErrorDialog timeoutDialog; // 超时Dialog

	private String courseID; // 课程ID

	/**
	 * Only affects showing the bar in onPreExecute; onPostExecute hides the bar regardless of this
	 * flag.
	 */
	private boolean fistinit = false; // 是否第一次初始加载

	public ErrorColTask(Context context, int mPageIndex, int mPageSize, int i,
			ProgressBar progressBar, String courseID, boolean fistinit) {
		this.mContext = context;
		this.mPageIndex = mPageIndex;
		this.mPageSize = mPageSize;
		this.i = i;
		this.progressBar = progressBar;
		this.courseID = courseID;
		this.fistinit = fistinit;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (fistinit) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected ArrayList<QuestionEntity> doInBackground(Void... arg0) {
		ArrayList<QuestionEntity> questionList = null;
		// 访问网络
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserID", Constant.user.UserID);
			jsonObject.put("CourseID", courseID);
			jsonObject.put("_pageIndex", mPageIndex);
			jsonObject.put("_pageSize", mPageSize);

			HTTPClientHelper httpClientHelper = new HTTPClientHelper();
			jsonString = httpClientHelper.getResult(Config.IP_HOST
					+ "/TestService/GetErrorTask", jsonObject);
			// 解析jsonString
			questionList = JSONUtils.getUpgradeEntities(jsonString);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return questionList;
	}

	@Override
	protected void onPostExecute(ArrayList<QuestionEntity> list) {
		super.onPostExecute(list);

		if ("socketTimeout".equals(jsonString)
				|| "connectTimeout".equals(jsonString)) {
			// 连接超时 连接另一个dialog
			jsonString = "";
			timeoutDialog = new ErrorDialog(mContext, 2,
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// progressDialog is never created in this task
							if (progressDialog != null) {
								progressDialog.show();
							}
							// A new task is needed because an AsyncTask instance executes only
							// once. Every constructor argument is repeated, so a retry keeps the
							// same page, size, course and insertion side, and shows the bar only
							// if fistinit was true.
							ErrorColTask errorColTask = new ErrorColTask(
									mContext, mPageIndex, mPageSize, i,
									progressBar, courseID, fistinit);
							errorColTask.execute();
							timeoutDialog.disDialog();
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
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
		} else if (CommonUtil.isNullOrEmpty(list)) {
			((ErrorCollectionAty) mContext).setNoData();
		} else {
			((ErrorCollectionAty) mContext).setLayoutVisible();
			// For example, i == 1 appends the page through addDeView(list, mPageSize), while i ==
			// 0 replaces the header list and refreshes it.
			if (i != 0) {
				((ErrorCollectionAty) mContext).addDeView(list, mPageSize);
			} else {
				if (i == 0) {
					((ErrorCollectionAty) mContext).setHeaderList(list);
					((ErrorCollectionAty) mContext).headerUpdate();
				} else if (1 == i) {
					((ErrorCollectionAty) mContext).setFooterList(list);
					((ErrorCollectionAty) mContext).footerUpdate();
				}
			}
		}
		// Reached on every branch, including the error dialogs, so the bar never stays visible
		// after a response.
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
	}
}
