/*
 * Lists students' back-to-school notices for a teacher, paged from the InternShipService
 * BackNotices endpoint, and opens PracticeBackSchoolCheckActivity for the tapped notice. onCreate
 * asks for page 1. The base list class then calls loadData for pull-to-refresh or load more, and
 * both go through requestDatas, which sends the current PageIndex and appends the Datas of the
 * first returned RecordDetail entry to list. list and adapter are created together on the first
 * non-empty page and stay null until then.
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
import com.peltenor.mobilecampus.adapter.PracticeStudentBackSchoolListAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnPracticeStudentBackSchoolEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;

import org.json.JSONObject;

/**
 * 老师审核页面
 * 
 * @ClassName: PracticeTeacherBackSchoolActivity
 * 
 */
public class PracticeTeacherBackSchoolActivity extends BaseListActivity implements IPantoTopBarClickListener {
	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;
	@ViewInject(R.id.detailList)
	private SingleLayoutListView listView;
	private PracticeStudentBackSchoolListAdapter adapter;
	/**
	 * Backed by the first page's Datas list itself; later pages are appended, so its indexes match
	 * the adapter rows.
	 */
	private List<ReturnPracticeStudentBackSchoolEntity> list;
	/**
	 * One-based page number sent with each request; loadData raises it, and the callbacks lower it
	 * again when a page fails.
	 */
	private int PageIndex = 1;
	/** 手势 */
	private GestureDetector gestureDetector;

	/**
	 * position is shifted down by one so the first data row maps to index 0, and the tapped entity
	 * is passed whole as the serializable extra mObj.
	 */
	@OnItemClick(R.id.detailList)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, PracticeBackSchoolCheckActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("mObj", list.get(position - 1));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practice_teacher_backschool);
		ViewUtils.inject(this);
		toptitleView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
		super.setListViewFunction(listView, true, true);
		requestDatas();
	}

	/**
	 * Builds the request from the current PageIndex, so loadData sets PageIndex before calling it.
	 */
	private void requestDatas() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("PageIndex", PageIndex);
			obj.put("PageSize", Constant.PAGE_SIZE);
			String url = PantoHttpRequestUtils.getUrl("InternShipService", "BackNotices");
			PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
				@Override
				public void onSuccess(String result) {
					Gson gson = new Gson();
					ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnPracticeStudentBackSchoolEntity>>> entity = gson
							.fromJson(
									result,
									new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnPracticeStudentBackSchoolEntity>>>>() {
									}.getType());
					if (entity.isSuccess()) {
						if (entity.isNotNull()) {
							// Only the first RecordDetail entry is read, and its Datas holds the
							// page of notices.
							if (entity.RecordDetail.get(0).Datas != null && entity.RecordDetail.get(0).Datas.size() > 0) {
								// After a refresh list is empty but not null, so the new rows go
								// into the same list and the existing adapter is notified.
								if (list == null) {
									list = entity.RecordDetail.get(0).Datas;
									adapter = new PracticeStudentBackSchoolListAdapter(list,
											PracticeTeacherBackSchoolActivity.this);
									listView.setAdapter(adapter);
								} else {
									list.addAll(entity.RecordDetail.get(0).Datas);
									adapter.notifyDataSetChanged();
									listView.setCanLoadMore(true);
								}
							} else {
								// An empty page after earlier data means the end was reached,
								// while an empty first page means there is no data; either way
								// load more is switched off.
								if (list != null) {
									Toast.makeText(PracticeTeacherBackSchoolActivity.this, "没有更多了！", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(PracticeTeacherBackSchoolActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
								}
								listView.setisRemoveView(true);
								listView.setCanLoadMore(false);
							}
						}
					} else {
						// Rolls back the page raised by loadData so the same page is asked for on
						// the next try.
						if (PageIndex > 1) {
							PageIndex = PageIndex - 1;
						}
						listView.setCanLoadMore(true);
						// The server's RecordRemark is shown as the error text.
						Toast.makeText(PracticeTeacherBackSchoolActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
					}
					// Runs after every parsed response, whether or not it succeeded.
					listView.onRefreshComplete();
					listView.onLoadMoreComplete();
				}

				@Override
				public void onFailure() {
					listView.onRefreshComplete();
					// A network failure turns load more back on so the user can try again.
					listView.setCanLoadMore(true);
					listView.onLoadMoreComplete();
					if (PageIndex > 1) {
						PageIndex = PageIndex - 1;
					}
					Toast.makeText(PracticeTeacherBackSchoolActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// Finishes the activity as a side effect of this call and returns null as the listener.
		this.finish();
		PracticeTeacherBackSchoolActivity.this.overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}

	/**
	 * 下拉刷新和上拉加载的运行
	 * 
	 * @param who
	 *            1为下拉刷新，2为上拉加载
	 */
	@Override
	public void loadData(int who) {
		switch (who) {
		case 1:
			// Empties the rows in place and keeps the same list object, so the next response
			// appends into it.
			if (list != null) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
			PageIndex = 1;
			requestDatas();
			listView.setCanLoadMore(true);
			break;
		case 2:
			// Moves to the next page; a failed request lowers it again.
			PageIndex += 1;
			requestDatas();
			break;
		default:
			break;
		}
	}

	// 屏幕手势
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Feeds each touch to the right-slide detector, then lets the default handling run.
		this.gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	/** 重写返回按钮的方法 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same exit animation as the top-bar back button.
		PracticeTeacherBackSchoolActivity.this.overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
