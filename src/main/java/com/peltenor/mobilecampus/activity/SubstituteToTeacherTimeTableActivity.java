/*
 * Shows another teacher's weekly timetable so the user can pick one of that teacher's course
 * blocks as the target of a substitution, then submits the arrangement. onCreate reads the target
 * teacher and the course being handed over from the intent and calls getObjData, whose success
 * callback rebuilds the date row, weekday row, week picker and lesson-number column, then turns
 * each day's raw lessons into merged blocks that are laid out by margins inside mRelContainer.
 * Tapping a block selects it, with at most one selection at a time. The right top-bar button posts
 * SaveCourseArrangement only when the selected block spans as many lessons as the handed-over
 * course, and returns both entities to the caller. Choosing a week in the popup grid clears all
 * per-week state and reloads through the same callback.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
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

/**   代课到别人课表界面 */
public class SubstituteToTeacherTimeTableActivity extends BaseActivity {
    /**
     * Date grid; its measured width divided by 7 gives the column width that every course block
     * and lesson row is sized from.
     */
    @ViewInject(R.id.my_gridview)
    private MyGridview mGridView;       // 显示日期的GridView 
    /**
     * Created lazily by showTermPop on the first tap of the title; onItemClick dismisses it once a
     * week is picked.
     */
    private PopupWindow mTermPopupWindow;  // 学期的弹出窗口
    /**
     * Read from the "entity" extra; its UserID and Type go into every QueryLessons request, and
     * its UserID and UserName become the To teacher of a submitted arrangement.
     */
    private ReturnRecordDetailEntity<?> entity;      // 课表界面传过来的老师信息    
    @ViewInject(R.id.my_listview)
    private MyListview mListView;       // 显示节数的列表
    /**
     * Absolutely positioned container: one child per merged course block, placed by left and top
     * margins, with its height set to MaxLesson rows.
     */
    @ViewInject(R.id.rel_layout)
    private RelativeLayout mRelContainer;
    /**
     * Guards onWindowFocusChanged so the column width is cached only on the first focus change.
     */
    private boolean flag = false;       // 标志位，是否已测量课程item的宽度
    /**
     * Seven "day,month" strings, Monday to Sunday, built by setDayAdapter; getTruthCourse reads
     * each course's month and day from here, so it must be filled before courses are converted.
     */
    private List<String> dayList = new ArrayList<String>();
    /**
     * Weekday labels; cleared on each week change because setWeekAdapter appends seven more on
     * every load.
     */
    private List<String> weeks = new ArrayList<String>();
    /**
     * Three adapters share one class: this one feeds the date grid, mDayAdapter1 the weekday
     * labels and mDayAdapter3 the lesson-number column.
     */
    private DayAdapter mDayAdapter;
    private DayAdapter mDayAdapter1;
    private DayAdapter mDayAdapter3;
    /** 显示星期的GridView */  
    @ViewInject(R.id.grid_week)
    private MyGridview mgGridView;
    @ViewInject(R.id.termGrid)
    private MyGridview termGird;  // 显示周次的Grid
    /**
     * Created on the first load and afterwards only updated and notified.
     */
    private TermWeekGridAdapter twgAdp;
    private List<String> courseCountList = new ArrayList<String>(); // 显示节数的课程信息列表，从1到最大节数
    /**
     * Although used as a height, it holds one day column's width (grid width / 7); every row
     * height is this value times 1.25.
     */
    private int mCourseitemHeight = 0;          // View课程的item的高度 
    /**
     * Merged course blocks for the shown week, in the same order as mRelContainer's children,
     * which setCourseData relies on to pair block and view by index.
     */
    private List<TruthCourseEntity> truthCourseList;    // 具体位置，具体时间及课程对应的实体 
    private View popTermView;   // 学期年月日的PopWindow对应的View 
    @ViewInject(R.id.tvTitle)   
    private TextView tvTitle;   // 顶部课程表标题文本框 
    @ViewInject(R.id.includeTop)
    private View toptitleView;  // 顶部的课程表标题的View 
    /** 课程表中每节课与课的对应 */  
    private Map<View, TruthCourseEntity> viewCourseMap; 
    /**
     * Maps weekday 1 to 7 to that day's raw, unmerged lessons; getClassNamesAndClassIDs uses it to
     * find every class taught in a selected block's lessons.
     */
    private Map<Integer, List<ReturnDayCourseEntity>> dayCourseMap; // 课程表中每天课与具体课程的对应 
    @ViewInject(R.id.mainRL)
    public static RelativeLayout mainRL;
    /**
     * Holds at most one block, because selecting a block first clears any earlier selection;
     * selectView keeps the matching view at the same index.
     */
    private List<TruthCourseEntity> selectCourseList;  // 选择课程的列表
    private List<View> selectView;   // 选择课程的View 
    /**
     * Replaced by each successful QueryLessons response; its WeekDay, WeekID, TermID, WeekCount
     * and MaxLesson drive the whole layout.
     */
    public ReturnTimeTableEntity tte;  // 时间课程表接口中的实体
    private GestureDetector gestureDetector;   // 手势状态检测器 
    /** 课程的具体节数及对应的周次的实体 */
    private TruthCourseEntity newTce;
    /** 待代课老师中的课程的实体 */
    private TruthCourseEntity newTce2;
    private StringBuffer lessonStr;
    @ViewInject(R.id.tv_moneth)
    private TextView tv_moneth;
    /**
     * Cursors that setDayAdapter advances while generating the week; after the call they point one
     * day past Sunday.
     */
    private int year, month, day;
    /**
     * Stays 0 until the first response, then keeps that response's WeekID, so the week grid can
     * still mark the real current week while other weeks are browsed.
     */
    private int currentWeek = 0;
    /**
     * Reloads the timetable for the tapped week, clearing every per-week collection first, because
     * the build methods append to these lists and maps rather than replace them.
     */
    @OnItemClick(R.id.termGrid)
    public void onItemClick(AdapterView<?> parent, final View view,
            final int position, long id) {
        if (mTermPopupWindow.isShowing()) {
            mTermPopupWindow.dismiss();
        }
        // 清空上一周的数据
        if (truthCourseList != null) {
            truthCourseList.clear();
        }
        if (dayCourseMap != null) {
            dayCourseMap.clear();
        }
        if (viewCourseMap != null) {
            viewCourseMap.clear();
        }
        // Old blocks must go, since setCourseData pairs children with blocks by index.
        mRelContainer.removeAllViews();
        if (selectCourseList != null) {
            selectCourseList.clear();
        }
        if (selectView != null) {
            selectView.clear();
        }
        dayList.clear();
        weeks.clear();
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserID", entity.UserID);
            obj.put("Type", entity.Type);
            // Grid position is zero-based and week IDs start at 1, so position 4 requests "5";
            // TermID comes from the last response, so the term stays the same.
            obj.put("WeekID", String.valueOf(position + 1));
            obj.put("TermID", tte.TermID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getObjData(obj);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_substitute_time_table);
        // The popup layout is inflated before the second inject so that annotated views inside it
        // can be bound to this activity's fields.
        popTermView = getLayoutInflater().inflate(R.layout.popupwindow_term, null);
        ViewUtils.inject(this);
        ViewUtils.inject(this, popTermView);
        entity = (ReturnRecordDetailEntity<?>) getIntent().getSerializableExtra(
                "entity");
        // The course being handed over, passed in under the "newTce" key; it becomes the From side
        // of the submission.
        newTce2 = (TruthCourseEntity) getIntent()
                .getSerializableExtra("newTce");
        gestureDetector = new GestureDetector(this,
                new RightSlideGestureListener(this));
        // A null body makes getObjData send only UserID and Type, with no WeekID.
        getObjData(null);
    }

    /**
     * Sends QueryLessons with the given body, or with UserID and Type alone when obj is null, and
     * rebuilds the whole screen from the response in its success callback.
     */
    private void getObjData(JSONObject obj) {
        if (obj == null) {
            obj = new JSONObject();
            try {
                obj.put("UserID", entity.UserID);
                obj.put("Type", entity.Type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final String url = PantoHttpRequestUtils.getUrl(
                "EducationalService", "QueryLessons");
        PantoHttpRequestUtils.request(
                SubstituteToTeacherTimeTableActivity.this, url, obj,
                new IPantoHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        boolean isSuccess = GetObjUtils.isSuccess(result);
                        if (isSuccess) {
                            tte = GetObjUtils.getTimeTableObj(result);
                            if (tte != null) {
                                // Only the first response sets currentWeek; later week changes
                                // leave it alone.
                                if (currentWeek == 0) {
                                    currentWeek = Integer.parseInt(tte.WeekID);
                                }
                                // Order matters: setDayAdapter fills dayList before
                                // getDayCourse2List reads it, and courseCountList is cleared
                                // before setCourseAdapter appends MaxLesson rows, so the column
                                // doesn't double on reload.
                                mRelContainer.removeAllViews();
                                initTopBarView();
                                setDayAdapter();
                                courseCountList.clear();
                                setTermWeekAdp();
                                getDayCourse2List();
                                // A grid 700 px wide gives 100 px columns and 125 px rows; if the
                                // grid hasn't been measured yet the width is 0, and the lesson
                                // column and blocks are skipped for this response.
                                mCourseitemHeight = mGridView
                                        .getMeasuredWidth() / 7;
                                if (mCourseitemHeight != 0) {
                                    setCourseAdapter(mCourseitemHeight);
                                    if (truthCourseList != null) {
                                        setCourseData();
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(
                                    SubstituteToTeacherTimeTableActivity.this,
                                    "获取数据失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure() {
                        Toast.makeText(
                                SubstituteToTeacherTimeTableActivity.this,
                                "连接服务器失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 课程的具体内容的加载，包括具体位置，具体时间
    private void setCourseData() {
        // Creates one view per block, gives it a background and the course name, attaches
        // selection handling, then moves it into its day column and lesson row.
        if (viewCourseMap == null) {
            viewCourseMap = new HashMap<View, TruthCourseEntity>();
        }
        initmRelContainerView();
        for (int j = 0; j < truthCourseList.size(); j++) {
            final TruthCourseEntity tce = truthCourseList.get(j);
            // Child j was inflated for block j by initmRelContainerView, so index j pairs each
            // view with its block.
            final View view = mRelContainer.getChildAt(j);
            viewCourseMap.put(view, tce);
            // Math.random() is below 1, so the index is always 0 to 4 and picks one of the first
            // five entries of Constant.bgImages.
            int randomNum = (int) (Math.random() * 5);
            view.setBackgroundResource(Constant.bgImages[randomNum]);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            textView.setText(tce.lessonList.Course);
            final ImageView selected_tag = (ImageView) view
                    .findViewById(R.id.selected_tag);
            // Toggles selection: tapping a selected block clears it, and tapping another block
            // deselects whatever was chosen and makes it the only selection.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectCourseList == null) {
                        selectCourseList = new ArrayList<TruthCourseEntity>();
                    }
                    if (selectView == null) {
                        selectView = new ArrayList<View>();
                    }
                    if (tce.isSelect) {
                        selected_tag.setImageResource(R.drawable.no_select_tag);
                        tce.isSelect = false;
                        selectCourseList.remove(tce);
                        selectView.remove(view);
                    } else {
                        selected_tag.setImageResource(R.drawable.select_tag);
                        tce.isSelect = true;
                        // Resets the tag and flag of the earlier selection; selectView and
                        // selectCourseList hold matching items at the same index.
                        if (selectView.size() > 0) {
                            for (int i = 0; i < selectView.size(); i++) {
                                ImageView selected_tag_item = (ImageView) selectView
                                        .get(i).findViewById(R.id.selected_tag);
                                selected_tag_item.setImageResource(R.drawable.no_select_tag);
                                selectCourseList.get(i).isSelect = false;
                            }
                        }
                        selectCourseList.clear();
                        selectCourseList.add(tce);
                        selectView.clear();
                        selectView.add(view);
                    }

                }
            });
            addCourseItem(view, tce.week, tce.lesson, tce.lessonCount);
        }
    }

    /**
     * Sizes the container to MaxLesson rows, e.g. 100 px columns and 8 lessons give 100 × 1.25 × 8
     * = 1000 px, then adds one empty item view per block.
     */
    private void initmRelContainerView() {
        final ViewGroup.LayoutParams pp = mRelContainer.getLayoutParams();
        pp.height = (int) (mCourseitemHeight * 1.25 * tte.MaxLesson);
        mRelContainer.setLayoutParams(pp);
        for (int i = 0; i < truthCourseList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.activity_substitute_course_item, null);
            // Plain ViewGroup params are set here, but addView converts them into
            // RelativeLayout.LayoutParams, which is the type addCourseItem later casts to.
            android.view.ViewGroup.LayoutParams layoutParams = 
                    new android.view.ViewGroup.LayoutParams(
                            new RelativeLayout.LayoutParams(
                                    mCourseitemHeight, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setAlpha(0.6f);
            view.setLayoutParams(layoutParams);
            mRelContainer.addView(view);
        }

    }

    // 设置课程view的位置和高度
    public void addCourseItem(View view, int week, int number, int lessonCount) {
        // Places a block by weekday and starting lesson: with 100 px columns, weekday 3, lesson 2
        // and two lessons give left 200, top 125 and height 250.
        int x = (week - 1) * mCourseitemHeight;
        int y = (int) ((number - 1) * mCourseitemHeight * 1.25);
        int height = (int) (mCourseitemHeight * 1.25 * lessonCount);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        lp.height = height;
        lp.topMargin = y;
        lp.leftMargin = x;
        view.setLayoutParams(lp);
    }

    /**
     * Gathers the seven day lists D1 to D7 in order and converts each non-empty one, with index i
     * passed as weekday i + 1 (1 is Monday, matching the weekday labels).
     */
    private void getDayCourse2List() {
        List<List<ReturnDayCourseEntity>> dayCourseList = new ArrayList<List<ReturnDayCourseEntity>>();
        // A single shared empty list stands in for every missing day; the size check below skips
        // it, so it never reaches getTruthCourse.
        List<ReturnDayCourseEntity> tempObj = new ArrayList<ReturnDayCourseEntity>();
        if (tte.D1 == null) {
            dayCourseList.add(tempObj);
        } else {
            dayCourseList.add(tte.D1);
        }
        if (tte.D2 == null) {
            dayCourseList.add(tempObj);
        } else {
            dayCourseList.add(tte.D2);
        }
        if (tte.D3 == null) {
            dayCourseList.add(tempObj);
        } else {
            dayCourseList.add(tte.D3);
        }
        if (tte.D4 == null) {
            dayCourseList.add(tempObj);
        } else {
            dayCourseList.add(tte.D4);
        }
        if (tte.D5 == null) {
            dayCourseList.add(tempObj);
        } else {
            dayCourseList.add(tte.D5);
        }
        if (tte.D6 == null) {
            dayCourseList.add(tempObj);
        } else {
            dayCourseList.add(tte.D6);
        }
        if (tte.D7 == null) {
            dayCourseList.add(tempObj);
        } else {
            dayCourseList.add(tte.D7);
        }
        for (int i = 0; i < dayCourseList.size(); i++) {
            if (dayCourseList.get(i) != null) {
                if(dayCourseList.get(i).size() > 0){
                    getTruthCourse(dayCourseList.get(i), i + 1);
                }
            }
        }
    }

    /**** 把具体的每天具体内容的datas转化为实体 ****/
    private void getTruthCourse(List<ReturnDayCourseEntity> dayCourseList,
            int week) {
        // Turns one day's raw lessons into TruthCourseEntity blocks appended to truthCourseList,
        // and records the raw list in dayCourseMap under its weekday.
        if (truthCourseList == null) {
            truthCourseList = new ArrayList<TruthCourseEntity>();
        }
        if (dayCourseMap == null) {
            dayCourseMap = new HashMap<Integer, List<ReturnDayCourseEntity>>();
        }
        if (dayCourseList.size() > 0) {
            dayCourseMap.put(week, dayCourseList);
            // First pass: for each lesson number, later entries with the same Lesson are dropped
            // from the copy, so tempLessons3 keeps at most one entry per lesson.
            List<ReturnDayCourseEntity> tempLessons3 = new ArrayList<ReturnDayCourseEntity>();
            tempLessons3.addAll(dayCourseList);
            for (int i = 0; i < dayCourseList.size(); i++) {
                for (int j = i; j < dayCourseList.size() - 1; j++) {
                    if (dayCourseList.get(i).Lesson
                            .equals(dayCourseList.get(j + 1).Lesson)
                            && tempLessons3.size() > 1) {
                        tempLessons3.remove(dayCourseList.get(j + 1));
                    }
                }
            }
            List<ReturnDayCourseEntity> tempCourse3 = new ArrayList<ReturnDayCourseEntity>();
            tempCourse3.addAll(tempLessons3);
            for (int i = 0; i < tempLessons3.size(); i++) {
                for (int j = i; j < tempLessons3.size() - 1; j++) {
                    if (tempLessons3.get(i).CourseID
                            .equals(tempLessons3.get(j + 1).CourseID)
                            && tempLessons3.get(i).ClassID
                                    .equals(tempLessons3.get(j + 1).ClassID)) {
                        if (tempCourse3.size() > 1) {
                            tempCourse3.remove(tempLessons3.get(j + 1));
                        }
                    }
                }
            }
            // Merge pass: consecutive entries with the same CourseID and ClassID whose lesson
            // numbers differ by 1 grow one block; count is its length and lessonList's first item
            // its start, so merging needs entries listed in ascending lesson order.
            int count = 1;
            List<Integer> lessonList = new ArrayList<Integer>();
            for (int i = 0; i < tempLessons3.size(); i++) {
                String[] monthAndDays = dayList.get(week - 1).split(",");
                // dayList holds only day and month, so the year comes from tte.WeekDay and is
                // bumped when this day's month is lower, e.g. a week starting in month 12 gives
                // its month-1 days the next year.
                int currentYear = CommonUtil.getYearFromDate(tte.WeekDay);
                if (Integer.parseInt(monthAndDays[1]) < CommonUtil.getMonthFromDate(tte.WeekDay)) {
                    currentYear = currentYear + 1;
                }
                // Single-entry days skip merging and always produce a one-lesson block.
                if (tempLessons3.size() > 1) {
                    if (i + 1 < tempLessons3.size()) {
                        if (tempLessons3.get(i).CourseID
                                .equals(tempLessons3.get(i + 1).CourseID)
                                && tempLessons3.get(i).ClassID
                                        .equals(tempLessons3.get(i + 1).ClassID)
                                && Integer.parseInt(tempLessons3.get(i).Lesson) + 1 == Integer
                                        .parseInt(tempLessons3.get(i + 1).Lesson)) {
                            // Lessons 1 and 2 of the same course and class followed by another
                            // course on lesson 3: step 0 records 1 and makes count 2, step 1
                            // closes a block starting at 1 spanning 2, and step 2 emits lesson 3
                            // alone.
                            lessonList.add(Integer.parseInt(tempLessons3
                                    .get(i).Lesson));
                            count = count + 1;
                        } else {
                            // The run ends here: the block starts at the first recorded lesson, or
                            // at this entry's lesson if no run was open, and count and lessonList
                            // reset for the next block.
                            TruthCourseEntity tce = new TruthCourseEntity();
                            if(lessonList.size() > 0){
                                tce.lesson = lessonList.get(0);
                            }else{
                                tce.lesson = Integer.parseInt(tempLessons3
                                        .get(i).Lesson);
                            }
                            tce.lessonCount = count;
                            tce.week = week;
                            tce.lessonList = tempLessons3.get(i);
                            tce.WeekID = tte.WeekID;
                            tce.TermID = tte.TermID;
                            tce.year = currentYear;
                            tce.month = Integer.parseInt(monthAndDays[1]);
                            tce.day = Integer.parseInt(monthAndDays[0]);
                            truthCourseList.add(tce);
                            count = 1;
                            lessonList.clear();
                        }

                    } else {
                        // The last entry has no successor to compare with, so it always closes the
                        // open run.
                        TruthCourseEntity tce = new TruthCourseEntity();
                        if(lessonList.size() > 0){
                            tce.lesson = lessonList.get(0);
                        }else{
                            tce.lesson = Integer.parseInt(tempLessons3
                                    .get(i).Lesson);
                        }
                        tce.lessonCount = count;
                        tce.week = week;
                        tce.lessonList = tempLessons3.get(i);
                        tce.WeekID = tte.WeekID;
                        tce.TermID = tte.TermID;
                        tce.year = currentYear;
                        tce.month = Integer.parseInt(monthAndDays[1]);
                        tce.day = Integer.parseInt(monthAndDays[0]);
                        truthCourseList.add(tce);
                        count = 1;
                        lessonList.clear();
                    }
                } else {
                    TruthCourseEntity tce = new TruthCourseEntity();
                    tce.lesson = Integer.parseInt(tempLessons3.get(i).Lesson);
                    tce.lessonCount = 1;
                    tce.week = week;
                    tce.lessonList = tempLessons3.get(i);
                    tce.WeekID = tte.WeekID;
                    tce.TermID = tte.TermID;
                    tce.year = currentYear;
                    tce.month = Integer.parseInt(monthAndDays[1]);
                    tce.day = Integer.parseInt(monthAndDays[0]);
                    truthCourseList.add(tce);
                }
            }
        }
    }

    /**
     * Builds "第N周" labels for weeks 1 to WeekCount, so grid position p maps to week p + 1 in
     * onItemClick, and passes the shown week together with currentWeek to the adapter.
     */
    private void setTermWeekAdp() {
        int weekCount = Integer.parseInt(tte.WeekCount);
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < weekCount; i++) {
            list.add("第" + (i + 1) + "周");
        }
        if (twgAdp == null) {
            twgAdp = new TermWeekGridAdapter(list, this);
            twgAdp.setCurrentWeek(Integer.parseInt(tte.WeekID), currentWeek);
            termGird.setAdapter(twgAdp);
        } else {
            twgAdp.setCurrentWeek(Integer.parseInt(tte.WeekID), currentWeek);
            twgAdp.notifyDataSetChanged();
        }
    }

    /**
     * Fills the lesson-number column with 1 to MaxLesson, each row 1.25 column widths tall to line
     * up with the course blocks.
     */
    private void setCourseAdapter(int width) {
        for (int i = 1; i < tte.MaxLesson + 1; i++) {
            courseCountList.add("" + i);
        }
        mDayAdapter3 = new DayAdapter(courseCountList, this, false);
        mDayAdapter3.setSetHeight((int) (width * 1.25), true);
        mListView.setAdapter(mDayAdapter3);
    }

    /** 初始化顶部栏，点击完成按钮提交代课安排 */
    private void initTopBarView() {
        // Left button closes with the slide-out animation, the middle title opens the week popup,
        // and the right button submits.
        TopBarInfo topBarInfo = new TopBarInfo();
        topBarInfo.setType(1);
        topBarInfo.setTopStr(tte.Title);
        topBarInfo.setBottomStr(tte.CurrentWeek);
        topBarInfo.setRightPicId(R.drawable.topbar_right_complete);
        topBarInfo.setLeftBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
            }
        });
        topBarInfo.setMiddleClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTermPop();

            }
        });
        topBarInfo.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selection only a prompt is shown; otherwise the selected block's
                // lesson range and classes are resolved, which also sets newTce, before lesson
                // counts are compared.
                if (selectCourseList != null && selectCourseList.size() > 0) {
                    TruthCourseEntity tce = selectCourseList.get(0);
                    tce.lessonDetail = getLessonDetailArray(tce);
                    getClassNamesAndClassIDs(tce);
                    // The arrangement is sent only when the chosen block spans the same number of
                    // lessons as the handed-over course; otherwise a mismatch prompt is shown.
                    if (newTce.lessonCount == newTce2.lessonCount) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("Type", 0);
                            obj.put("TermID", "");
                            JSONObject obj2 = new JSONObject();
                            // Dates are built as year-month-day with no zero padding, so month 3
                            // day 5 ends in "-3-5"; the From fields come from newTce2, the To
                            // fields from the selected block and the target teacher.
                            obj2.put("FromDate", newTce2.year + "-" + newTce2.month + "-" + newTce2.day);
                            obj2.put("FromClassID", newTce2.classIdStr);
                            obj2.put("FromClassName", newTce2.classNameStr);
                            obj2.put("FromCourseID", newTce2.lessonList.CourseID);
                            obj2.put("FromCourseName", newTce2.lessonList.Course);
                            obj2.put("FromLesson", String.valueOf(newTce2.lesson));
                            obj2.put("FromLessonCount", newTce2.lessonCount);
                            obj2.put("FromTeacherID", newTce2.lessonList.TeacherID);
                            obj2.put("ToTeacherID", entity.UserID);
                            obj2.put("ToTeacherName", entity.UserName);
                            obj2.put("ToDate", newTce.year + "-" + newTce.month + "-" + newTce.day);
                            obj2.put("ToClassID", newTce.classIdStr);
                            obj2.put("ToClassName", newTce.classNameStr);
                            obj2.put("ToCourseID", newTce.lessonList.CourseID);
                            obj2.put("ToCourseName", newTce.lessonList.Course);
                            obj2.put("ToLesson", newTce.lesson);
                            obj2.put("ToLessonCount", newTce.lessonCount);
                            obj.put("Datas", obj2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String url = PantoHttpRequestUtils.getUrl(
                                "EducationalService",
                                "SaveCourseArrangement");
                        PantoHttpRequestUtils.request(
                                SubstituteToTeacherTimeTableActivity.this, url,
                                obj, new IPantoHttpRequestCallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Gson gson = new Gson();
                                        // This local entity is the parsed response and hides the
                                        // teacher field inside this callback.
                                        ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = gson
                                                .fromJson(
                                                        result,
                                                        new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {
                                                        }.getType());
                                        if (entity.isSuccess()) {
                                            Toast.makeText(
                                                    SubstituteToTeacherTimeTableActivity.this,
                                                    "提交成功", Toast.LENGTH_SHORT)
                                                    .show();
                                            // On success both blocks go back to the caller with
                                            // result code 1 before the screen closes.
                                            Intent intent2 = new Intent();
                                            intent2.putExtra("newTce", newTce);
                                            intent2.putExtra("newTce2", newTce2);
                                            setResult(1,intent2);
                                            finish();
                                        } else {
                                            Toast.makeText(
                                                    SubstituteToTeacherTimeTableActivity.this,
                                                    "提交失败", Toast.LENGTH_SHORT)
                                                    .show();
                                        }

                                    }

                                    @Override
                                    public void onFailure() {
                                        Toast.makeText(
                                                SubstituteToTeacherTimeTableActivity.this,
                                                "连接服务器失败，请检查网络",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });

                    } else {
                        Toast.makeText(SubstituteToTeacherTimeTableActivity.this, "选择课程不匹配，请重新选择",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SubstituteToTeacherTimeTableActivity.this, "请选择课程",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
        TopBarUtil.setTopBarInfo(toptitleView, topBarInfo);
    }

    /**
     * Expands a block into its lesson numbers, e.g. lesson 3 with lessonCount 2 gives [3, 4].
     */
    private int[] getLessonDetailArray(TruthCourseEntity tce) {
        int[] lessonDetail = new int[tce.lessonCount];
        for (int i = 0; i < tce.lessonCount; i++) {
            lessonDetail[i] = tce.lesson + i;
        }
        return lessonDetail;
    }

    /**
     * Collects every class taught in the block's lessons from the raw day list, removes
     * duplicates, stores the lists on the block, makes it newTce and builds comma-joined strings
     * for the request.
     */
    private void getClassNamesAndClassIDs(TruthCourseEntity tce) {
        List<String> classNames = new ArrayList<String>();
        List<String> classIDs = new ArrayList<String>();
        List<Integer> studentCounts = new ArrayList<Integer>();
        List<ReturnDayCourseEntity> tempDayCoursList = dayCourseMap
                .get(tce.week);
        // Uses the raw list in dayCourseMap, so a lesson taught to several classes contributes
        // every class, unlike the deduplicated list used for layout.
        for (int i = 0; i < tce.lessonDetail.length; i++) {
            for (int j = 0; j < tempDayCoursList.size(); j++) {
                if (tce.lessonDetail[i] == Integer
                        .parseInt(tempDayCoursList.get(j).Lesson)) {
                    classNames.add(tempDayCoursList.get(j).Class);
                    classIDs.add(tempDayCoursList.get(j).ClassID);
                    studentCounts
                            .add(Integer.valueOf(tempDayCoursList.get(j).StudentCount));
                }
            }
        }

        List<String> tempClassNames = new ArrayList<String>();
        List<String> tempClassIDs = new ArrayList<String>();
        List<Integer> tempStudentCounts = new ArrayList<Integer>();
        tempClassNames.addAll(classNames);
        tempClassIDs.addAll(classIDs);
        tempStudentCounts.addAll(studentCounts);
        // Walks backwards so removing index i leaves earlier indices valid; an item is removed
        // when an earlier copy exists, and index 0 is always a first occurrence, so the loop stops
        // at 1.
        for (int i = classNames.size() - 1; i > 0; i--) {
            if (classNames.indexOf(classNames.get(i)) < i) {
                // Names and student counts are removed together so they stay aligned; IDs are
                // deduplicated on their own.
                tempClassNames.remove(i);
                tempStudentCounts.remove(i);
            }
            if (classIDs.indexOf(classIDs.get(i)) < i) {
                tempClassIDs.remove(i);
            }
        }
        tce.classIDs = tempClassIDs;
        tce.classNames = tempClassNames;
        tce.studentCounts = tempStudentCounts;
        newTce = tce;
        lessonStr = new StringBuffer();
        for (int i = 0; i < newTce.lessonDetail.length; i++) {
            if (i == newTce.lessonDetail.length - 1) {
                lessonStr.append(newTce.lessonDetail[i]);
            } else {
                lessonStr.append(newTce.lessonDetail[i] + ",");
            }
        }
        // Joins with commas and no trailing comma, e.g. names [A, B, A] become [A, B] and then
        // "A,B".
        StringBuffer nameStr = new StringBuffer();
        for (int i = 0; i < newTce.classNames.size(); i++) {
            if (i == newTce.classNames.size() - 1) {
                nameStr.append(newTce.classNames.get(i));
            } else {
                nameStr.append(newTce.classNames.get(i) + ",");
            }
        }
        newTce.classNameStr = nameStr.toString();
        StringBuffer classIdStr = new StringBuffer();
        for (int i = 0; i < newTce.classIDs.size(); i++) {
            if (i == newTce.classIDs.size() - 1) {
                classIdStr.append(newTce.classIDs.get(i));
            } else {
                classIdStr.append(newTce.classIDs.get(i) + ",");
            }
        }
        newTce.classIdStr = classIdStr.toString();
    }

    /**
     * Builds seven "day,month" strings from tte.WeekDay, rolling over at month end, then feeds the
     * date and weekday grids.
     */
    private void setDayAdapter() {
        year = CommonUtil.getYearFromDate(tte.WeekDay);
        month = CommonUtil.getMonthFromDate(tte.WeekDay);
        day = CommonUtil.getDayFromDate(tte.WeekDay);
        tv_moneth.setText(String.valueOf(month));
        // Starting on the 30th of month 1 gives 30,1 and 31,1; then day 32 becomes 1,2 and the
        // loop continues 2,2, 3,2 and so on.
        for (int i = 0; i < 7; i++) {
            switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
                if (day > 31) {
                    day = 1;
                    month = month + 1;
                    dayList.add(String.valueOf(day) + "," + month);
                } else {
                    dayList.add(String.valueOf(day) + "," + month);
                }
                break;
            // December rolls over to month 1 and increments year, which later rows then test for
            // leap years.
            case 12:
                if (day > 31) {
                    day = 1;
                    month = 1;
                    year = year + 1;
                    dayList.add(String.valueOf(day) + "," + month);
                } else {
                    dayList.add(String.valueOf(day) + "," + month);
                }
                break;

            case 2:
                // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400, so
                // February then has 29 days.
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {

                    if (day > 29) {
                        day = 1;
                        month = month + 1;
                        dayList.add(String.valueOf(day) + "," + month);
                    } else {
                        dayList.add(String.valueOf(day) + "," + month);
                    }
                } else {

                    if (day > 28) {
                        day = 1;
                        month = month + 1;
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
                    month = month + 1;
                    dayList.add(String.valueOf(day) + "," + month);
                } else {
                    dayList.add(String.valueOf(day) + "," + month);
                }
                break;
            // A month outside 1 to 12 adds no entry, leaving dayList shorter than seven.
            default:
                break;
            }
            // Advances after each entry, including right after a rollover set day to 1.
            day = day + 1;
        }
        // The adapter is created only on the first load; later loads only notify it after dayList
        // was cleared and refilled.
        if (mDayAdapter == null) {
            mDayAdapter = new DayAdapter(dayList, this, false);
            mDayAdapter.setDateTimeNow(tte.DateTimeNow);
            mGridView.setAdapter(mDayAdapter);
        } else {
            mDayAdapter.notifyDataSetChanged();
        }
        setWeekAdapter(dayList);
    }

    /**
     * Appends the seven labels; onItemClick clears weeks first so reloads don't grow the list.
     */
    private void setWeekAdapter(List<String> dayList2) {
        weeks.add("周一");
        weeks.add("周二");
        weeks.add("周三");
        weeks.add("周四");
        weeks.add("周五");
        weeks.add("周六");
        weeks.add("周日");
        if (mDayAdapter1 == null) {
            mDayAdapter1 = new DayAdapter(weeks, this, true);
            mDayAdapter1.setDayList(dayList2);
            mDayAdapter1.setDateTimeNow(tte.DateTimeNow);
            mgGridView.setAdapter(mDayAdapter1);
        } else {
            mDayAdapter1.notifyDataSetChanged();
        }
    }

    /**** 学期的弹出窗口 ****/
    private void showTermPop() {
        // Built once with tte.Title as its title; later taps only show it again.
        if (mTermPopupWindow == null) {
            mTermPopupWindow = new PopupWindow(popTermView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            tvTitle.setText(tte.Title);
            // The background drawable together with outside touchability lets a tap outside the
            // popup dismiss it.
            mTermPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mTermPopupWindow.setFocusable(true);
            mTermPopupWindow.setOutsideTouchable(true);
        }
        mTermPopupWindow.showAtLocation(mainRL, Gravity.TOP, 0, 0);
        mTermPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toptitleView.setVisibility(View.VISIBLE);
            }
        });
        // The top bar is hidden while the popup covers the top and restored by the dismiss
        // listener.
        toptitleView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured width is known only after layout, so it is read on the first focus change;
        // getObjData reads it again when a response arrives.
        if (!flag) {
            flag = true;
            mCourseitemHeight = mGridView.getMeasuredWidth() / 7;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector built with RightSlideGestureListener, then to default
        // handling.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static field is cleared only when it holds this activity's view, so a reference
        // owned by another instance is left untouched.
        if (mainRL != null && mainRL.getContext() == this) {
            mainRL = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same slide-out animation as the top bar's left button.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
