/*
 * Shows a single practice-visit record. onCreate injects the views and wires the top bar and swipe
 * detector, reads the "recordId" extra and sends it as RecordID to the InternShipService
 * GetPracticeVisit call. The callback parses the reply with Gson and fills the four text views
 * from the first RecordDetail entry, or shows a toast when the call, the data or the connection
 * fails. The top-bar left button and the back key both close the screen with the slide-right-out
 * exit animation.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.view.TopBarView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * 实习走访 详情
 * 
 */
public class PracticeVisitDetailActivity extends BaseActivity implements
		IPantoTopBarClickListener {

	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;
	
	@ViewInject(R.id.tvEnterprise)
	private TextView tvEnterprise;
	
	@ViewInject(R.id.tvVisitStudent)
	private TextView tvVisitStudent;
	
	@ViewInject(R.id.tvVisitStyle)
	private TextView tvVisitStyle;
	
	@ViewInject(R.id.tvVisitRecord)
	private TextView tvVisitRecord;
	
	/**
	 * Comes from the "recordId" extra that the list screen puts in; if the extra is missing it is
	 * null, and JSONObject.put with a null value leaves RecordID out of the request body.
	 */
	private String recordID;
	
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practice_visit_detail);
		// The injection has to follow setContentView so the @ViewInject fields are looked up in
		// the inflated layout; toptitleView is used right after and would otherwise be null.
		ViewUtils.inject(this);
		toptitleView.setonTopBarClickListener(this);
		
		//滑动手势监听
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
		
		Intent intent = getIntent();
		recordID = intent.getStringExtra("recordId");
		
		// Runs only after recordID is assigned, because requestDatas reads it.
		requestDatas(); // 获取页面数据
	}
	//获取列表页面详情
	private void requestDatas(){

		JSONObject obj = new JSONObject();
		try {
			obj.put("RecordID", recordID);
		} catch (JSONException e) {
			// The exception is only logged, so the request below is sent even if the put failed.
			e.printStackTrace();
		}
		String url = PantoHttpRequestUtils.getUrl("InternShipService",
				"GetPracticeVisit");
		PantoHttpRequestUtils.request(this, url, obj,
				new IPantoHttpRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						Gson gson = new Gson();
						// The anonymous TypeToken subclass keeps the full nested generic type, so
						// Gson knows how to build the RecordDetail entries.
						Type resultType = new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {
						}.getType();
						ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = gson
								.fromJson(result, resultType);
						// There are three outcomes. A failed result gives the get-data-fail toast.
						// A success with isNotNull false or an empty RecordDetail gives the
						// no-data toast. Otherwise only element 0 is shown, even if more are
						// returned.
						if (entity.isSuccess()) {
							if (entity.isNotNull()) {
								if(entity.RecordDetail.size() > 0){
									// Title goes to the enterprise field, Name to the student,
									// Content to the visit style and Remark to the visit record.
									tvEnterprise.setText(entity.RecordDetail.get(0).Title);
									tvVisitStudent.setText(entity.RecordDetail.get(0).Name);
									tvVisitStyle.setText(entity.RecordDetail.get(0).Content);
									tvVisitRecord.setText(entity.RecordDetail.get(0).Remark);
								}else{
									GeneralUtils.noDataToast(PracticeVisitDetailActivity.this);
								}
							} else {
								GeneralUtils.noDataToast(PracticeVisitDetailActivity.this);
							}
						} else {
							GeneralUtils.getDataFailToast(PracticeVisitDetailActivity.this);
						}
					}

					@Override
					public void onFailure() {
						// Called when the server cannot be reached, not for a failed reply.
						GeneralUtils.connectServerFailToast(PracticeVisitDetailActivity.this);
					}
				});
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// The activity finishes first and then the transition is replaced: 0 means no enter
		// animation for the screen underneath, and base_slide_right_out is the exit. The method
		// returns null, not a listener.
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
		// The detector's result is ignored, so the base class still decides what this method
		// returns.
		this.gestureDetector.onTouchEvent(event);		
		return super.onTouchEvent(event);
	}
	/**
	 * 当用户点击返回按钮时回调，播放右滑退出动画
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// overridePendingTransition has to come right after the finish done by
		// super.onBackPressed, or it does not apply to this exit.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
