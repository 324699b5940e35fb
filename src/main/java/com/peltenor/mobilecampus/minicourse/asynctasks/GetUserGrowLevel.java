/*
 * Fetches the current user's grow-rank data and shows it in PersonCenterAty. doInBackground posts
 * UserID, parses the response with JSONUtils.getGrowLevelInfo and returns the entity.
 * onPostExecute passes it on only if it is not null, so a failed request or parse leaves the
 * screen unchanged.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.peltenor.mobilecampus.minicourse.activity.PersonCenterAty;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.UserGrowLevelEntity;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;

import org.json.JSONObject;

/**
 * 获取用户等级、成长值线程
 * */
public class GetUserGrowLevel extends AsyncTask<Void, String, UserGrowLevelEntity> {
	private Context mContext;
	
	public GetUserGrowLevel(Context context) {
		mContext = context;
	}
	
	@Override
	protected UserGrowLevelEntity doInBackground(Void... params) {
		String uri = Config.IP_HOST ;
		uri += "/UserService/GetGrowRank";
		JSONObject jsonObject = new JSONObject();
		UserGrowLevelEntity userLevelEntity = null;
		try {
			jsonObject.put("UserID", Constant.user.UserID);
			// The raw response, including any error word, goes straight to the parser; an
			// exception here leaves the entity null.
			userLevelEntity = JSONUtils.getGrowLevelInfo(HTTPClientHelper.getResult(uri, jsonObject));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userLevelEntity;
	}

	@Override
	protected void onPostExecute(UserGrowLevelEntity result) {
		super.onPostExecute(result);
		// Null comes from a thrown request or parse, and the activity is then not updated.
		if(result!=null){
			((PersonCenterAty)mContext).setUserLevelData(result);
		}
		
	}
	

}
