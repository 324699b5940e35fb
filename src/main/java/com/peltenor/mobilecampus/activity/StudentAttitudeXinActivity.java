/*
 * Shows the students of one course session in a grid so a teacher can score each student's
 * classroom attitude, one lesson period at a time. onCreate reads the course and date from the
 * Intent, builds one tab per lesson period, then requests the score templates; only when that
 * reply arrives does initDatas request the records, and onSuccess groups them by period into
 * mList_item and fills mList for the period held in type. Tapping a student opens a single-student
 * dialog unless the record is locked, while manage mode swaps the grid click for a select toggle
 * that feeds selectList to a batch dialog. The commit button posts the shown period and marks its
 * listed records locked. A horizontal fling opens a neighbouring screen, and an accelerometer
 * listener, registered only between onResume and onPause, is handed the list and adapter once
 * records load.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.StudentAttitudeAdapterXin;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.dialog.StudentAttitudeBatchDialogXin;
import com.peltenor.mobilecampus.dialog.StudentAttitudeDialogXin;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TeachLogEntity;
import com.peltenor.mobilecampus.entity.TruthCourseEntity;
import com.peltenor.mobilecampus.entity.ZDYMBInfo;
import com.peltenor.mobilecampus.inter.OnDialogSuccessCallBack;
import com.peltenor.mobilecampus.lisener.ShakeListener;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the callback for its own QueryTeachLogDetail request, so the onSuccess and onFailure
 * below handle that reply only; the commit and template requests pass their own anonymous
 * callbacks.
 */
public class StudentAttitudeXinActivity extends BaseActivity implements IPantoHttpRequestCallBack {

    @ViewInject(R.id.grid_student_attitude)
    private GridView gridView;
    @ViewInject(R.id.bottomLL)
    private LinearLayout bottomLL;
    @ViewInject(R.id.etSearch)
    private EditText etSearch;

    private StudentAttitudeAdapterXin adapter;

    private TruthCourseEntity truthCourseEntity;
    /**
     * Parsed QueryTeachLogDetail response. It stays null until that request succeeds. The lock
     * check reads the tapped student's record of the shown lesson.
     */
    private ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>> entity;
    @ViewInject(R.id.hsv_content)
    private LinearLayout mLinearLayout;
    @ViewInject(R.id.img1)
    private ImageView mImageView;
    @ViewInject(R.id.hsv_view)
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * Layout params of the sliding cursor image; getwidth sets their width to one tab's share of
     * the screen.
     */
    private RelativeLayout.LayoutParams mParams;
    private int mScreenWidth;

    /**
     * Pixel width of one lesson tab, and a tab's x offset is its index times this value: on a 1080
     * px screen with 3 tabs it is 360, so tab 2 starts at 720.
     */
    private int item_width;
    /**
     * X offset the cursor last moved to, used as the start point of the next tab animation.
     */
    private int endPosition = 0;
    @ViewInject(R.id.tv_line)
    private TextView tv_line;
    private int currentFragmentIndex = 0;
    /**
     * Records picked in manage mode; the batch dialog receives this list and resetData empties it.
     */
    private List<ReturnRecordDetailEntity<TeachLogEntity>> selectList=new ArrayList<>();
    /**
     * Records of the period in type with one entry per UserID; the adapter, the search filter and
     * every click handler index into it, so its positions must match the adapter's.
     */
    private List<ReturnRecordDetailEntity<TeachLogEntity>> mList=new ArrayList<>();
    /**
     * One group per entry of lessonDetail, in the same order, each holding the records whose
     * Datas.Lesson equals that period.
     */
    private List<List<ReturnRecordDetailEntity<TeachLogEntity>>> mList_item=new ArrayList<>();
    /**
     * Lesson period currently shown, as a period number taken from lessonDetail, not an index;
     * sent as LessonID and passed to both dialogs.
     */
    private int type=0;
    private ShakeListener shakeUtils;
    private SensorManager mSensorManager;
    private AlphaAnimation animation_al=null;

    @OnClick({R.id.iv_more,R.id.iv_back, R.id.tvCancel, R.id.tvSubmit,R.id.iv_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_more:
                //点击管理按钮
                someOrNo(true);
                break;
            case R.id.iv_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            // someOrNo replaced the grid click with the select toggle, so initListeners must put
            // the single-student handler back before resetData clears the ticks.
            case R.id.tvCancel:
                someOrNo(false);
                initListeners();
                resetData();
                break;
            case R.id.tvSubmit:
                // The batch dialog shares selectList and the adapter; on success resetData unticks
                // every record and empties the list.
                if (selectList!= null&&selectList.size() > 0) {
                    StudentAttitudeBatchDialogXin settingDefinedDialog = new StudentAttitudeBatchDialogXin(StudentAttitudeXinActivity.this, R.style.PantoDialog,selectList, adapter,type,templateDetails, new OnDialogSuccessCallBack() {
                        @Override
                        public void onSuccess() {
                            resetData();
                        }
                    });
                    settingDefinedDialog.show();
                } else {
                    Toast.makeText(this, "请选择学生", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_commit:
                submitDatas();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attitude_xin);
        // dispatchTouchEvent calls the detector on every touch, so it has to exist before the
        // first event arrives.
        initScaleGestureDetector();
        // Views are injected only here; the cursor params on the next line and loadBundle read
        // injected fields, so they must come after this call.
        ViewUtils.inject(this);
        mParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        // Fade from fully opaque to transparent over 200 ms, played on the grid whenever a tab is
        // tapped.
        animation_al = new AlphaAnimation(1.0F,0.0F);
        animation_al.setDuration(200);
        // loadBundle calls getwidth, which writes mParams, so mParams must already be set.
        loadBundle();
        // The records request is started from this request's success callback, so the templates
        // are in place before any adapter is built.
        loadStudentStateTemplet();//请求模板
        initListeners();//监听
        // Created here so onResume has a listener to register.
        shakeUtils=new ShakeListener(this);
        BjSjUtil.SCXX("ClassScheduleCard001","课表", "查看了班级纪律",StudentAttitudeXinActivity.this);

    }

    /**
     * Posts the shown period with the first listed student's RecordID, empty UserIDs and Datas,
     * and Type 1. On a successful reply every record in mList is marked locked and the grid click
     * is replaced with one that only shows the locked toast.
     */
    private void submitDatas() {
        // mList.get(0) below needs at least one record.
        if (mList.isEmpty()) {
            Toast.makeText(this, "暂无学生", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("RecordID", mList.get(0).RecordID);
            obj.put("UserIDs", "");
            obj.put("Datas", "");
            //加入节次数
            obj.put("LessonID", type);
            obj.put("Type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String url = PantoHttpRequestUtils.getUrl("EducationalService", "AddTeachLogDetailForAttitudeScore");
        PantoHttpRequestUtils.request(StudentAttitudeXinActivity.this, url, obj, new IPantoHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                //对返回的json进行解析
                Gson gson = new Gson();
                TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>>> typeToken = new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>>>() {
                };
                ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>> entity = gson.fromJson(result, typeToken.getType());
                // Only records in mList, the shown period, get IsLock; they are the same objects
                // held in mList_item, so the flag survives a tab switch.
                if (entity.isSuccess()) {
                    adapter.notifyDataSetChanged();
                    Toast.makeText(StudentAttitudeXinActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    for (ReturnRecordDetailEntity<TeachLogEntity> r : mList) {
                        r.Datas.IsLock = true;
                    }
                    // This handler does not check IsLock; a later tab tap or entering manage mode
                    // installs a different handler.
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                            Toast.makeText(StudentAttitudeXinActivity.this, "已锁定", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    Toast.makeText(StudentAttitudeXinActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure() {
                Toast.makeText(StudentAttitudeXinActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager is looked up on every resume, and onPause unregisters through this same
        // reference, which the activity lifecycle guarantees is set by then.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Accelerometer events at SENSOR_DELAY_NORMAL reach the listener only while the activity
        // is in the foreground.
        mSensorManager.registerListener(shakeUtils,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);

    }



    @Override
    protected void onPause() {
        mSensorManager.unregisterListener(shakeUtils);
        super.onPause();
    }

    /**
     * 初始化数据
     */
    private void loadBundle() {
        //获取课程
        Intent intent = this.getIntent();
        // The Intent must carry a TruthCourseEntity with a non-empty lessonDetail plus a date
        // extra; lessonDetail[0] is read below without a length check.
        truthCourseEntity = (TruthCourseEntity) intent.getSerializableExtra("TruthCourseEntity");
        //获取日期
        date = intent.getExtras().getString("date");
        // 多于一个节次时显示导航栏
        if(truthCourseEntity.lessonDetail.length>1){
            // The tab row and its divider appear only when the session spans more than one period.
            mHorizontalScrollView.setVisibility(View.VISIBLE);
            tv_line.setVisibility(View.VISIBLE);
        }else{
            mHorizontalScrollView.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
        }
        // The first period is shown first, and onSuccess filters the records by this value.
        type = truthCourseEntity.lessonDetail[0];
        //设置导航
        if (truthCourseEntity.lessonDetail.length <= 4) {
            // For 1 to 4 periods exactly one pass matches i to the length, so each tab gets
            // 1/length of the screen; from 5 periods on, each tab gets a quarter and the row
            // scrolls, e.g. 6 periods on 1080 px gives 270 px tabs in a 1620 px row.
            for (int i = 1; i <= 4; i++) {
                if (truthCourseEntity.lessonDetail.length == i) {
                    getwidth(i);
                    initNav(truthCourseEntity, i);
                }
            }
        } else {
            getwidth(4);
            initNav(truthCourseEntity, 4);
        }
    }


    /**
     * 单个节次模块 获取屏宽和设置游标
     */

    private void getwidth(int i) {
        // Uses the whole display width, so tab widths assume the activity spans the full screen.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        // Integer division drops the remainder: 1080/4 is 270 exactly, but 1000/3 is 333, leaving
        // 1 px unused.
        item_width = mScreenWidth / i;
        mParams.width = mScreenWidth / i;
        mImageView.setLayoutParams(mParams);
    }

    /**
     * 多个节次，通过循环设置页面
     */

    private void initNav(final TruthCourseEntity truthCourseEntity, int count) {
        // Clearing first keeps a repeated call from stacking duplicate tabs.
        mLinearLayout.removeAllViews();
            for (int i = 0; i < truthCourseEntity.lessonDetail.length; i++) {
                RelativeLayout layout = new RelativeLayout(this);
                TextView view = new TextView(this);
                //课节数
                view.setText("第" + truthCourseEntity.lessonDetail[i] + "节");
                view.setGravity(Gravity.CENTER);
                view.setPadding(5, 0, 5, 0);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                layout.addView(view, params);
                // Each tab is screen/count wide and a fixed 115 px tall; count is at most 4, so
                // longer period lists overflow into the scroll view.
                mLinearLayout.addView(layout, mScreenWidth / count, 115);
                // a is a final copy of i, so each click handler keeps its own tab index.
                final int a=i;
                layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //更改位置
                        TranslateAnimation animation = new TranslateAnimation(endPosition, item_width * a, 0, 0);//开始和结束位置
                        currentFragmentIndex = a;
                        if (animation != null) {
                            animation.setFillAfter(true);
                            // Zero duration with fillAfter makes the cursor jump to the new tab
                            // and stay there.
                            animation.setDuration(0);
                            mImageView.startAnimation(animation);
                            // Scrolls so the tab before the tapped one sits at the left edge, e.g.
                            // index 3 with 270 px tabs scrolls to 540; for index 0 the target is
                            // -270, which smoothScrollTo clamps to the start.
                            mHorizontalScrollView.smoothScrollTo((currentFragmentIndex - 1) * item_width, 0);
                        }
                        // Saved as the start point of the next cursor animation.
                        endPosition = item_width * a;
                        type = truthCourseEntity.lessonDetail[a];

                        //对显示课节数 进行列表筛选
                        if(mList_item.size()>0){
                            mList.clear();
                            // Every index whose period equals type is merged, so a period listed
                            // twice contributes its group twice, which the pass below removes.
                            for(int j=0;j<truthCourseEntity.lessonDetail.length;j++){
                                if(truthCourseEntity.lessonDetail[j]==type){
                                    mList.addAll(mList_item.get(j));
                                }
                            }
                            //先去除重复的元素
                            for(int k=0;k<mList.size();k++){
                                for(int t=mList.size()-1;t>k;t--){
                                    if(mList.get(k).UserID.equals(mList.get(t).UserID)){
                                        mList.remove(t);
                                    }
                                }
                            }
                            // A fresh adapter in display mode is set on the grid, with the
                            // selection ticks hidden.
                            adapter = new StudentAttitudeAdapterXin(StudentAttitudeXinActivity.this, mList, templateDetails);
                            adapter.setIsShow(false);
                            gridView.setAdapter(adapter);
                        }
                        // The grid fades out over 200 ms on every tab tap.
                        gridView.startAnimation(animation_al);
                        // Reinstalls the single-student handler, replacing any handler left by
                        // manage mode or by a commit.
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                // Locked records only show the toast; unlocked ones open the
                                // scoring dialog with the current period and templates.
                                if (mList.get(arg2).Datas.IsLock==false) {
                                    StudentAttitudeDialogXin settingDefinedDialog = new StudentAttitudeDialogXin(StudentAttitudeXinActivity.this, R.style.PantoDialog, mList.get(arg2), adapter,type,templateDetails);
                                    settingDefinedDialog.show();

                                } else {
                                    Toast.makeText(StudentAttitudeXinActivity.this, "已锁定", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
                layout.setTag(i);
            }
    }




    /**
     * 初始化监听
     */
    private void initListeners() {
        // This handler is active before records load and after manage mode is cancelled; it
        // indexes mList by grid position.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (mList.get(arg2).Datas.IsLock==false) {
                    StudentAttitudeDialogXin settingDefinedDialog = new StudentAttitudeDialogXin(StudentAttitudeXinActivity.this, R.style.PantoDialog, mList.get(arg2), adapter,type,templateDetails);
                    settingDefinedDialog.show();
                            /**
                             * 设置点击显示框 防止遮盖输入法
                             * 1.LayoutParams.FLAG_NOT_FOCUSABLE
                             * 2.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                             */
                    settingDefinedDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    // Opens the dialog with the soft keyboard already shown.
                    settingDefinedDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                } else {
                    Toast.makeText(StudentAttitudeXinActivity.this, "已锁定", Toast.LENGTH_LONG).show();
                }
            }
        });
        //查询框
        etSearch.addTextChangedListener(new TextWatcher() {

            // Search only sets flags and never reorders mList, so click positions still match:
            // isSearch is true for a name that lacks the text and false for a match or when the
            // box is empty.
            public void onTextChanged(CharSequence str, int arg1, int arg2, int arg3) {
                // Skips until records load, which also means adapter is set by the time
                // notifyDataSetChanged runs.
                if (mList!= null && mList.size() > 0) {

                    if (str.length() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            // contains is a case-sensitive substring test, so "Li" matches "Li
                            // Ming" but not "lin".
                            if (mList.get(i).Name.contains(str)) {
                                mList.get(i).Datas.isSearch = false;
                            } else {
                                mList.get(i).Datas.isSearch = true;
                            }
                        }

                    } else {
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).Datas.isSearch = false;
                        }
                    }
                    adapter.notifyDataSetChanged();//刷新界面
                }
            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            public void afterTextChanged(Editable arg0) {

            }
        });
    }


    /**
     * Date string taken from the Intent and sent as StartDate.
     */
    String date;

    /**
     * Builds the records request for the first class id only, with all of the session's periods;
     * the reply lands in this activity's onSuccess.
     */
    private void initDatas() {
        if (truthCourseEntity.classIDs.size() > 0) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("RecordID", truthCourseEntity.lessonList.CourseID);
                obj.put("UserID", SharedPrefrenceUtil.getUserID());
                obj.put("ClassID", truthCourseEntity.classIDs.get(0));

                obj.put("TermID", truthCourseEntity.TermID);
                obj.put("WeekID", truthCourseEntity.WeekID);
                obj.put("StartDate", date);
                // Joins the periods with commas, e.g. {3, 4} gives "3,4," and the deleteCharAt
                // below trims it to "3,4"; that needs at least one period.
                StringBuffer LessonID=new StringBuffer();
                for(int lesson:truthCourseEntity.lessonDetail)
                {
                    LessonID.append(lesson+",");
                }
                LessonID.deleteCharAt(LessonID.length()-1);
                obj.put("LessonID",LessonID);
                obj.put("Days", truthCourseEntity.week);
                final String url = PantoHttpRequestUtils.getUrl("EducationalService", "QueryTeachLogDetail");
                System.out.println("纪律obj："+obj);
                PantoHttpRequestUtils.request(StudentAttitudeXinActivity.this, url, obj, this);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(StudentAttitudeXinActivity.this, "classIDs是空", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 显示或者隐藏窗体
     *
     * @param isShow 是否显示
     */
    private void someOrNo(boolean isShow) {
        // Manage mode shows the bottom bar and sets the grid's bottom margin to 50 dp, making room
        // for the bar; leaving mode sets it back to 10 dp.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        if (isShow) {
            bottomLL.setVisibility(View.VISIBLE);
            lp.bottomMargin = CommonUtil.Dp2Px(StudentAttitudeXinActivity.this, 50);

        } else {
            bottomLL.setVisibility(View.GONE);
            lp.bottomMargin = CommonUtil.Dp2Px(StudentAttitudeXinActivity.this, 10);
        }
        gridView.setLayoutParams(lp);
        // Before records load there is no adapter, so only the layout changes and the grid keeps
        // its current click handler.
        if (adapter != null) {
            adapter.setIsShow(isShow);
            adapter.notifyDataSetChanged();
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    if (selectList == null) {
                        selectList = new ArrayList<ReturnRecordDetailEntity<TeachLogEntity>>();
                    }
                    //强制转换
                    ReturnRecordDetailEntity<TeachLogEntity> obj = (ReturnRecordDetailEntity<TeachLogEntity>) (arg0.getItemAtPosition(arg2));
                    if (obj.Datas.IsLock ==false) {
                        // Each tap on an unlocked student flips isSelect and adds or removes it
                        // from selectList to match, so tapping twice leaves the student
                        // unselected.
                        if (obj.Datas.isSelect==true) {
                            obj.Datas.isSelect=false;
                            selectList.remove(obj);
                        } else {
                            obj.Datas.isSelect=true;
                            selectList.add(obj);
                        }
                    } else {
                        Toast.makeText(StudentAttitudeXinActivity.this, "已锁定", Toast.LENGTH_LONG).show();
                    }
                    adapter.notifyDataSetChanged();
                }
            });

        }

    }

    /**
     * 重置数据
     */
    private void resetData() {
        // entity is set whenever adapter is, because an adapter is only built after a records
        // reply has been parsed.
        if (adapter != null) {
            // Unticks every record of the reply, across all periods; mList holds the same objects,
            // so the grid shows the change.
            for (int i = 0; i < entity.RecordDetail.size(); i++) {
                if (entity.RecordDetail.get(i).Datas.isSelect) {
                    entity.RecordDetail.get(i).Datas.isSelect = false;
                }
            }
            adapter.notifyDataSetChanged();
            if (selectList != null) {
                selectList.clear();
            }
        }
    }

    @Override
    public void onSuccess(String result) {
        System.out.println("纪律："+result);
        Gson gson = new Gson();
        TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>>> typeToken = new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>>>() {
        };
        // Kept in the field so resetData can reach every record later.
        entity = gson.fromJson(result, typeToken.getType());
       if (entity.isSuccess()) {
           if(!CommonUtil.isNullOrEmpty(entity)) {
               //按节次把获取到的数据分组，每组是某一节课的所有学生成绩，再组合成一个集合，其中含重复元素
               for (int i = 0; i < truthCourseEntity.lessonDetail.length; i++) {
                   List<ReturnRecordDetailEntity<TeachLogEntity>> list = new ArrayList<ReturnRecordDetailEntity<TeachLogEntity>>();
                   for (int j = 0; j < entity.RecordDetail.size(); j++) {
                       if (truthCourseEntity.lessonDetail[i] == entity.RecordDetail.get(j).Datas.Lesson) {
                           list.add(entity.RecordDetail.get(j));
                       }
                   }

                   mList_item.add(list);
               }
               // A new list object is assigned, and the handlers and search watcher read the
               // field, so they see it; the shake listener is given this same object below.
               mList = new ArrayList<ReturnRecordDetailEntity<TeachLogEntity>>();
               for (int i = 0; i < truthCourseEntity.lessonDetail.length; i++) {
                   if (truthCourseEntity.lessonDetail[i] == type) {
                       mList.addAll(mList_item.get(i));
                   }
               }
               if (entity.isSuccess()) {
                   // Same first-wins UserID pass as in the tab handler.
                   for (int i = 0; i < mList.size(); i++) {
                       for (int j = mList.size() - 1; j > i; j--) {
                           if (mList.get(i).UserID.equals(mList.get(j).UserID)) {
                               mList.remove(j);
                           }

                       }
                   }
                   // Built with the templates already loaded, since this request is only sent
                   // after they arrive.
                   adapter = new StudentAttitudeAdapterXin(StudentAttitudeXinActivity.this, mList,templateDetails);
                   adapter.setIsShow(false);
                   gridView.setAdapter(adapter);
                   // The shake listener gets the same list, adapter and grid the screen uses.
                   shakeUtils.setData(mList,adapter,gridView,1);
                   // The search box is revealed only once records are present.
                   etSearch.setVisibility(View.VISIBLE);

                   gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                       @Override
                       public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                           if (mList.get(arg2).Datas.IsLock==false) {
                               StudentAttitudeDialogXin settingDefinedDialog = new StudentAttitudeDialogXin(StudentAttitudeXinActivity.this, R.style.PantoDialog, mList.get(arg2), adapter,type,templateDetails);
                               settingDefinedDialog.show();

                           } else {
                               Toast.makeText(StudentAttitudeXinActivity.this, "已锁定", Toast.LENGTH_LONG).show();
                           }
                       }
                   });
               } else {
                   Toast.makeText(StudentAttitudeXinActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
               }
           }
        } else {
            // Shows the server's RecordRemark when the reply reports failure.
            Toast.makeText(StudentAttitudeXinActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onFailure() {
        Toast.makeText(StudentAttitudeXinActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts empty and is replaced by the parsed template list before initDatas runs.
     */
    private List<ZDYMBInfo.RecordDetailBean> templateDetails = new ArrayList<>();
    /**
     * Requests the templates with Type 0 through requestss; success stores them and starts the
     * records request, while failure does nothing, so the grid stays empty.
     */
    private void loadStudentStateTemplet(){
        try {
            JSONObject obj = new JSONObject();
            obj.put("Type",0);
            String url = PantoHttpRequestUtils.getUrl("EducationalService","GetStudentStateTemplet");
            PantoHttpRequestUtils.requestss(StudentAttitudeXinActivity.this, url, obj, new IPantoHttpRequestCallBack() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    ZDYMBInfo cmbInfo = gson.fromJson(result, ZDYMBInfo.class);
                    templateDetails = cmbInfo.getRecordDetail();
                    initDatas();
                }

                @Override
                public void onFailure() {
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private GestureDetector mGestureDetector;

    private void initScaleGestureDetector() {
        // Only flings are handled; all other gestures keep their default behaviour.
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Horizontal speeds under 150 px/s are consumed with no action.
                if (Math.abs(velocityX) < 150) {
                    return true;
                }
                // A move more than 100 px to the left opens StudentCheckInAcitivity and one more
                // than 100 px to the right opens PreviewActivity, each with the course; this
                // screen finishes either way. E.g. starting at 600 and ending at 450 is a 150 px
                // left move.
                if (e1.getRawX() - e2.getRawX() > 100) {
                    Intent intent3 = new Intent(StudentAttitudeXinActivity.this, StudentCheckInAcitivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putSerializable("TruthCourseEntity", truthCourseEntity);
                    intent3.putExtras(bundle3);
                    startActivity(intent3);
                    finish();

                } else if (e2.getRawX() - e1.getRawX() > 100) {
                    Intent previewIntent = new Intent(StudentAttitudeXinActivity.this, PreviewActivity.class);
                    Bundle bd = new Bundle();
                    // PreviewActivity receives the course under the key "newTce", not
                    // "TruthCourseEntity".
                    bd.putSerializable("newTce", truthCourseEntity);
                    previewIntent.putExtras(bd);
                    startActivity(previewIntent);
                    finish();
                    overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                } else {
                    // Shorter horizontal moves go to the default handling.
                    return super.onFling(e1, e2, velocityX, velocityY);
                }

                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same slide-out exit as the back icon.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }




    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the detector before normal dispatch, so flings are seen anywhere
        // over the screen while children still receive the event.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
