/*
 * Shows the practice visits page by page and opens their details. onCreate injects the views,
 * hands the list view to BaseListActivity and asks for page 1. loadData reacts to pull-to-refresh
 * (type 1) and load-more (type 2) by moving PageIndex and requesting again. The
 * GetPracticeVisitList callback either builds a new adapter or appends rows, and moves PageIndex
 * back when a request fails. The fields list, adapter and PageIndex are shared between loadData
 * and the callback, so their order of updates matters. Tapping a row passes its RecordID to
 * PracticeVisitDetailActivity, and the release icon opens PracticeVisitActivity.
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.PracticeVisitListAdapter;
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

import java.lang.reflect.Type;
import java.util.List;

/**
 * 实习走访列表
 * 
 */
public class PracticeVisitListActivity extends BaseListActivity implements
		IPantoTopBarClickListener {

	 @ViewInject(R.id.topbar)
	 TopBarView topBarView;
	 
	@ViewInject(R.id.listView)
	SingleLayoutListView listView;
	
	/**
	 * Null until the first successful reply. After that it is the same object the adapter holds,
	 * so clearing or adding to it followed by notifyDataSetChanged updates the rows on screen.
	 */
	private List<ReturnRecordDetailEntity<?>> list;
	
	private PracticeVisitListAdapter adapter;
	
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practicevisitlist);
		ViewUtils.inject(this);
		//滑动手势监听
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
		topBarView.setonTopBarClickListener(this);
		// Runs after ViewUtils.inject so that listView is already set when it is passed to the
		// base class.
		super.setListViewFunction(listView, true, true);
		requestDatas();
	}
	//发布按钮点击事件
	@OnClick({ R.id.iv_release })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_release:
			// 实习走访
			Intent intent = new Intent(PracticeVisitListActivity.this, PracticeVisitActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	//获取实习走访数据
	private void requestDatas() {
		try {
			SendRecordDetailEntity<?> entity = new SendRecordDetailEntity<>();
			// The request body holds the stored user id, the one-based page number and the fixed
			// page size from Constant.
			entity.UserID = SharedPrefrenceUtil.getUserID();
			
			entity.PageIndex = PageIndex;
			entity.PageSize = Constant.PAGE_SIZE;
			
			String url = PantoHttpRequestUtils.getUrl("InternShipService",
					"GetPracticeVisitList");
			PantoHttpRequestUtils.request(this, url, entity,
					new GetPracticeVisitList());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View arg1, int position,long arg3) {
		Intent intent=new Intent(this,PracticeVisitDetailActivity.class);
		// The cast assumes every item the list view's adapter returns is a
		// ReturnRecordDetailEntity. Its RecordID becomes the "recordId" extra that the detail
		// screen reads.
		ReturnRecordDetailEntity<?> record = (ReturnRecordDetailEntity<?>) parent.getItemAtPosition(position);
		intent.putExtra("recordId",record.RecordID);
		startActivity(intent);
	}
	/**
	 * One-based page counter. Load-more raises it before sending, and a failed reply lowers it
	 * again but never below 1. For example, on page 3 a load-more sends 4, and if that fails it
	 * goes back to 3.
	 */
	private int PageIndex = 1;
	@Override
	public void loadData(int type) {
		switch (type) {

		case 2: // 加载更多
			// Raised before requestDatas because requestDatas sends the current PageIndex.
			PageIndex++;
			requestDatas();
			break;

		case 1: // 下拉刷新
			if (list != null) {
				// The list is cleared in place rather than set to null, so the adapter keeps a
				// valid reference. The emptied list then sends the next reply into the
				// isNullOrEmpty branch, which replaces both the list and the adapter.
				list.clear();
				adapter.notifyDataSetChanged();
			}
			PageIndex = 1;
			requestDatas();
			break;
		}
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
	 * 当手指触屏幕时，首先被调用
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	/**
	 * 当用户点击返回按钮时回调，播放右滑退出动画
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	private class GetPracticeVisitList implements IPantoHttpRequestCallBack {

		@Override
		public void onSuccess(String result) {
			Gson gson = new Gson();
			Type resultType = new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
			}.getType();
			ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = gson
					.fromJson(result, resultType);
			if (entity.isSuccess()) {
				// Taken on the first load and after a refresh. If page 1 comes back empty, the
				// list stays empty and the next reply takes this branch again instead of the "no
				// more" one.
				if (CommonUtil.isNullOrEmpty(list)) {
					list = entity.RecordDetail;
					adapter = new PracticeVisitListAdapter(
							PracticeVisitListActivity.this, list);
					listView.setAdapter(adapter);
				} else {
					// Reached only when rows are already shown and the new page has none. The
					// toast tells the user there is nothing more, and the list view is flagged
					// with setisRemoveView(true).
					if(entity.RecordDetail.size() == 0){
						Toast.makeText(PracticeVisitListActivity.this, "没有更多了！",Toast.LENGTH_SHORT).show();
						listView.setisRemoveView(true);
						listView.setCanLoadMore(true);
					}else{
						list.addAll(entity.RecordDetail);
						adapter.notifyDataSetChanged();
						listView.setCanLoadMore(true);
					}
					
				}
			} else {// 获取数据失败
				if(PageIndex > 1){
					// Undoes the increment from load-more, so the same page is asked for next
					// time.
					PageIndex = PageIndex - 1;
				}
				listView.setCanLoadMore(true);
				// The toast shows the server's RecordRemark text.
				Toast.makeText(PracticeVisitListActivity.this,entity.RecordRemark,Toast.LENGTH_SHORT).show();
			}
			// Both indicators are reset whether the request came from a refresh or a load-more,
			// because the callback cannot tell which one sent it.
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
		}

		@Override
		public void onFailure() {
			// Connection failure: the indicators are reset and load-more is allowed again, as in
			// the failed-reply path, before PageIndex is moved back.
			listView.onRefreshComplete();
			listView.setCanLoadMore(true);
			listView.onLoadMoreComplete();
			
			if(PageIndex > 1){
				PageIndex = PageIndex - 1;
			}
			Toast.makeText(PracticeVisitListActivity.this, "亲，服务器连接失败了哦~",Toast.LENGTH_SHORT).show();
		}
	
	}
}
