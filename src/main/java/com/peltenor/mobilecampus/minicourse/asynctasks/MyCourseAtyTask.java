/*
 * Fetches one page of the user's courses for MyCourseAty and maps the outcome onto that screen.
 * doInBackground takes the page index as its first argument, posts it with a fixed page size of
 * 10, and returns the parsed list only when HTTPClientHelper.isError does not flag the reply.
 * Otherwise it returns null and leaves the raw reply in jsonString. onPostExecute shows data, an
 * error grid, a dialog or a toast according to that string, and hides the bar on every outcome.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.peltenor.mobilecampus.minicourse.activity.MyCourseAty;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;
import com.peltenor.mobilecampus.minicourse.view.ErrorDialog;

import java.util.List;

import org.json.JSONObject;

/**
 * @Title: MyCourseAtyTask.java
 * @Package com.peltenor.mobilecampus.minicourse.asynctasks
 * @Description:我的课程页面使用到异步请求
 */
public class MyCourseAtyTask extends AsyncTask<Integer, String, List<NewCourseEntity>>{
	
	private Context mContext;
	private String jsonString;
	
	/**
	 * Starts true. onCancelled clears it, and doInBackground clears it after one flagged reply, so
	 * the loop body runs at most once.
	 */
	private boolean running;//读取网络结束标识
	
	
	public MyCourseAtyTask(Context context) {
		super();
		this.mContext = context;
		running = true;
	}
	
	

	@Override
	protected List<NewCourseEntity> doInBackground(Integer... params) {
		// execute must be given the page index as its first argument; this line sits outside the
		// try block.
		int pageIndex = params[0];
		//请求我的课程列表
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserID", Constant.user.UserID);
			jsonObject.put("_pageIndex", pageIndex);
			jsonObject.put("_pageSize", 10);
			jsonString = HTTPClientHelper.getResult(Config.IP_HOST + "/CourseService/GetMyCourses", jsonObject);
			while (running) {
				// A reply flagged as an error is not parsed; its text stays in jsonString for
				// onPostExecute to classify.
				if(!HTTPClientHelper.isError(jsonString)){
					return JSONUtils.getNewCourseList(jsonString);
				}
				running = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		running = false;
	}
	
	
	
	
	@Override
	protected void onPostExecute(List<NewCourseEntity> result) {
		super.onPostExecute(result);
		if(!CommonUtil.isNullOrEmpty(result)){
			((MyCourseAty)mContext).setData(result);
		}
		else{
			((MyCourseAty)mContext).refreshComplete();
			// An empty list is still a valid answer and is handed to setData; only a null result
			// goes on to the error strings.
			if(result != null && result.size() == 0){
				((MyCourseAty)mContext).setData(result);
			}
			else{
				// Each known error string selects a screen state: 1 for "ipError", 2 for either
				// timeout string, 3 for "serverError". "hostError" opens an ErrorDialog instead,
				// and "askError" shows a toast.
				if("ipError".equals(jsonString)){
					jsonString = "";
					((MyCourseAty)mContext).setErrorGridView(1);
				}else if("hostError".equals(jsonString)){
					jsonString = "";
					// 域名错误
					ErrorDialog errorDialog = new ErrorDialog(mContext,0);
					errorDialog.createDialog();
				}else if("socketTimeout".equals(jsonString) || "connectTimeout".equals(jsonString)){
					jsonString = "";
					((MyCourseAty)mContext).setErrorGridView(2);
				}else if("serverError".equals(jsonString)){
					jsonString = "";
					((MyCourseAty)mContext).setErrorGridView(3);
				}else if("askError".equals(jsonString)){
					Toast.makeText(mContext, "请求出错", Toast.LENGTH_SHORT).show();
				}
			}
		}			
		((MyCourseAty)mContext).hiddenBar();
	}
	
}
