/*
 * Removes a followed user: doInBackground posts UserID and params[0] as FriendID to
 * DeleteUserAttention and parses the reply into a FocusedEntity. Results move to the main thread
 * through fields, since doInBackground returns null. Built with a fragment, onPostExecute passes
 * the entity to setNotFoucsed when the raw reply is non-empty. Built with only a context, the
 * request is still sent but nothing on screen is updated.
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

public class DelUserAttentionTask extends AsyncTask<String, R.integer, Void> {
	private Context mContext;
	private IntroduceFragment mIntroduceFragment;

	private FocusedEntity focusedEntity;
	private List<String> strings = new ArrayList<String>();
	private String jsonString;

	public DelUserAttentionTask(Context context,
			IntroduceFragment introduceFragment) {
		mContext = context;
		mIntroduceFragment = introduceFragment;

	}
	public DelUserAttentionTask(Context context){
		mContext = context;
	}
	@Override
	protected Void doInBackground(String... params) {
		// The field starts as an empty entity and is replaced by the parse result.
		focusedEntity = new FocusedEntity();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserID", Constant.user.UserID);
			jsonObject.put("FriendID", params[0]);

			new HTTPClientHelper();
			jsonString = HTTPClientHelper.getResult(Config.IP_HOST
					+ "/UserService/DeleteUserAttention", jsonObject);

			focusedEntity = JSONUtils.getFocusedEntity(jsonString);
		} catch (Exception e) {
			// If parsing throws after the request, jsonString is already set, so the fragment
			// still receives the empty entity created above.
			e.printStackTrace();
		}
		// The real results are passed through the jsonString and focusedEntity fields, so the
		// return value is always null.
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		// the single-argument constructor leaves no fragment to update
		if (!CommonUtil.isNullOrEmpty(jsonString) && mIntroduceFragment != null) {
			mIntroduceFragment.setNotFoucsed(focusedEntity);
		}

	}
}
