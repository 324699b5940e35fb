/*
 * Lists the signed-in user's course arrangements from GetMyCourseArrangement in a paged list with
 * pull-to-refresh and load-more. BaseListActivity drives paging through loadData: type 1 clears
 * the list and resets PageIndex, and type 2 increments it. requestDatas then sends the current
 * page, and both callbacks step PageIndex back after an error. The top bar's right button opens
 * SubstituteTimeTableActivity, and onActivityResult turns its result into a new entry at the top
 * of the same list. list and adapter are created together by whichever comes first: the first
 * response or a returned result.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.SubstituteClassListAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.ReturnSubstituteClassEntity;
import com.peltenor.mobilecampus.entity.TruthCourseEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubstituteClassActivity extends BaseListActivity implements IPantoTopBarClickListener{
	
	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;
	@ViewInject(R.id.detailList)
    private SingleLayoutListView detailList;
	private GestureDetector gestureDetector;
	
	/**
	 * One-based page number sent to the server. The rollbacks only decrement it while it is above
	 * 1, so it never drops below 1.
	 */
	private int PageIndex = 1;

    private List<ReturnSubstituteClassEntity> list;
    private SubstituteClassListAdapter adapter;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_substitute_class);
		ViewUtils.inject(this);
		
		toptitleView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this,new RightSlideGestureListener(this));
		
		super.setListViewFunction(detailList, true, true);
		
		requestDatas();
		
	}
	
	/*
	 * 请求数据
	 */
	private void requestDatas() {
		try{
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("TermID", "");
			obj.put("PageIndex", PageIndex);
			obj.put("PageSize", Constant.PAGE_SIZE);
			
			String url = PantoHttpRequestUtils.getUrl("EducationalService","GetMyCourseArrangement");
			PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
				
				@Override
				public void onSuccess(String result) {
					ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnSubstituteClassEntity>>> entity = 
							new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnSubstituteClassEntity>>>>(){}.getType());
					if(entity.isSuccess()){
						if (entity.isNotNull()) {
							// First-page branch, also taken after a refresh because loadData
							// empties the list. The response's Datas becomes the list, and a new
							// adapter is set.
							if(CommonUtil.isNullOrEmpty(list)){
								list = entity.RecordDetail.get(0).Datas;
								adapter = new SubstituteClassListAdapter(list,SubstituteClassActivity.this);
								detailList.setAdapter(adapter);
							}else{
								// For later pages, an empty page turns off load-more and removes
								// the footer view. A non-empty page is appended, and load-more
								// stays on.
								if(entity.RecordDetail.get(0).Datas != null && entity.RecordDetail.get(0).Datas.size() ==0){
								  Toast.makeText(SubstituteClassActivity.this,"没有更多数据！",Toast.LENGTH_SHORT).show();
								  detailList.setisRemoveView(true);
								  detailList.setCanLoadMore(false);
					            }
							    else{
								   list.addAll(entity.RecordDetail.get(0).Datas);
								   adapter.notifyDataSetChanged();
								   detailList.setCanLoadMore(true);
							     }
							}
						} else {
							Toast.makeText(SubstituteClassActivity.this, "没有更多数据！",Toast.LENGTH_SHORT).show();
						}
					}else{
						// Example: load-more from page 3 raises PageIndex to 4; an unsuccessful
						// reply sets it back to 3, so the next load-more asks for page 4 again.
						if(PageIndex > 1){
							PageIndex = PageIndex - 1;
						}
						detailList.setCanLoadMore(true);
						Toast.makeText(SubstituteClassActivity.this, "获取数据失败！",Toast.LENGTH_SHORT).show();
					}
					// Both completion calls run on every success path, so whichever of refresh or
					// load-more started the request stops its indicator.
					detailList.onRefreshComplete();
					detailList.onLoadMoreComplete();
				}
				@Override
				public void onFailure() {
					detailList.onRefreshComplete();
					detailList.setCanLoadMore(true);
					detailList.onLoadMoreComplete();
					if(PageIndex > 1){
						PageIndex = PageIndex - 1;
					}
					Toast.makeText(SubstituteClassActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
				}
			});
		}catch(Exception e){
			e.printStackTrace();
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
		// The request code 0 is not checked later; onActivityResult switches only on resultCode.
		startActivityForResult(new Intent(SubstituteClassActivity.this, SubstituteTimeTableActivity.class),0);
		return null;
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    	// Only result codes 1 and 2 add an entry; any other code, including a cancelled result,
    	// leaves the list unchanged.
    	switch(resultCode){
			case 1:
				if(data != null) {
					// The extra keys are crossed: "newTce2" fills the From fields and "newTce"
					// fills the To fields. Dates are joined with hyphens without zero padding, so
					// month 3 and day 5 end in "-3-5".
					TruthCourseEntity newTce = (TruthCourseEntity) data.getSerializableExtra("newTce2");
					TruthCourseEntity newTce2 = (TruthCourseEntity) data.getSerializableExtra("newTce");
					ReturnSubstituteClassEntity obj = new ReturnSubstituteClassEntity();
					obj.FromClassID = newTce.classIdStr;
					obj.FromClassName = newTce.classNameStr;
					obj.FromCourseID = newTce.lessonList.CourseID;
					obj.FromCourseName = newTce.lessonList.Course;
					obj.FromDate = newTce.year + "-" + newTce.month + "-" + newTce.day;
					obj.FromLesson = newTce.lesson+"";
					obj.FromLessonCount = newTce.lessonCount;
					obj.FromTeacherID = newTce.lessonList.TeacherID;
					obj.FromTeacherName = newTce.lessonList.Teacher;
					obj.Type = 0;
					obj.ToClassID = newTce2.classIdStr;
					obj.ToClassName = newTce2.classNameStr;
					obj.ToCourseID = newTce2.lessonList.CourseID;
					obj.ToCourseName = newTce2.lessonList.Course;
					obj.ToDate = newTce2.year + "-" + newTce2.month + "-" + newTce2.day;
					obj.ToLesson = newTce2.lesson+"";
					obj.ToLessonCount = newTce2.lessonCount;
					obj.ToTeacherID = newTce2.lessonList.TeacherID;
					obj.ToTeacherName = newTce2.lessonList.Teacher;
					// If this runs before the first response, the list is already non-empty when
					// the response arrives. That page is then appended after this local entry
					// instead of replacing the list.
					if(list == null)
						list = new ArrayList<ReturnSubstituteClassEntity>();
					list.add(0,obj);
					if(adapter == null){
						adapter = new SubstituteClassListAdapter(list,SubstituteClassActivity.this);
						detailList.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 2:
				if(data != null) {
					TruthCourseEntity newTce = (TruthCourseEntity) data.getSerializableExtra("newTce");
					// For result code 2, only the To teacher's ID and name come from this record;
					// the To class, course, date and lesson fields stay unset.
					ReturnRecordDetailEntity teacherEntity = (ReturnRecordDetailEntity) data.getSerializableExtra("teacherEntity");
					ReturnSubstituteClassEntity obj = new ReturnSubstituteClassEntity();
					obj.FromClassID = newTce.classIdStr;
					obj.FromClassName = newTce.classNameStr;
					obj.FromCourseID = newTce.lessonList.CourseID;
					obj.FromCourseName = newTce.lessonList.Course;
					obj.FromDate = newTce.year + "-" + newTce.month + "-" + newTce.day;
					obj.FromLesson = newTce.lesson+"";
					obj.FromLessonCount = newTce.lessonCount;
					obj.FromTeacherID = newTce.lessonList.TeacherID;
					obj.FromTeacherName = newTce.lessonList.Teacher;
					obj.Type = 1;
					obj.ToTeacherID = teacherEntity.UserID;
					obj.ToTeacherName = teacherEntity.UserName;
					if(list == null)
						list = new ArrayList<ReturnSubstituteClassEntity>();
					list.add(0,obj);
					if(adapter == null){
						adapter = new SubstituteClassListAdapter(list,SubstituteClassActivity.this);
						detailList.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
				}
				break;
		}

        super.onActivityResult(requestCode, resultCode, data);
    }
	
	/**
     * 划过返回
     */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

	@Override
	public void loadData(int who) {
		//who = 1 下拉刷新 who=2 加载更多
		switch (who) {
		case 1:
			// Clearing the shared list in place keeps the adapter's view consistent. The adapter
			// is always non-null here because list and adapter are assigned together.
			if(list!=null){
				list.clear();
				adapter.notifyDataSetChanged();
			}
			PageIndex = 1;
			requestDatas();
			// Re-enables load-more in case an empty page turned it off.
			detailList.setCanLoadMore(true);
			break;
		case 2:
			// Incremented before the request; the callbacks undo this on failure.
			PageIndex++;
			requestDatas();
			break;

		default:
			break;
		}
	}
	
}
