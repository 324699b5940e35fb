/*
 * Shows a paged, pull-to-refresh list of evaluations for one lesson, fetched from the
 * GetAssessForLesson service. The course entity, class, lesson and start date come in through the
 * launching Intent, and each request sends them with the current PageIndex. Pulling down resets to
 * page 1 and empties the shared list in place; pulling up asks for the next page and appends to
 * it. A page counter that failed is stepped back. Every touch also goes to a gesture detector, so
 * a fast horizontal fling leaves for PreviewActivity or CourseQuestionActivity.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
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
import com.peltenor.mobilecampus.adapter.CourseEvaluateListAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TruthCourseEntity;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateListActivity extends BaseActivity implements
		IPantoTopBarClickListener {

	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;
	@ViewInject(R.id.detailList)
	private PullToRefreshListView detailList;

	private CourseEvaluateListAdapter adapter;
	private String date = "";
	/**
	 * Holds the rows the adapter shows. It stays null until the first non-empty page arrives and
	 * then is the same list object the adapter holds, so later pages are appended to it.
	 */
	private List<ReturnRecordDetailEntity<?>> list;
	private TruthCourseEntity newTce;
	
	private String classIdStr;
	private String lessonStr;
	
	/**
	 * The 1-based page sent as PageIndex. It is raised before a pull-up request and lowered again
	 * if that request fails.
	 */
	private int PageIndex = 1;
	private GestureDetector mGestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_list);
		// The detector is built first because dispatchTouchEvent uses it for every touch and would
		// throw on a null detector.
		initScaleGestureDetector();
		ViewUtils.inject(this);
		toptitleView.setonTopBarClickListener(this);
		// Needs extras carrying "date". With no extras Bundle at all, getExtras() returns null and
		// this line throws.
		date = this.getIntent().getExtras().getString("date");
		
		// 设置可以下拉和上拉
		detailList.setMode(PullToRefreshBase.Mode.BOTH);
		detailList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list is cleared in place rather than set to null. The adapter keeps the same
				// reference, and the page-1 reply is then appended by addAll instead of building a
				// new adapter.
				if (list != null) {
					list.clear();
					adapter.notifyDataSetChanged();
				}
				PageIndex = 1;
				setAdapter();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				PageIndex++;
				setAdapter();
			}
		});
		
		// These must be read before the first setAdapter call. A missing newTce, classIdStr or
		// lessonStr makes setAdapter throw when it builds the request.
		newTce = (TruthCourseEntity) getIntent().getSerializableExtra("TruthCourseEntity");
		classIdStr = getIntent().getStringExtra("classIdStr");
		lessonStr = getIntent().getStringExtra("lessonStr");
		setAdapter();
	}

	/**
	 * Builds the request for the current PageIndex, sends it, and merges the reply into list. A
	 * JSONException is only printed, and the request still goes out with whatever keys were
	 * already put.
	 */
	private void setAdapter() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("RecordID", newTce.lessonList.CourseID);
			obj.put("UserID", newTce.lessonList.TeacherID);
			obj.put("ClassID", classIdStr.toString());
			obj.put("TermID", newTce.TermID);
			obj.put("WeekID", newTce.WeekID);
			obj.put("LessonID", lessonStr.toString());
			obj.put("Days", newTce.week);
			obj.put("PageIndex", PageIndex);
			obj.put("PageSize", Constant.PAGE_SIZE);
			obj.put("StartDate", date);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final String url = PantoHttpRequestUtils.getUrl("EducationalService",
				"GetAssessForLesson");
		PantoHttpRequestUtils.request(this, url, obj,
				new IPantoHttpRequestCallBack() {

					@Override
					public void onSuccess(String result) {

						ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
						}.getType());
						if (entity.isSuccess()) {
							if (entity.RecordDetail != null) {
								if (entity.RecordDetail.size() > 0) {
									// On the first non-empty page the server's list itself becomes
									// list and the adapter is created around it. Later non-empty
									// pages are appended and only a redraw is needed.
									if (list == null) {
										list = entity.RecordDetail;
										adapter = new CourseEvaluateListAdapter(
												list, EvaluateListActivity.this);
										detailList.setAdapter(adapter);
									} else {
										list.addAll(entity.RecordDetail);
										adapter.notifyDataSetChanged();
									}
								} else {
									// An empty page after earlier rows means the end was reached.
									// With no rows ever loaded, there is simply no data.
									if (list != null) {
										Toast.makeText(EvaluateListActivity.this, "没有更多了！", Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(EvaluateListActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
									}
								}

							} else {
								Toast.makeText(EvaluateListActivity.this,
										"暂无数据！", Toast.LENGTH_SHORT).show();
							}
						} else {
							// A server-side failure undoes the pull-up increment, so the next
							// pull-up asks for the same page again. Page 1 is never lowered to 0.
							if (PageIndex > 1) {
								PageIndex--;
							}
							Toast.makeText(EvaluateListActivity.this,
									"获取数据失败", Toast.LENGTH_SHORT).show();
						}
						// Ends the pull indicator in every success branch; onFailure does the
						// same.
						detailList.onRefreshComplete();

					}

					@Override
					public void onFailure() {
						detailList.onRefreshComplete();
						if (PageIndex > 1) {
							PageIndex--;
						}
						GeneralUtils.connectServerFailToast(EvaluateListActivity.this);
					}
				});
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// Closing plays the slide-out animation and returns null, as onBackPressed does.
		this.finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;

	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}

	/**
	 * 屏幕手势操作
	 */
	private void initScaleGestureDetector() {
		this.mGestureDetector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						boolean result = false;
						// A fling must move faster than 150 px/s horizontally and travel more than
						// 200 px. Starting at raw x 500 and ending at 250 gives 250 > 200, so a
						// leftward fling opens PreviewActivity.
						if (Math.abs(velocityX) < 150) {
							return result;
						}
						// Either event can be null, for example when the down event was not seen
						// by this detector.
						if (e1 == null || e2 == null) {
							return result;
						}
						if (e1.getRawX() - e2.getRawX() > 200) {
							Intent intent = new Intent(EvaluateListActivity.this, PreviewActivity.class);
							Bundle bd=new Bundle();  
							// PreviewActivity receives the course under the key "newTce", while
							// CourseQuestionActivity below receives it under "TruthCourseEntity".
							bd.putSerializable("newTce", newTce);
							intent.putExtras(bd);
							startActivity(intent);
							EvaluateListActivity.this.finish();
							result = true;
						} else if (e2.getRawX() - e1.getRawX() > 200) {
							Intent intent = new Intent(EvaluateListActivity.this, CourseQuestionActivity.class);
							Bundle bd=new Bundle();  
							bd.putSerializable("TruthCourseEntity", newTce);
							intent.putExtras(bd);
							startActivity(intent);
							EvaluateListActivity.this.finish();
							EvaluateListActivity.this.overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_right_out);
							result = true;
						}
						else {
							// Shorter moves fall back to the default listener, which returns
							// false.
							result = super.onFling(e1, e2, velocityX, velocityY);
						}

						return result;
					}
				});
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's result is ignored and the event is always dispatched normally, so list
		// scrolling and pulling keep working alongside fling detection.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
