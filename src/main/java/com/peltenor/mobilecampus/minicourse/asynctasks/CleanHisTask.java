/*
 * Asks the server to delete the current user's search history by posting UserID to
 * DeleteHistorySearch. The arguments passed to execute are ignored, and the raw reply, or null on
 * an exception, is returned to an onPostExecute that is not overridden.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.R;
import android.os.AsyncTask;

import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;

import org.json.JSONObject;

public class CleanHisTask extends AsyncTask<String, R.integer, String> {

	@Override
	protected String doInBackground(String... Text) {

		String jsonString = null;

		JSONObject jsonObject = new JSONObject();

		try {

			// If Constant.user is null, the NullPointerException is caught and logged, and no
			// request is sent.
			jsonObject.put("UserID", Constant.user.UserID);

			new HTTPClientHelper();
			jsonString = HTTPClientHelper.getResult(Config.IP_HOST
					+ "/UserService/DeleteHistorySearch", jsonObject);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}

}
