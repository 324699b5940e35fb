/*
 * Fetches search suggestions for the text given as the first execute argument and installs them in
 * an AutoCompleteTextView. doInBackground posts the text under "search", keeps the raw reply in
 * jsonString and the parsed list in strings, and returns the reply. onPostExecute copies the list
 * into an array for an ArrayAdapter that uses the app's search_auto_txt layout. A null or empty
 * reply leaves the view's adapter unchanged.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.R;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * @Title: SearchRelationTask.java
 * @Package com.peltenor.mobilecampus.minicourse.asynctasks
 * @Description:课程搜索关联
 */
public class SearchRelationTask extends AsyncTask<String, R.integer, String>{
	
	/**
	 * Guards the request loop. The loop clears it after one pass and onCancelled clears it too, so
	 * at most one request is made per task.
	 */
	private boolean loading = true;
	private AutoCompleteTextView autoCompleteTextView;
	private Context mContext;
	private String jsonString;
	private List<String> strings;
	
	
	
	/**
	 * @param context
	 * @param view
	 */
	public SearchRelationTask(Context context,AutoCompleteTextView view) {
		super();
		this.mContext = context;
		this.autoCompleteTextView = view;
	}

	@Override
	protected String doInBackground(String... arg0) {
		String json = null;
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("search", arg0[0]);
			while (loading) {
				new HTTPClientHelper();
				jsonString = HTTPClientHelper.getResult(Config.IP_HOST + "/CourseService/GetSearchRelation", jsonObject);
				strings = JSONUtils.getStrings(jsonString);
				loading = false;
			}
		// Reached only when nothing threw; otherwise json stays null and the task returns null.
		json = jsonString;
		}catch(Exception e){
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null or empty reply returns early, so strings is read only after a reply arrived.
		if (CommonUtil.isNullOrEmpty(result)) {
			return;
		} else {
			// The array takes the size and order of the parsed list; three suggestions give an
			// array of three in the same order.
			String[] autoEditTextString = new String[strings.size()];
			for (int i = 0; i < strings.size(); i++) {
				autoEditTextString[i] = strings.get(i);
			}
			// The row layout comes from the app's own R class, not the android.R imported above.
			ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(mContext,com.peltenor.mobilecampus.YiDongJiaoWu.R.layout.search_auto_txt,autoEditTextString);		
			//为AutoCompleteTextView设置适配器
			autoCompleteTextView.setAdapter(mArrayAdapter);
			mArrayAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		loading = false;
	}
}
