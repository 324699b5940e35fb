/*
 * Toggles the current user's praise on a course. doInBackground posts the course ID and user ID to
 * the course service and stores the reply in mString. onPostExecute maps the reply codes "1" to
 * "4" onto MediaPlayMinAty's praise icon and entity flag, plus a toast. Codes 1 and 3 are
 * successes and also set AppVarManage's save-courses flag; codes 2 and 4 show the opposite state.
 * A context of another type gets only the toasts, and setImgviewTrue runs last on every outcome
 * when the context is that activity.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.peltenor.mobilecampus.minicourse.activity.MediaPlayMinAty;
import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;

import org.json.JSONObject;

/**
 * @Title: PraiseCousrseAsyncTask.java
 * @Package com.peltenor.mobilecampus.minicourse.asynctasks
 * @Description:点赞请求
 */
public class PraiseCousrseAsyncTask extends AsyncTask<String, R.integer, String>{
	private Context context;
	/**
	 * Holds the raw reply; onPostExecute reads this field instead of its result parameter, and
	 * both carry the same value.
	 */
	private String mString;
	private String mCourseId;
	
	
	
	/**
	 * 构造方法
	 * @param mContext
	 * @param courseID
	 */
	public PraiseCousrseAsyncTask(Context mContext, String courseID) {
		super();
		this.context = mContext;
		this.mCourseId = courseID;
	}

	@Override
	protected String doInBackground(String... arg0) {
		JSONObject jsonObject=new JSONObject();
		String uriString = Config.IP_HOST + "/CourseService/PraiseCourse";
		try {
			jsonObject.put("CourseID", mCourseId);
			jsonObject.put("UserID", Constant.user.UserID);
			new HTTPClientHelper();
			mString = HTTPClientHelper.getResult(uriString,jsonObject);
		} catch (Exception e) {
			// A failure lands on the worker thread, where a Toast cannot be shown directly, so the
			// toast is posted to the main looper.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "查看网络连接", Toast.LENGTH_SHORT).show();
				}
			});
		}
		// Null when the request failed, which onPostExecute treats as no code at all.
		return mString;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(!CommonUtil.isNullOrEmpty(mString)){
			// "1": praise added, so the icon and entity are set to praised.
			if(mString.equals("1")){
				if(context instanceof MediaPlayMinAty){
					((MediaPlayMinAty)context).setImagePraised();
					((MediaPlayMinAty)context).setEntity_Praised();
				}			
				Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
				AppVarManage.getInstance().setSaveCourses(true);
			}else if(mString.equals("2")){
				if(context instanceof MediaPlayMinAty){
					((MediaPlayMinAty)context).setImageNotPraised();
					((MediaPlayMinAty)context).setEntity_notPraised();
				}			
				Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
			}else if(mString.equals("3")){
				if(context instanceof MediaPlayMinAty){
					((MediaPlayMinAty)context).setImageNotPraised();
					((MediaPlayMinAty)context).setEntity_notPraised();	
				}			
				Toast.makeText(context, "取消赞成功", Toast.LENGTH_SHORT).show();
				AppVarManage.getInstance().setSaveCourses(true);
			}else if(mString.equals("4")){
				if(context instanceof MediaPlayMinAty){
					((MediaPlayMinAty)context).setImagePraised();
					((MediaPlayMinAty)context).setEntity_Praised();
				}			
				Toast.makeText(context, "取消赞失败", Toast.LENGTH_SHORT).show();
			}
		}
		// Runs whatever the reply, including null.
		if(context instanceof MediaPlayMinAty){
			((MediaPlayMinAty)context).setImgviewTrue();
		}
	}

}
