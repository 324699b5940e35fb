/*
 * Shows a paged list of the user's messages, ten per page. onCreate wires the views and starts
 * MsgAsyncTask for page 1; initList installs the adapter over the first page, and setVisibleView
 * shows the empty state instead. Load-more fetches the next page on a worker thread into
 * freshList, and refresh fetches page 1 into updateList. Both then message mHandler, which appends
 * or replaces the shared list and notifies the adapter, so initList must have set list and msgAdp
 * first.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.adapter.MsgAdp;
import com.peltenor.mobilecampus.minicourse.asynctasks.MsgAsyncTask;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.MsgEntity;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;
import com.peltenor.mobilecampus.minicourse.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;

import org.json.JSONObject;

//资源公用---消息页面
public class MsgAty extends BaseActivity implements
		SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener,IPantoTopBarClickListener {

	private List<MsgEntity> list;
	private Context context;

	//xutils inject
	@ViewInject(R.id.topbar)
	TopBarView topBarView;

	/**
	 * Number of the last page loaded, starting at 1; onLoadMore raises it before requesting, so
	 * after the first page it asks for page 2.
	 */
	private int pageIndex=1;
	private SingleLayoutListView lvi_msg;
	private ProgressBar progressBar;
	private MsgAsyncTask msgAsyncTask;
	private RelativeLayout rel_empty_lay;
	private ImageView imv_icon;
	private TextView mtv_data;
	private MsgAdp msgAdp;
	private Handler mHandler;
	private List<MsgEntity> freshList;
	private List<MsgEntity> updateList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg);
		context = this;
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		initView();
		initData();
		lvi_msg.setOnRefreshListener(this);
		lvi_msg.setOnLoadListener(this);
		lvi_msg.setCanRefresh(false);
		lvi_msg.setCanLoadMore(true);
	}

	private void initView() {
		progressBar = (ProgressBar) findViewById(R.id.progressbar_msg);
		lvi_msg = (SingleLayoutListView) findViewById(R.id.my_listview);
		rel_empty_lay = (RelativeLayout) findViewById(R.id.rel_empty_lay);
		imv_icon = (ImageView) findViewById(R.id.image_icon);
		mtv_data = (TextView) findViewById(R.id.nodata_text);
	}

	private void initData() {
		// The page size 10 here must match the size checks in initList and onLoadMore, which treat
		// a shorter page as the last one.
		msgAsyncTask = new MsgAsyncTask(context,pageIndex,10);
		msgAsyncTask.execute("");
		
		
		// Built on the UI thread, so list changes run there. Code 1 appends freshList and code 2
		// replaces the contents with updateList; any other code leaves the list as it is.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					list.addAll(freshList);

					// Clearing here empties the same list object that the worker assigned to
					// freshList.
					freshList.clear();

					msgAdp.notifyDataSetChanged();

					break;
				case 2:
					// Empties list in place rather than reassigning it, because msgAdp holds this
					// same list object and only sees changes made to it.
					list.removeAll(list);
					list.addAll(updateList);
					updateList.clear();
					msgAdp.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	/**
	 * 初始化界面
	 * 显示界面
	 * @param result
	 */
	public void initList(List<MsgEntity> result) {
		rel_empty_lay.setVisibility(View.GONE);
		lvi_msg.setVisibility(View.VISIBLE);
		// The adapter and the handler share this reference, so later pages are added to it in
		// place.
		list = result;
		msgAdp = new MsgAdp(context,list);
		lvi_msg.setAdapter(msgAdp);

		// A first page shorter than 10, for example 7 messages, means no more pages exist, so
		// load-more is turned off and the end footer is shown.
		if (result.size() < 10) {
			lvi_msg.setCanLoadMore(false);
			lvi_msg.setmEndRootView(true);
			lvi_msg.onLoadMoreComplete();
		}
	}
	
	//侦听back按下
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			// Cancels the initial page request before closing; the key is reported as not handled.
			msgAsyncTask.cancel(true);
			finish();
		}else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	//显示无消息的空页面
	public void setVisibleView() {
		rel_empty_lay.setVisibility(View.VISIBLE);
		imv_icon.setBackgroundResource(R.drawable.img_no_message);
		mtv_data.setText("暂无消息");
		lvi_msg.setVisibility(View.GONE);
	}


	//加载更多响应事件
	@Override
	public void onLoadMore() {
		// The request runs on a worker thread; the list is updated back on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Raised on the worker thread before the request is built.
				pageIndex+=1;
				String uri=Config.IP_HOST+"/ExchangeService/GetMessageInfoByUserID";
				// 通过网络请求当前页面的数据
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("userID",Constant.user.UserID);
					jsonObject.put("_pageIndex",pageIndex);
					jsonObject.put("_pageSize",10);
					String jsonString = HTTPClientHelper.getResult(uri, jsonObject);
					freshList = JSONUtils.getMsgEntity(jsonString);
				} catch (Exception e) {
					// Steps the page back so the next load-more asks for the same page again.
					pageIndex-=1;
					e.printStackTrace();
				}


				// Moves back to the UI thread, because the Toast and the list footer must be
				// touched there.
				lvi_msg.post(new Runnable() {
				@Override
				public void run() {
				Message message = new Message();
				if (!CommonUtil.isNullOrEmpty(freshList)) {
					message.what = 1;
					mHandler.sendMessage(message);
					// A short page, for example 4 messages, is the last one, so further load-more
					// is disabled.
					if (freshList.size() < 10) {
						Toast.makeText(MsgAty.this, "全部加载完成", Toast.LENGTH_LONG).show();
						lvi_msg.setCanLoadMore(false);
					}
				} else {
					message.what = 0;
					mHandler.sendMessage(message);
				}

				// Runs whether or not data came back, so the loading footer always finishes.
				lvi_msg.setmEndRootView(true);
				lvi_msg.onLoadMoreComplete();
				}
				});
			}
		}).start();
	}

	//下拉刷新，重新请求第一页
	@Override
	public void onRefresh() {

		// With a delay of 0 the Runnable is posted to the list view's queue and runs on the main
		// thread, and mHandler receives its message afterwards on that same thread.
		lvi_msg.postDelayed(new Runnable() {
			@Override
			public void run() {
				String uri=Config.IP_HOST+"/ExchangeService/GetMessageInfoByUserID";
				// 通过网络请求当前页面的数据
				JSONObject jsonObject = new JSONObject();
				try {
					// The page is reset to 1 before the request, so a later load-more continues
					// from page 2.
					pageIndex=1;
					jsonObject.put("userID",Constant.user.UserID);
					jsonObject.put("_pageIndex",pageIndex);
					jsonObject.put("_pageSize",10);
					String jsonString = HTTPClientHelper.getResult(uri, jsonObject);
					updateList = JSONUtils.getMsgEntity(jsonString);
					pageIndex=1;
				} catch (Exception e) {
					e.printStackTrace();
				}


				Message message = new Message();
				if (!CommonUtil.isNullOrEmpty(updateList)) {
					if (updateList.size() > 0) { // 说明有更新
						message.what = 2;
						mHandler.sendMessage(message);

					} else {
						message.what = 3;
						mHandler.sendMessage(message);
					}
				}
			}
		}, 0);
	}
	
	 //设置进度条显示
	 public void setProgressBarVisibe(){
		 progressBar.setVisibility(View.VISIBLE);
	 }
	 
	 public void setProgressBarGone(){
		 progressBar.setVisibility(View.GONE);
	 }

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// Finishes the screen as soon as the top bar requests this listener, and supplies no
		// listener.
		finish();
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}
}
