/*
 * Fetches the current user's growth-tree entries and passes them to GrowthTreeActivity.
 * doInBackground ignores its String arguments, posts UserID and parses the response into a list.
 * onPostExecute forwards the list only when it is not null.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.peltenor.mobilecampus.minicourse.activity.GrowthTreeActivity;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.GrowthTreeEntity;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 成就之树数据业务获取异步线程对象
 */
public class GrowthTreeTask extends AsyncTask<String, Void, List<GrowthTreeEntity>> {
	
	private Context mContext;
	
	public GrowthTreeTask(Context context) {
		mContext = context;
	}
	
	@Override
	protected List<GrowthTreeEntity> doInBackground(String... params) {
		String uri = Config.IP_HOST + "/UserService/GetGrowTree";
		List<GrowthTreeEntity> entities = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("UserID", Constant.user.UserID);
			String resultString = HTTPClientHelper.getResult(uri, jsonObject);
			// If the request or the parse throws, the catch leaves entities null.
			entities = JSONUtils.getGrowTreeList(resultString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return entities;
	}

	@Override
	protected void onPostExecute(List<GrowthTreeEntity> result) {
		super.onPostExecute(result);
		// An empty list is still passed to setData; only null is skipped.
		if(result != null){
			((GrowthTreeActivity)mContext).setData(result);
		}
	}

}
