/*
 * Asks the server to add a course to the current user's list, with optional result toasts. A toast
 * is shown before the work starts. doInBackground takes the course ID in params[0] and a prompt
 * flag in params[1], posts UserID and CourseID to SaveMiniCourse, and parses the reply into
 * strings. onPostExecute first calls setCartTrue on a MediaPlayMinAty context whatever the
 * outcome. Only when the flag is "0" does it read strings.get(0) as a status: "0" failure, "1"
 * success (refresh flags, new learner count, learning mode), "2" already added.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.peltenor.mobilecampus.minicourse.activity.MediaPlayMinAty;
import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.ActivityMarkRefresh;
import com.peltenor.mobilecampus.minicourse.fragment.IntroduceFragment;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 添加课程AsyncTask
 * @ClassName: AddMyCourseTask 
 */
public class AddMyCourseTask extends AsyncTask<String, Void, String> {

	private Context mContext;
	private List<String> strings = new ArrayList<>();
	/**
	 * "0" means the result toasts are shown, and any other value passed in params[1] silences
	 * them.
	 */
	private String isPrompt = "0";
	
	public AddMyCourseTask(Context context) {
		this.mContext = context;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		new DialogFactory(mContext).showToast("添加课程中..", Toast.LENGTH_SHORT);
	}
	
	@Override
	protected String doInBackground(String... params) {
		// Callers must pass at least two arguments, because params[1] is read outside the try
		// block.
		if (params == null) {
			return null;
		}
		String jsonString = null;
		String CourseID = params[0];
		// A null second argument keeps the default "0", so the toasts still appear.
		if (params[1] != null) {
			isPrompt = params[1];
		}
		String url = Config.IP_HOST + "/CourseService/SaveMiniCourse";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserID", Constant.user.UserID);
			jsonObject.put("CourseID", CourseID);

			jsonString = HTTPClientHelper.getResult(url, jsonObject);
			strings = JSONUtils.getStrings(jsonString);

		} catch (Exception e) {
			e.printStackTrace();
			// A failure returns null, so onPostExecute shows no result toast.
			jsonString = null;
		}
		return jsonString;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// This runs before the prompt check, so the cart state is set even when the task is silent
		// or fails.
		if (mContext instanceof MediaPlayMinAty) {
			((MediaPlayMinAty) mContext).setCartTrue();
		}
		if (isPrompt.equals("0")) {
			if (result != null) {
				if (!CommonUtil.isNullOrEmpty(strings)) {
					if ("0".equals(strings.get(0))) {
						new DialogFactory(mContext).showToast("添加课程失败！", Toast.LENGTH_LONG);
					} else if ("1".equals(strings.get(0))) {
						new DialogFactory(mContext).showToast("添加课程成功！", Toast.LENGTH_LONG);
						// 改变课程列表布局
						ActivityMarkRefresh.isRecommendedCourse = true;
						// These are static flags, so they stay true until other code clears them.
						ActivityMarkRefresh.isMyCourseAty = true;
						// 改变学习人数
						IntroduceFragment introduceFragment = (IntroduceFragment) AppVarManage
								.getInstance().getFragment();
						// The fragment comes from the AppVarManage singleton and can be null when
						// none is registered.
						if (introduceFragment != null) {
							// A success reply must carry the learner count as its second element,
							// or get(1) throws.
							introduceFragment.setStuTxt(strings.get(1));
						}
						// 学习
						if (mContext instanceof MediaPlayMinAty) {
							((MediaPlayMinAty) mContext).switchLearningMode();
						}
					} else if ("2".equals(strings.get(0))) {
						new DialogFactory(mContext).showToast("你已经添加过该课程了！",
								Toast.LENGTH_LONG);
					}
				}
			}
		}
	}

}
