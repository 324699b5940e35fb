/*
 * Fetches the current user's search history in the background and hands it to SearchAty.
 * doInBackground posts the UserID and a Count of 5 to GetHistorySearch, then parses the reply into
 * a list of strings kept in a field. On the main thread, onPostExecute passes that list to
 * loadListView when the raw reply is non-empty, and otherwise hides the history layout. The
 * context must be a SearchAty, or the cast throws.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.R;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.peltenor.mobilecampus.minicourse.activity.SearchAty;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;

import java.util.List;

import org.json.JSONObject;

public class AddHisRecordTask extends AsyncTask<Void, R.integer, String> {
	private Context mContext;
	private LinearLayout mLayout;
	private List<String> strings;
	private int pageIndex = 1;// 初始化页号
	private int pageSize = 10;// 每页数量

	public AddHisRecordTask(Context context, LinearLayout hisLayout) {
		this.mContext = context;
		this.mLayout = hisLayout;
	}

	@Override
	protected String doInBackground(Void... params) {

		String jsonString = null;
		JSONObject jsonObject = new JSONObject();

		try {

			jsonObject.put("UserID", Constant.user.UserID);
			jsonObject.put("Count", 5);

			new HTTPClientHelper();
			jsonString = HTTPClientHelper.getResult(Config.IP_HOST
					+ "/UserService/GetHistorySearch", jsonObject);

			// The parsed list is kept in a field because onPostExecute only receives the raw
			// string.
			strings = JSONUtils.getStrings(jsonString);

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, whether from the network or from parsing, nulls the result so that
			// onPostExecute hides the layout.
			jsonString = null;
		}
		return jsonString;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		

		// An empty reply is treated the same as a failure.
		if (!CommonUtil.isNullOrEmpty(result)) {
			((SearchAty) mContext).loadListView(strings);
		} else {
			mLayout.setVisibility(View.GONE);
		}

	}
}
