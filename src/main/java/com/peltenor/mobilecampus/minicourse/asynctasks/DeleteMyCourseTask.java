/*
 * Deletes one course for the current user on the server and reports the outcome to MyCourseAty.
 * The course ID is the first execute argument. doInBackground returns the raw response, or null if
 * the request throws. onPostExecute calls the success callback only when the response is "true" in
 * any letter case, and the failure callback otherwise.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.peltenor.mobilecampus.minicourse.activity.MyCourseAty;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;

import org.json.JSONObject;

/**
 * 删除课程
 * */
public class DeleteMyCourseTask extends AsyncTask<String, Void, String> {

	private Context mContext;

	public DeleteMyCourseTask(Context context) {
		mContext = context;
	}

	@Override
	protected String doInBackground(String... params) {

		String uri = Config.IP_HOST + "/CourseService/DeleteMiniCourse";

		String result = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("UserID", Constant.user.UserID);
			// Calling execute with no argument throws here; the catch below handles it, so the
			// task ends in ondeleteFailureCourse.
			jsonObject.put("CourseID", params[0]);

			result = HTTPClientHelper.getResult(uri, jsonObject);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		// The null check comes first, so a request that threw goes to the failure callback instead
		// of throwing on the UI thread.
		if(result!=null && result.equalsIgnoreCase("true")){
			// 成功
			((MyCourseAty)mContext).ondeleteSuccessfulCourse();
		} else {
			((MyCourseAty)mContext).ondeleteFailureCourse();
		}
	}

}
