/*
 * Shows a paged list of work-schedule items fetched from GetSchedule, fifteen per page, and opens
 * a detail screen for a tapped row. onResume requests the current page until a response first
 * succeeds; pull-to-refresh and load-more go through loadData, which resets or advances PageIndex
 * before requesting. The callback appends results to the shared list, creating the adapter on the
 * first non-empty page and refreshing it afterwards, and steps PageIndex back when a request fails
 * or returns an empty body.
 */
package com.peltenor.mobilecampus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.WorkScheduleAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.entity.PortalNewsInfo;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作排期
 */
public class WorkScheduleActivity extends BaseListActivity {


	@ViewInject(R.id.lv_listview)private SingleLayoutListView lv_listview;
	@ViewInject(R.id.iv_back)private ImageView iv_back;

	private int PageIndex = 1;
	private WorkScheduleAdapter adapter;
	private ArrayList<PortalNewsInfo> list = new ArrayList<PortalNewsInfo>();
	/**
	 * Stays true until the first successful response, so onResume keeps retrying after failures
	 * but does not reload once data has arrived.
	 */
	private Boolean flag=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_schedule);
		ViewUtils.inject(this);
		super.setListViewFunction(lv_listview, true, true);
		list.clear();
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkScheduleActivity.this.finish();
			}
		});

	}

	@Override
	protected void onResume(){
		super.onResume();
		if(flag){
			request();// 请求网络
		}
	}

	// 网络交互
	private void request() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("pageIndex", PageIndex);
			obj.put("pageSize",15);
			JSONObject obj1 = new JSONObject();
			// The body wraps the paging fields, e.g. page 2 sends
			// {"obj":{"pageIndex":2,"pageSize":15}}.
			obj1.put("obj", obj);
			System.out.println("obg1的值——》");
			System.out.println(obj1);
			String url = PantoHttpRequestUtils.getUrl("NewsService", "GetSchedule");
			PantoHttpRequestUtils.request_PortalNews(this, url, obj1,
					new WorkScheduleRequest());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private class WorkScheduleRequest implements IPantoHttpRequestCallBack {

		@Override
		@SuppressLint("NewApi")
		public void onSuccess(String result) {
			flag=false;
			if (!TextUtils.isEmpty(result)) {

				 ArrayList<PortalNewsInfo> entity = new Gson()
						 .fromJson(result,
								 new TypeToken<ArrayList<PortalNewsInfo>>() {}
						 .getType());
				if (entity.size() != 0) {
					// An empty list means a first page or a refresh after loadData cleared it, so
					// a new adapter is built; otherwise rows are appended to the existing adapter.
					if (CommonUtil.isNullOrEmpty(list)) {

						list.addAll(entity);
						adapter = new WorkScheduleAdapter(WorkScheduleActivity.this,
								list);
						lv_listview.setAdapter(adapter);
					} else {
						if (entity.size() == 0) {
							Toast.makeText(WorkScheduleActivity.this, "没有更多了！",
									Toast.LENGTH_SHORT).show();
							lv_listview.setisRemoveView(true);
							lv_listview.setCanLoadMore(true);
						} else {
							list.addAll(entity);
							adapter.notifyDataSetChanged();
							lv_listview.setCanLoadMore(true);
						}
					}
				}
			} else {
				// An empty body undoes the page advance made by load-more so the same page is
				// asked for next time; page 1 is never decremented.
				if (PageIndex > 1)
					PageIndex--;
				lv_listview.setCanLoadMore(true);
			}
			lv_listview.onRefreshComplete();
			lv_listview.onLoadMoreComplete();
		}

		@Override
		public void onFailure() {
			lv_listview.onRefreshComplete();
			lv_listview.setCanLoadMore(true);
			lv_listview.onLoadMoreComplete();
			if (PageIndex > 1)
				PageIndex--;
			Toast.makeText(WorkScheduleActivity.this, "亲，服务器连接失败了哦~",
					Toast.LENGTH_SHORT).show();
		}

	}

	@OnItemClick(R.id.lv_listview)
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", "教师工作");
		// Position is shifted back by one before indexing list, so position 1 opens list entry 0.
		bundle.putSerializable("siteNews", list.get(position - 1));
		intent.putExtras(bundle);
		intent.setClass(WorkScheduleActivity.this,
				WorkScheduleDetailActivity.class);
		startActivity(intent);

	}

	@Override
	public void loadData(int type) {
		switch (type) {
		case 1:
			list.clear();
			// Notifying right after clearing removes the old rows at once, before the new page
			// arrives.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			PageIndex = 1;
			request();
		break;
		case 2:
			++PageIndex;
			request();
		break;
		default:
			break;
		}
	}

}
