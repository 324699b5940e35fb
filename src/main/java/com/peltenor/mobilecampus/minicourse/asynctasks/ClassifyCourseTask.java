/*
 * Loads the list of specialties for AllCourseAty with a single request for page 1, up to 100
 * entries. doInBackground posts the paging values to GetAllSpecialty and parses the reply, keeping
 * the raw text in a field. onPostExecute gives a non-empty list to setClassifyCourseAdapter.
 * Otherwise it matches the raw text against error markers and chooses an error view. The context
 * must be an AllCourseAty.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.peltenor.mobilecampus.minicourse.activity.AllCourseAty;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.entity.ProfessionalListEntity;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassifyCourseTask extends
		AsyncTask<Void, String, ArrayList<ProfessionalListEntity>> {

	private Context mContext;
	private int pageIndex = 1;// 初始化页号
	/**
	 * The raw reply is kept so onPostExecute can inspect it when parsing gave no usable list.
	 */
	private String jsonString;
	private boolean running;

	public ClassifyCourseTask(Context context) {
		this.mContext = context;
		// running starts true here, so the loop below runs its body once.
		running = true;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		running = false;
	}

	@Override
	protected ArrayList<ProfessionalListEntity> doInBackground(Void... params) {
		ArrayList<ProfessionalListEntity> professionalListEntities = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("_pageIndex", pageIndex);
			// Only page 1 is requested, so at most one page of 100 entries is asked for.
			jsonObject.put("_pageSize", 100);

			while (running) {
				jsonString = HTTPClientHelper.getResult(Config.IP_HOST
						+ "/SpecialtyService/GetAllSpecialty", jsonObject);

				professionalListEntities = JSONUtils
						.getProfessionalListEntities(jsonString);

				// Clearing the flag after the first pass means the loop never repeats.
				running = false;
			}

		} catch (Exception e) {
			// If parsing throws, jsonString is already set, so a server error marker can still be
			// mapped in onPostExecute.
			e.printStackTrace();
		}
		return professionalListEntities;
	}

	@Override
	protected void onPostExecute(
			ArrayList<ProfessionalListEntity> professionalListEntities) {
		super.onPostExecute(professionalListEntities);
		if (professionalListEntities != null && professionalListEntities.size() > 0) {
			jsonString = "";
			((AllCourseAty) mContext)
					.setClassifyCourseAdapter(professionalListEntities);
		} else {
			// An empty or null list is mapped from the raw response: ipError→1, hostError→0,
			// either timeout→2, serverError→3. Anything else hides the progress view, and an empty
			// list shows the empty view.
			if ("ipError".equals(jsonString)) {// IP地址错误
				jsonString = "";
				((AllCourseAty) mContext).setErrorGridView(1);

			} else if ("hostError".equals(jsonString)) {// 主机地址错误

				jsonString = "";
				((AllCourseAty) mContext).setErrorGridView(0);

			} else if ("socketTimeout".equals(jsonString)
					|| "connectTimeout".equals(jsonString)) {// 连接超时
				jsonString = "";
				((AllCourseAty) mContext).setErrorGridView(2);

			} else if ("serverError".equals(jsonString)) {// 服务器出错

				jsonString = "";
				((AllCourseAty) mContext).setErrorGridView(3);

			} else {
				((AllCourseAty) mContext).setProgressGone();
				// A null list stops here with only the progress view hidden, while an empty list
				// still goes to the adapter.
				if (professionalListEntities != null) {
					((AllCourseAty) mContext).setClassifyCourseAdapter(professionalListEntities);
				}
			}

		}
	}
}
