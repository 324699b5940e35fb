/*
 * Shows a grid of assessment targets with a search box that the top bar can show or hide, and asks
 * the server for a report for the current user and term. onCreate inflates the layout, lets xUtils
 * fill the annotated view fields, registers this activity as the top bar listener, builds the
 * swipe gesture detector, then sends the report request and wires the grid and search listeners.
 * Tapping the first grid cell opens one screen and any other cell opens another. The left top bar
 * action and the back key both close the screen with a slide-out-to-the-right exit animation.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.AssessmentTeacherGridAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.TeachAssessment;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentStuAssessStuListActivity extends BaseActivity implements IPantoTopBarClickListener{

	@ViewInject(R.id.topbarview_student_attitude)
	private TopBarView topBarView;
	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;
	@ViewInject(R.id.grid_assessment)
	private GridView grid_assessment;
	//--手势监听
	private GestureDetector gestureDetector;

	@ViewInject(R.id.etSearch)//搜索框
	private EditText etSearch;
	
	//目标列表
	private List<TeachAssessment> gridList;
	private AssessmentTeacherGridAdapter adapter;
	
	/**
	 * xUtils binds both term buttons to this handler, and it tells them apart by view id.
	 */
	@OnClick({R.id.btnPrveStat,R.id.btnNextStat})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPrveStat://上一学期
			
			
			break;
		case R.id.btnNextStat://下一学期
			
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assessment_student_to_student);
		// Injection has to follow setContentView, because the annotated ids are looked up in the
		// inflated layout, and it has to precede topBarView use and initDatas, which read injected
		// fields.
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this,new RightSlideGestureListener(this));
		
		// initDatas reads tvTitle, so it depends on the injection above.
		initDatas();
		initListeners();
	}

	private void initListeners() {
		
		grid_assessment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Position 0 is the first cell: that cell is hidden and AssessmentOfMelActivity is
				// opened; every other position opens AssessmentAssessTeacherActivity.
				if(position == 0){
					view.setVisibility(View.GONE);
					startActivity(new Intent(AssessmentStuAssessStuListActivity.this,AssessmentOfMelActivity.class));
				}else {
					
					startActivity(new Intent(AssessmentStuAssessStuListActivity.this,AssessmentAssessTeacherActivity.class));
				}
			}
		});
		
		
		
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// The typed text is not read here; the grid is only redrawn, and only when
				// gridList holds at least one item.
				if(gridList!=null&&gridList.size()>0){
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	private void initDatas() {
		
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			// The term sent is whatever text the title view holds when onCreate runs.
			obj.put("TermID", tvTitle.getText().toString());
			String url = PantoHttpRequestUtils.getUrl("TeachingEvaluationService", "GetPGXHReport");
			
			PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
				
				@Override
				public void onSuccess(String result) {
					// A successful response is only printed to standard output, and onFailure does
					// nothing.
					System.out.println("学生："+result);
				}
				
				@Override
				public void onFailure() {
					
				}
			});
		} catch (JSONException e) {
			// If building the JSON body throws, the request is never sent.
			e.printStackTrace();
		}
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// The work is done as a side effect and null is returned; the transition call after finish
		// gives no enter animation and a slide-right exit.
		finish();overridePendingTransition(0,R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		// A hidden search box is shown; a VISIBLE or INVISIBLE one becomes GONE.
		if(etSearch.getVisibility() == View.GONE)
			etSearch.setVisibility(View.VISIBLE);
		else etSearch.setVisibility(View.GONE);
		return null;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch that reaches the activity goes to the gesture detector, and its result
		// reports whether the event was consumed.
		return gestureDetector.onTouchEvent(event);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This runs after super.onBackPressed has finished the activity, so the exit slides out to
		// the right like the top bar back action.
		this.overridePendingTransition(0,R.anim.base_slide_right_out);
	}
	
}
