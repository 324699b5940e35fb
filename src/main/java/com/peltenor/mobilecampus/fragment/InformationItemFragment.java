/*
 * Shows one news column as a list. The arguments supply the column info and an array of banner
 * images, and onCreateView sets up an auto-playing banner and a pull-to-refresh list, then calls
 * requestdata to post the current page to the news service. The callback
 * InformationItemFragmentRequest reads the reply together with the shared list and PageIndex. From
 * these it either shows a single page in the web view, builds a fresh adapter, appends rows or
 * steps the page back. Pull-down empties the list and resets to page 1, while pull-up advances the
 * page before requesting.
 */
package com.peltenor.mobilecampus.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.LoadHtmlActivity;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ImagePagerAdapter;
import com.peltenor.mobilecampus.adapter.InformationItemAdapter;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.InformationItemInfo;
import com.peltenor.mobilecampus.entity.InformationItemListInfo;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.CircleFlowIndicator;
import com.peltenor.mobilecampus.view.ViewFlow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationItemFragment extends BaseFragment {
	@ViewInject(R.id.viewflow)
	private ViewFlow mViewFlow;
	@ViewInject(R.id.lv_listview)
	private PullToRefreshListView lv_listview;
	@ViewInject(R.id.viewflowindic)
	private CircleFlowIndicator mCirFlowIndic;
	@ViewInject(R.id.wv_load)
	private WebView wv_load;
	/**
	 * Rows from every loaded page, in order; the callback, the adapter and the click handler all
	 * share it, and the click handler indexes it by row position.
	 */
	private List<InformationItemListInfo> list = new ArrayList<InformationItemListInfo>();
	private InformationItemAdapter adapter;
	private InformationItemInfo item_info;
	private String[] imgIdArray;
	/**
	 * One-based page number sent with each request; only the refresh listeners raise it and only
	 * the callback lowers it.
	 */
	private int PageIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle mArguments = getArguments();
		// The column info read here supplies RecordID and NewsType to every request, so it must be
		// set before onCreateView calls requestdata.
		item_info = (InformationItemInfo) (mArguments != null ? mArguments
				.getSerializable("text") : "");
		imgIdArray = (String[]) (mArguments != null ? mArguments
				.getSerializable("icon_image") : "");
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// 装入xml布局
		View view = inflater.inflate(R.layout.layout_my_basefragment, null);
		ViewUtils.inject(this, view);
		mViewFlow.setAdapter(
				new ImagePagerAdapter(getActivity(), imgIdArray)
						.setInfiniteLoop(true));
		mViewFlow.setmSideBuffer(imgIdArray.length);
		mViewFlow.setFlowIndicator(mCirFlowIndic);
		mViewFlow.setTimeSpan(4000);
		// Starting at a multiple of the image count puts the banner on a cycle boundary far from
		// position 0; for example, 3 images give position 3000.
		mViewFlow.setSelection(imgIdArray.length * 1000); // 设置初始位置
		mViewFlow.startAutoFlowTimer(); // 启动自动播放
		// 设置上拉刷新,下拉加载
		lv_listview.setMode(PullToRefreshBase.Mode.BOTH);
		// Emptying the list and going back to page 1 when the view is rebuilt makes the first
		// response take the branch that creates a new adapter.
		list.clear();
		PageIndex = 1;
		requestdata();
		// 上下拉刷新接口实现
		lv_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The adapter is notified right away so the emptied list is drawn before
						// the reply arrives; the reply then finds the list empty and builds a new
						// adapter.
						list.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						PageIndex = 1;
						requestdata();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page is advanced before the request. The callbacks undo this if the
						// server fails or the page is empty, so the next pull asks for the same page
						// again.
						PageIndex++;
						requestdata();
					}
				});
		return view;
	}

	@Override
	protected void requestDatas() {};
	
	private void requestdata() {
		try {
			// The body carries the user, the column's record id and type, and the page window of
			// PageIndex and Constant.PAGE_SIZE; if building it throws, no request is sent and
			// PageIndex is left as it is.
			JSONObject mJson = new JSONObject();
			mJson.put("UserID", SharedPrefrenceUtil.getUserID());
			mJson.put("RecordID", item_info.getRecordID());
			mJson.put("PageIndex", PageIndex);
			mJson.put("PageSize", Constant.PAGE_SIZE);
			mJson.put("Type", item_info.getNewsType());
			String path = PantoHttpRequestUtils.getUrl("NewsService",
					"GetNewsByColumnID");
			PantoHttpRequestUtils.request(path, mJson,
					new InformationItemFragmentRequest());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@OnItemClick(R.id.lv_listview)
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		Intent intent = new Intent(getActivity(), LoadHtmlActivity.class);
		// The position is reduced by one so that the first row under the list's header maps to
		// list index 0; the chosen row's Source and Title open in LoadHtmlActivity.
		System.out.println("这个地址是111——》"+list.get(position - 1).getTitle());
		intent.putExtra("webview_url", list.get(position - 1).getSource());
		intent.putExtra("webview_title", list.get(position - 1).getTitle());
		startActivity(intent);
	}

	/*
	 * 获取资讯数据回调函数
	 */
	private class InformationItemFragmentRequest implements
			IPantoHttpRequestCallBack {
		@SuppressLint("NewApi")
		@Override
		public void onSuccess(String result) {
			ReturnResultEntity<ReturnRecordDetailEntity<InformationItemListInfo>> mReturnEntity = new Gson()
					.fromJson(
							result,
							new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<InformationItemListInfo>>>() {
							}.getType());
			if (mReturnEntity.isSuccess()) {
				// A first page with exactly one record is shown as a page in the web view and the
				// list is hidden.
				if (mReturnEntity.RecordDetail.size() == 1 && PageIndex == 1) {
					lv_listview.setVisibility(View.GONE);
					wv_load.setVisibility(View.VISIBLE);
					wv_load.loadUrl(mReturnEntity.RecordDetail.get(0).Source);
					// Returning true after loading the link keeps followed links inside this web
					// view.
					wv_load.setWebViewClient(new WebViewClient() {
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							view.loadUrl(url);// 当打开新链接时，使用当前的 WebView
												// 显示，而不是调用系统的浏览器打开一个新的浏览器
							return true;
						}
					});
				} else if (CommonUtil.isNullOrEmpty(list)) {
					// This branch also catches an empty first page: the list stays empty and an
					// empty adapter is set, so the toast branch below is reached only once rows
					// exist.
					list.clear();
					for (int i = 0; i < mReturnEntity.RecordDetail.size(); i++) {
						list.add(new InformationItemListInfo(
								mReturnEntity.RecordDetail.get(i).RecordID,
								mReturnEntity.RecordDetail.get(i).Title,
								mReturnEntity.RecordDetail.get(i).TotalCount,
								mReturnEntity.RecordDetail.get(i).Source,
								mReturnEntity.RecordDetail.get(i).Url,
								mReturnEntity.RecordDetail.get(i).Content,
								mReturnEntity.RecordDetail.get(i).Type));
					}
					adapter = new InformationItemAdapter(getActivity(), list);
					lv_listview.setAdapter(adapter);
				} else if (mReturnEntity.RecordDetail.size() == 0) {
					if (PageIndex > 1)
						PageIndex--;
					Toast.makeText(getActivity(), "没有更多了！",
							Toast.LENGTH_SHORT).show();
				} else {
					for (int i = 0; i < mReturnEntity.RecordDetail.size(); i++) {
						list.add(new InformationItemListInfo(
								mReturnEntity.RecordDetail.get(i).RecordID,
								mReturnEntity.RecordDetail.get(i).Title,
								mReturnEntity.RecordDetail.get(i).TotalCount,
								mReturnEntity.RecordDetail.get(i).Source,
								mReturnEntity.RecordDetail.get(i).Url,
								mReturnEntity.RecordDetail.get(i).Content,
								mReturnEntity.RecordDetail.get(i).Type));
					}
					// Appending reuses the adapter built by the list-empty branch, which must have
					// run for any rows to exist.
					adapter.notifyDataSetChanged();
				}
			} else {
				// On a server-side error the page step is undone as for an empty page, and the
				// server's RecordRemark is shown.
				if (PageIndex > 1)
					PageIndex--;
				Toast.makeText(getActivity(), mReturnEntity.RecordRemark,
						Toast.LENGTH_SHORT).show();
			}

			// Runs after every onSuccess branch so the pull indicator does not keep spinning.
			lv_listview.onRefreshComplete();
		}

		@Override
		public void onFailure() {
			lv_listview.onRefreshComplete();
			// A failed page 1 stays at 1; any higher page is stepped back so the next pull-up asks
			// for it again.
			if (PageIndex > 1)
				PageIndex--;
		}
	}

}
