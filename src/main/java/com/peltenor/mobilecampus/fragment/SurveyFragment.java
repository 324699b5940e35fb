/*
 * Loads the college introduction text and main image from the GetHomeInfo service and shows them.
 * requestDatas sends the request only while hasLoadedOnce is true; SurveyRequest sets it false on
 * a successful answer, so later calls skip the network, while a failed or rejected answer leaves
 * it true for a retry. Only the first record of the answer is displayed.
 */
package com.peltenor.mobilecampus.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学院简介
 * 
 */
public class SurveyFragment extends BaseFragment {
	private TextView tv_introduce;
	private ImageView iv_main;
	// true 表示尚未加载
	private Boolean hasLoadedOnce = true;
	private View mView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views are kept in fields because SurveyRequest fills them after the request returns.
		mView = inflater.inflate(R.layout.fragment_survey, container, false);
		
		tv_introduce = (TextView) mView.findViewById(R.id.tv_introduce);
	    iv_main = (ImageView) mView.findViewById(R.id.iv_main);
		return mView;
	}
	@Override
	protected void requestDatas() {
		if(hasLoadedOnce)
		{
			try {
				JSONObject obj = new JSONObject();
				obj.put("", "");
				String url = PantoHttpRequestUtils.getUrl("NewsService",
						"GetHomeInfo");
				PantoHttpRequestUtils.request(getActivity(), url, obj,
						new SurveyRequest());
			} catch (JSONException e) {
				e.printStackTrace();
		
			}
		}
		
		
	}
	
	private class SurveyRequest implements IPantoHttpRequestCallBack {

		@Override
		public void onSuccess(String result) {
			// The answer may arrive after the fragment is detached, when there is no activity to
			// show a toast or update views.
			if (getActivity() == null) {
				return;
			}
			Gson gson = new Gson();
			ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = gson
					.fromJson(
							result,
							new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
							}.getType());
			// A null parse result is ignored and the flag stays true.
			if (entity != null) {
				if (entity.isSuccess()) {
					// The flag clears on any successful answer, even one with no records, so an
					// empty answer is not requested again.
					hasLoadedOnce = false;
					if (entity.RecordDetail.size()>0) {
						// Left-quote entities are dropped and right-quote entities become line
						// breaks. For example, "&ldquo;A&rdquo;B" becomes "A\nB".
						tv_introduce.setText(entity.RecordDetail.get(0).Content.replaceAll("&ldquo;","").replaceAll("&rdquo;","\n"));
						// The first record's Url is loaded into iv_main by the shared ImageLoader.
						ImageLoader.getInstance().displayImage(entity.RecordDetail.get(0).Url,iv_main);
					}
				} else {
					Toast.makeText(getActivity(), entity.RecordRemark, Toast.LENGTH_SHORT).show();
					
				}
			}
		}

		@Override
		public void onFailure() {
			if (getActivity() == null) {
				return;
			}
			// The flag is left unchanged, so the next requestDatas call sends the request again.
			Toast.makeText(getActivity(), "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
			
		}

	}
	
}
