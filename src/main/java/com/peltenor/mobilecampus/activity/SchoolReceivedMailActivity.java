/*
 * Shows the signed-in user's received mail as a paged list that supports pull-to-refresh and
 * load-more. Each load posts a JSON query to the GetInMessage service and hands the reply to the
 * inner GetMyMail callback. On the first non-empty page that callback builds the adapter and the
 * item click handler. Later pages are appended to the same list. The page counter is shared
 * between request(), loadData() and the callback, which steps it back after a failed page so the
 * next load-more asks for that page again.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.SchoolInReceiveMailAdpater;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.entity.AttactDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SchoolInMailEntity;
import com.peltenor.mobilecampus.notice.utils.DateUtils;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolReceivedMailActivity extends BaseListActivity implements
		IPantoTopBarClickListener {
	@ViewInject(R.id.receivedmaillist)
	SingleLayoutListView listView;
	@ViewInject(R.id.topbarview)
    TopBarView topBarView;
	
	/**
	 * Null or empty until a page arrives; the callback treats that state as meaning it must
	 * rebuild the adapter and click listener.
	 */
	private ArrayList<SchoolInMailEntity<AttactDetailEntity>> list;
	private SchoolInReceiveMailAdpater adapter;
	/**
	 * The 1-based page number sent with every request; loadData raises or resets it before calling
	 * request().
	 */
	private int PageIndex = 1;
	private String date;
	private String receiveUser;
	private String sendUser;
	private String content;
	private GestureDetector gestureDetector;

	private String dateString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_school_received_mail);
		ViewUtils.inject(this);
		
		topBarView.setonTopBarClickListener(this);
		
		super.setListViewFunction(listView, true, true);
		// The first page is requested as soon as the views are injected and the list view is
		// configured.
		request();
	}

	private void request() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			// These three fields are always sent as empty strings; between calls only PageIndex
			// changes.
			obj.put("StartDate", "");
			obj.put("EndDate", "");
			obj.put("Content", "");
			obj.put("PageIndex", PageIndex);
			// The page size is fixed at 9, so page 3, for example, asks the server for items 19 to
			// 27.
			obj.put("PageSize", 9);
			String url = PantoHttpRequestUtils.getUrl("SendMessageService",
					"GetInMessage");
			PantoHttpRequestUtils.request(SchoolReceivedMailActivity.this, url,
					obj, new GetMyMail());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// Finishes the screen when invoked and returns null.
		finish();
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}

	@Override
	public void loadData(int type) {
		switch (type) {
		case 1:
			// 下拉刷新：从第一页重新加载
			if (list != null) {
				// Clearing the list makes the next successful reply take the rebuild branch, which
				// creates a new adapter and a new click listener.
				list.clear();
				adapter.notifyDataSetChanged();
			}
			PageIndex = 1;
			request();
			break;
		case 2:
			// 上拉加载更多
			PageIndex++;
			request();
			break;

		}
	}

	class GetMyMail implements IPantoHttpRequestCallBack {

		@Override
		public void onSuccess(String result) {
			// The reply is parsed with Gson into a ReturnResultEntity whose RecordDetail holds
			// this page's mails.
			final ReturnResultEntity<SchoolInMailEntity<AttactDetailEntity>> entity = new Gson()
					.fromJson(
							result,
							new TypeToken<ReturnResultEntity<SchoolInMailEntity<AttactDetailEntity>>>() {
							}.getType());

			if (entity.isSuccess()) {
				if (CommonUtil.isNullOrEmpty(list)) {
					// The list is the same object as this reply's RecordDetail, so later addAll
					// calls also grow the list the click handler reads through entity.
					list = (ArrayList<SchoolInMailEntity<AttactDetailEntity>>)entity.RecordDetail;
					adapter = new SchoolInReceiveMailAdpater(
							SchoolReceivedMailActivity.this, list);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							
							// The handler maps a click position to a list index by subtracting
							// one; position 1 reads item 0.
							if (entity.RecordDetail.get(position - 1).getSenderUserName() == null) {
								sendUser = SharedPrefrenceUtil.getAccount();
							} else {
								sendUser = entity.RecordDetail.get(
										position - 1).getSenderUserName();
							}

							if (entity.RecordDetail.get(position - 1).getRcvsavenames() == null) {
								// A null receiver name, like a null content at the content check
								// below, is replaced by the fixed literal rather than passed on as
								// null.
								receiveUser = "qq";
							} else {
								receiveUser = entity.RecordDetail.get(
										position - 1).getRcvsavenames();
							}
							if (entity.RecordDetail.get(position - 1).getSendDate() == null) {
								dateString="";
								date="";
							} else {
								dateString= entity.RecordDetail.get(
										position - 1).getSendDate();
								// SendDate is converted with this pattern for display. If SendDate
								// is null, date is cleared.
								String format="yyyy-MM-dd";
								date=DateUtils.getHommizationDate4Net(dateString, format);
								
							}
							if (entity.RecordDetail.get(position - 1).getContent() == null) {
								content="qq";
							} else {
								content=entity.RecordDetail.get(position - 1).getContent();
							}
							Intent intent = new Intent(
									SchoolReceivedMailActivity.this,
									SchoolReceiveDetailActivity.class);
							Bundle bundle = new Bundle();
							// The detail screen gets the clicked item, the whole list and the raw
							// click position, and is started with request code 200.
							bundle.putSerializable("data", list.get(position-1));
							bundle.putInt("type", 1);
							bundle.putInt("position", position);
							
							bundle.putString("sendUser", sendUser);
							bundle.putString("receiveUser", receiveUser);
							bundle.putString("date", date);
							bundle.putString("content", content);
							
							intent.putExtras(bundle);
							intent.putExtra("allList", list);
							startActivityForResult(intent, 200);
						}
					});
				} else {
					// An empty later page means there is nothing further to load: a toast is shown
					// and setisRemoveView(true) is applied, but load-more stays enabled.
					if (entity.RecordDetail.size() == 0) {
						Toast.makeText(SchoolReceivedMailActivity.this,
								"没有更多了！", Toast.LENGTH_SHORT).show();
						listView.setisRemoveView(true);
						listView.setCanLoadMore(true);

					} else {
						list.addAll(entity.RecordDetail);
						adapter.notifyDataSetChanged();
						listView.setCanLoadMore(true);
					}
				}
			} else {
				// On a server-side failure the counter steps back, so page 3 failing leaves
				// PageIndex at 2 and the next load-more asks for 3 again.
				if (PageIndex > 1) {
					PageIndex -= 1;
				}
				listView.setCanLoadMore(true);
				Toast.makeText(SchoolReceivedMailActivity.this,
						entity.RecordRemark, Toast.LENGTH_SHORT).show();
			}
			// Both completion calls run on every reply, so whichever of refresh or load-more
			// started the request is ended.
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
		}

		@Override
		public void onFailure() {
			listView.onRefreshComplete();
			listView.setCanLoadMore(true);
			listView.onLoadMoreComplete();
			// Same rollback as a rejected reply, so a dropped connection does not skip a page.
			if (PageIndex > 1) {
				PageIndex -= 1;
			}
			Toast.makeText(SchoolReceivedMailActivity.this, "亲，服务器连接失败了哦~",
					Toast.LENGTH_SHORT).show();
		}

	}

}
