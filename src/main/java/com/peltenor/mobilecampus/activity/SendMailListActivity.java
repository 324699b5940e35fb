/*
 * Shows the signed-in user's sent mail as a paged list with pull-to-refresh, load-more, long-press
 * delete and tap-to-open detail. Each page is requested by requestDatas, and the response goes to
 * GetMyMail, which either builds the adapter, appends to the shared list or reports that no pages
 * remain. PageIndex, list and adapter are shared by the fetch, delete and detail-result paths.
 * In-place edits to list followed by notifyDataSetChanged keep the view in step. A right-swipe
 * gesture, the top bar's left button and Back all close the screen with the same slide-out
 * animation.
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
import com.peltenor.mobilecampus.adapter.ReceivedMailListAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.notice.utils.DefaultDialog;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发件箱
 * 
 */

public class SendMailListActivity extends BaseListActivity implements
		IPantoTopBarClickListener {

	/**
	 * Filled by ViewUtils.inject in onCreate, so it is null until that call.
	 */
	@ViewInject(R.id.lv_sendmaillist)
	SingleLayoutListView listView;

	@ViewInject(R.id.topbar)
	TopBarView topBarView;
	/**
	 * Page number sent with each request. It starts at 1, is reset to 1 on refresh, is raised by
	 * one on load-more and is lowered by one (never below 1) when a request fails.
	 */
	private int PageIndex = 1;

	/**
	 * Null until the first successful response. After that it is the same object the adapter
	 * holds, so in-place edits show once notifyDataSetChanged is called.
	 */
	private List<ReturnRecordDetailEntity<?>> list;
	private ReceivedMailListAdapter adapter;

	//手势识别
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendmaillist);
		// Must run before topBarView and listView are used below, since injection assigns them.
		ViewUtils.inject(this);

		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));

		topBarView.setonTopBarClickListener(this);
		super.setListViewFunction(listView, true, true);
		// Loads page 1 as soon as the screen opens.
		requestDatas();
		//数据收集
		BjSjUtil.SCXX("Mailbox001","邮箱","查看了发件箱列表",this);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// A new dialog is made for each long press. Returning true below marks the long
				// press as handled.
				final DefaultDialog mDialog = new DefaultDialog(SendMailListActivity.this, "确定要删除第"+position+"行吗？", R.layout.dialog_default, true);
				mDialog.show();
				mDialog.mButtonOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						try {
							// The request body carries only the record's RecordID and the current
							// user's id.
							JSONObject object = new JSONObject();
							// The dialog text shows the raw row position, but list entries are
							// read at position - 1; the same offset is used in onActivityResult.
							final ReturnRecordDetailEntity<?> record = list.get(position - 1);
							object.put("RecordID",record.RecordID);
							object.put("UserID", SharedPrefrenceUtil.getUserID());
							String url = PantoHttpRequestUtils.getUrl("OAService", "DeleteMail");
							PantoHttpRequestUtils.request(SendMailListActivity.this, url, object, new IPantoHttpRequestCallBack() {
								@Override
								public void onSuccess(String result) {
									ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
									}.getType());
									if (entity.isSuccess()) {
										//数据收集
										BjSjUtil.SCXX("Mailbox001","邮箱","删除了发件箱列表",SendMailListActivity.this);
										Toast.makeText(SendMailListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
										// Removes the entry whose RecordID was sent, but only after
										// the server reports success, so a failed delete leaves the
										// list unchanged.
										list.remove(record);
										adapter.notifyDataSetChanged();
									} else {
										Toast.makeText(SendMailListActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onFailure() {
									Toast.makeText(SendMailListActivity.this, "连接服务器失败！", Toast.LENGTH_SHORT).show();
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				return true;
			}
		});


	}

	/**
	 * Calling click re-requests the current PageIndex without clearing list, so the response goes
	 * through GetMyMail's normal branches.
	 */
	RefreshDelectSend delect = new RefreshDelectSend() {
		@Override
		public void click() {
			requestDatas();
		}
	};

	public interface RefreshDelectSend {
		void click();
	}

	private void requestDatas() {
		// Builds the page request from the current PageIndex and Constant.PAGE_SIZE. The Type
		// value 3 is the same one passed as "type" to the detail screen.
		SendRecordDetailEntity<?> sendEntity = new SendRecordDetailEntity<>();
		sendEntity.UserID = SharedPrefrenceUtil.getUserID();
		sendEntity.PageIndex = PageIndex;
		sendEntity.PageSize = Constant.PAGE_SIZE;
		sendEntity.Type = 3;

		String url = PantoHttpRequestUtils.getUrl("OAService", "GetMyMail");
		PantoHttpRequestUtils.request(this, url, sendEntity, new GetMyMail());
	}

	/**
	 * 请求网络回调
	 */
	private class GetMyMail implements IPantoHttpRequestCallBack {

		@Override
		public void onSuccess(String result) {
			ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
			}.getType());
			if (entity.isSuccess()) {
				// A null or empty list means this is a first page or a refresh, so the response
				// becomes the list and gets a fresh adapter. Otherwise an empty page means nothing
				// more to load, and a non-empty page is appended.
				if (CommonUtil.isNullOrEmpty(list)) {
					list = entity.RecordDetail;
					adapter = new ReceivedMailListAdapter(SendMailListActivity.this, list);
					listView.setAdapter(adapter);
				} else if (entity.RecordDetail.size() == 0) {
					// Load-more stays enabled even here, so a later pull asks for the next page
					// number again.
					Toast.makeText(SendMailListActivity.this, "没有更多了！", Toast.LENGTH_SHORT).show();
					listView.setisRemoveView(true);
					listView.setCanLoadMore(true);
				} else {
					list.addAll(entity.RecordDetail);
					adapter.notifyDataSetChanged();
					listView.setCanLoadMore(true);
				}
			} else {
				// This undoes the load-more step. For example, if loadData(2) raised PageIndex
				// from 2 to 3 and the server rejects the request, it returns to 2, so the next
				// attempt asks for page 3 again.
				if (PageIndex > 1) {
					PageIndex = PageIndex - 1;
				}
				listView.setCanLoadMore(true);
				Toast.makeText(SendMailListActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
			}
			// Both completion calls run whichever kind of load started the request, so neither
			// indicator is left spinning.
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
		}

		@Override
		public void onFailure() {
			listView.onRefreshComplete();
			listView.setCanLoadMore(true);
			listView.onLoadMoreComplete();
			if (PageIndex > 1) {
				PageIndex = PageIndex - 1;
			}
			Toast.makeText(SendMailListActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
		}

	}

	@OnItemClick({R.id.lv_sendmaillist})
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The detail screen gets the entry, type 3 and the raw list position, and it can return
		// that position with result code 201.
		Intent intent = new Intent(SendMailListActivity.this, ReciveMailDetailActivity.class);
		intent.putExtra("data", (ReturnRecordDetailEntity<?>)parent.getItemAtPosition(position));
		System.out.println("parent.getItemAtPosition(position):"+parent.getItemAtPosition(position));
		intent.putExtra("type", 3);
		intent.putExtra("position", position);
		startActivityForResult(intent,200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked; requestCode 200 is not compared.
		switch (resultCode) {
			case 201:
				// A value of -1 means the position extra is absent. For example, a tap at position
				// 3 returns 3 and removes list entry 2, the same offset the delete dialog uses.
				int index = data.getIntExtra("position",-1);
				if (index != -1){
					list.remove(index - 1);
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
		}
	}

	@Override
	public android.view.View.OnClickListener setOnLeftClickListener() {
		// Closes the screen and plays the slide-out animation; the returned null is the only value
		// given back.
		finish();
		overridePendingTransition(0,
				R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public android.view.View.OnClickListener setOnRightClickListener() {
		return null;
	}

	// 交给手势识别处理右滑返回
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's return value is ignored, so every event also reaches the default
		// handling.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0,
				R.anim.base_slide_right_out);
	}


	@Override
	public void loadData(int index) {
		// Case 1 is a refresh and case 2 is load-more; any other index is ignored.
		switch (index) {
			case 1:
				if (list != null) {
					// Clearing in place empties what the adapter shows at once. The next response
					// then finds list empty and builds a new adapter.
					list.clear();// 清空
					adapter.notifyDataSetChanged();
				}
				PageIndex = 1;
				requestDatas();
				break;
			case 2:// 加载更多
				// Incremented before the request, unless no page is loaded yet. It is rolled back if
				// the request fails.
				if (!CommonUtil.isNullOrEmpty(list)) {
					// When nothing is loaded yet, the current page is requested again rather than
					// skipping to the next one.
					PageIndex += 1;
				}
				requestDatas();
				break;
			default:
				break;
		}
	}

}
