/*
 * Shows a paged, pull-to-refresh list of the user's completed OA work items, fetched through the
 * OAService GetAllCompletedWorks call. Pulling down clears the list and restarts at page 1, and
 * pulling up moves to the next page. Both clear hasLoadedOnce so that requestDatas gets past its
 * guard. The response callback either builds the list and adapter or appends a page, and moves
 * PageIndex back when a page brings nothing or fails. Tapping an item opens its TaskPage in a web
 * view, with the user ID and OA password added as query parameters.
 */
package com.peltenor.mobilecampus.fragment;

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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.LoadHtmlNoTitleActivity;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.ProcessApplyActivity;
import com.peltenor.mobilecampus.adapter.OAAdapter;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnOAProcessInformation;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OAAlreadyHandleFragment extends BaseFragment{
	
	@ViewInject(R.id.lv_oa)
	PullToRefreshListView listView;
	@ViewInject(R.id.iv_release)
	ImageView ivRelease;
	
	/**
	 * 1-based page number sent to the server. It is advanced before a pull-up request and moved
	 * back when that page is empty or fails, so it names the last page that loaded.
	 */
	private int PageIndex = 1;
	OAAdapter adapter;
	/**
	 * Shared with the adapter: appends change it in place and are shown with notifyDataSetChanged.
	 * It stays null until the first successful response.
	 */
	private List<ReturnOAProcessInformation> list;
	
	private boolean isPrepared;//标志位，标志已经初始化完成
	private boolean hasLoadedOnce;//标志位，判断是不是第一次加载了数据
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_oa2, container, false);
        ViewUtils.inject(this,view);
        isPrepared = true;
        // BOTH lets the user pull down to reload and pull up for the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// list and adapter are assigned together in onSuccess, so a non-null list means
				// adapter is also set.
				if(list!=null){
					list.clear();
					adapter.notifyDataSetChanged();
				}
				PageIndex=1;
				// Without this reset, requestDatas would return at its guard once a first load has
				// succeeded.
				hasLoadedOnce=false;
				requestDatas();
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				PageIndex++;
				hasLoadedOnce=false;
				requestDatas();
				
			}
		});
        initListeners();
		return view;
	}
	@OnClick({R.id.iv_release})
    public void onClick(View view) {
        switch(view.getId()) {
        	case R.id.iv_release:
        		startActivity(new Intent(getActivity(),ProcessApplyActivity.class));
        		break;
        }
    }
	
	private void initListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list counts its header row in position, so position-1 is the
				// index into list. An empty TaskPage means the item has no page to open on the
				// phone.
				if(list.get(position-1).TaskPage.equals("")){
					Toast.makeText(getActivity(), "不支持手机端查看和审核", Toast.LENGTH_SHORT).show();
					return;
				}
				String preferencesLoginName = SharedPrefrenceUtil.getUserID();
				String preferencesPassword = SharedPrefrenceUtil.getOAPassword();
				Intent intent = new Intent(getActivity(),LoadHtmlNoTitleActivity.class);
				intent.putExtra("webview_url", list.get(position-1).TaskPage+"&uid="+preferencesLoginName+"&pwd="+preferencesPassword);
				System.out.println("请求地址是什么——？"+list.get(position-1).TaskPage+"&uid="+preferencesLoginName);
				startActivity(intent);
			}
		});
		
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void requestDatas() {
		// isVisible is inherited from BaseFragment. The guard stops requests before the view is
		// inflated or while hidden, and hasLoadedOnce blocks repeats until a refresh handler
		// clears it.
		if(!isPrepared || !isVisible || hasLoadedOnce) { // 未初始化、不可见或数据已经加载过时不加载
            return;
        }
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("PageIndex",PageIndex);
			obj.put("PageSize", Constant.PAGE_SIZE);
			String url = PantoHttpRequestUtils.getUrl("OAService", "GetAllCompletedWorks");//此路径需与后台服务提供的方法名保持一致
	        PantoHttpRequestUtils.request(getActivity(), url, obj, new GetAllCompletedWorks());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private class GetAllCompletedWorks implements IPantoHttpRequestCallBack{
		
		@Override
		public void onSuccess (String result) {
			Gson gson = new Gson();
			ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnOAProcessInformation>>> entity = gson.fromJson(result,new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnOAProcessInformation>>>>(){}.getType());
			if(entity.isSuccess()){
				// An empty list is treated like no list, so the response replaces it and a new
				// adapter is set. After a pull-down has cleared the list, this is the path taken.
				if(CommonUtil.isNullOrEmpty(list)){
					// Only the first RecordDetail entry's Datas is used; when there are no
					// entries, the list starts empty.
					list = entity.RecordDetail.size()>0 ? entity.RecordDetail.get(0).Datas : new ArrayList<ReturnOAProcessInformation>();
					adapter = new OAAdapter(getActivity(), list);
					listView.setAdapter(adapter);
				}else{
					if(entity.RecordDetail.size()==0){
						Toast.makeText(getActivity(), "没有更多了！", Toast.LENGTH_SHORT).show();
						// Example: a pull-up moves PageIndex from 3 to 4, and page 4 has no
						// records. PageIndex goes back to 3, so the next pull-up asks for page 4
						// again.
						if(PageIndex>1){
							PageIndex--;
						}
					}else{
						list.addAll(entity.RecordDetail.get(0).Datas);
						adapter.notifyDataSetChanged();
					}
				}
				hasLoadedOnce=true;
				
			}else{
				if(PageIndex>1){
					PageIndex--;
				}
			}
			// Runs after either branch to hide the refresh indicator.
			listView.onRefreshComplete();
			
		}

		@Override
		public void onFailure () {
			// hasLoadedOnce stays false here, so a later requestDatas call can retry the same
			// page.
			listView.onRefreshComplete();
			if(PageIndex>1){
				PageIndex--;
			}
			Toast.makeText(getActivity(), "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	
}
