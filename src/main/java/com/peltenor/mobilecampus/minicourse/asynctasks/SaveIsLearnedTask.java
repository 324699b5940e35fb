/*
 * Toggles the learned mark of the chapter in Constant.CHANGED_CAPTERID for the current user and
 * updates MediaPlayMinAty from the reply code. The chapter comes from that shared static field,
 * not from the constructor, so it must be set before execute. "1" marks the chapter read, "3"
 * marks it not read, "2" changes nothing, and "4" shows a failure toast. setImgviewNoteTrue runs
 * after every outcome when the context is that activity.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.R;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.peltenor.mobilecampus.minicourse.activity.MediaPlayMinAty;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;

import org.json.JSONObject;

/**
 * @Title: SaveIsLearnedTask.java
 * @Package com.peltenor.mobilecampus.minicourse.asynctasks
 * @Description:保存学习课程标记
 */
public class SaveIsLearnedTask extends AsyncTask<Void, R.integer, String>{
	private Context mContext;
	private boolean isLearned;
	
	/**
	 * 构造方法
	 * @param context
	 * @param isLearned
	 */
	public SaveIsLearnedTask(Context context, boolean isLearned) {
		super();
		this.mContext = context;
		this.isLearned = isLearned;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		JSONObject jsonObject=new JSONObject();
		String result = null;
		try {
			jsonObject.put("UserID", Constant.user.UserID);
			// Read on the worker thread when the request is built, so it is the value at that
			// moment that gets sent.
			jsonObject.put("CapterID", Constant.CHANGED_CAPTERID);
			new HTTPClientHelper();
			result = HTTPClientHelper.getResult(Config.IP_HOST + "/CourseService/SaveIsLearned", jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null reply from a failed request matches none of the codes and only reaches the final
		// call.
		if ("1".equals(result)) {//标记成功
			if(mContext instanceof MediaPlayMinAty){
				((MediaPlayMinAty)mContext).setIsReaded();
				((MediaPlayMinAty)mContext).setReaded_bol();
			}			
		}else if("2".equals(result)){
			//重复标记
		}else if("3".equals(result)){
			if(mContext instanceof MediaPlayMinAty){
				((MediaPlayMinAty)mContext).setNotReaded();	
				((MediaPlayMinAty)mContext).setNotReaded_bol();
			}
		}else if("4".equals(result)){//标记失败
			// Both branches show the same toast, so any Context receives it.
			if(mContext instanceof MediaPlayMinAty){
				Toast.makeText(mContext, "由于异常原因，标记取消学会课程失败", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(mContext, "由于异常原因，标记取消学会课程失败", Toast.LENGTH_SHORT).show();
			}
		}
		if(mContext instanceof MediaPlayMinAty){
			((MediaPlayMinAty)mContext).setImgviewNoteTrue();
		}
	}
}
