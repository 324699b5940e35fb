/*
 * Fetches the current user's result for the chapter held in Constant.CHANGED_CAPTERID and passes
 * the raw response string to UpgradeFragment.setScoreResult. doInBackground returns the response,
 * or null if the request throws, and onPostExecute filters it.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.R;
import android.content.Context;
import android.os.AsyncTask;

import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.fragment.UpgradeFragment;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;

import org.json.JSONObject;

public class GetCapterIDTaskResult extends AsyncTask<Void, R.integer, String> {
	private Context mContext;
	private UpgradeFragment mUpgradeFragment;

	/**
	 * Leaves mUpgradeFragment unset; the two-argument form supplies the fragment that
	 * onPostExecute reports to.
	 */
	public GetCapterIDTaskResult(Context context) {
		mContext = context;
	}

	public GetCapterIDTaskResult(Context context, UpgradeFragment upgradeFragment) {
		mContext = context;
		mUpgradeFragment = upgradeFragment;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		String resultString = null;
		// 访问网络
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserID", Constant.user.UserID);
			// The chapter ID is read from the shared Constant when the background work runs, not
			// when the task is constructed.
			jsonObject.put("CapterID", Constant.CHANGED_CAPTERID);

			resultString = HTTPClientHelper.getResult(Config.IP_HOST
					+ "/TestService/GetCapterIDTaskResultByUserID", jsonObject);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultString;
	}

	@Override
	protected void onPostExecute(String string) {
		super.onPostExecute(string);
		// Only null and these six error words are dropped; any other string goes to
		// setScoreResult unchanged.
		if (string != null && !string.equals("socketTimeout")
				&& !string.equals("netError") && !string.equals("ipError")
				&& !"connectTimeout".equals(string) && !"hostError".equals(string)
				&& !"serverError".equals(string)) {
			mUpgradeFragment.setScoreResult(string);
		}
	}

}
