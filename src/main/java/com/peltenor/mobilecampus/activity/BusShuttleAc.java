/*
 * Shows the user's school bus lines and lets each line be subscribed or unsubscribed. requestData
 * posts the user ID to GetSchoolBusLines, and BusShuttleDetailRequest copies the returned records
 * into list_str, installs a fresh BusShuttleDetailAdapter and hands it mRefreshBusInfoCallBack.
 * When the adapter invokes that callback, orderBusInfo posts to the subscribe or unsubscribe
 * endpoint. OrderBusShuttleRequest then reports the outcome and calls requestData again so the
 * list follows the server. Tapping a row opens BusShuttleDetailLineAc for that line.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.BusShuttleDetailAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.BusShuttleDetailInfo;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BusShuttleAc extends BaseActivity implements
		IPantoTopBarClickListener {

	@ViewInject(R.id.lv_bus)
	private ListView lv_bus;
	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;
	private BusShuttleDetailAdapter adapter_str;
	/**
	 * Reused across reloads: each successful list response clears it before refilling, so rows are
	 * not duplicated.
	 */
	private ArrayList<BusShuttleDetailInfo> list_str = new ArrayList<BusShuttleDetailInfo>();
	/**
	 * Holds the most recent subscribe choice; the response handlers read their own copy instead.
	 */
	private boolean isOrder = false;
	/**
	 * Given to each new adapter; the adapter decides when to call it and with which line.
	 */
	private RefreshBusInfoCallBack mRefreshBusInfoCallBack = new RefreshBusInfoCallBack() {

		@Override
		public void refreshBusInfo(boolean isRefresh,
				BusShuttleDetailInfo busShuttleDetailInfo) {
			// The choice is stored as the latest tap. Each request also carries its own choice,
			// so its response handler can tell subscribe from unsubscribe.
			isOrder = isRefresh;
			orderBusInfo(isRefresh, busShuttleDetailInfo);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_shuttle_detail);
		ViewUtils.inject(this);
		toptitleView.setonTopBarClickListener(this);
		// Passes the screen-opening message to BjSjUtil.SCXX before the first load.
		BjSjUtil.SCXX("ShuttleBus001", "班车", "打开了班车", this);
		requestData();
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {

		return null;
	}

	/**
	 * Several reloads may be in flight at once; each response replaces the adapter, so the last
	 * one to arrive decides what is shown.
	 */
	private void requestData() {
		JSONObject obj;
		try {
			obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			String url = PantoHttpRequestUtils.getUrl("SchoolBusService",
					"GetSchoolBusLines");
			PantoHttpRequestUtils.request(this, url, obj,
					new BusShuttleDetailRequest());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The parameter shadows the isOrder field. True picks SubscribeSchoolBusLines and false picks
	 * UnsubscribeSchoolBusLines, and the RecordID of the given line is sent with the user ID.
	 */
	private void orderBusInfo(boolean isOrder, BusShuttleDetailInfo info) {
		JSONObject obj;
		try {
			obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("RecordID", info.getRecordId());

			String url = null;
			if (isOrder) {
				url = PantoHttpRequestUtils.getUrl("SchoolBusService",
						"SubscribeSchoolBusLines");// 定制
			} else {
				url = PantoHttpRequestUtils.getUrl("SchoolBusService",
						"UnsubscribeSchoolBusLines");// 取消定制

			}

			PantoHttpRequestUtils.request(this, url, obj,
					new OrderBusShuttleRequest(isOrder));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	private class BusShuttleDetailRequest implements IPantoHttpRequestCallBack {

		@Override
		public void onSuccess(String result) {
			Gson gson = new Gson();
			final ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = gson
					.fromJson(
							result,
							new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
							}.getType());
			// A null parse result is dropped without any message.
			if (entity != null) {
				if (entity.isSuccess()) {
					list_str.clear();
					// Records are copied in order, so position i in list_str matches RecordDetail
					// item i, which the click listener below relies on.
					for (int i = 0; i < entity.RecordDetail.size(); i++) {
						list_str.add(new BusShuttleDetailInfo(
								entity.RecordDetail.get(i).RecordID,
								entity.RecordDetail.get(i).Title,
								entity.RecordDetail.get(i).Remark,
								entity.RecordDetail.get(i).StartDate,
								entity.RecordDetail.get(i).EndDate,
								entity.RecordDetail.get(i).Status));
					}
					// A new adapter is built on every successful load rather than notifying the
					// old one.
					adapter_str = new BusShuttleDetailAdapter(BusShuttleAc.this,
							list_str, R.layout.adapter_bus_shuttle_detail);
					lv_bus.setAdapter(adapter_str);
					adapter_str.setCallBack(mRefreshBusInfoCallBack);
					// The listener captures this response's entity, so a tapped position is looked
					// up in the records of that load. Its RecordID and title go to the line screen
					// as "recordid" and "title".
					lv_bus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent();
							intent.putExtra("recordid",
									entity.RecordDetail.get(position).RecordID);
							intent.putExtra("title",
									entity.RecordDetail.get(position).Title);
							intent.setClass(BusShuttleAc.this,
									BusShuttleDetailLineAc.class);
							startActivity(intent);
						}
					});

				} else {
					// Shows the server's RecordRemark when the call reports failure.
					Toast.makeText(BusShuttleAc.this, entity.RecordRemark,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onFailure() {
			Toast.makeText(BusShuttleAc.this, "请求服务器失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Implemented by the activity and called from the adapter; isRefresh true means subscribe and
	 * false means unsubscribe.
	 */
	public interface RefreshBusInfoCallBack {
		public void refreshBusInfo(boolean isRefresh,
				BusShuttleDetailInfo busShuttleDetailInfo);
	}

	private class OrderBusShuttleRequest implements IPantoHttpRequestCallBack {

		/**
		 * Fixed at construction, this is the choice that was sent with this request, and it
		 * shadows the activity's isOrder.
		 */
		private final boolean isOrder;

		OrderBusShuttleRequest(boolean isOrder) {
			this.isOrder = isOrder;
		}

		@Override
		public void onSuccess(String result) {
			// Parsed as a raw ReturnResultEntity, since only the success flag and RecordRemark are
			// read.
			ReturnResultEntity<?> entity = new Gson().fromJson(result,
					ReturnResultEntity.class);
			// On a missing or failed result the list is still reloaded so the rows show the
			// server's current state, and the remark is shown when there is one.
			if (entity == null || !entity.isSuccess()) {
				requestData();
				if (entity != null) {
					Toast.makeText(BusShuttleAc.this, entity.RecordRemark,
							Toast.LENGTH_SHORT).show();
				}
				return;
			}

			// Both branches reload, log through BjSjUtil.SCXX and show a toast; they differ only
			// in the messages.
			if (isOrder) {

				requestData();
				BjSjUtil.SCXX("ShuttleBus001", "班车", "收藏了某班车", BusShuttleAc.this);
				Toast.makeText(BusShuttleAc.this, "收藏成功!", Toast.LENGTH_SHORT)
						.show();
			} else {
				requestData();
				BjSjUtil.SCXX("ShuttleBus001", "班车", "取消收藏了某班车", BusShuttleAc.this);
				Toast.makeText(BusShuttleAc.this, "取消成功!", Toast.LENGTH_SHORT)
						.show();

			}

		}

		@Override
		public void onFailure() {
			Toast.makeText(BusShuttleAc.this, "请求服务器失败",
					Toast.LENGTH_SHORT).show();
		}
	}

}
