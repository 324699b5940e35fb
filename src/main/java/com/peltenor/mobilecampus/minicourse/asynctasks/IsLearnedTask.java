/*
 * Asks the course service whether the current user has learned one chapter, posting the stored
 * user ID and the chapter ID as JSON from the worker thread. The raw reply string becomes the
 * task's result, and the class defines no UI callback of its own.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.R;
import android.content.Context;
import android.os.AsyncTask;

import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;

import org.json.JSONObject;

/**
 * @Title: IsLearnedTask.java
 * @Package com.peltenor.mobilecampus.minicourse.asynctasks
 * @Description:课程章节是否学过
 */
public class IsLearnedTask extends AsyncTask<Void, R.integer, String>{
	private Context mContext;
	private String chapterID;//章节id
	
	
	/**
	 * 构造方法
	 * @param context
	 * @param chapterID
	 */
	public IsLearnedTask(Context context, String chapterID) {
		super();
		this.mContext = context;
		this.chapterID = chapterID;
	}


	@Override
	protected String doInBackground(Void... arg0) {
		JSONObject jsonObject=new JSONObject();
		String result = null;
		try {
			jsonObject.put("UserID", Constant.user.UserID);
			// The key is spelled "CapterID", the same key SaveIsLearnedTask sends for a chapter.
			jsonObject.put("CapterID", chapterID);
			result = HTTPClientHelper.getResult(Config.IP_HOST + "/CourseService/IsLearnedByUserID", jsonObject);
		} catch (Exception e) {
			// Any failure while building the JSON or making the request leaves result null, and
			// null is what the task returns.
			e.printStackTrace();
		}
		return result;
	}
	
	
}
