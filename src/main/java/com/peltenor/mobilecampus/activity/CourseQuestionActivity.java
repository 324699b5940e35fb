/*
 * Shows the questions for one course session and lets students post a new one. onCreate reads the
 * course entity and date from the Intent, joins the lesson numbers and class IDs into
 * comma-separated strings, and picks the teacher or student layout from
 * SharedPrefrenceUtil.getUserType(). It then loads page 1 through setAdapter, which posts a
 * QueryQuestion request and fills teacherList or studentList and its adapter. Pull-to-refresh
 * resets or advances PageIndex and calls setAdapter again, and onClick posts SaveQuestion and adds
 * the question to the list when the save succeeds. Horizontal flings, caught in
 * dispatchTouchEvent, either open the evaluation screen or close this one.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.CourseQuestionStudentListAdapter;
import com.peltenor.mobilecampus.adapter.CourseQuestionTeacherListAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnQusetionReplyEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TruthCourseEntity;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.KeyBoardUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程提问
 */
public class CourseQuestionActivity extends BaseActivity implements IPantoTopBarClickListener
{
    @ViewInject(R.id.includeTop)
    private TopBarView toptitleView;
    @ViewInject(R.id.mainLL)
    private RelativeLayout mainLL;
    @ViewInject(R.id.detailList)
    private PullToRefreshListView detailList;

    /**
     * Null until the first successful query for that role. The onSuccess handler in setAdapter
     * treats null as "first page" and builds the adapter; otherwise it appends. Only one of the
     * two lists is used, chosen by user type.
     */
    private List<ReturnRecordDetailEntity<ReturnQusetionReplyEntity>> teacherList;
    private List<ReturnRecordDetailEntity<ReturnQusetionReplyEntity>> studentList;
    private CourseQuestionTeacherListAdapter teacherAdp;// 老师登陆的适配器
    private CourseQuestionStudentListAdapter studentAdp;// 学生登陆的适配器
    @ViewInject(R.id.bottomRL)
    private RelativeLayout bottomRL;
    @ViewInject(R.id.etQuestion)
    private EditText etQuestion;

    /**
     * Kept across setAdapter calls and refilled each time. Because put replaces the same keys,
     * only PageIndex and any changed values differ between requests.
     */
    private JSONObject obj;// 传给后台的Json对象
    /**
     * The 1-based page number sent as PageIndex. Pull-down resets it to 1 and pull-up adds 1. A
     * failed load steps it back unless it is already 1.
     */
    private int PageIndex = 1;
    /**
     * Comma-joined lists built once in onCreate; for example, lessonDetail {3,4} gives "3,4". Both
     * the query and the save request read them, so they must exist before setAdapter first runs.
     */
    private StringBuffer lessonStr, classIdStr;

    /**
     * Built in onCreate as year-month-day from Intent ints, without zero padding, so missing
     * extras give "0-0-0". Sent as StartDate with both the query and the save request.
     */
    private String date = "";
    private TruthCourseEntity newTce;
    @OnClick({R.id.btnSubmit})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnSubmit://提问
                // Trimmed, so input of only spaces counts as empty and shows the prompt instead of
                // sending.
                String anwser = etQuestion.getText().toString().trim();
                if (anwser.length() > 0)
                {
                    // A local object that shadows the field obj, so the paging keys (Type,
                    // PageSize, PageIndex) are not mixed into the save request.
                    JSONObject obj = new JSONObject();
                    // If a put throws, the stack trace is printed and the request is still sent
                    // with whatever keys were already added.
                    try
                    {
                        obj.put("CurrentUserID", SharedPrefrenceUtil.getUserID());// 当前用户ID
                        obj.put("RecordID", newTce.lessonList.CourseID);// 课程记录ID
                        obj.put("UserID", newTce.lessonList.TeacherID);// 老师用户ID
                        obj.put("ClassID", classIdStr.toString());// 班级编号：可以传很多个，拼起来
                        obj.put("TermID", newTce.TermID);// 学年编码
                        obj.put("WeekID", newTce.WeekID);// 周编号
                        obj.put("LessonID", lessonStr.toString());// 课程序号
                        obj.put("Days", newTce.week);// 课程几星期几
                        obj.put("Content", anwser);// 问题内容
                        obj.put("StartDate",date);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    System.out.println("提出问题的obj——》" + obj);

                    // 开始进行请求
                    PantoHttpRequestUtils.request(CourseQuestionActivity.this,
                            PantoHttpRequestUtils.getUrl("EducationalService",
                                    "SaveQuestion"), obj,
                            new IPantoHttpRequestCallBack()
                            {

                                @Override
                                public void onSuccess(String result)
                                {
                                    // 返回结果的实体类的对象
                                    ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = new Gson()
                                            .fromJson(
                                                    result,
                                                    new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>()
                                                    {
                                                    }.getType());
                                    // Only the success flag is checked; the payload of the save
                                    // response is never read.
                                    if (entity.isSuccess())
                                    {

                                        BjSjUtil.SCXX("ClassScheduleCard001", "课表", "提交了提问", CourseQuestionActivity.this);

                                        Toast.makeText(CourseQuestionActivity.this, "提问成功！", Toast.LENGTH_SHORT).show();

                                        // The text is cleared and the keyboard closed only on
                                        // success, so after a failure the typed question stays in
                                        // place for another try.
                                        etQuestion.setText("");
                                        //关闭键盘
                                        KeyBoardUtils.closeKeybord(etQuestion, CourseQuestionActivity.this);

                                        // 将自己添加到学生界面中
                                        ReturnRecordDetailEntity<ReturnQusetionReplyEntity> addObj = new ReturnRecordDetailEntity<ReturnQusetionReplyEntity>();
                                        // Builds a local entry instead of reloading from the
                                        // server. It has Status 0, the account name and today's
                                        // date as yyyy/MM/dd.
                                        addObj.Status = 0;
                                        addObj.UserName = SharedPrefrenceUtil.getAccount();
                                        addObj.Date = CommonUtil.GetStringFromLong(System.currentTimeMillis(), "yyyy/MM/dd");
                                        addObj.Content = anwser;
                                        // Skipped when no first page has loaded yet, because
                                        // studentList and studentAdp are still null then; the new
                                        // question appears only after a refresh.
                                        if (studentList != null)
                                        {
                                            // Index 0 puts the new question at the top of the
                                            // list.
                                            studentList.add(0, addObj);
                                            studentAdp.notifyDataSetChanged();
                                        }
                                    }
                                    else
                                        Toast.makeText(CourseQuestionActivity.this, "提问失败！", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure()
                                {
                                    // The typed text is kept, so the user can submit again.
                                    Toast.makeText(CourseQuestionActivity.this, "连接服务器失败！", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
                else
                    Toast.makeText(CourseQuestionActivity.this, "请填写问题内容", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_question);
        // Only creates the detector; it takes effect through dispatchTouchEvent, which needs it to
        // be non-null.
        initScaleGestureDetector();

        // Must run before any @ViewInject field is used, such as toptitleView on the next line.
        ViewUtils.inject(this);
        toptitleView.setonTopBarClickListener(this);
        date = getIntent().getIntExtra("year", 0) + "-" + getIntent().getIntExtra("month", 0) + "-" + getIntent().getIntExtra("day", 0);
        // Must be present, since lessonDetail, classIDs and lessonList are read below and in every
        // request.
        newTce = (TruthCourseEntity) getIntent().getSerializableExtra("TruthCourseEntity");


        // 判断是学生还是老师
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) detailList
                .getLayoutParams();
        // Teachers get no question bar, so the list's bottom margin shrinks to 10dp. Students keep
        // 50dp so the list clears the visible input bar.
        if (SharedPrefrenceUtil.getUserType() == 0)// 老师
        {
            int px = CommonUtil.Dp2Px(this, 10);
            lp.bottomMargin = px;
            bottomRL.setVisibility(View.GONE);
        }
        else
        {
            int px = CommonUtil.Dp2Px(this, 50);
            lp.bottomMargin = px;
            bottomRL.setVisibility(View.VISIBLE);
        }
        // The params are set back so the changed margin is applied to the list.
        detailList.setLayoutParams(lp);

        // 加载数据
        detailList.setMode(PullToRefreshBase.Mode.BOTH);// 设置下拉刷新，上拉刷新都可用
        detailList
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
                {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView)
                    {
                        // The list is cleared rather than set to null, so onSuccess takes its
                        // append branch and adds the fresh page with addAll. An empty fresh page
                        // therefore shows the "no more" toast.
                        if (SharedPrefrenceUtil.getUserType() == 0)// 老师
                        {
                            if (teacherList != null)
                                teacherList.clear();
                        }
                        else// 学生
                        {
                            if (studentList != null)
                                studentList.clear();
                        }
                        PageIndex = 1;

                        // 获取最新数据
                        setAdapter();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView)
                    {
                        // If this load fails, onFailure or the unsuccessful branch steps PageIndex
                        // back, so the next pull asks for the same page again.
                        PageIndex++;
                        // 获取更多数据
                        setAdapter();
                    }
                });

        //课程序号
        lessonStr = new StringBuffer();
        // Appends a comma after every element except the last; an empty array gives "".
        for (int i = 0; i < newTce.lessonDetail.length; i++)
        {
            if (i == newTce.lessonDetail.length - 1)
                lessonStr.append(newTce.lessonDetail[i]);
            else
                lessonStr.append(newTce.lessonDetail[i] + ",");
        }
        //班级编号
        classIdStr = new StringBuffer();
        for (int i = 0; i < newTce.classIDs.size(); i++)
        {
            if (i == newTce.classIDs.size() - 1)
                classIdStr.append(newTce.classIDs.get(i));
            else
                classIdStr.append(newTce.classIDs.get(i) + ",");
        }
        // Called last because it reads lessonStr and classIdStr, which are built just above.
        setAdapter();
    }

    /**
     * 绑定设置适配器
     */
    private void setAdapter()
    {
        // Created once and reused by every later page request.
        if (obj == null)
            obj = new JSONObject();
        try
        {
            obj.put("CurrentUserID", SharedPrefrenceUtil.getUserID());
            // Tells the server which role's list to return; the same value chooses the teacher or
            // student branch in onSuccess.
            obj.put("Type", SharedPrefrenceUtil.getUserType());
            obj.put("RecordID", newTce.lessonList.CourseID);
            obj.put("UserID", newTce.lessonList.TeacherID);
            obj.put("ClassID", classIdStr.toString());
            obj.put("TermID", newTce.TermID);
            obj.put("WeekID", newTce.WeekID);
            obj.put("LessonID", lessonStr.toString());
            obj.put("Days", newTce.week);
            obj.put("PageSize", Constant.PAGE_SIZE);
            // Sends the page that pull-down or pull-up has just set.
            obj.put("PageIndex", PageIndex);
            obj.put("StartDate",date);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        PantoHttpRequestUtils.request(CourseQuestionActivity.this,
                PantoHttpRequestUtils.getUrl("EducationalService",
                        "QueryQuestion"), obj,
                new IPantoHttpRequestCallBack()
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        BjSjUtil.SCXX("ClassScheduleCard001", "课表", "获取了提问列表", CourseQuestionActivity.this);
                        // 返回结果的实体类的对象
                        ReturnResultEntity<ReturnRecordDetailEntity<ReturnQusetionReplyEntity>> entity = new Gson()
                                .fromJson(
                                        result,
                                        new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<ReturnQusetionReplyEntity>>>()
                                        {
                                        }.getType());
                        if (entity.isSuccess())
                        {
                            // 加载服务器返回的数据
                            if (SharedPrefrenceUtil.getUserType() == 0)// 老师
                            {
                                // A null list means no page has loaded for this role yet.
                                if (teacherList == null)// 老师第一次拿到的数据
                                {
                                    // The list from the response becomes the list handed to the
                                    // adapter, and later pages are added to this same list.
                                    teacherList = entity.RecordDetail;
                                    // The adapter is created and attached only once; later
                                    // first-page results just notify it.
                                    if (teacherAdp == null)
                                    {
                                        // Unlike the student adapter, the teacher adapter also
                                        // receives mainLL and the course entity.
                                        teacherAdp = new CourseQuestionTeacherListAdapter(
                                                teacherList,
                                                CourseQuestionActivity.this,
                                                mainLL,newTce);
                                        detailList.setAdapter(teacherAdp);

                                    }
                                    else
                                    {
                                        teacherAdp.notifyDataSetChanged();
                                    }
                                }
                                else
                                // 老师后面拿到的数据
                                {
                                    // An empty page only shows a toast; PageIndex keeps its
                                    // incremented value in this case.
                                    if (entity.RecordDetail.size() == 0)
                                        Toast.makeText(
                                                CourseQuestionActivity.this,
                                                "没有更多了！", Toast.LENGTH_SHORT).show();
                                    else
                                    {
                                        // Appends to the existing list, then notifies the adapter
                                        // so the new rows are shown.
                                        teacherList.addAll(entity.RecordDetail);
                                        teacherAdp.notifyDataSetChanged();
                                    }
                                }

                                if (teacherList.size() < 15)
                                {
                                    //所有消息已加载完毕
                                }
                            }
                            else
                            // 学生
                            {
                                if (studentList == null)// 学生第一次拿到的数据
                                {
                                    // Same first-page handling as for teachers, but with the
                                    // student adapter and no extra arguments.
                                    studentList = entity.RecordDetail;
                                    if (studentAdp == null)
                                    {
                                        studentAdp = new CourseQuestionStudentListAdapter(
                                                studentList,
                                                CourseQuestionActivity.this);
                                        detailList.setAdapter(studentAdp);

                                    }
                                    else
                                    {
                                        studentAdp.notifyDataSetChanged();
                                    }
                                }
                                else
                                // 学生后面拿到的数据
                                {
                                    // Same handling as for teachers: an empty page toasts,
                                    // otherwise rows are appended.
                                    if (entity.RecordDetail.size() == 0)
                                        Toast.makeText(
                                                CourseQuestionActivity.this,
                                                "没有更多了！", Toast.LENGTH_SHORT).show();
                                    else
                                    {
                                        studentList.addAll(entity.RecordDetail);
                                        studentAdp.notifyDataSetChanged();
                                    }
                                }

                                if (studentList.size() < 15)
                                {
                                    //所有消息已加载完毕
                                }
                            }

                        }
                        else
                        {
                            if (SharedPrefrenceUtil.getUserType() == 0)
                            {
                                if (teacherList != null)
                                {
                                    if (teacherList.size() < 15)
                                    {
                                    }
                                }
                            }
                            else
                            {
                                if (studentList != null)
                                {
                                    if (studentList.size() < 15)
                                    {
                                    }
                                }
                            }
                            // Undoes the pull-up increment so a retry asks for the same page; for
                            // example, a failed pull from 2 to 3 sets it back to 2.
                            if (PageIndex > 1)
                                PageIndex--;
                            GeneralUtils.getDataFailToast(CourseQuestionActivity.this);
                        }
                        // Ends the pull-to-refresh indicator for both successful and unsuccessful
                        // server responses.
                        detailList.onRefreshComplete();
                    }

                    @Override
                    public void onFailure()
                    {
                        // Ends the refresh indicator on a network failure too, then undoes the
                        // page step the same way as an unsuccessful response.
                        detailList.onRefreshComplete();
                        if (PageIndex > 1)
                            PageIndex--;
                        GeneralUtils.connectServerFailToast(CourseQuestionActivity.this);
                    }
                });

    }

    /**
     * Closes the screen with the slide-out animation whenever the top bar calls this. It returns
     * null, so no listener object is handed back.
     */
    @Override
    public View.OnClickListener setOnLeftClickListener()
    {
        finish();
        overridePendingTransition(0,R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener()
    {
        // The right button has no action.
        return null;
    }
    /**
     * Created in onCreate before any touch arrives, because dispatchTouchEvent uses it without
     * checking.
     */
    private GestureDetector mGestureDetector;
    private void initScaleGestureDetector(){
        mGestureDetector = new GestureDetector(this,new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)  {
                // Flings slower than 150 px/s horizontally are ignored and not consumed.
                if (Math.abs(velocityX)<150){
                    return false;
                }
                //左右滑动
                if (e1 == null||e2 == null){
                    return false;
                }
                //左划=====下一页
                if ((e1.getRawX() - e2.getRawX()) > 200){
                    // Passes the course entity's own classIdStr and lessonIdStr, not the strings
                    // built in onCreate. It then finishes, so the two screens replace each other
                    // rather than stack.
                    Intent intentEvaluate = new Intent(CourseQuestionActivity.this, EvaluateListActivity.class);
                    Bundle bundleEvaluate = new Bundle();
                    bundleEvaluate.putSerializable("TruthCourseEntity", newTce);
                    bundleEvaluate.putString("classIdStr", newTce.classIdStr);
                    bundleEvaluate.putString("lessonStr", newTce.lessonIdStr);
                    intentEvaluate.putExtras(bundleEvaluate);
                    startActivity(intentEvaluate);
                    finish();
                    return  true;
                } else if ((e2.getRawX() - e1.getRawX()) > 200)
                {
                    finish();
                    //右滑
                    overridePendingTransition(0,R.anim.base_slide_right_out);
                    return  true;
                }
                // Short or mostly vertical flings fall through to the default handling.
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The animation is set after super, so the finish triggered by back uses the slide-out
        // effect.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the detector first and its result is ignored. Normal dispatch still
        // runs, so list scrolling and taps keep working while swipes are also recognized.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
