/*
 * Adds the user named by the first execute argument to the current user's attention list, posting
 * both IDs to the user service and parsing the reply into a FocusedEntity. onPostExecute forwards
 * that entity to the IntroduceFragment only when the reply is non-empty and a fragment was given.
 * With the one-argument constructor the task only sends the request.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.R;
import android.content.Context;
import android.os.AsyncTask;

import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.FocusedEntity;
import com.peltenor.mobilecampus.minicourse.fragment.IntroduceFragment;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Title: SaveUserAttentionTask.java
 * @Package com.peltenor.mobilecampus.minicourse.asynctasks
 * @Description:保存添加关注
 */
public class SaveUserAttentionTask extends AsyncTask<String, R.integer, Void>{
	private Context mContext;
	private List<String> strings = new ArrayList<String>();
	private String jsonString;
	private FocusedEntity focusedEntity;
	private IntroduceFragment mIntroduceFragment;
	
	public SaveUserAttentionTask(Context context,IntroduceFragment introduceFragment){
		this.mContext=context;
		this.mIntroduceFragment=introduceFragment;
	}
	
	
	public SaveUserAttentionTask(Context context) {
		super();
		this.mContext = context;
	}
	
	@Override
	protected Void doInBackground(String... arg0) {
		// Starts as an empty entity. If parsing throws after a non-empty reply, this empty entity
		// is what the fragment receives.
		focusedEntity = new FocusedEntity();
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("UserID", Constant.user.UserID);
			jsonObject.put("FriendID", arg0[0]);
			new HTTPClientHelper();
			jsonString =HTTPClientHelper.getResult(Config.IP_HOST + "/UserService/SaveUserAttention", jsonObject);
			focusedEntity = JSONUtils.getFocusedEntity(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// The raw reply, not the parsed entity, decides whether the fragment is updated.
		if(!CommonUtil.isNullOrEmpty(jsonString) && mIntroduceFragment != null){
			mIntroduceFragment.setFoucsed(focusedEntity);
		}
	}

}
