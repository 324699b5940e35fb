/*
 * Shows one news column as a pull-to-refresh list, paging through the records returned by the
 * NewsService method whose name is in last_url. Creating the view requests page 1 using the
 * RecordID and Type from the InformationItemInfo argument. Pulling down reloads page 1 and pulling
 * up asks for the next page, and the replies are either appended or replace the list. If the first
 * page holds exactly one record, the list is hidden and that record's Source opens in the WebView.
 * Tapping a row opens LoadHtmlActivity with the row's Source.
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
import com.peltenor.mobilecampus.adapter.InformationItemAdapter;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.InformationItemInfo;
import com.peltenor.mobilecampus.entity.InformationItemListInfo;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专业导航页中具体页面
 */
@SuppressLint("ValidFragment")
public class ProfessionalFragmentItemFragment extends BaseFragment {
	/**
	 * This comes from the arguments and supplies the RecordID and Type for every request.
	 */
	private InformationItemInfo item_info;

	@ViewInject(R.id.lv_listview)
	private PullToRefreshListView lv_listview;
	private List<InformationItemListInfo> list = new ArrayList<InformationItemListInfo>();
	private List<InformationItemListInfo> list_all = new ArrayList<InformationItemListInfo>();
	private InformationItemAdapter adapter;
	@ViewInject(R.id.wv_load)
	private WebView wv_load;
	/**
	 * Holds the name of the NewsService method to call, which the constructor sets and
	 * onSaveInstanceState keeps across recreation.
	 */
	private String last_url = "";

	/**
	 * Holds the page number of the latest request. Pull-up raises it before requesting, and both
	 * failure paths lower it again, but not below 1, so that the same page is asked for next.
	 */
	private int PageIndex = 1;

	private static final int MSG_CHANGE_PHOTO = 1;

	public ProfessionalFragmentItemFragment() {
	}

	public ProfessionalFragmentItemFragment(String url) {
		this.last_url = url;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("last_url", last_url);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The framework recreates fragments with the no-argument constructor, so the endpoint name
		// is recovered from the saved state before anything uses it.
		if (savedInstanceState != null
				&& savedInstanceState.getString("last_url") != null)
			last_url = savedInstanceState.getString("last_url");
		Bundle bundle = getArguments();
		item_info = (InformationItemInfo) (bundle != null ? bundle
				.getSerializable("text") : "");
		super.onCreate(savedInstanceState);
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The base view is replaced by this layout, which is inflated with no parent.
		view = inflater.inflate(R.layout.layout_professional_fragment, null);
		ViewUtils.inject(this, view);
		// Resetting the list and page means the first reply finds the list empty and takes the
		// branch that builds a new adapter.
		list.clear();
		PageIndex = 1;

		// 设置模式待测
		lv_listview.setMode(PullToRefreshBase.Mode.BOTH);
		lv_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Rows are cleared and the adapter is notified before the request, so the
						// list is empty while page 1 reloads and the reply builds a fresh adapter.
						list.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						PageIndex = 1;
						MyRequest(PageIndex);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						PageIndex++;
						MyRequest(PageIndex);
					}
				});
		MyRequest(PageIndex);
		return view;
	}

	/**
	 * Sends the column id, type, page number and Constant.PAGE_SIZE as user "GUEST" to the method
	 * named by last_url, and the reply arrives in InformationItemFragmentRequest. If a
	 * JSONException occurs while the parameters are built, only the stack trace is printed and no
	 * request is sent.
	 */
	private void MyRequest(int Index) {

		try {
			JSONObject jParam = new JSONObject();
			jParam.put("UserID", "GUEST");
			jParam.put("RecordID", item_info.getRecordID());
			jParam.put("PageIndex", Index);
			jParam.put("PageSize", Constant.PAGE_SIZE);
			jParam.put("Type", item_info.getNewsType());
			String strUrl = "";
			strUrl = PantoHttpRequestUtils.getUrl("NewsService", last_url);
			PantoHttpRequestUtils.request(strUrl, jParam,
					new InformationItemFragmentRequest());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@OnItemClick(R.id.lv_listview)
	public void onItemClick(AdapterView<?> adapter, View v, int pos, long arg3) {
		Intent intent = new Intent(getActivity(), LoadHtmlActivity.class);
		// pos - 1 treats position 0 as a row above the data, so the first item sits at position 1.
		intent.putExtra("webview_url", list.get(pos - 1).getSource());
		intent.putExtra("webview_title", " ");
		startActivity(intent);
	}

	@Override
	protected void requestDatas() {

	}

	private class InformationItemFragmentRequest implements
			IPantoHttpRequestCallBack {

		@SuppressLint("NewApi")
		@Override
		public void onSuccess(String result) {
			// 此处处理网络请求到的数据刷新页面
			TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<InformationItemListInfo>>> token = new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<InformationItemListInfo>>>() {
			};
			ReturnResultEntity<ReturnRecordDetailEntity<InformationItemListInfo>> entity = new Gson()
					.fromJson(result, token.getType());
			if (entity.isSuccess()) {
				// A first page with exactly one record replaces the list with a WebView showing its
				// Source; a later page's single record is appended. Links open inside the same
				// WebView.
				if (entity.RecordDetail.size() == 1 && PageIndex == 1) {
					lv_listview.setVisibility(View.GONE);
					wv_load.setVisibility(View.VISIBLE);
					wv_load.loadUrl(entity.RecordDetail.get(0).Source);
					wv_load.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							view.loadUrl(url);
							return true;
						}
					});
				} else if (CommonUtil.isNullOrEmpty(list)) {
					// This branch runs when the list is empty, which happens on the first load or
					// right after a pull-down; the records fill the list and a new adapter is set.
					// A zero-record reply here still builds an empty adapter and shows no toast.
					for (int i = 0; i < entity.RecordDetail.size(); i++)
						list.add(new InformationItemListInfo(
								entity.RecordDetail.get(i).RecordID,
								entity.RecordDetail.get(i).Title,
								entity.RecordDetail.get(i).TotalCount,
								entity.RecordDetail.get(i).Source,
								entity.RecordDetail.get(i).Url,
								entity.RecordDetail.get(i).Content,
								entity.RecordDetail.get(i).Type));
					adapter = new InformationItemAdapter(
							ProfessionalFragmentItemFragment.this.getActivity(),
							list);
					lv_listview.setAdapter(adapter);
				} else if (entity.RecordDetail.size() == 0) {
					// This branch runs only when rows already exist, so an empty page means paging
					// has run out, and PageIndex stays at the page that came back empty.
					Toast.makeText(
							ProfessionalFragmentItemFragment.this.getActivity(),
							"没有更多了！", Toast.LENGTH_SHORT).show();
				} else {
					// Later pages are appended to the existing rows; for example, 10 rows plus a
					// page of 10 gives 20.
					for (int i = 0; i < entity.RecordDetail.size(); i++)
						list.add(new InformationItemListInfo(
								entity.RecordDetail.get(i).RecordID,
								entity.RecordDetail.get(i).Title,
								entity.RecordDetail.get(i).TotalCount,
								entity.RecordDetail.get(i).Source,
								entity.RecordDetail.get(i).Url,
								entity.RecordDetail.get(i).Content,
								entity.RecordDetail.get(i).Type));
					adapter.notifyDataSetChanged();
				}
			} else {
				// A refused request rolls back the page number that pull-up raised, and page 1
				// stays at 1.
				if (PageIndex > 1)
					PageIndex = PageIndex - 1;
				Toast.makeText(ProfessionalFragmentItemFragment.this.getActivity(),
						entity.RecordRemark, Toast.LENGTH_SHORT).show();
			}
			// Stops the pull indicator after every parsed reply, whichever branch ran.
			lv_listview.onRefreshComplete();
		}

		@Override
		public void onFailure() {
			// The indicator is stopped and the page rolled back as in the refused case, so the
			// next pull-up retries the same page.
			lv_listview.onRefreshComplete();
			if (PageIndex > 1)
				PageIndex = PageIndex - 1;
		}
	}
}
