/*
 * Shows a paged list of OA works filtered by a work type and a state type, loaded through the
 * OAService GetWorksByWorkType call into a SingleLayoutListView. The two filters come from the
 * constructor and are also stored in the arguments Bundle, so onCreateView can restore them when
 * the instance was rebuilt through the no-argument constructor. Refresh and load-more callbacks
 * post a delayed message to handler. loadData then resets or advances PageIndex and clears
 * hasLoadedOnce before calling requestDatas. The response callback builds or extends the list,
 * moves PageIndex back on empty or failed pages, and switches load-more back on.
 */
package com.peltenor.mobilecampus.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.ProcessApplyActivity;
import com.peltenor.mobilecampus.activity.ProcessAuditActivity;
import com.peltenor.mobilecampus.adapter.OAAdapter;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnOAProcessInformation;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class OAFragment extends BaseFragment implements SingleLayoutListView.OnRefreshListener,SingleLayoutListView.OnLoadMoreListener{
	
	@ViewInject(R.id.lv_oa)
	SingleLayoutListView listView;
	@ViewInject(R.id.iv_release)
	ImageView ivRelease;
	
	private int PageIndex = 1;
	OAAdapter adapter;
	private List<ReturnOAProcessInformation> list;
	
	private boolean isPrepared;//标志位，标志已经初始化完成
	private boolean hasLoadedOnce;//标志位，判断是不是第一次加载了数据
	/**
	 * Sent to the server as ProjectID, converted to a string.
	 */
	private Integer type;
	/**
	 * Sent to the server as Type. It is null when the no-argument constructor was used, and is
	 * then read from the arguments.
	 */
	private Integer stateType;
	public OAFragment() {
		super();
	}
	/**
	 * The filters go into the arguments as well as the fields, because field values set here are
	 * lost when the system recreates the fragment with the no-argument constructor.
	 */
	public OAFragment(Integer stateType, Integer type){
		this.stateType = stateType;
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("stateType", stateType);
		args.putInt("type", type);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_oa, container, false);
        ViewUtils.inject(this,view);
        isPrepared = true;

        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // Restores both filters from the Bundle when this instance was built without them.
        if(stateType==null){
        	stateType = getArguments().getInt("stateType");
        	type = getArguments().getInt("type");
        }
        // Unboxes stateType. Only state type 0 loads the first page right away; other types wait
        // for a later requestDatas call to pass its guard.
        if(stateType==0){
        	requestDatas();
        }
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
					int position, long arg3) {
				// Every item opens the same audit screen, and the intent carries no item data.
				startActivity(new Intent(getActivity(),ProcessAuditActivity.class));
			}
		});
		
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private class GetAllUnfinishedWorks implements IPantoHttpRequestCallBack{
		@Override
		public void onSuccess (String result) {
			Gson gson = new Gson();
			ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnOAProcessInformation>>> entity = gson.fromJson(result,new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnOAProcessInformation>>>>(){}.getType());
			if(entity.isSuccess()){
				// As with the completed-works list, an empty list is replaced rather than appended
				// to.
				if(CommonUtil.isNullOrEmpty(list)){
					list = entity.RecordDetail.size()>0 ? entity.RecordDetail.get(0).Datas : new ArrayList<ReturnOAProcessInformation>();
					adapter = new OAAdapter(getActivity(), list);
					listView.setAdapter(adapter);
				}else{
					if(entity.RecordDetail.size()==0){
						Toast.makeText(getActivity(), "没有更多了！", Toast.LENGTH_SHORT).show();
						if(PageIndex>1){
							PageIndex--;
						}
						// Load-more is switched back on in every outcome, so the next pull can try
						// again.
						listView.setisRemoveView(true);
						listView.setCanLoadMore(true);
					}else{
						list.addAll(entity.RecordDetail.get(0).Datas);
						adapter.notifyDataSetChanged();
						listView.setCanLoadMore(true);
					}
				}
				hasLoadedOnce=true;
			}else{
				if(PageIndex>1){
					PageIndex--;
				}
				listView.setCanLoadMore(true);
				// Shows the server's RecordRemark text when it reports a failure.
				Toast.makeText(getActivity(), entity.RecordRemark, Toast.LENGTH_SHORT).show();
			}
			// Both indicators are ended because this response may answer either a refresh or a
			// load-more.
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
		}

		@Override
		public void onFailure () {
			listView.onRefreshComplete();
			listView.setCanLoadMore(true);
			listView.onLoadMoreComplete();
			if(PageIndex>1){
				PageIndex--;
			}
			Toast.makeText(getActivity(), "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	protected void requestDatas() {
		// The same lazy-load guard as before: the fragment must be inflated and visible, and
		// hasLoadedOnce must have been cleared.
		if(!isPrepared || !isVisible || hasLoadedOnce) { // 未初始化、不可见或数据已经加载过时不加载
            return;
        }
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("ProjectID", type+"");
			obj.put("Type", stateType);
			obj.put("PageIndex",PageIndex);
			obj.put("PageSize", Constant.PAGE_SIZE);
			String url = PantoHttpRequestUtils.getUrl("OAService", "GetWorksByWorkType");//此路径需与后台服务提供的方法名保持一致
	        PantoHttpRequestUtils.request(getActivity(), url, obj, new GetAllUnfinishedWorks());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onLoadMore() {
		// Waits one second, then sends what=2, which handler routes to loadData as a load-more.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(2);
			}
		}, 1000);	
		
	}
	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}, 1000);
	}
	
	/**
	 * Runs on the Looper of the thread that constructed the fragment. Message 1 means refresh and
	 * message 2 means load more.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadData(1);
				break;
			case 2:
				loadData(2);
				break;
			}
		}
	};
	/**
	 * Example for case 1, when on page 3: the list is emptied, PageIndex becomes 1 and page 1 is
	 * requested. The empty list then makes onSuccess set a fresh adapter.
	 */
	private void loadData(int who){
		switch (who) {
		case 1:
			if(list!=null){
				list.clear();
			}
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			PageIndex=1;
			hasLoadedOnce=false;
			requestDatas();
			break;
		case 2:
			// Example: from page 2 it requests page 3. An empty or failed page 3 puts PageIndex
			// back to 2.
			PageIndex++;
			hasLoadedOnce=false;
			requestDatas();
			break;
		}
		
	}
	
}
