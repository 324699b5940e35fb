/*
 * Shows a paged, pull-to-refresh list of the user's unfinished OA work items from the
 * GetAllUnfinishedWorks service. Pull-down clears the list and returns to page 1, and pull-up
 * moves to the next page. Both go through requestDatas, which sends nothing again until
 * hasLoadedOnce is cleared. The callback builds the adapter from a first page, appends later
 * pages, and rolls PageIndex back after an error or an empty page. Opening an item marks it read
 * and sets up a reload for the next resume.
 */
package com.peltenor.mobilecampus.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.LoadHtmlNoTitleActivity;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.OAAdapter;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnOAProcessInformation;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class OAWaitingHandleFragment extends BaseFragment {
	private boolean isPrepared;
	@ViewInject(R.id.lv_oa)
	private PullToRefreshListView listView;
	private OAAdapter adapter;
	/**
	 * One-based page number; pull-up raises it before the request, and the callback lowers it
	 * again when that page fails or is empty.
	 */
	private int PageIndex = 1;
	private List<ReturnOAProcessInformation> list = new ArrayList<ReturnOAProcessInformation>();
	@ViewInject(R.id.iv_release)
	private ImageView ivRelease;
	/**
	 * onResume reloads only when this is "1", so the starting value causes no reload.
	 */
	private String needReloadOnResume = "12315";
	/**
	 * Set after a successful response; it must be false again before requestDatas will send
	 * another request.
	 */
	private boolean hasLoadedOnce;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_oa2, container,
				false);
		ViewUtils.inject(this, view);
		isPrepared = true;

		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// 当刷新的时候回调的方法
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				PageIndex = 1;
				// Cleared so the guard in requestDatas lets this request through.
				hasLoadedOnce = false;
				requestDatas();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				PageIndex++;
				hasLoadedOnce = false;
				requestDatas();
			}
		});

		requestDatas();
		initListeners();
		return view;
	}

	private void initListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				// Adapter positions run one higher than list indices. An item with an empty
				// TaskPage has no page to open, so only a toast is shown.
				if(list.get(position - 1).TaskPage.equals("")){
					Toast.makeText(getActivity(), "不支持手机端查看和审核", Toast.LENGTH_SHORT).show();
				}else{
					// Makes onResume reload from page 1 when the user comes back from the opened
					// page.
					needReloadOnResume = "1";
					hasLoadedOnce = false;
					BjSjUtil.DaibanYiDu(list.get(position - 1).ID);//待办已读
					Intent oa = new Intent(getActivity(), LoadHtmlNoTitleActivity.class);
					oa.putExtra("webview_url", list.get(position - 1).TaskPage);
					startActivity(oa);
				}
			}
		});
	}


	@Override
	protected void requestDatas() {
		// Each gesture, item click and resume clears hasLoadedOnce before calling here, so only
		// repeat calls with no new action are blocked.
		if (!isPrepared || !isVisible || hasLoadedOnce) {
			return;
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("PageIndex", PageIndex);
			obj.put("PageSize", Constant.PAGE_SIZE);
			String url = PantoHttpRequestUtils.getUrl("OAService", "GetAllUnfinishedWorks");
			PantoHttpRequestUtils.request(getActivity(), url, obj, new GetAllUnfinishedWorks());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		if(needReloadOnResume.equals("1")){
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			PageIndex = 1;
			hasLoadedOnce = false;
			// Reloads once per opened item; a later resume leaves the list as it is.
			needReloadOnResume = "0";
			requestDatas();
		}
		super.onResume();
	}
	
	private class GetAllUnfinishedWorks implements IPantoHttpRequestCallBack{
		@Override
		public void onSuccess(String result) {
			ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnOAProcessInformation>>> entity = new Gson().fromJson(result,
					new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnOAProcessInformation>>>>() {}.getType());
			if (entity.isSuccess()) {
				// An empty list means page 1 or a reset, so the adapter is rebuilt. If
				// RecordDetail is empty, it wraps the existing empty list.
				if (CommonUtil.isNullOrEmpty(list)) {
					if (entity.RecordDetail.size() > 0) {
						list = entity.RecordDetail.get(0).Datas;
					}
					adapter = new OAAdapter(getActivity(), list);
					listView.setAdapter(adapter);
				} else {
					// Example: if page 3 comes back empty, a "no more" toast shows and PageIndex
					// returns to 2, so the next pull-up asks for page 3 again.
					if(entity.RecordDetail.size() == 0){
						Toast.makeText(getActivity(), "没有更多了！", Toast.LENGTH_SHORT).show();
						if(PageIndex > 1){
							PageIndex--;
						}
					}else{
						list.addAll(entity.RecordDetail.get(0).Datas);
						adapter.notifyDataSetChanged();
					}
				}
				// Stays false after a failed response, so a later call can retry the request.
				hasLoadedOnce = true;
			}else{
				if(PageIndex > 1){
					PageIndex--;
				}
			}
			listView.onRefreshComplete();
		}

		@Override
		public void onFailure() {
			// Ends the refresh indicator so the list accepts new pull gestures.
			listView.onRefreshComplete();
			if(PageIndex > 1){
				PageIndex--;
			}
			Toast.makeText(getActivity(), "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
		}
		
	}
	
}
