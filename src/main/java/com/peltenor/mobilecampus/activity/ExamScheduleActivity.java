/*
 * Shows a paged list of exam plan records from the EducationalService "GetExamPlanByUserID"
 * endpoint. onCreate sends the first request with an empty TermID. Each non-empty response writes
 * its first record's TermID into tvTitle, and every later request reads that text back as TermID,
 * so the title also holds the current term key. The arrow buttons restart at page 1 with Type -1
 * or 1, while pull-to-refresh and load-more arrive through loadData with Type 0. All of these go
 * through requestDatas, which creates the adapter on the first non-empty page and appends later
 * pages to the same list.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ExamScheduleAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnExamEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamScheduleActivity extends BaseListActivity implements
		IPantoTopBarClickListener {

	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;

	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;
    // 创建手势检测器
    private GestureDetector gestureDetector;

	@ViewInject(R.id.detailList)
	private SingleLayoutListView listView;

	/**
	 * Stays null until the first non-empty response; from then on it is the same list object the
	 * adapter wraps, so clear and addAll change what the adapter shows.
	 */
	private List<ReturnRecordDetailEntity<ReturnExamEntity>> list;

	private ExamScheduleAdapter adapter;

	/**
	 * One-based page number: loadData raises it before a load-more, and it drops back by one when
	 * that page fails, so a retry asks for the same page.
	 */
	private int PageIndex = 1;

	@OnClick({ R.id.ivLeft, R.id.ivRight })
	public void onClick(View v) {
		// The list is emptied in place rather than set to null, so the next non-empty response
		// appends to the existing adapter instead of creating a new one.
		if (list != null) {
			list.clear();
		}
		PageIndex = 1;
		// Load-more is turned back on because an earlier empty page (the else branch in onSuccess)
		// may have switched it off for the previous term.
		listView.setCanLoadMore(true);
		JSONObject obj = new JSONObject();
		switch (v.getId()) {
		case R.id.ivLeft:
			try {
				obj.put("UserID", SharedPrefrenceUtil.getUserID());
				obj.put("PageIndex", PageIndex);
				obj.put("PageSize", Constant.PAGE_SIZE);
				obj.put("TermID", tvTitle.getText().toString());
				// The two arrow branches build the same request and differ only in Type: -1 for
				// the left arrow and 1 for the right, sent with the term currently shown in
				// tvTitle.
				obj.put("Type", -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.ivRight:
			try {
				obj.put("UserID", SharedPrefrenceUtil.getUserID());
				obj.put("PageIndex", PageIndex);
				obj.put("PageSize", Constant.PAGE_SIZE);
				obj.put("TermID", tvTitle.getText().toString());
				obj.put("Type", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		requestDatas(obj);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_schedule);
		ViewUtils.inject(this);
		toptitleView.setonTopBarClickListener(this);
        gestureDetector = new GestureDetector(this,new RightSlideGestureListener(this));
		
		super.setListViewFunction(listView, true, true);
		JSONObject obj = new JSONObject();
		try {
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("PageIndex", PageIndex);
			obj.put("PageSize", Constant.PAGE_SIZE);
			// No term is known yet, so TermID goes out empty and no Type is set; the TermID of the
			// first returned record then fills tvTitle for every later request.
			obj.put("TermID", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestDatas(obj);
	}

	private void requestDatas(JSONObject obj) {
		try {
			String url = PantoHttpRequestUtils.getUrl("EducationalService",
					"GetExamPlanByUserID");
			PantoHttpRequestUtils.request(ExamScheduleActivity.this, url, obj,
					new IPantoHttpRequestCallBack() {
						@Override
						public void onSuccess(String result) {
							ReturnResultEntity<ReturnRecordDetailEntity<ReturnExamEntity>> entity = new Gson()
									.fromJson(
											result,
											new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<ReturnExamEntity>>>() {
											}.getType());
							if (entity.isSuccess()) {
								if (entity.RecordDetail != null
										&& entity.RecordDetail.size() > 0) {
									// The title is overwritten from the first record of every
									// non-empty page, so switching terms with an arrow updates the
									// key used by the next refresh.
									tvTitle.setText(entity.RecordDetail.get(0).TermID);
									// On the first non-empty page the response's own list becomes
									// the backing list for a new adapter; every later page is
									// appended to it and the adapter is notified.
									if (list == null) {
										list = entity.RecordDetail;
										adapter = new ExamScheduleAdapter(list,
												ExamScheduleActivity.this);
										listView.setAdapter(adapter);
									} else {
										list.addAll(entity.RecordDetail);
										adapter.notifyDataSetChanged();
									}
								} else {
									// An empty page counts as "no more" once something has been
									// loaded, and as "no data" while list is still null.
									if (list != null)
										Toast.makeText(
												ExamScheduleActivity.this,
												"没有更多了！",Toast.LENGTH_SHORT)
												.show();
									else
										Toast.makeText(
												ExamScheduleActivity.this,
												"暂无数据！",Toast.LENGTH_SHORT)
												.show();
									// After an empty page, load-more is disabled until a refresh
									// or an arrow click turns it back on.
									listView.setisRemoveView(true);
									listView.setCanLoadMore(false);
								}
							} else {
								// A server-side failure undoes the PageIndex++ from loadData case
								// 2; page 1 is never decremented below 1.
								if (PageIndex > 1)
									PageIndex--;
								listView.setCanLoadMore(true);
								Toast.makeText(ExamScheduleActivity.this,
										entity.RecordRemark, Toast.LENGTH_SHORT).show();
							}
							// Both indicators are stopped on every success path, because the same
							// callback serves pull-to-refresh and load-more.
							listView.onRefreshComplete();
							listView.onLoadMoreComplete();
						}

						@Override
						public void onFailure() {
							listView.onRefreshComplete();
							listView.setCanLoadMore(true);
							listView.onLoadMoreComplete();
							if (PageIndex > 1)
								PageIndex--;
							Toast.makeText(ExamScheduleActivity.this,
									"亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// The top bar's left button closes the activity at once with the slide-out animation; null
		// is returned, so no listener object is supplied.
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}

	@Override
	public void loadData(int who) {
		switch (who) {
		case 1:
			if (list != null) {
				list.clear();
			}
			PageIndex = 1;
			JSONObject obj1 = new JSONObject();
			try {
				obj1.put("UserID", SharedPrefrenceUtil.getUserID());
				obj1.put("PageIndex", PageIndex);
				obj1.put("PageSize", Constant.PAGE_SIZE);
				obj1.put("TermID", tvTitle.getText().toString());
				obj1.put("Type", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			requestDatas(obj1);
			listView.setCanLoadMore(true);
			break;
		case 2:
			PageIndex++;
			JSONObject obj2 = new JSONObject();
			try {
				obj2.put("UserID", SharedPrefrenceUtil.getUserID());
				obj2.put("PageIndex", PageIndex);
				obj2.put("PageSize", Constant.PAGE_SIZE);
				obj2.put("TermID", tvTitle.getText().toString());
				obj2.put("Type", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			requestDatas(obj2);
			break;
		}
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is passed to the gesture detector first, so the RightSlideGestureListener
        // can react to a swipe, while the result still comes from the default handling.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0,R.anim.base_slide_right_out);
    }
}
