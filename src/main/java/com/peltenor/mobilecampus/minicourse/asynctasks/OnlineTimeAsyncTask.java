/*
 * Reports minutes of online learning for a course to the user service, sending the user ID, the
 * entity's CourseID and the minute count. The reply is discarded and the task returns nothing, so
 * callers get no success signal. It needs no Context and touches no UI.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.R;
import android.os.AsyncTask;

import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;

import org.json.JSONObject;

/**
 * @Title: OnlineTimeAsyncTask.java
 * @Package com.peltenor.mobilecampus.minicourse.asynctasks
 * @Description:在线学习时间
 */
public class OnlineTimeAsyncTask extends AsyncTask<Void, R.integer, Void>{
	private NewCourseEntity mCourseEntity;
	private int minutes;//在线时间
	/**
	 * @param mEntity
	 * @param minutes
	 */
	public OnlineTimeAsyncTask(NewCourseEntity mEntity, int minutes) {
		super();
		this.mCourseEntity = mEntity;
		this.minutes = minutes;
	}
	@Override
	protected Void doInBackground(Void... arg0) {
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("UserID", Constant.user.UserID);
			// If the entity is null the exception is caught and printed, and no request is sent.
			jsonObject.put("CourseID", mCourseEntity.CourseID);
			jsonObject.put("Minutes", minutes);
			HTTPClientHelper.getResult(Config.IP_HOST + "/UserService/SaveLearningTimeByCapterID", jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
