/*
 * Lists the signed-in user's repair reports page by page. onCreate wires the top bar and the list
 * view, then requestDatas fetches the page held in PageIndex. loadData either empties the list and
 * resets PageIndex to 1 (type 1) or advances it (type 2), then requests again. The response
 * callback builds the adapter on the shared list, appends to it, or steps PageIndex back when the
 * page failed. Both callbacks then end the list view's refresh and load-more states.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.RepairListAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.constant.InterfaceConfig;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;

/**
 * 公共设备报修记录：我报修的记录，分页（每页15条），下拉刷新、上拉加载。
 * 右上角“报修”打开报修单 AddRepairActivity。
 */
public class RepairListActivity extends BaseListActivity implements IPantoTopBarClickListener {

	@ViewInject(R.id.topbar)
	private TopBarView topBarView;
	@ViewInject(R.id.lv_repair)
	private SingleLayoutListView listView;

	private RepairListAdapter adapter;
	/**
	 * Backing list shared with the adapter. It is null until the first successful response, and it
	 * is replaced rather than appended to whenever it is empty.
	 */
	private List<ReturnRecordDetailEntity<?>> list;
	/**
	 * 1-based page number sent to the server. It is advanced before a load-more request and rolled
	 * back by one when that request fails, so a retry asks for the same page.
	 */
	private int PageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_list);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		super.setListViewFunction(listView, true, true);
		requestDatas();
	}

	private void requestDatas() {
		SendRecordDetailEntity<?> entity = new SendRecordDetailEntity<>();
		entity.UserID = SharedPrefrenceUtil.getUserID();
		entity.PageIndex = PageIndex;
		entity.PageSize = Constant.PAGE_SIZE;
		String url = PantoHttpRequestUtils.getUrl("OAService", InterfaceConfig.METHOD_GET_REPAIR);
		PantoHttpRequestUtils.request(this, url, entity, new IPantoHttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = new Gson().fromJson(result,
						new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {}.getType());
				if (entity.isSuccess()) {
					// An empty list means a first load or a refresh, because type 1 cleared it.
					// The page then becomes the new list with a fresh adapter. For example, a
					// refresh after three pages clears the list, sets PageIndex to 1, and page 1
					// replaces everything.
					if (CommonUtil.isNullOrEmpty(list)) {
						list = entity.RecordDetail;
						adapter = new RepairListAdapter(RepairListActivity.this, list);
						listView.setAdapter(adapter);
						if (list.isEmpty()) {
							Toast.makeText(RepairListActivity.this, "还没有报修记录", Toast.LENGTH_SHORT).show();
						}
					} else if (entity.RecordDetail.size() == 0) {
						Toast.makeText(RepairListActivity.this, "没有更多了！", Toast.LENGTH_SHORT).show();
						listView.setisRemoveView(true);
					} else {
						list.addAll(entity.RecordDetail);
						adapter.notifyDataSetChanged();
					}
				} else {
					// Only pages after the first are rolled back, so PageIndex never drops below
					// 1.
					if (PageIndex > 1) {
						PageIndex--;
					}
					Toast.makeText(RepairListActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
				}
				// Whichever branch ran, the list view is released from its refresh and load-more
				// states so the next gesture can start a new request.
				listView.setCanLoadMore(true);
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
			}

			@Override
			public void onFailure() {
				if (PageIndex > 1) {
					PageIndex--;
				}
				listView.setCanLoadMore(true);
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
				Toast.makeText(RepairListActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void loadData(int type) {
		switch (type) {
		case 1:
			// list is null before the first successful response, so it is only cleared when it
			// exists. Clearing it here sends the next onSuccess into the replace branch.
			if (list != null) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
			PageIndex = 1;
			requestDatas();
			break;
		case 2:
			PageIndex++;
			requestDatas();
			break;
		default:
			break;
		}
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// The screen closes during this call, and null is returned instead of a listener object.
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		// Opens the repair form directly, and no listener is returned.
		startActivity(new Intent(this, AddRepairActivity.class));
		return null;
	}
}
