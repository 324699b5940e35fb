/*
 * Shows a grid of students built from in-code entries, and any cell opens the screen for adding a
 * teacher-to-student assessment. onCreate inflates the layout, injects views with xUtils,
 * registers as the top bar listener, builds the swipe detector, fills the grid through setAdapter,
 * then wires the listeners. The search box is shown or hidden from the top bar, and typing only
 * redraws the grid. Leaving by the top bar or back key plays a slide-right exit animation.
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.AssessmentStudentGridAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class AssessmentTeaAssessStuListActivity extends BaseActivity implements IPantoTopBarClickListener{

	@ViewInject(R.id.topbarview_student_attitude)
	private TopBarView topBarView;
	@ViewInject(R.id.grid_assessment)
	private GridView grid_assessment;
	//--手势监听
	private GestureDetector gestureDetector;

	@ViewInject(R.id.etSearch)//搜索框
	private EditText etSearch;
	
	/**
	 * Filled once by setAdapter before any listener is attached, so it is non-null whenever the
	 * listeners run.
	 */
	private List<ReturnRecordDetailEntity<Object>> gridList;
	private AssessmentStudentGridAdapter adapter;
	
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
		setContentView(R.layout.activity_assessment_teacher_to_student);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this,new RightSlideGestureListener(this));
		
		// setAdapter must follow ViewUtils.inject because it uses grid_assessment.
		setAdapter();
		initListeners();
	}

	private void setAdapter() {
		// Four entries are made, each with a count and a name.
		gridList = new ArrayList<ReturnRecordDetailEntity<Object>>();
		ReturnRecordDetailEntity<Object> obj1 = new ReturnRecordDetailEntity<Object>();
		obj1.TotalCount = 5;
		obj1.UserName = "赵一鸣";
		gridList.add(obj1);
		
		ReturnRecordDetailEntity<Object> obj2 = new ReturnRecordDetailEntity<Object>();
		obj2.TotalCount = 3;
		obj2.UserName = "流川枫";
		gridList.add(obj2);
		
		ReturnRecordDetailEntity<Object> obj3 = new ReturnRecordDetailEntity<Object>();
		obj3.TotalCount = 1;
		obj3.UserName = "张三";
		gridList.add(obj3);
		
		ReturnRecordDetailEntity<Object> obj4 = new ReturnRecordDetailEntity<Object>();
		obj4.TotalCount = 4;
		obj4.UserName = "孙丽";
		gridList.add(obj4);
		
		// The same four objects are appended three more times, giving 16 cells that hold only 4
		// distinct objects, so changing one object changes 4 cells.
		gridList.add(obj1);
		gridList.add(obj2);
		gridList.add(obj3);
		gridList.add(obj4);
		gridList.add(obj1);
		gridList.add(obj2);
		gridList.add(obj3);
		gridList.add(obj4);
		gridList.add(obj1);
		gridList.add(obj2);
		gridList.add(obj3);
		gridList.add(obj4);
		
		adapter = new AssessmentStudentGridAdapter(this, gridList);
		grid_assessment.setAdapter(adapter);
	}

	private void initListeners() {
		
		grid_assessment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The tapped position is ignored; each cell opens AssessmentAddTeaToStuActivity.
				startActivity(new Intent(AssessmentTeaAssessStuListActivity.this,AssessmentAddTeaToStuActivity.class));
			}
		});
		
		
		
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// The search text is not used; a non-empty list is only redrawn, with no
				// filtering.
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


	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// Null is returned; finishing with no enter animation and a slide-right exit is the
		// effect.
		finish();overridePendingTransition(0,R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		// The top bar right action shows a GONE search box and hides it otherwise.
		if(etSearch.getVisibility() == View.GONE)
			etSearch.setVisibility(View.VISIBLE);
		else etSearch.setVisibility(View.GONE);
		return null;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are passed to the swipe gesture detector, and its result tells whether they were
		// consumed.
		return gestureDetector.onTouchEvent(event);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applied after super.onBackPressed finishes the activity, matching the top bar exit.
		this.overridePendingTransition(0,R.anim.base_slide_right_out);
	}
	
}
