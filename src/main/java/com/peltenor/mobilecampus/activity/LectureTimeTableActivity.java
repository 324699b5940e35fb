/*
 * Shows a teacher's weekly timetable as a grid and hands the course block the user taps back to
 * the calling activity. onCreate reads the teacher from the intent and calls getObjData. Its
 * success callback rebuilds the date and weekday headers, the term-week picker and the
 * lesson-number column, then merges the seven per-day lesson lists into course blocks and places
 * them in mRelContainer. Picking a week in the popup grid clears the shared lists and maps and
 * requests that week again. Tapping a block fills in its lesson numbers and classes, sets result
 * code 4 with the block under "data", and finishes.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.DayAdapter;
import com.peltenor.mobilecampus.adapter.TermWeekGridAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnDayCourseEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnTimeTableEntity;
import com.peltenor.mobilecampus.entity.TruthCourseEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.GetObjUtils;
import com.peltenor.mobilecampus.utils.TopBarInfo;
import com.peltenor.mobilecampus.utils.TopBarUtil;
import com.peltenor.mobilecampus.view.MyGridview;
import com.peltenor.mobilecampus.view.MyListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LectureTimeTableActivity extends BaseActivity{
	@ViewInject(R.id.mainRL)
	public RelativeLayout mainRL;
	
	/**
	 * Working date cursor. setDayAdapter seeds it from tte.WeekDay and advances it one day per
	 * column, so afterwards day points one past the last column.
	 */
	private int year, month,  day;
	@ViewInject(R.id.mainPopLL)
	private LinearLayout mainPopLL;
    /**
     * The block last tapped, filled in by getClassNamesAndClassIDs; it is the tapped course object
     * itself, not a copy.
     */
    private TruthCourseEntity newTce;
	private GestureDetector gestureDetector;
	/** 星期*/
	@ViewInject(R.id.grid_week)
	private MyGridview mgGridView;
	private DayAdapter mDayAdapter1;
	private List<String> weeks = new ArrayList<String>();
	/**日期*/
	@ViewInject(R.id.my_gridview)
	private MyGridview mGridView;
	/**
	 * Seven entries, one per column, each written "day,month" (for example "31,1" then "1,2");
	 * getTruthCourse splits them in that order.
	 */
	private List<String> dayList = new ArrayList<String>();
	private DayAdapter mDayAdapter;
	
	@ViewInject(R.id.tv_moneth)
	private TextView tv_moneth;
	/** 左侧节次 */
	@ViewInject(R.id.my_listview)
    private MyListview mListView;
	/** 课程列表 */
	@ViewInject(R.id.rel_layout)
	private RelativeLayout mRelContainer;
	private DayAdapter mDayAdapter3;
	private List<String> courseCountList = new ArrayList<String>();
	/**
	 * One seventh of the date grid's measured width. It is used as the column width, and times
	 * 1.25 as the height of one lesson row; while it is 0 no course blocks are laid out.
	 */
	private int mCourseitemHeight = 0;
	
	/**
	 * Merged course blocks; entry j is bound to child j of mRelContainer by setCourseData.
	 */
	private List<TruthCourseEntity> truthCourseList;//所有课程
	/** 是否已测量课程格子高度 */
	private boolean flag = false;
	/**
	 * Last parsed QueryLessons response; most methods below read it and expect it to be set.
	 */
	public ReturnTimeTableEntity tte;
	@ViewInject(R.id.termGrid)
	private MyGridview termGird;
	private PopupWindow mTermPopupWindow;
	private View popTermView;
	private TermWeekGridAdapter twgAdp;
	/**
	 * Stays 0 until the first successful response, then keeps that response's WeekID even when
	 * other weeks are loaded.
	 */
	private int currentWeek = 0;
	private String userID;
	/**
	 * Comma-joined lesson numbers of the tapped block, built in getClassNamesAndClassIDs.
	 */
	private StringBuffer lessonStr;
	/**
	 * 每天的课
	 */
	private Map<Integer, List<ReturnDayCourseEntity>> dayCourseMap;
	/**
	 * 每一个ViewGroup的课表条目
	 */
	private Map<View, TruthCourseEntity> viewCourseMap;
	/**
	 * 选中课程集合
	 */
	private List<TruthCourseEntity> selectCourseList;
	/**
	 * 选中课程背景
	 */
	private List<View> selectView;
	@ViewInject(R.id.includeTop)
	private View toptitleView;
	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;
	/**
	 * 标题栏类型切换
	 */
	@ViewInject(R.id.typeToggle)
	private ToggleButton typeToggle;
	private View mRightPopView;
	@ViewInject(R.id.tvTeacher)
	private TextView tvTeacher;
	
	private ReturnRecordDetailEntity<?> teacherEntity;
	/**
	 * Handles a tap on a week in the term popup and reloads the timetable for that week.
	 */
	@OnItemClick(R.id.termGrid)
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		if(mTermPopupWindow.isShowing()) {
			mTermPopupWindow.dismiss();
		}
		// Old blocks, maps and header lists are emptied in place, because getObjData only appends
		// to them and the existing adapters are only notified, not replaced.
		if(truthCourseList != null) {
			truthCourseList.clear();
		}
		if(dayCourseMap != null) {
			dayCourseMap.clear();
		}
		if(viewCourseMap != null) {
			viewCourseMap.clear();
		}
		if(selectCourseList != null) {
			selectCourseList.clear();
		}
		if(selectView != null) {
			selectView.clear();
		}
		dayList.clear();
		weeks.clear();
		// position is zero-based, so the first cell asks for WeekID "1". TermID comes from the
		// previous response, which has always arrived by then because the popup is opened from the
		// top bar built in that response's callback.
		JSONObject obj = new JSONObject();
		try {
			obj.put("UserID", userID);
			obj.put("Type", 0);
			obj.put("WeekID", String.valueOf(position+1));
			obj.put("TermID", tte.TermID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		getObjData(obj);
	}



	/**
	 * Sets up the views and gesture handling, then starts the first timetable request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_substitute_time_table);
		popTermView = getLayoutInflater().inflate(R.layout.popupwindow_term,
				null);
		// 注入主窗体和弹出窗体的控件
		
		ViewUtils.inject(this);
		// Binds termGrid, tvTitle and the termGrid click handler, which live in the popup layout
		// rather than the activity layout.
		ViewUtils.inject(this, popTermView);
		ViewUtils.inject(this, mRightPopView);
		// The caller must pass a serializable "teacherEntity" extra; its UserID selects whose
		// timetable is requested.
		ReturnRecordDetailEntity<?> teacherEntity = (ReturnRecordDetailEntity<?>) getIntent().getSerializableExtra("teacherEntity");
		userID = teacherEntity.UserID;
		
		// 右滑手势
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
		// Passing null makes getObjData send only UserID and Type, with no WeekID or TermID.
		getObjData(null);
	}
	
	/**
	 * Expands a block's start lesson and length into the lesson numbers it covers, e.g. lesson 3
	 * with lessonCount 2 gives [3, 4].
	 */
	private int[] getLessonDetailArray(TruthCourseEntity tce) {
		int[] lessonDetail = new int[tce.lessonCount];
		for(int i = 0; i < tce.lessonCount; i++) {
				lessonDetail[i] = tce.lesson+i;
		}
		return lessonDetail;
	}

	/**
	 * Collects every class taught in the tapped block's lessons from that day's raw list, not the
	 * merged one, drops repeats, and stores the comma-joined lessons, class names and class IDs on
	 * the entity. Requires lessonDetail to be set first and dayCourseMap to hold the block's
	 * weekday.
	 */
	private void getClassNamesAndClassIDs(TruthCourseEntity tce) {
		List<String> classNames = new ArrayList<String>();
		List<String> classIDs = new ArrayList<String>();
		List<Integer> studentCounts = new ArrayList<Integer>();
		List<ReturnDayCourseEntity> tempDayCoursList = dayCourseMap.get(tce.week);
		for(int i = 0; i < tce.lessonDetail.length; i++) {
			for(int j = 0; j < tempDayCoursList.size(); j++) {
				// Entries are matched on Lesson only, so every entry in those periods is gathered
				// whatever its CourseID. Example: lessons [3, 4] with entries (3, A, a1), (3, B,
				// b1), (4, A, a1) give names [A, B, A] before de-duplication.
				if(tce.lessonDetail[i] == Integer.parseInt(tempDayCoursList.get(j).Lesson)) {
					classNames.add(tempDayCoursList.get(j).Class);
					classIDs.add(tempDayCoursList.get(j).ClassID);
					studentCounts.add(tempDayCoursList.get(j).StudentCount);
				}
			}
		}
		
		List<String> tempClassNames = new ArrayList<String>();
		List<String> tempClassIDs = new ArrayList<String>();
		List<Integer> tempStudentCounts = new ArrayList<Integer>();
		
		tempClassNames.addAll(classNames);
		tempClassIDs.addAll(classIDs);
		tempStudentCounts.addAll(studentCounts);
		
		// Walks from the end, so removing index i never shifts the earlier indexes still to be
		// checked. An item is dropped when an equal one appears earlier, which keeps first
		// occurrences; index 0 is never removed. Student counts are removed together with names so
		// the two lists stay aligned; IDs are de-duplicated separately.
		for(int i = classNames.size() - 1; i > 0; i--) {
			if(classNames.indexOf(classNames.get(i)) < i) {
				tempClassNames.remove(i);
				tempStudentCounts.remove(i);
			}
			if(classIDs.indexOf(classIDs.get(i)) < i) {
				tempClassIDs.remove(i);
			}
		}
		tce.classIDs = tempClassIDs;
		tce.classNames = tempClassNames;
		tce.studentCounts = tempStudentCounts;
		newTce = tce;
		
		
		//节段编号
		lessonStr = new StringBuffer();
		// Joins with commas and no trailing separator, e.g. [3, 4] becomes "3,4"; class names and
		// IDs below follow the same pattern.
		for(int i = 0; i < newTce.lessonDetail.length; i++) {
			if(i== newTce.lessonDetail.length-1) {
				lessonStr.append(newTce.lessonDetail[i]);
			}else{
				lessonStr.append(newTce.lessonDetail[i]+",");
			}
		}
		newTce.lessonIdStr = lessonStr.toString();
		//班级名称
		StringBuffer nameStr = new StringBuffer();
		for(int i = 0; i < newTce.classNames.size(); i++) {
			if(i== newTce.classNames.size()-1) {
				nameStr.append(newTce.classNames.get(i));
			}else{
				nameStr.append(newTce.classNames.get(i)+",");
			}
		}
		newTce.classNameStr = nameStr.toString();
		//班级ID
		StringBuffer classIdStr = new StringBuffer();
		for(int i = 0; i < newTce.classIDs.size(); i++) {
			if(i== newTce.classIDs.size()-1) {
				classIdStr.append(newTce.classIDs.get(i));
			}else{
				classIdStr.append(newTce.classIDs.get(i)+",");
			}
		}
		newTce.classIdStr = classIdStr.toString();
	}
	
	/**
	 * 请求课表数据
	 */
	private void getObjData(JSONObject obj) {
		// Posts the request to EducationalService/QueryLessons and, on success, rebuilds the whole
		// screen from the reply. The header, week-picker and course-list steps append to shared
		// lists, so callers reloading a week must clear those first, as onItemClick does.
		if(obj == null) {
			obj = new JSONObject();
			try {
				obj.put("UserID", userID);
				obj.put("Type", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		System.out.println("学期参数|——————》"+obj);
		PantoHttpRequestUtils.request(this, 
				PantoHttpRequestUtils.getUrl("EducationalService", "QueryLessons"),
				obj, new IPantoHttpRequestCallBack() {
					
					@Override
					public void onSuccess(String result) {
						System.out.println("课表："+result);
						if(GetObjUtils.isSuccess(result)) {
							tte = GetObjUtils.getTimeTableObj(result);
							
							if(tte != null) {
								// Only the first response sets currentWeek, so the week picker can
								// keep marking it after other weeks are loaded.
								if(currentWeek == 0) {
									currentWeek = Integer.parseInt(tte.WeekID);
								}
								// Clears old blocks so that child indexes line up with
								// truthCourseList again in setCourseData.
								mRelContainer.removeAllViews();
								
								initTopBarView();
								setDayAdapter();//日期
								
								// setCourseAdapter appends 1..MaxLesson to this list, so it is
								// emptied before each rebuild.
								courseCountList.clear();
								
								setTermWeekAdp();

								// Runs after setDayAdapter because getTruthCourse reads dates from
								// dayList.
								getDayCourse2List();
								
								// If the grid has not been measured yet this is 0, and the lesson
								// column and course blocks are skipped for this response.
								mCourseitemHeight = mGridView.getMeasuredWidth() / 7;//每个课程格子的高度
								if(mCourseitemHeight != 0) {
									setCourseAdapter(mCourseitemHeight);//数字
									if(truthCourseList != null) {
										setCourseData();
									}
								}
							}
						}else {
							Toast.makeText(LectureTimeTableActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onFailure() {
						Toast.makeText(LectureTimeTableActivity.this, "连接服务器失败！", Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * 课表数据填充
	 */
	private void setCourseData() {
		// Creates one child view per merged block, binds block j to child j, and positions it with
		// addCourseItem.
		if(viewCourseMap == null) {
			viewCourseMap = new HashMap<View, TruthCourseEntity>();
		}
		
		initmRelContainerView();
		
		for(int j = 0; j < truthCourseList.size(); j++) {
			final TruthCourseEntity tce = truthCourseList.get(j);
			
			View view = mRelContainer.getChildAt(j);
			viewCourseMap.put(view, tce);
			// Picks one of the first five entries of Constant.bgImages at random, so colours can
			// change on every reload.
			int randomNum = (int) (Math.random()*5);
			view.setBackgroundResource(Constant.bgImages[randomNum]);
			TextView textView = (TextView) view.findViewById(R.id.tv_name);
			textView.setText(tce.lessonList.Course);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					/*
					 点击课表条目进行逻辑处理
					*/
					
					tce.lessonDetail = getLessonDetailArray(tce);
					// Fills in newTce from this block; its lessonDetail must be set just before,
					// as the previous line does.
					getClassNamesAndClassIDs(tce);
					Intent intent = new Intent();
					intent.putExtra("data", newTce);
					// Result code 4 with the tapped block under "data" is what this screen returns
					// to its caller.
					setResult(4, intent);
					finish();
					
				}
			});
			addCourseItem(view, tce.week, tce.lesson, tce.lessonCount);
		}
		
	}
	
	private void initmRelContainerView() {
		
		ViewGroup.LayoutParams pp = mRelContainer.getLayoutParams();
		// The container is MaxLesson rows of 1.25 × cell height, e.g. cell 100 and MaxLesson 10
		// give 1250 pixels.
		pp.height = (int)(mCourseitemHeight * 1.25 * tte.MaxLesson);
		mRelContainer.setLayoutParams(pp);
		
		for (int i = 0; i < truthCourseList.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.activity_lecture_course_item, null);
			// Each block is one column wide; addCourseItem later sets its height and margins.
			android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mCourseitemHeight, RelativeLayout.LayoutParams.WRAP_CONTENT);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(lp);
			view.setAlpha((float) 0.6);
			view.setLayoutParams(layoutParams);
			mRelContainer.addView(view);
		}
	}
	
	/**
	 * 添加课程条目
	 * @param view
	 * @param week
	 * @param number
	 * @param lessonCount
	 */
	public void addCourseItem(View view, int week, int number, int lessonCount) {
		// Places a block by weekday column and start lesson. With cell 100, week 3, lesson 2 and
		// lessonCount 2: x = 200, y = 125, height = 250.
		int x = (week-1) * mCourseitemHeight;
		int y = (int) ((number-1) * mCourseitemHeight * 1.25);
		int height = (int) (mCourseitemHeight*1.25*lessonCount);
		android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) view.getLayoutParams();
		lp.height = height;
		lp.topMargin = y; 
		lp.leftMargin = x;
		view.setLayoutParams(lp);
	}
	
	/**
	 * 将课程二维数组转换成一维数组
	 */
	private void getDayCourse2List() {
		// Puts D1..D7 into a seven-slot list, with an empty list for any null day, so that slot i
		// is always weekday i+1.
		List<List<ReturnDayCourseEntity>> dayCourseList = new ArrayList<List<ReturnDayCourseEntity>>();
		List<ReturnDayCourseEntity> tempObj = new ArrayList<ReturnDayCourseEntity>();
		if(tte.D1 == null) {
			dayCourseList.add(tempObj);
		}else {
			dayCourseList.add(tte.D1);
		}
		if(tte.D2 == null) {
			dayCourseList.add(tempObj);
		}else {
			dayCourseList.add(tte.D2);
		}
		if(tte.D3 == null) {
			dayCourseList.add(tempObj);
		}else {
			dayCourseList.add(tte.D3);
		}
		if(tte.D4 == null) {
			dayCourseList.add(tempObj);
		}else {
			dayCourseList.add(tte.D4);
		}
		if(tte.D5 == null) {
			dayCourseList.add(tempObj);
		}else {
			dayCourseList.add(tte.D5);
		}
		if(tte.D6 == null) {
			dayCourseList.add(tempObj);
		}else {
			dayCourseList.add(tte.D6);
		}
		if(tte.D7 == null) {
			dayCourseList.add(tempObj);
		}else {
			dayCourseList.add(tte.D7);
		}
		
		// Days with no lessons are skipped; only non-empty days reach getTruthCourse and appear in
		// dayCourseMap.
		for(int i = 0; i < dayCourseList.size(); i++) {
			if(dayCourseList.get(i) != null && dayCourseList.get(i).size()>0) {
				getTruthCourse(dayCourseList.get(i),i+1);
			}
		}
	}
	
	/**
	 * 获取真实课程对象
	 * @param dayCourseList
	 * @param week
	 */
	private void getTruthCourse(List<ReturnDayCourseEntity> dayCourseList, int week) {
		// Merges one weekday's entries into course blocks and appends them to truthCourseList;
		// week is the column number from 1 (Monday) to 7.
		if(truthCourseList == null) {
			truthCourseList = new ArrayList<TruthCourseEntity>();
		}
		if(dayCourseMap == null) {
			dayCourseMap = new HashMap<Integer, List<ReturnDayCourseEntity>>();
		}
		if(dayCourseList.size()>0) {
			// The raw list is kept per weekday so getClassNamesAndClassIDs can later find every
			// class in a tapped block's lessons.
			dayCourseMap.put(week, dayCourseList);
			List<ReturnDayCourseEntity> tempLessons3 = new ArrayList<ReturnDayCourseEntity>();
			tempLessons3.addAll(dayCourseList);
			
			/*-------Lesson去重-------*/
			for(int i = 0; i < dayCourseList.size(); i++) {
				// Keeps the first entry for each Lesson value and removes later ones, so each
				// period yields at most one block entry.
				for(int j = i; j < dayCourseList.size() - 1; j++) {
					if(dayCourseList.get(i).Lesson.equals(dayCourseList.get(j+1).Lesson)) {
						if(tempLessons3.size() > 1) {
							tempLessons3.remove(dayCourseList.get(j+1));
						}
					}
				}
			}
			/*-------CourseID去重-------*/
			List<ReturnDayCourseEntity> tempCourse3 = new ArrayList<ReturnDayCourseEntity>();
			tempCourse3.addAll(tempLessons3);
			for(int i = 0; i < tempLessons3.size(); i++) {
				for(int j = i; j < tempLessons3.size() - 1; j++) {
					if(tempLessons3.get(i).CourseID.equals(tempLessons3.get(j+1).CourseID)) {
						if(tempLessons3.get(i).ClassID.equals(tempLessons3.get(j+1).ClassID)) {
							if(tempCourse3.size() > 1) {
								tempCourse3.remove(tempLessons3.get(j+1));
							}
						}
					}
				}
			}
			// count is the length of the current run and lessonList holds the lessons of the run
			// before its last entry. Only neighbouring entries are compared, so runs are found
			// only when entries come in lesson order.
			int count = 1;
			List<Integer> lessonList = new ArrayList<Integer>();
			for(int i = 0; i < tempLessons3.size(); i++) {
				// dayList holds "day,month", so index 1 is the month and index 0 the day.
				String[] monthAndDays = dayList.get(week-1).split(",");
				int currentYear = CommonUtil.getYearFromDate(tte.WeekDay);
				// A day with a single entry always becomes a one-lesson block in the else branch.
				if(tempLessons3.size() > 1) {
					if(i+1 < tempLessons3.size()) {
						if(tempLessons3.get(i).CourseID.equals(tempLessons3.get(i + 1).CourseID)) {
							if(tempLessons3.get(i).ClassID.equals(tempLessons3.get(i + 1).ClassID)) {
								// Same course and class in consecutive lessons extends the run.
								// Example: lessons 1, 2, 3 of one course and then lesson 5 of
								// another give count 3 starting at 1, followed by a one-lesson
								// block at 5.
								if((Integer.parseInt(tempLessons3.get(i).Lesson) + 1) == Integer.parseInt(tempLessons3.get(i+1).Lesson)) {
									lessonList.add(Integer.parseInt(tempLessons3.get(i).Lesson));
									count++;
								}else {
									// The run ends here. The start is the first lesson collected,
									// or this entry's own lesson if the run had length 1; then the
									// counters reset for the next run.
									TruthCourseEntity tce = new TruthCourseEntity();
									if(lessonList.size() > 0) {
										tce.lesson = lessonList.get(0);
									}else {
										tce.lesson = Integer.parseInt(tempLessons3.get(i).Lesson);
									}
									tce.lessonCount = count;
									
									tce.week = week;
									tce.lessonList = tempLessons3.get(i);
									tce.WeekID = tte.WeekID;
									tce.TermID = tte.TermID;
									tce.WeekCount = tte.WeekCount;
									tce.year = currentYear;
									tce.month = Integer.parseInt(monthAndDays[1]);
									tce.day = Integer.parseInt(monthAndDays[0]);
									truthCourseList.add(tce);
									
									count = 1;
									lessonList.clear();
								}
							}else {
								TruthCourseEntity tce = new TruthCourseEntity();
								if(lessonList.size() > 0) {
									tce.lesson = lessonList.get(0);
								}else {
									tce.lesson = Integer.parseInt(tempLessons3.get(i).Lesson);
								}
								tce.lessonCount = count;
								tce.week = week;
								tce.lessonList = tempLessons3.get(i);
								tce.WeekID = tte.WeekID;
								tce.TermID = tte.TermID;
								tce.WeekCount = tte.WeekCount;
								tce.year = currentYear;
								tce.month = Integer.parseInt(monthAndDays[1]);
								tce.day = Integer.parseInt(monthAndDays[0]);
								truthCourseList.add(tce);
								
								count = 1;
								lessonList.clear();
							}
						}else {
							TruthCourseEntity tce = new TruthCourseEntity();
							if(lessonList.size() > 0) {
								tce.lesson = lessonList.get(0);
							}else {
								tce.lesson = Integer.parseInt(tempLessons3.get(i).Lesson);
							}
							tce.lessonCount = count;
							tce.week = week;
							tce.lessonList = tempLessons3.get(i);
							tce.WeekID = tte.WeekID;
							tce.TermID = tte.TermID;
							tce.WeekCount = tte.WeekCount;
							tce.year = currentYear;
							tce.month = Integer.parseInt(monthAndDays[1]);
							tce.day = Integer.parseInt(monthAndDays[0]);
							truthCourseList.add(tce);
							
							count = 1;
							lessonList.clear();
						}
					}else {
						// The last entry closes whatever run is open.
						TruthCourseEntity tce = new TruthCourseEntity();
						if(lessonList.size() > 0) {
							tce.lesson = lessonList.get(0);
						}else {
							tce.lesson = Integer.parseInt(tempLessons3.get(i).Lesson);
						}
						tce.lessonCount = count;
						tce.week = week;
						tce.lessonList = tempLessons3.get(i);
						tce.WeekID = tte.WeekID;
						tce.TermID = tte.TermID;
						tce.WeekCount = tte.WeekCount;
						tce.year = currentYear;
						tce.month = Integer.parseInt(monthAndDays[1]);
						tce.day = Integer.parseInt(monthAndDays[0]);
						truthCourseList.add(tce);
						
						count = 1;
						lessonList.clear();
					}
				}else {
					TruthCourseEntity tce = new TruthCourseEntity();
					tce.lesson = Integer.parseInt(tempLessons3.get(i).Lesson);
					tce.lessonCount = 1;
					tce.week = week;
					tce.lessonList = tempLessons3.get(i);
					tce.WeekID = tte.WeekID;
					tce.TermID = tte.TermID;
					tce.WeekCount = tte.WeekCount;
					tce.year = currentYear;
					tce.month = Integer.parseInt(monthAndDays[1]);
					tce.day = Integer.parseInt(monthAndDays[0]);
					truthCourseList.add(tce);
				}
			}
		}
	}
	
	/**
	 * 学期周数
	 */
	private void setTermWeekAdp() {
		// Builds one "第n周" label per week of the term; the adapter is created once and afterwards
		// only updated with the response's week and currentWeek.
		int weekCount = Integer.parseInt(tte.WeekCount);
		List<String> list = new ArrayList<String>();
		for(int i = 0; i < weekCount;i++) {
			list.add("第"+(i+1)+"周");
		}
		if(twgAdp == null) {
			twgAdp = new TermWeekGridAdapter(list, this);
			twgAdp.setCurrentWeek(Integer.parseInt(tte.WeekID), currentWeek);
			termGird.setAdapter(twgAdp);
		}else {
			twgAdp.setCurrentWeek(Integer.parseInt(tte.WeekID), currentWeek);
			twgAdp.notifyDataSetChanged();
		}
	}

	/**
	 * 左侧节次列表
	 * @param width 课程格子宽度
	 */
	private void setCourseAdapter(int width) {
		// Appends lesson numbers 1..MaxLesson, each row 1.25 × width high so it lines up with the
		// course blocks.
		for(int i= 1; i <tte.MaxLesson+1; i++) {
			courseCountList.add(i+"");
		}
		mDayAdapter3 = new DayAdapter(courseCountList, this, false);
		mDayAdapter3.setSetHeight((int)(width*1.25), true);
		mListView.setAdapter(mDayAdapter3);
	}
	
	
	private void initTopBarView() {
		
		TopBarInfo topBarInfo = new TopBarInfo();

		// The title shows tte.Title over tte.CurrentWeek; tapping the middle opens the week
		// picker.
		topBarInfo.setType(1);
		topBarInfo.setTopStr(tte.Title);
		topBarInfo.setBottomStr(tte.CurrentWeek);
		topBarInfo.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				LectureTimeTableActivity.this.overridePendingTransition(0,R.anim.base_slide_right_out);
			}
		});
		topBarInfo.setMiddleClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTermPop();
			}
		});
		TopBarUtil.setTopBarInfo(toptitleView, topBarInfo);
	}
	
	/**
	 * 设置周一到周日
	 *
	 */
	private void setDayAdapter() {
		
		// Builds the seven column dates from tte.WeekDay, handling month ends by hand.
		year = CommonUtil.getYearFromDate(tte.WeekDay);
		month = CommonUtil.getMonthFromDate(tte.WeekDay);
		day = CommonUtil.getDayFromDate(tte.WeekDay);
		String strMonth = String.valueOf(month);
		tv_moneth.setText(strMonth);

		// Each pass checks whether day has passed the month's end, then adds the date and moves
		// on. Example: starting at 30 January gives "30,1", "31,1", then day 32 becomes "1,2",
		// then "2,2".
		for (int i = 0; i < 7; i++) {// 列数
			switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
				if (day > 31) {
					day = 1;
					month++;
					dayList.add(String.valueOf(day) + "," + month);
				} else {
					dayList.add(String.valueOf(day) + "," + month);

				}

				break;
			case 2:
				// Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400; a leap
				// February has 29 days.
				if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
					if (day > 29) {
						day = 1;
						month++;
						dayList.add(String.valueOf(day) + "," + month);
					} else {
						dayList.add(String.valueOf(day) + "," + month);
					}
				} else {
					if (day > 28) {
						day = 1;
						month++;
						dayList.add(String.valueOf(day) + "," + month);
					} else {

						dayList.add(String.valueOf(day) + "," + month);
					}

				}
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				if (day > 30) {
					day = 1;
					month++;

					dayList.add(String.valueOf(day) + "," + month);
				} else {
					dayList.add(String.valueOf(day) + "," + month);
				}
				break;

			// Past December the month resets to 1; the year variable is left as it was.
			case 12:
				if (day > 31) {
					day = 1;
					month = 1;
					dayList.add(String.valueOf(day) + "," + 1);
				} else {
					dayList.add(String.valueOf(day) + "," + month);
				}
				break;
			}
			day++;
		}
		
		// Adapters are created on the first load; later loads only notify, because dayList was
		// refilled in place.
		if(mDayAdapter == null) {
			mDayAdapter = new DayAdapter(dayList, this, false);
			mDayAdapter.setDateTimeNow(tte.DateTimeNow);
			mGridView.setAdapter(mDayAdapter);
		}else{
			mDayAdapter.notifyDataSetChanged();
		}
		
		setWeekAdapter(dayList);
	}
	
	/**
	 * Appends the seven weekday labels, Monday first, matching the D1..D7 column order.
	 */
	private void setWeekAdapter(List<String> days) {
		weeks.add("周一");
		weeks.add("周二");
		weeks.add("周三");
		weeks.add("周四");
		weeks.add("周五");
		weeks.add("周六");
		weeks.add("周日");
		if(mDayAdapter1 == null) {
			mDayAdapter1 = new DayAdapter(weeks, this, true);
			mDayAdapter1.setDayList(days);
			mDayAdapter1.setDateTimeNow(tte.DateTimeNow);
			mgGridView.setAdapter(mDayAdapter1);
		}else{
			mDayAdapter1.notifyDataSetChanged();
		}
	}
	
	private void showTermPop() {
		
		// The popup is created and its title set only on the first opening.
		if (mTermPopupWindow == null) {
			mTermPopupWindow = new PopupWindow(popTermView,
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			tvTitle.setText(tte.Title);
			mTermPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置一个BitmapDrawable背景，这样不会出现奇怪的现象
			mTermPopupWindow.setFocusable(true);// 设为可focus，就可以响应返回键了
			mTermPopupWindow.setOutsideTouchable(true);// 设置点击外部的区域消失

		}
		mTermPopupWindow.showAtLocation(mainRL, Gravity.TOP, 0, 0);
		mTermPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {  
            // 在dismiss中恢复标题栏显示
            public void onDismiss() {  
            	toptitleView.setVisibility(View.VISIBLE);
            }    
        });  
		// The top bar is hidden while the popup covers it; the dismiss listener above shows it
		// again.
		toptitleView.setVisibility(View.INVISIBLE);
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Records the cell size once, the first time focus changes, when the grid has a measured
		// width; getObjData recomputes it on every response.
		if (!flag) {
			flag = true;
			mCourseitemHeight = mGridView.getMeasuredWidth() / 7;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the right-slide gesture listener before normal handling.
		gestureDetector.onTouchEvent(event);   
		// 捕获手势事件 Activity 
		return super.onTouchEvent(event); 
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same slide-out animation as the top bar's back button.
		this.overridePendingTransition(0,R.anim.base_slide_right_out);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 200 shows a chosen teacher's name. Code 1 passes the child's data straight back to
		// this screen's caller with code 1 and finishes.
		switch(resultCode) {
		case 200:
			if(data != null) {
				teacherEntity = (ReturnRecordDetailEntity<?>) data.getSerializableExtra("data");
				tvTeacher.setText(teacherEntity.UserName);
			}
			break;
		case 1:
			if(data != null) {
				setResult(1, data);
				finish();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


}
