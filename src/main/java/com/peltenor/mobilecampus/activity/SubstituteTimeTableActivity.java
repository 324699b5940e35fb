/*
 * Shows the weekly timetable of the user stored in preferences as positioned course blocks. It
 * lets the user pick one block and either sends it straight to a chosen substitute teacher or
 * passes it on to SubstituteToTeacherTimeTableActivity. Each QueryLessons response replaces tte
 * and rebuilds the seven day headers, the lesson-number column and the blocks, merging adjacent
 * lessons of the same course and class into one taller block. Picking a week in the term popup
 * clears all per-week state and requests that week. Submitting needs a teacher returned by
 * SelectTeacherActivity (result code 200); a result of 1 from the second screen, or a successful
 * direct submit (code 2), is handed back to the caller before finishing.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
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
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.utils.TimeTableUtils;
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

public class SubstituteTimeTableActivity extends BaseActivity {

    @ViewInject(R.id.my_gridview)
    private MyGridview mGridView;
    @ViewInject(R.id.my_listview)
    private MyListview mListView;
    @ViewInject(R.id.includeTop)
    private View toptitleView;
    @ViewInject(R.id.tv_moneth)
    private TextView tv_moneth;
    @ViewInject(R.id.grid_week)
    private MyGridview mgGridView;
    @ViewInject(R.id.rel_layout)
    private RelativeLayout mRelContainer;
    /**
     * Static, so every instance shares it; both popups are shown anchored to it, and onDestroy
     * clears it only when it still belongs to the closing instance.
     */
    @ViewInject(R.id.mainRL)
    public static RelativeLayout mainRL;

    @Override
    protected void onDestroy() {
        // Only clear the static field if it still holds this instance's layout, so a newer
        // instance created before this one is destroyed keeps its popup anchor.
        if (mainRL != null && mainRL.getContext() == this) {
            mainRL = null;
        }
        super.onDestroy();
    }
    @ViewInject(R.id.termGrid)
    private MyGridview termGird;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.mainPopLL)
    private LinearLayout mainPopLL;
    private DayAdapter mDayAdapter;
    private DayAdapter mDayAdapter1;
    private DayAdapter mDayAdapter3;
    private View popTermView;
    private PopupWindow mTermPopupWindow;
    /**
     * Cursor fields for setDayAdapter: they start at tte.WeekDay and are advanced day by day, so
     * afterwards day and month point past the last day of the shown week.
     */
    private int day;
    private int month;
    private int year;
    /**
     * Set on the first window focus change so the column width is measured only once there.
     */
    private boolean flag = false;
    /**
     * Seven "day,month" strings, index 0 matching D1 and the 周一 column; setDayAdapter only
     * appends, so onItemClick clears it before each reload.
     */
    private List<String> dayList = new ArrayList<String>();
    private List<String> weeks = new ArrayList<String>();
    /**
     * Lesson numbers 1..MaxLesson for the left column; getObjData clears it before
     * setCourseAdapter appends again.
     */
    private List<String> courseCountList = new ArrayList<String>();
    public ReturnTimeTableEntity tte;
    /**
     * Despite the name, this is one day column's width in pixels (grid width / 7); block heights
     * and row heights are this value times 1.25.
     */
    private int mCourseitemHeight = 0;
    /**
     * Zero until the first response, which then fixes it to that response's WeekID; later week
     * loads leave it unchanged, so it keeps marking the week first shown.
     */
    private int currentWeek = 0;
    /**
     * Raw lesson list of each weekday keyed 1..7, kept unmerged so class lookups can see every row
     * for a lesson number.
     */
    private Map<Integer, List<ReturnDayCourseEntity>> dayCourseMap;

    @ViewInject(R.id.tvTeacher)
    private TextView tvTeacher;
    /**
     * One entry per drawn block, in the same order as the children of mRelContainer.
     */
    private List<TruthCourseEntity> truthCourseList;
    private Map<View, TruthCourseEntity> viewCourseMap;
    /**
     * The selected course after getClassNamesAndClassIDs has filled its lessons and classes; its
     * fields supply the From part of a submission and are passed on to the next screen.
     */
    private TruthCourseEntity newTce;
    private TermWeekGridAdapter twgAdp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_substitute_time_table);
        // Both popup layouts are inflated before injection so the inject calls below can bind
        // fields and click handlers whose ids live in those layouts rather than in the activity
        // layout.
        popTermView = getLayoutInflater().inflate(
                R.layout.popupwindow_term, null);
        mRightPopView = getLayoutInflater().inflate(
                R.layout.popupwindow_substitute_choose, null);
        ViewUtils.inject(this);
        ViewUtils.inject(this, popTermView);
        ViewUtils.inject(this, mRightPopView);
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
        // A null argument makes getObjData send only UserID and Type; no WeekID is sent, so the
        // server's default week is loaded.
        getObjData(null);
    }

    // 选择的课程
    private List<TruthCourseEntity> selectCourseList;
    /**
     * Kept in step with selectCourseList: the view at each position is the block of the course at
     * the same position, and the click handler keeps both at zero or one entry.
     */
    private List<View> selectView;
    private PopupWindow mRightPop;
    private View mRightPopView;
    /**
     * Filled by onActivityResult when SelectTeacherActivity returns result code 200; both submit
     * paths refuse to continue while it is null.
     */
    private ReturnRecordDetailEntity<?> teacherEntity;
    /**
     * Comma-joined lesson numbers of the selected block, rebuilt by getClassNamesAndClassIDs.
     */
    private StringBuffer lessonStr;

    @OnClick({R.id.chooseTeacherRL, R.id.btn_Submit, R.id.btn_Cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chooseTeacherRL:
                startActivityForResult(new Intent(this, SelectTeacherActivity.class), 0);
                break;
            case R.id.btn_Submit:
                // The popup's toggle decides the path: checked submits the substitution at once,
                // unchecked opens the other teacher's timetable to pick a lesson to swap with.
                if (toggleIsChecked) {
                    // 直接提交
                    if (teacherEntity == null) {
                        Toast.makeText(this, "请选择代课老师", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The block click handler keeps at most one selected course, so the first
                    // entry is the selection.
                    TruthCourseEntity tce = selectCourseList.get(0);
                    // Order matters: getClassNamesAndClassIDs reads lessonDetail, and it also
                    // stores tce into newTce, which the From fields below read.
                    tce.lessonDetail = getLessonDetailArray(tce);
                    getClassNamesAndClassIDs(tce);

                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("Type", 1);
                        obj.put("TermID", "");
                        JSONObject obj2 = new JSONObject();
                        //调课前
                        obj2.put("FromDate", newTce.year + "-"+ newTce.month + "-" + newTce.day);
                        obj2.put("FromClassID", newTce.classIdStr);
                        obj2.put("FromClassName", newTce.classNameStr);
                        obj2.put("FromCourseID", newTce.lessonList.CourseID);
                        obj2.put("FromCourseName", newTce.lessonList.Course);
                        obj2.put("FromLesson", String.valueOf(newTce.lesson));
                        obj2.put("FromLessonCount", newTce.lessonCount);
                        obj2.put("FromTeacherID", newTce.lessonList.TeacherID);
                        //调课后
                        obj2.put("ToTeacherID", teacherEntity.UserID);
                        obj2.put("ToTeacherName", teacherEntity.UserName);
                        // A direct substitution only changes the teacher, so every other To field
                        // is sent empty and the count as zero.
                        obj2.put("ToDate", "");
                        obj2.put("ToClassID", "");
                        obj2.put("ToClassName", "");
                        obj2.put("ToCourseID", "");
                        obj2.put("ToCourseName", "");
                        obj2.put("ToLesson", "");
                        obj2.put("ToLessonCount", 0);

                        obj.put("Datas", obj2);
                    } catch (JSONException e) {
                        // If a put fails, the request below still goes out with whatever fields
                        // were already added.
                        e.printStackTrace();
                    }

                    String url = PantoHttpRequestUtils.getUrl(
                            "EducationalService",
                            "SaveCourseArrangement");
                    PantoHttpRequestUtils.request(this, url, obj,
                            new IPantoHttpRequestCallBack() {

                                @Override
                                public void onSuccess(String result) {
                                    Gson gson = new Gson();
                                    // The response is read into the shared result wrapper; only
                                    // isSuccess() decides which toast is shown.
                                    ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {}.getType());
                                    if (entity.isSuccess()) {
                                        Toast.makeText(SubstituteTimeTableActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent();
                                        intent.putExtra("newTce", newTce);
                                        intent.putExtra("teacherEntity", teacherEntity);
                                        // Result code 2 tells the caller a direct substitution was
                                        // saved; the prepared course and the chosen teacher go
                                        // back as extras.
                                        setResult(2, intent);
                                        finish();
                                    } else {
                                        Toast.makeText(SubstituteTimeTableActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    Toast.makeText(SubstituteTimeTableActivity.this, "连接服务器失败，请检查网络", Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    if (teacherEntity == null) {
                        Toast.makeText(this, "请选择调课老师", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    TruthCourseEntity tce = selectCourseList.get(0);
                    tce.lessonDetail = getLessonDetailArray(tce);
                    getClassNamesAndClassIDs(tce);

                    Intent intent = new Intent(this, SubstituteToTeacherTimeTableActivity.class);
                    intent.putExtra("entity", teacherEntity);
                    intent.putExtra("newTce", newTce);
                    // Request code 0 is shared with SelectTeacherActivity; onActivityResult tells
                    // the two apart by result code, forwarding code 1 from this screen to the
                    // caller.
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.btn_Cancel:
                // Cancel only closes the popup; the current selection and the chosen teacher stay
                // as they are.
                if (mRightPop != null && mRightPop.isShowing()) {
                    mRightPop.dismiss();
                }
                break;
        }
    }

    /**
     * Expands a merged block into its lesson numbers, e.g. lesson 3 with lessonCount 2 gives [3,
     * 4]; a count of zero gives an empty array.
     */
    private int[] getLessonDetailArray(TruthCourseEntity tce) {
        int[] lessonDetail = new int[tce.lessonCount];
        for (int i = 0; i < tce.lessonCount; i++) {
            lessonDetail[i] = tce.lesson + i;
        }
        return lessonDetail;
    }

    /**
     * Collects the classes held at each lesson of the block, removes repeats and writes them back
     * onto tce as lists and comma-joined strings, then makes tce the newTce.
     */
    private void getClassNamesAndClassIDs(TruthCourseEntity tce) {
        List<String> classNames = new ArrayList<String>();
        List<String> classIDs = new ArrayList<String>();
        List<Integer> studentCounts = new ArrayList<Integer>();
        // Uses the day's raw list, so every row at those lesson numbers counts, even rows dropped
        // while merging blocks; tce.week must be a key that getTruthCourse stored.
        List<ReturnDayCourseEntity> tempDayCoursList = dayCourseMap.get(tce.week);
        for (int i = 0; i < tce.lessonDetail.length; i++) {
            for (int j = 0; j < tempDayCoursList.size(); j++) {
                // Lesson arrives as text and is parsed for each comparison; a non-numeric value
                // throws NumberFormatException.
                if (tce.lessonDetail[i] == Integer.parseInt(tempDayCoursList.get(j).Lesson)) {
                    classNames.add(tempDayCoursList.get(j).Class);
                    classIDs.add(tempDayCoursList.get(j).ClassID);
                    studentCounts.add(Integer.valueOf(tempDayCoursList.get(j).StudentCount));
                }
            }
        }

        List<String> tempClassNames = new ArrayList<String>();;
        List<String> tempClassIDs = new ArrayList<String>();;
        List<Integer> tempStudentCounts = new ArrayList<Integer>();;
        tempClassNames.addAll(classNames);
        tempClassIDs.addAll(classIDs);
        tempStudentCounts.addAll(studentCounts);

        // Each later repeat is removed from the copies by position, so the first always stays.
        // For example, lessons 3 and 4 both held by class A give [A, A] and end as [A]. Student
        // counts are removed alongside repeated names, not repeated ids.
        for (int i = classNames.size() - 1; i > 0; i--) {
            // Walking from the end means each remove shifts only positions already checked, so
            // lower positions in the copies still line up with the original lists.
            if (classNames.indexOf(classNames.get(i)) < i) {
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

        // Lessons [3, 4] become "3,4"; a single lesson has no comma.
        lessonStr = new StringBuffer();
        for (int i = 0; i < newTce.lessonDetail.length; i++) {
            if (i == newTce.lessonDetail.length - 1) {
                lessonStr.append(newTce.lessonDetail[i]);
            } else {
                lessonStr.append(newTce.lessonDetail[i] + ",");
            }
        }

        StringBuffer nameStr = new StringBuffer();
        for (int i = 0; i < newTce.classNames.size(); i++) {
            if (i == newTce.classNames.size() - 1) {
                nameStr.append(newTce.classNames.get(i));
            } else {
                nameStr.append(newTce.classNames.get(i) + ",");
            }
        }

        // Class names [A, B] become "A,B", the form sent as FromClassName.
        newTce.classNameStr = nameStr.toString();

        StringBuffer classIdStr = new StringBuffer();
        for (int i = 0; i < newTce.classIDs.size(); i++) {
            if (i == newTce.classIDs.size() - 1) {
                classIdStr.append(newTce.classIDs.get(i));
            } else {
                classIdStr.append(newTce.classIDs.get(i) + ",");
            }
        }

        // Joined the same way; it is sent as FromClassID.
        newTce.classIdStr = classIdStr.toString();
    }

    /**
     * Sends obj to QueryLessons, building a default body with just UserID and Type when obj is
     * null. On success it redraws the whole screen from the new tte.
     */
    private void getObjData(JSONObject obj) {
        if (obj == null) {
            obj = new JSONObject();
            try {
                obj.put("UserID", SharedPrefrenceUtil.getUserID());
                obj.put("Type", SharedPrefrenceUtil.getUserType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String url = PantoHttpRequestUtils.getUrl("EducationalService",
                "QueryLessons");
        PantoHttpRequestUtils.request(this, url, obj,
                new IPantoHttpRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        if (GetObjUtils.isSuccess(result)) {
                            tte = GetObjUtils.getTimeTableObj(result);
                            if (tte != null) {
                                // Only the first successful response sets this, so the term grid
                                // can keep marking the first week loaded after the user moves to
                                // another week.
                                if (currentWeek == 0) {
                                    currentWeek = Integer.parseInt(tte.WeekID);
                                }
                                // setCourseData takes child j as the view for course j, so old
                                // children must be removed first.
                                mRelContainer.removeAllViews();
                                initTopBarView();
                                setDayAdapter();// 月/日
                                courseCountList.clear();
                                setTermWeekAdp();// 选择学期
                                getDayCourse2List();
                                // Measured again here because the response may arrive after the
                                // first focus change; a width of 0 means layout has not run yet.
                                mCourseitemHeight = mGridView.getMeasuredWidth() / 7;
                                // With zero width the lesson column and blocks are skipped for
                                // this response, while the headers above are already filled.
                                if (mCourseitemHeight != 0) {
                                    setCourseAdapter(mCourseitemHeight);// 课程数
                                    // 课程表数据
                                    if (truthCourseList != null) {
                                        setCourseData();
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(SubstituteTimeTableActivity.this,
                                    "获取数据失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure() {
                        Toast.makeText(SubstituteTimeTableActivity.this,
                                "连接服务器失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Inflates one view per course, then gives each a background, its course name, a
     * single-selection click handler and its position in the grid.
     */
    private void setCourseData() {
        if (viewCourseMap == null) {
            viewCourseMap = new HashMap<View, TruthCourseEntity>();
        }
        initmRelContainerView();
        for (int j = 0; j < truthCourseList.size(); j++) {
            final TruthCourseEntity tce = truthCourseList.get(j);
            // initmRelContainerView added exactly truthCourseList.size() children in the same
            // order, so index j is the block for course j.
            final View view = mRelContainer.getChildAt(j);
            viewCourseMap.put(view, tce);
            // 背景
            int randomNum = (int) (Math.random() * 5);
            view.setBackgroundResource(Constant.bgImages[randomNum]);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            textView.setText(tce.lessonList.Course);
            final ImageView selected_tag = (ImageView) view.findViewById(R.id.selected_tag);
            // Keeps single selection: clicking the selected block clears it; clicking another
            // block clears the previous tag and flag and makes the new one the only entry.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectCourseList == null) {
                        selectCourseList = new ArrayList<TruthCourseEntity>();
                    }

                    if (selectView == null) {
                        selectView = new ArrayList<View>();
                    }

                    // tce and view are the final locals captured for this block, so removal finds
                    // this block's own entries.
                    if (tce.isSelect) {
                        selected_tag.setImageResource(R.drawable.no_select_tag);
                        tce.isSelect = false;
                        selectCourseList.remove(tce);
                        selectView.remove(view);
                    } else {
                        selected_tag.setImageResource(R.drawable.select_tag);
                        tce.isSelect = true;

                        // Positions in selectView and selectCourseList match, so the flag reset at
                        // i belongs to the view whose tag is reset.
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
            // Positions the block in its weekday column, starting at its first lesson row.
            addCourseItem(view, tce.week, tce.lesson, tce.lessonCount);
        }
    }

    /**
     * Sizes the container to hold every lesson row, e.g. width 100 and MaxLesson 8 give 100 × 1.25
     * × 8 = 1000 pixels, then adds one blank child per course.
     */
    private void initmRelContainerView() {
        ViewGroup.LayoutParams pp = mRelContainer.getLayoutParams();
        pp.height = (int) (mCourseitemHeight * 1.25 * tte.MaxLesson);
        mRelContainer.setLayoutParams(pp);

        for (int i = 0; i < truthCourseList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.activity_substitute_course_item, null);
            // Only width and height are kept here; the RelativeLayout converts the params to its
            // own kind when the view is added, and addCourseItem later casts them back.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(new RelativeLayout.LayoutParams(mCourseitemHeight, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setAlpha(0.6f);// 半透明
            view.setLayoutParams(layoutParams);
            mRelContainer.addView(view);
        }
    }

    /**
     * Converts a weekday, first lesson and lesson count into margins and a height; with a width of
     * 100, weekday 3, lesson 2 and count 2 give left 200, top 125 and height 250.
     */
    public void addCourseItem(View view, int week, int number, int lessonCount) {
        int x = (week - 1) * mCourseitemHeight;
        int y = (int) ((number - 1) * mCourseitemHeight * 1.25);
        int height = (int) (mCourseitemHeight * 1.25 * lessonCount);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.height = height;
        lp.topMargin = y;
        lp.leftMargin = x;
        view.setLayoutParams(lp);
    }

    /**
     * Puts D1..D7 into a list in weekday order and hands each non-empty day to getTruthCourse with
     * its 1-based weekday number.
     */
    private void getDayCourse2List() {
        List<List<ReturnDayCourseEntity>> dayCourseList = new ArrayList<List<ReturnDayCourseEntity>>();
        List<ReturnDayCourseEntity> tempObj = new ArrayList<ReturnDayCourseEntity>();
        // A missing day is stored as the shared empty list so positions stay aligned with
        // weekdays; the loop below skips it.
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
            if (dayCourseList.get(i) != null && dayCourseList.get(i).size() > 0) {
                // Position i holds D(i+1), so i + 1 is the weekday used for the map key, dayList
                // lookups and the block's column.
                getTruthCourse(dayCourseList.get(i), i + 1);
            }
        }
    }

    /**
     * Turns one day's rows into blocks: stores the raw rows, drops rows that repeat an earlier
     * row's lesson number, then merges neighbouring rows of one course and class into blocks with
     * a start lesson and count.
     */
    private void getTruthCourse(List<ReturnDayCourseEntity> dayCourseList, int week) {
        if (truthCourseList == null) {
            truthCourseList = new ArrayList<TruthCourseEntity>();
        }

        if (dayCourseMap == null) {
            dayCourseMap = new HashMap<Integer, List<ReturnDayCourseEntity>>();
        }

        if (dayCourseList.size() > 0) {
            // Stored before any filtering, so getClassNamesAndClassIDs can still find every class
            // at a lesson.
            dayCourseMap.put(week, dayCourseList);
            List<ReturnDayCourseEntity> tempLessons3 = new ArrayList<ReturnDayCourseEntity>();
            tempLessons3.addAll(dayCourseList);

            // 去除同一节课程
            for (int i = 0; i < dayCourseList.size(); i++) {
                for (int j = i; j < dayCourseList.size() - 1; j++) {
                    // For lessons "3", "3", "4" the second "3" is removed and "3", "4" remain; the
                    // size check keeps at least one row.
                    if (dayCourseList.get(i).Lesson.equals(dayCourseList.get(j + 1).Lesson)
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
                            && tempLessons3.get(i).ClassID.equals(tempLessons3.get(j + 1).ClassID)
                            && Integer.parseInt(tempLessons3.get(i).Lesson) + 1 == Integer.parseInt(tempLessons3.get(i + 1).Lesson)
                            && tempCourse3.size() > 1) {
                        tempCourse3.remove(tempLessons3.get(j + 1));
                    }
                }
            }

            // count and lessonList carry the current run across iterations: a row that continues
            // its run adds its lesson and bumps count, and the row ending the run emits one block
            // from the run's first lesson.
            int count = 1;
            List<Integer> lessonList = new ArrayList<Integer>();
            for (int i = 0; i < tempLessons3.size(); i++) {
                // The entry for this weekday gives the day at [0] and the month at [1].
                String[] monthAndDays = dayList.get(week - 1).split(",");
                // The year comes from the week's start date, plus one for days that roll into
                // January.
                int currentYear = CommonUtil.getYearFromDate(tte.WeekDay)
                        + (Integer.parseInt(monthAndDays[1]) < CommonUtil.getMonthFromDate(tte.WeekDay) ? 1 : 0);
                // 相邻两节课程相同时合并
                if (tempLessons3.size() > 1) {
                    // A run continues only while the next row has the same CourseID and ClassID
                    // and the next lesson number, e.g. rows at lessons 1 and 2 of one class then a
                    // different course at 3 give a block at 1 with count 2 and a block at 3 with
                    // count 1.
                    if (i + 1 < tempLessons3.size()
                            && tempLessons3.get(i).CourseID
                            .equals(tempLessons3.get(i + 1).CourseID)
                            && tempLessons3.get(i).ClassID.equals(tempLessons3.get(i + 1).ClassID)
                            && Integer.parseInt(tempLessons3.get(i).Lesson) + 1 == Integer.parseInt(tempLessons3.get(i + 1).Lesson)) {
                        lessonList.add(Integer.parseInt(tempLessons3.get(i).Lesson));
                        count++;
                    } else {
                        TruthCourseEntity tce = new TruthCourseEntity();
                        if (lessonList.size() > 0) {
                            // After a run the block starts at its first lesson; otherwise this row
                            // stands alone with count 1.
                            tce.lesson = lessonList.get(0);
                        } else {
                            tce.lesson = Integer.parseInt(tempLessons3.get(i).Lesson);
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
                    // A day with only one row becomes one single-lesson block.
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
     * Builds week labels 第1周 to 第n周 for the term popup and marks the week shown (tte.WeekID) and
     * the first week loaded.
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
     * Position 0 is week 1. All state built from the previous week is cleared, including dayList
     * and weeks, because the redraw only appends.
     */
    @OnItemClick(R.id.termGrid)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mTermPopupWindow.isShowing()) {
            mTermPopupWindow.dismiss();
        }

        // 删除数据
        if (truthCourseList != null) {
            truthCourseList.clear();
        }

        if (dayCourseMap != null) {
            dayCourseMap.clear();
        }

        if (viewCourseMap != null) {
            viewCourseMap.clear();
        }
        mRelContainer.removeAllViews();

        if (selectCourseList != null) {
            selectCourseList.clear();
        }

        if (selectView != null) {
            selectView.clear();
        }

        dayList.clear();
        weeks.clear();

        //请求数据
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("Type", SharedPrefrenceUtil.getUserType());
            // TermID comes from the response being replaced, so the request stays within the same
            // term.
            obj.put("WeekID", String.valueOf(position + 1));
            obj.put("TermID", tte.TermID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getObjData(obj);
    }

    /**
     * Mirrors typeToggle and starts false, so a submit before any toggle change takes the swap
     * path.
     */
    private boolean toggleIsChecked = false;
    @ViewInject(R.id.typeToggle)
    private ToggleButton typeToggle;

    /**
     * Builds the centred popup once and reuses it; the toggle listener is set again on every show,
     * replacing the earlier one.
     */
    private void showRightPop() {
        if (mRightPop == null) {
            mRightPop = TimeTableUtils.showCenterPop(mRightPopView);
        }

        mRightPop.showAtLocation(mainRL, Gravity.CENTER, 0, 0);

        typeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                toggleIsChecked = isChecked;
            }
        });
    }

    /**
     * Fills the left column with lesson numbers 1..MaxLesson, each row width × 1.25 tall so it
     * lines up with the course blocks.
     */
    private void setCourseAdapter(int width) {
        for (int i = 1; i < tte.MaxLesson + 1; i++) {
            courseCountList.add(i + "");
        }
        mDayAdapter3 = new DayAdapter(courseCountList, this, false);
        mDayAdapter3.setSetHeight((int) (width * 1.25), true);
        mListView.setAdapter(mDayAdapter3);
    }

    /**
     * Fills the top bar from tte: title, week text, back with a slide-out animation, title tap for
     * the term popup, and the right button for the submit popup.
     */
    private void initTopBarView() {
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
                // The submit popup only opens once a block is selected.
                if (selectCourseList != null && selectCourseList.size() > 0) {
                    showRightPop();
                } else {
                    Toast.makeText(SubstituteTimeTableActivity.this, "请选择调代课程", Toast.LENGTH_SHORT).show();
                }
            }
        });

        TopBarUtil.setTopBarInfo(toptitleView, topBarInfo);
    }

    /**
     * Builds the seven "day,month" headers from tte.WeekDay, wrapping to day 1 of the next month
     * after the month's last day. A week starting on day 30 of month 1 gives "30,1", "31,1",
     * "1,2", "2,2" and so on.
     */
    private void setDayAdapter() {
        year = CommonUtil.getYearFromDate(tte.WeekDay);
        month = CommonUtil.getMonthFromDate(tte.WeekDay);
        day = CommonUtil.getDayFromDate(tte.WeekDay);

        // Shows the week's starting month, read before the loop below can move month on.
        tv_moneth.setText(String.valueOf(month));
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
                        dayList.add(String.valueOf(day) + "," + (++month));
                    } else {
                        dayList.add(String.valueOf(day) + "," + (month));
                    }
                    break;
                case 2:
                    // February has 29 days when the year is divisible by 4 but not 100, or
                    // divisible by 400.
                    if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                        if (day > 29) {
                            day = 1;
                            dayList.add(String.valueOf(day) + "," + (++month));
                        } else {
                            dayList.add(String.valueOf(day) + "," + (month));
                        }
                    } else {
                        if (day > 28) {
                            day = 1;
                            dayList.add(String.valueOf(day) + "," + (++month));
                        } else {
                            dayList.add(String.valueOf(day) + "," + (month));
                        }
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    if (day > 30) {
                        day = 1;
                        dayList.add(String.valueOf(day) + "," + (++month));
                    } else {
                        dayList.add(String.valueOf(day) + "," + (month));
                    }
                    break;
                case 12:
                    if (day > 31) {
                        day = 1;
                        // December wraps to month 1; getTruthCourse adds one to the year for such
                        // days.
                        dayList.add(String.valueOf(day) + "," + (month = 1));
                    } else {
                        dayList.add(String.valueOf(day) + "," + (month));
                    }
                    break;
            }
            day++;
        }

        // The adapter is created on the first load only; later loads refill dayList and ask it to
        // redraw.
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
     * Appends the seven weekday labels, so weeks must be empty beforehand, as onItemClick ensures.
     */
    private void setWeekAdapter(List<String> days) {
        weeks.add("周一");
        weeks.add("周二");
        weeks.add("周三");
        weeks.add("周四");
        weeks.add("周五");
        weeks.add("周六");
        weeks.add("周日");

        if (mDayAdapter1 == null) {
            mDayAdapter1 = new DayAdapter(weeks, this, true);
            mDayAdapter1.setDayList(days);
            mDayAdapter1.setDateTimeNow(tte.DateTimeNow);
            mgGridView.setAdapter(mDayAdapter1);
        } else {
            mDayAdapter1.notifyDataSetChanged();
        }
    }

    /**
     * The popup is created once; its title is set only then, so later weeks in the same term show
     * the first title.
     */
    private void showTermPop() {
        if (mTermPopupWindow == null) {
            mTermPopupWindow = new PopupWindow(popTermView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            tvTitle.setText(tte.Title);
            // An empty background lets a tap outside the focusable popup dismiss it.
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
        // The top bar is hidden while the popup covers it, and the dismiss listener above shows it
        // again.
        toptitleView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!flag) {
            flag = true;
            // The first focus change after layout gives the grid's measured width, so each column
            // is one seventh of it.
            mCourseitemHeight = mGridView.getMeasuredWidth() / 7;
        }
    }

    private GestureDetector gestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every touch first; its result is ignored and default handling still
        // runs.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Matches the slide-out animation used by the top bar's back button.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on result code, not request code, because both activities are started with
        // request code 0.
        switch (resultCode) {
            case 1:
                if (data != null) {
                    // The swap screen's result is passed on unchanged to this screen's caller.
                    setResult(1, data);
                    finish();
                }
                break;

            case 200:// 接收老师数据
                if (data != null) {
                    // SelectTeacherActivity returns the teacher under "data"; the name is shown in
                    // the popup and the entity is kept for submitting.
                    teacherEntity = (ReturnRecordDetailEntity<?>) data.getSerializableExtra("data");
                    tvTeacher.setText(teacherEntity.UserName);
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
