/*
 * Loads the current hot search terms and hands them to SearchAty. doInBackground posts a Count of
 * 10 to GetHotSearchRecord and returns the parsed list, or null on any exception. onPostExecute
 * passes the list to loadPeopleSearch when it is non-empty, and otherwise hides the given layout.
 * The context must be a SearchAty, or the cast throws.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.R;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.peltenor.mobilecampus.minicourse.activity.SearchAty;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddPeopleSchTask extends AsyncTask<Void, R.integer, List<String>> {
	private Context mContext;
	private GridView mGridView;
	private LinearLayout mLayout;
	private int pageIndex = 1;// 初始化页号
	private int pageSize = 10;// 每页数量
	/**
	 * The list starts empty and is replaced by the parse result in doInBackground.
	 */
	List<String> strings = new ArrayList<String>();

	public AddPeopleSchTask(Context context, GridView heatGridView,
			LinearLayout heatLayout) {
		this.mContext = context;
		this.mGridView = heatGridView;
		this.mLayout = heatLayout;
	}

	@Override
	protected List<String> doInBackground(Void... params) {

		String jsonString = null;

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("Count", 10);

			new HTTPClientHelper();
			jsonString = HTTPClientHelper.getResult(Config.IP_HOST
					+ "/CourseService/GetHotSearchRecord", jsonObject);

			strings = JSONUtils.getStrings(jsonString);

		} catch (Exception e) {
			e.printStackTrace();
			// Returning null here, not the field, routes onPostExecute to the branch that hides
			// the layout.
			return null;
		}
		return strings;
	}

	@Override
	protected void onPostExecute(List<String> result) {
		super.onPostExecute(result);

		// On success, result and strings are the same list, so passing the field gives the same
		// data.
		if (!CommonUtil.isNullOrEmpty(result)) {
			((SearchAty) mContext).loadPeopleSearch(strings);
		} else {
			mLayout.setVisibility(View.GONE);
		}
	}
}
