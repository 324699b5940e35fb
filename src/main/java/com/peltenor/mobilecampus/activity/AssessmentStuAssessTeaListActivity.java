/*
 * Shows a grid of assessment targets and filters it by name in a second grid as the user types.
 * onCreate inflates the layout, injects views through xUtils, registers this activity as the top
 * bar listener, builds the swipe detector, then wires the listeners. The activity is also its own
 * HTTP callback: onFailure shows a toast and onSuccess does nothing. Typing non-blank text hides
 * the main grid and shows the search grid; clearing the text swaps them back. Closing by top bar
 * or back key uses a slide-right exit animation.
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
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.AssessmentTeacherGridAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.TeachAssessment;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class AssessmentStuAssessTeaListActivity extends BaseActivity implements IPantoTopBarClickListener,IPantoHttpRequestCallBack{

	@ViewInject(R.id.topbarview_student_attitude)
	private TopBarView topBarView;
	@ViewInject(R.id.grid_assessment)
	private GridView grid_assessment;
	/**
	 * A second grid shown only while search text is present, in place of grid_assessment.
	 */
	@ViewInject(R.id.grid_search)
	private GridView grid_search;
	//--手势监听
	private GestureDetector gestureDetector;

	@ViewInject(R.id.etSearch)//搜索框
	private EditText etSearch;
	
	//目标列表
	private List<TeachAssessment> gridList;
	private AssessmentTeacherGridAdapter adapter;
	/**
	 * A single list instance created on first search and then cleared and refilled, so
	 * searchAdapter keeps pointing at current results.
	 */
	private List<TeachAssessment> search_list;//搜索后的列表
	private AssessmentTeacherGridAdapter searchAdapter;
	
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
		setContentView(R.layout.activity_assessment_student_to_teacher);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this,new RightSlideGestureListener(this));
		
		initDatas();
		initListeners();
	}

	private void initListeners() {
		
		grid_assessment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Every cell opens AssessmentAssessTeacherActivity, whatever its position.
				startActivity(new Intent(AssessmentStuAssessTeaListActivity.this,AssessmentAssessTeacherActivity.class));
			}
		});
		
		
		
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Nothing happens until gridList is set; once it is, search_list is cleared on
				// every change, even when the text becomes blank.
				if(gridList!=null){
					if(search_list==null) search_list = new ArrayList<TeachAssessment>();
					search_list.clear();
					// Blank input, after trimming, restores the main grid and hides the search
					// grid.
					if(s.toString().trim().length()>0){
						grid_assessment.setVisibility(View.GONE);
						grid_search.setVisibility(View.VISIBLE);
						// The loop starts at index 1, so the first item is never a search result;
						// for names at 1 and 2 containing "Li", a query of " Li " trims to "Li"
						// and adds both.
						for (int i=1;i<gridList.size();i++) {
							if(gridList.get(i).UserName.contains(s.toString().trim()))
								search_list.add(gridList.get(i));
						}
						// The adapter is built once over search_list with true as its third
						// argument; later searches only notify it because the list object is
						// reused.
						if(searchAdapter==null){
							searchAdapter = new AssessmentTeacherGridAdapter(AssessmentStuAssessTeaListActivity.this, search_list,true);
							grid_search.setAdapter(searchAdapter);
						}else searchAdapter.notifyDataSetChanged();
					}else{
						grid_assessment.setVisibility(View.VISIBLE);
						grid_search.setVisibility(View.GONE);
					}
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
		
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// Null is returned; finishing with enter animation 0 and a slide-right exit happens as a
		// side effect.
		finish();overridePendingTransition(0,R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		// A GONE search box is shown; one in any other state becomes GONE.
		if(etSearch.getVisibility() == View.GONE)
			etSearch.setVisibility(View.VISIBLE);
		else etSearch.setVisibility(View.GONE);
		return null;
	}
	
	//通讯回调接口
	@Override
	public void onSuccess(String result) {
		
	}

	@Override
	public void onFailure() {
		// A short toast tells the user the server connection failed.
		Toast.makeText(this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All activity touch events go to the right-slide gesture detector.
		return gestureDetector.onTouchEvent(event);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This runs after the superclass has finished the activity, giving the same slide-right
		// exit as the top bar.
		this.overridePendingTransition(0,R.anim.base_slide_right_out);
	}
	
}
