/*
 * Pages through the current user's meetings from the server and lists them; tapping a row opens
 * the detail screen with that record. requestDatas sends the user ID, account, page index and page
 * size to the OAService GetMyMeeting method, and the GetMyMeeting callback either starts a new
 * list, appends a page, or rolls the page index back on error. loadData, called with a type for
 * pull-to-refresh or load-more, drives paging by resetting or bumping PageIndex. Once any response
 * succeeds, leaving the screen sets result code 202.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.SchoolMeetingListAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;

/**
 * 会议列表
 */
public class SchoolMeetingListActivity extends BaseListActivity implements IPantoTopBarClickListener {
	@ViewInject(R.id.lv_schoolmeetinglist)
	SingleLayoutListView listView;
	@ViewInject(R.id.topbar)
	TopBarView topBarView;

	private SchoolMeetingListAdapter adapter;
	private List<ReturnRecordDetailEntity<String>> list;
	private GestureDetector gestureDetector;
	/**
	 * Set true on the first successful response and never reset; it decides whether result 202 is
	 * set when the screen closes.
	 */
	private boolean loadCompletion;
	/**
	 * One-based page number; load-more bumps it before requesting and both failure paths step it
	 * back so a retry asks for the same page.
	 */
	private int PageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schoolmeetinglist);
		ViewUtils.inject(this);
		gestureDetector = new GestureDetector(this,
				new RightSlideGestureListener(this));
		topBarView.setonTopBarClickListener(this);
		super.setListViewFunction(listView, true, true);
		requestDatas();
	}

	private void requestDatas() {
		// Any exception while building or sending the request is only printed; no callback is
		// invoked from here.
		try {
			SendRecordDetailEntity<?> sendEntity = new SendRecordDetailEntity<>();
			sendEntity.UserID = SharedPrefrenceUtil.getUserID();
			sendEntity.UserName = SharedPrefrenceUtil.getAccount();
			sendEntity.PageIndex = PageIndex;
			sendEntity.PageSize = Constant.PAGE_SIZE;
			String url = PantoHttpRequestUtils.getUrl("OAService", "GetMyMeeting");
			PantoHttpRequestUtils.request(this, url, sendEntity, new GetMyMeeting());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnItemClick(R.id.lv_schoolmeetinglist)
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The row's item is the record object from the adapter; it is passed on as the "data"
		// extra that SchoolMeetingDetailActivity reads back.
		ReturnRecordDetailEntity<String> data = (ReturnRecordDetailEntity<String>) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, SchoolMeetingDetailActivity.class);
		intent.putExtra("data", data);
		startActivity(intent);
	}

	@Override
	public void loadData(int type) {
		// Type 1 is pull-to-refresh and type 2 is load-more. Refresh drops the list reference so
		// onSuccess takes the first-page path and replaces the adapter.
		switch (type) {
			case 1:
				if (list != null) {
					list = null;
				}
				PageIndex = 1;
				requestDatas();
				break;
			case 2:
				// For example, with page 1 shown, load-more requests page 2; if that fails, the
				// callback sets PageIndex back to 1.
				PageIndex = PageIndex+1;
				requestDatas();
				break;
			default:
				break;
		}
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		if(loadCompletion){
			Intent intent = new Intent();
			// Result code 202 with an empty intent is sent only after at least one successful
			// load.
			setResult(202, intent);
		}
		finish();
		overridePendingTransition(0,R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);	}

	@Override
	public void onBackPressed() {
		if(loadCompletion){
			Intent intent = new Intent();
			setResult(202, intent);
		}
		super.onBackPressed();
		overridePendingTransition(0,R.anim.base_slide_right_out);
	}

	private class GetMyMeeting implements IPantoHttpRequestCallBack {
		@Override
		public void onSuccess(String result) {
			// The response JSON is parsed into a wrapper whose RecordDetail holds this page's
			// records and whose RecordRemark carries the server's message.
			ReturnResultEntity<ReturnRecordDetailEntity<String>> entity = new Gson().
					fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<String>>>() {}.getType());
			if (entity.isSuccess()) {
				loadCompletion = true;
				// A null or empty list means a first page, after start or refresh: the returned
				// records become the list and a fresh adapter is bound; if that page is empty, the
				// next load-more takes this path again.
				if (CommonUtil.isNullOrEmpty(list)) {
					list = entity.RecordDetail;
					adapter = new SchoolMeetingListAdapter(SchoolMeetingListActivity.this, list);
					listView.setAdapter(adapter);

				}else {
					// An empty later page means no more data; PageIndex is not stepped back here,
					// so another load-more asks for the following page.
					if (entity.RecordDetail.size()==0) {
						Toast.makeText(SchoolMeetingListActivity.this,"没有更多了！",Toast.LENGTH_SHORT).show();
						listView.setisRemoveView(true);
						listView.setCanLoadMore(true);

					}else {
						list.addAll(entity.RecordDetail);
						adapter.notifyDataSetChanged();
						listView.setCanLoadMore(true);
					}

				}
			} else {
				// Server-reported failure undoes the load-more bump; page 1 is never decremented,
				// so PageIndex stays at least 1.
				if (PageIndex > 1) {
					PageIndex = PageIndex-1;
				}
				listView.setCanLoadMore(true);
				Toast.makeText(SchoolMeetingListActivity.this,entity.RecordRemark,Toast.LENGTH_SHORT).show();
			}
			// Both completion calls run whichever kind of load triggered the request, so the
			// list's refresh and load-more states end together.
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
		}

		@Override
		public void onFailure() {
			listView.onRefreshComplete();
			listView.setCanLoadMore(true);
			listView.onLoadMoreComplete();
			if (PageIndex > 1) {
				PageIndex = PageIndex-1;
			}
			Toast.makeText(SchoolMeetingListActivity.this,"亲，服务器连接失败了哦~",Toast.LENGTH_SHORT).show();
		}
	}
}
