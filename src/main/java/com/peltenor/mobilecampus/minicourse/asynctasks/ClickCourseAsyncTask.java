/*
 * Records that the current user viewed a course by posting UserID and the constructor's course ID
 * to SaveBrowseRecord. The arguments passed to execute are ignored, and onPostExecute does nothing
 * with the reply.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.R;
import android.os.AsyncTask;

import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;

import org.json.JSONObject;

public class ClickCourseAsyncTask extends AsyncTask<String, R.integer, String> {

	private String mCourseID;

	public ClickCourseAsyncTask(String courseID) {
		this.mCourseID = courseID;
	}

	@Override
	protected String doInBackground(String... params) {

		String jsonString = null;
		String method = Config.IP_HOST + "/CourseService/SaveBrowseRecord";
		JSONObject jsonObject = new JSONObject();

		try {

			jsonObject.put("UserID", Constant.user.UserID);
			jsonObject.put("CourseID", mCourseID);

			jsonString = HTTPClientHelper.getResult(method, jsonObject);

		} catch (Exception e) {
			// A failure is only logged, so a view that fails to record is dropped without notice.
			e.printStackTrace();
		}
		return jsonString;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

}
