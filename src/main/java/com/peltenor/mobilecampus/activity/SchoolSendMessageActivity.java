/*
 * Shows the signed-in user's sent messages in a pull-to-refresh list, fetched page by page from
 * the GetOutMessage operation of SendMessageService. Pulling down, or loadData(1), clears the
 * list, resets PageIndex to PAGE_FIRST and calls request(). Pulling up, or loadData(2), first
 * advances PageIndex. request() posts the page query and hands the reply to GetMyMail, which
 * either builds the adapter from the first page or appends later pages to the shared list, and
 * steps PageIndex back when a call fails. Tapping a row opens SchoolSendDetailActivity with that
 * record, its display strings and the whole list.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.SchoolSendMessageAdpater;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.entity.AttactDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SchoolInMailEntity;
import com.peltenor.mobilecampus.notice.utils.DateUtils;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolSendMessageActivity extends BaseListActivity implements
		IPantoTopBarClickListener {
	@ViewInject(R.id.topbarview)
	TopBarView topBarView;
	@ViewInject(R.id.receivedmaillist)
	PullToRefreshListView listView;
	private ArrayList<SchoolInMailEntity<AttactDetailEntity>> list = new ArrayList<SchoolInMailEntity<AttactDetailEntity>>();
	private SchoolSendMessageAdpater adapter;
	/**
	 * Zero-based page number sent as PageIndex. PAGE_FIRST is a compile-time constant, so using it
	 * here, before its declaration, is legal.
	 */
	private int PageIndex = PAGE_FIRST;
	private static final int PAGE_FIRST = 0;
	private GestureDetector gestureDetector;
	/**
	 * These display strings are filled by the row click listener just before they are put into the
	 * detail Intent.
	 */
	private String sendUser;
	private String receiveUser;
	private String dateString;
	private String date;
	private String content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_send_message);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// The first page is requested before the refresh listener is attached, and its reply is
		// handled by GetMyMail.
		request();
		// 设置下拉刷新上拉加载更多的监听
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// 下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Emptying list makes CommonUtil.isNullOrEmpty(list) route the next reply to
				// GetMyMail's first-page branch, which builds a fresh adapter and click listener.
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				PageIndex = PAGE_FIRST;
				request();
			}

			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The index is incremented before the request. GetMyMail and onFailure subtract
				// one again if the page cannot be loaded, so 2 becomes 1.
				PageIndex += 1;
				request();
			}
		});
	}
	private void request() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("StartDate", "");
			obj.put("EndDate", "");
			obj.put("Content", "");
			// Pages hold 11 records each, and the date range and content filter are sent as empty
			// strings.
			obj.put("PageIndex", PageIndex);
			obj.put("PageSize", 11);
			String url = PantoHttpRequestUtils.getUrl(
					"SendMessageService", "GetOutMessage");
			PantoHttpRequestUtils.request(SchoolSendMessageActivity.this, url,
					obj, new GetMyMail());
		} catch (JSONException e) {
			// If building the body throws, the exception is only logged and the request call is
			// skipped.
			e.printStackTrace();
		}
	}
	/**
	 * Parses the reply into a ReturnResultEntity of sent-mail records and applies it to list and
	 * the adapter. Both callbacks end the pull indicator with onRefreshComplete.
	 */
	class GetMyMail implements IPantoHttpRequestCallBack {
		@Override
		public void onSuccess(String result) {
			Gson g = new Gson();
			final ReturnResultEntity<SchoolInMailEntity<AttactDetailEntity>> entity = g
					.fromJson(
							result,
							new TypeToken<ReturnResultEntity<SchoolInMailEntity<AttactDetailEntity>>>() {
							}.getType());
			if (entity.isSuccess()) {
				// On the first page, list becomes the response's own RecordDetail object. Later
				// addAll calls therefore grow that same list, and the click listener, which reads
				// entity.RecordDetail, also sees the appended pages.
				if (CommonUtil.isNullOrEmpty(list)) {
					list = (ArrayList<SchoolInMailEntity<AttactDetailEntity>>) entity.RecordDetail;
					adapter = new SchoolSendMessageAdpater(SchoolSendMessageActivity.this,
							list);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// The tapped position is treated as one past the record index, so
							// position 1 reads record 0. A missing sender falls back to the stored
							// account name.
							if (entity.RecordDetail.get(position - 1)
									.getSenderUserName() == null) {
								sendUser = SharedPrefrenceUtil.getAccount();
							} else {
								sendUser = entity.RecordDetail
										.get(position - 1).getSenderUserName();
							}
							// A null receiver or content is replaced by a fixed placeholder
							// string, and a null send date leaves both date strings empty.
							if (entity.RecordDetail.get(position - 1).getRcvsavenames() == null) {
								receiveUser = "qq";
							} else {
								receiveUser = entity.RecordDetail
										.get(position - 1).getRcvsavenames();
							}
							if (entity.RecordDetail.get(position - 1)
									.getSendDate() == null) {
								dateString = "";
								date = "";
							} else {
								dateString = entity.RecordDetail
										.get(position - 1).getSendDate();
								// A non-null send date is converted with
								// DateUtils.getHommizationDate4Net using the yyyy-MM-dd pattern,
								// and only the converted value goes into the Intent.
								String format = "yyyy-MM-dd";
								date = DateUtils.getHommizationDate4Net(
										dateString, format);
							}
							if (entity.RecordDetail.get(position - 1)
									.getContent() == null) {
								content = "qq";
							} else {
								content = entity.RecordDetail
										.get(position - 1).getContent();
							}
							Intent intent = new Intent(
									SchoolSendMessageActivity.this,
									SchoolSendDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("data",
									list.get(position - 1));
							bundle.putInt("type", 1);
							// Unlike the list lookups, position is passed unadjusted. data holds
							// list.get(position - 1) and allList holds the whole list.
							bundle.putInt("position", position);
							bundle.putString("sendUser", sendUser);
							bundle.putString("receiveUser", receiveUser);
							bundle.putString("date", date);
							bundle.putString("content", content);
							bundle.putSerializable("allList", list);
							intent.putExtras(bundle);
							startActivityForResult(intent, 200);
						}
					});
				} else {
					// 判断集合是否为空，为空代表没有更多可显示
					if (entity.RecordDetail.size() == 0) {
						Toast.makeText(SchoolSendMessageActivity.this, "没有更多了！",
								Toast.LENGTH_SHORT).show();
					} else {
						// Later pages are appended after the earlier rows, while an empty page
						// only shows the toast.
						list.addAll(entity.RecordDetail);
						adapter.notifyDataSetChanged();
					}
				}
			} else {
				// On an unsuccessful reply the server's RecordRemark is shown and the page advance
				// is undone, never going below PAGE_FIRST.
				if (PageIndex > PAGE_FIRST) {
					PageIndex -= 1;
				}
				Toast.makeText(SchoolSendMessageActivity.this,
						entity.RecordRemark, Toast.LENGTH_SHORT).show();
			}
			listView.onRefreshComplete();
		}
		@Override
		public void onFailure() {
			listView.onRefreshComplete();
			if (PageIndex > PAGE_FIRST) {
				PageIndex -= 1;
			}
			Toast.makeText(SchoolSendMessageActivity.this,
					"亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// Calling this finishes the activity at once and returns null rather than a listener.
		finish();
		return null;
	}
	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}
	/**
	 * Follows the same paging rules as the pull listener: 1 reloads from PAGE_FIRST, 2 requests
	 * the next page, and any other value does nothing.
	 */
	@Override
	public void loadData(int page) {
		switch (page) {
		case 1:// 加载第一页
			list.clear();// 先清空集合数据，重新添加所有展示
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			PageIndex = PAGE_FIRST;
			request();
			break;
		case 2:// 加载其他页
			PageIndex += 1;
			request();
		default:
			break;
		}
	}
}
