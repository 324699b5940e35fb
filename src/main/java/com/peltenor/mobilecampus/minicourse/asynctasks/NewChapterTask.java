/*
 * Loads all chapter details for one course, whose ID is the first execute argument, and hands the
 * parsed list to whichever receivers the task has. The request carries the course ID and the user
 * ID, or an empty user ID when no user is set. A reply that HTTPClientHelper.isError does not flag
 * is saved to SharedPreferences under that course. onPostExecute passes the result, which may be
 * null, to the IntroduceFragment if one was given and to MyCourseAty if the context is one; both
 * can receive it.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.peltenor.mobilecampus.minicourse.activity.MyCourseAty;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.NewCapterEmtity;
import com.peltenor.mobilecampus.minicourse.fragment.IntroduceFragment;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;
import com.peltenor.mobilecampus.minicourse.utils.SharedPreferencesUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * @Title: NewChapterTask.java
 * @Package com.peltenor.mobilecampus.minicourse.asynctasks
 * @Description:新章节数据
 */
public class NewChapterTask extends AsyncTask<String, Void, List<NewCapterEmtity>>{
	private Context mContext;
	private IntroduceFragment mIntroduceFragment;

	/**
	 * With this constructor the result reaches only a MyCourseAty context.
	 */
	public NewChapterTask(Context context) {
		super();
		this.mContext = context;
	}
	
	
	
	public NewChapterTask(Context contex,IntroduceFragment mIntroduceFragment) {
		super();
		this.mContext = contex;
		this.mIntroduceFragment = mIntroduceFragment;
	}



	@Override
	protected List<NewCapterEmtity> doInBackground(String... params) {
		List<NewCapterEmtity> newCapterEmtitysl = null;
		// A null course ID skips the request and yields a null result.
		if(params[0] != null){
			String course = params[0];
			String chapterString = null;
			try {
				if (CommonUtil.isNullOrEmpty(chapterString)) {
					String uri = Config.IP_HOST + "/CourseService/GetAllCapterDetailByCourseID";
					JSONObject json = new JSONObject();
					json.put("CourseID", course);
					// Sending an empty UserID lets the chapter list load even when no user is set.
					if(CommonUtil.isNotEmpty(Constant.user)){
						json.put("UserID", Constant.user.UserID);
					}else{
						json.put("UserID", "");
					}
					chapterString = HTTPClientHelper.getResult(uri, json);
					// Flagged replies are not cached but still go to the parser below.
					if(!HTTPClientHelper.isError(chapterString)){
						SharedPreferencesUtils.saveChapterShare(mContext, course, chapterString);
					}
				}
				// If parsing throws, the list stays null and null is delivered to the receivers.
				newCapterEmtitysl = JSONUtils.getChapterEntityinfo(chapterString);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return newCapterEmtitysl;
	}
	
	@Override
	protected void onPostExecute(List<NewCapterEmtity> result) {
		super.onPostExecute(result);
		if (mIntroduceFragment != null) {
			mIntroduceFragment.setData(result);
		}
		if(mContext instanceof MyCourseAty){
			((MyCourseAty)mContext).onCoursebatchDownLoad(result);
		}
	}

}
