/*
 * Shows the user's course workload: planned, completed, overtime and leave counts plus a list of
 * lessons. requestDatas posts the current user ID to GetMyCourseLessons and, on success, reads
 * only the first record to fill the counters and rebuild the list adapter. The year, term and
 * month tabs highlight the chosen tab and send the request again. Touches feed a right-slide
 * gesture detector, and the top bar's left button or back closes the screen with a slide-out
 * animation.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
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
import com.peltenor.mobilecampus.adapter.CourseLessonsListAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnCourseLessonsEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkLoadActivity extends BaseActivity implements IPantoTopBarClickListener{

	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;
	@ViewInject(R.id.courseLessonDetailList)
	private ListView courseLessonDetailList;
	@ViewInject(R.id.tvPlanCourse) private TextView tvPlanCourse;
	@ViewInject(R.id.tvDai) private TextView tvDai;
	@ViewInject(R.id.tvTi) private TextView tvTi;
	@ViewInject(R.id.tvComplete) private TextView tvComplete;
	@ViewInject(R.id.tvYear) private TextView tvYear;
	@ViewInject(R.id.tvTerm) private TextView tvTerm;
	@ViewInject(R.id.tvMonth) private TextView tvMonth;

	private CourseLessonsListAdapter adapter;
	private ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnCourseLessonsEntity>>> entity;
	/**
	 * Holds the three tab views in year, term, month order; changeTx indexes into it.
	 */
	private List<TextView> txList;

	@OnClick({R.id.tvYear,R.id.tvTerm,R.id.tvMonth})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvYear:
				// Tab indexes follow txList's order: 0 year, 1 term, 2 month.
				changeTx(0);
				break;
			case R.id.tvTerm:
				changeTx(1);
				break;
			case R.id.tvMonth:
				changeTx(2);
				break;
		}
		requestDatas();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_load);
		ViewUtils.inject(this);
        toptitleView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));

		// Runs before txList is built, which works because only changeTx, driven by tab clicks,
		// reads txList.
		requestDatas();
		txList = new ArrayList<>();
		txList.add(tvYear);
		txList.add(tvTerm);
		txList.add(tvMonth);
	}

	private void changeTx(int index){
		// Exactly one tab gets the blue background when index is 0 to 2; any other index leaves
		// all three gray.
		for (int i=0;i<txList.size();i++){
			if(index==i){
				txList.get(i).setBackgroundResource(R.drawable.work_load_blue_bg);
			}else{
				txList.get(i).setBackgroundResource(R.drawable.work_load_gray_bg);
			}
		}
	}

	private void requestDatas() {
		JSONObject objLessons=new JSONObject();

		try {
			// If put throws, the error is printed and the request is still sent without the ID.
			objLessons.put("CurrentUserID", SharedPrefrenceUtil.getUserID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String url = PantoHttpRequestUtils.getUrl("EducationalService", "GetMyCourseLessons");
		PantoHttpRequestUtils.request(this, url, objLessons, new IPantoHttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				entity = 
				new Gson().fromJson(result, 
						new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnCourseLessonsEntity>>>>(){}.getType());
				// Only the first RecordDetail entry is read. A null or empty RecordDetail shows a "no data"
				// toast, and a failed result shows the generic failure toast.
				if(entity.isSuccess()){
					if(entity.RecordDetail != null && !entity.RecordDetail.isEmpty()){
						initViews();
						if(entity.RecordDetail.get(0).Datas != null){
							// The adapter is rebuilt from each response's Datas.
							adapter = new CourseLessonsListAdapter(entity.RecordDetail.get(0).Datas,WorkLoadActivity.this);
							courseLessonDetailList.setAdapter(adapter);
						}
					}else{
						Toast.makeText(WorkLoadActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					}

				}else{
					GeneralUtils.getDataFailToast(WorkLoadActivity.this);
				}
			}

			@Override
			public void onFailure() {
				GeneralUtils.connectServerFailToast(WorkLoadActivity.this);
			}
			
		});
	}

	protected void initViews() {
		
		// Appending "" turns each count into a string, so setText shows the number instead of
		// treating an int as a resource ID. Overtime gets a "+" prefix and leave a "-", e.g.
		// OvertimeCount 3 shows "+3" and LeaveCount 2 shows "-2".
		tvComplete.setText(entity.RecordDetail.get(0).CompleteCount+"");
		tvPlanCourse.setText(entity.RecordDetail.get(0).PlanCount+"");
		tvTi.setText("+"+entity.RecordDetail.get(0).OvertimeCount+"");
		tvDai.setText("-"+entity.RecordDetail.get(0).LeaveCount+"");
		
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
	
	private GestureDetector gestureDetector;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every touch, but the return value comes from the base class, so the
		// gesture does not consume the event.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	
}
