/*
 * Shows a class's students in a grid for setting each one's classroom-discipline state, one at a
 * time or in batches, and moves to neighbouring screens on a horizontal swipe. onCreate reads the
 * launch extras, then requests the state template. The student list is requested only once that
 * request returns, whether it succeeds or fails, and the list's response builds the adapter, the
 * shake listener's data and the single-tap handler. The more icon switches the grid into
 * multi-select, where taps toggle entries in selectList and Submit opens a batch dialog; Cancel or
 * a successful batch clears the selection. Editing in either mode is allowed only while Status is
 * "0".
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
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
import com.peltenor.mobilecampus.adapter.StudentAttitudeAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.dialog.StudentAttitudeBatchDialog;
import com.peltenor.mobilecampus.dialog.StudentAttitudeDialog;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TeachLogEntity;
import com.peltenor.mobilecampus.entity.TruthCourseEntity;
import com.peltenor.mobilecampus.entity.ZDYMBInfo;
import com.peltenor.mobilecampus.inter.OnDialogSuccessCallBack;
import com.peltenor.mobilecampus.lisener.ShakeListener;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看并设置学生课堂纪律
 */
public class StudentAttitudeActivity extends BaseActivity implements IPantoHttpRequestCallBack {
    @ViewInject(R.id.grid_student_attitude)
    private GridView gridView;
    @ViewInject(R.id.hsv_view)
    private HorizontalScrollView mHorizontalScrollView;
    @ViewInject(R.id.hsv_content)
    private LinearLayout mLinearLayout;
    /**
     * Layout params of mImageView, captured after injection so getwidth can set the image width
     * from the screen width.
     */
    private RelativeLayout.LayoutParams mParams;
    private int mScreenWidth;
    private int item_width;
    @ViewInject(R.id.img1)
    private ImageView mImageView;
    @ViewInject(R.id.tv_line)
    private TextView tv_line;
    private String RZID;
    private String ClassID;
    /**
     * Only "0" allows editing; any other value, null included, makes grid taps and the more icon
     * show a toast instead.
     */
    private String Status; //提交状态
    /**
     * Last parsed student-list response; resetData walks its RecordDetail, which holds the same
     * objects shown in mList.
     */
    private ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>> entity;
    private int endPosition = 0;
    //当前页面的实体类
    private TruthCourseEntity truthCourseEntity;
    //当前显示的页面
    private int currentFragmentIndex = 0;
    /**
     * Entries picked in multi-select; it holds the grid's own objects, so each one's isSelect flag
     * and its membership here are changed together.
     */
    private List<ReturnRecordDetailEntity<TeachLogEntity>> selectList = new ArrayList<>();
    private GestureDetector mGestureDetector;
    @ViewInject(R.id.bottomLL)
    private LinearLayout bottomLL;
    private List<ReturnRecordDetailEntity<TeachLogEntity>> mList = new ArrayList<>();
    /**
     * Each successful list response appends one copy of its records here, and mList is always
     * rebuilt from index 0.
     */
    private List<List<ReturnRecordDetailEntity<TeachLogEntity>>> mList_item = new ArrayList<>();
    private StudentAttitudeAdapter adapter;
    private SensorManager mSensorManager;
    private ShakeListener shakeUtils;
    /**
     * Passed unchanged to both dialogs; nothing here changes it from 0.
     */
    private int type = 0;
    private AlphaAnimation animation_al = null;
    /**
     * Replaced by the template response before the student list is requested, so the adapter and
     * dialogs built afterwards receive the loaded list.
     */
    private List<ZDYMBInfo.RecordDetailBean> templateItems = new ArrayList<>();
    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    String date;

    @OnClick({R.id.iv_back, R.id.tvCancel, R.id.tvSubmit, R.id.iv_more})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSubmit:
                // Submit needs at least one selected student; the batch dialog gets selectList,
                // the adapter and templateItems, and its success callback clears every selection.
                if (selectList != null && selectList.size() > 0) {
                    StudentAttitudeBatchDialog settingDefinedDialog = new StudentAttitudeBatchDialog(StudentAttitudeActivity.this, R.style.PantoDialog, selectList, adapter, type, RZID, templateItems,
                            new OnDialogSuccessCallBack() {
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
            case R.id.iv_back:
                this.finish();
                this.overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.tvCancel:
                // Leaving multi-select: hide the bar, put back the single-tap dialog listener that
                // someOrNo(true) replaced, then clear all isSelect flags and selectList.
                someOrNo(false);
                initListeners();
                resetData();
                break;
            case R.id.iv_more:
                // Multi-select is offered only while the record is still unsubmitted.
                if ("0".equals(Status)) {
                    someOrNo(true);
                } else {
                    Toast.makeText(this, "已经提交不可操作", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attitude);
        // The detector is built first because dispatchTouchEvent feeds it every touch and would
        // fail if it were still null.
        initScaleGestureDetector();
        ViewUtils.inject(this);
        // Must follow ViewUtils.inject, since mImageView stays null until the annotated fields are
        // bound.
        mParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        animation_al = new AlphaAnimation(1.0f,
                0.0f);
        animation_al.setDuration(200);
        // The extras must be read before loadStateTemplet, because the student-list request it
        // triggers sends RZID and ClassID.
        loadBundle();
        loadStateTemplet();
        initListeners();
        shakeUtils = new ShakeListener(this);
        BjSjUtil.SCXX("ClassScheduleCard001", "课表", "查看了班级纪律", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched here rather than in onCreate; onPause relies on this field, which the lifecycle
        // sets because onResume always runs before onPause.
        mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        mSensorManager.registerListener(shakeUtils, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        mSensorManager.unregisterListener(shakeUtils);
        super.onPause();
    }

    private void loadBundle() {
        Intent intent = getIntent();
        // The launching intent must carry extras holding RZID, ClassID and Status;
        // TruthCourseEntity is read as a serializable extra and passed on when swiping.
        RZID = intent.getExtras().getString("RZID");
        ClassID = intent.getExtras().getString("ClassID");
        Status = intent.getExtras().getString("Status");
        truthCourseEntity = (TruthCourseEntity) intent.getSerializableExtra("TruthCourseEntity");
        getwidth(1);
    }

    private void getwidth(int gridnum) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        // Screen width divided by the column count; with gridnum 1 on a 1080-pixel screen the
        // indicator image is 1080 pixels wide.
        item_width = mScreenWidth / gridnum;
        mParams.width = item_width;
        mImageView.setLayoutParams(mParams);
    }


    /**
     * 加入监听
     */
    private void initListeners() {
        // Tapping a student opens the single-student dialog on the matching mList entry, focusable
        // and with the soft keyboard shown.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("0".equals(Status)) {
                    StudentAttitudeDialog settingDefinedDialog = new StudentAttitudeDialog(StudentAttitudeActivity.this, R.style.PantoDialog, mList.get(position), adapter, type, templateItems, RZID);
                    settingDefinedDialog.show();
                    Window window = settingDefinedDialog.getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 让dialog可以获取焦点和输入法
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE); // 默认弹出软键盘
                } else {
                    Toast.makeText(StudentAttitudeActivity.this, "已经提交不可操作", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //搜索
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Marks non-matches rather than filtering the list: with typed text "B", an entry
                // whose XM is "AB" gets isSearch false and one whose XM is "CD" gets true.
                // Clearing the box resets every entry to false.
                if (mList != null && mList.size() > 0) {
                    if (s.length() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            //如果能查询到就显示
                            if (mList.get(i).XM.contains(s)) {
                                mList.get(i).isSearch = false;
                            } else {

                                mList.get(i).isSearch = true;
                            }
                        }
                    } else {
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).isSearch = false;
                        }
                    }
                    // Positions in mList do not change, so the tap handlers' mList.get(position)
                    // still points at the tapped entry during a search.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initDatas() {
        try {
            JSONObject obj = new JSONObject();
            // The request sends RZID under "ID" and ClassID under "Days".
            obj.put("ID", RZID);
            obj.put("Days", ClassID);
            String url = PantoHttpRequestUtils.getUrl("Attendance", "QueryStuAttencanceDetail");
            System.out.println("纪律obj：" + obj);
            // The activity itself is the callback, so the reply arrives in onSuccess or onFailure
            // below.
            PantoHttpRequestUtils.request(this, url, obj, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示或则隐藏完成按钮
     *
     * @param isShow
     */
    private void someOrNo(boolean isShow) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        if (isShow) {
            //显示多选按钮
            bottomLL.setVisibility(View.VISIBLE);
            // The larger bottom margin keeps the grid's last row above the visible action bar; 10
            // dp is used when the bar is gone.
            lp.bottomMargin = CommonUtil.Dp2Px(this, 50);
        } else {
            //隐藏多选按钮
            bottomLL.setVisibility(View.GONE);
            lp.bottomMargin = CommonUtil.Dp2Px(this, 10);
        }
        gridView.setLayoutParams(lp);
        // Before the student list loads the adapter is null, so only the bar and margin change and
        // the tap listener is left as it was.
        if (adapter != null) {
            adapter.setIsShow(isShow);
            adapter.notifyDataSetChanged();
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (selectList == null) {
                        selectList = new ArrayList<>();
                    }
                    // Tapping toggles the entry: a selected one is unflagged and removed from
                    // selectList, an unselected one is flagged and appended.
                    ReturnRecordDetailEntity<TeachLogEntity> obj = (ReturnRecordDetailEntity<TeachLogEntity>) parent.getItemAtPosition(position);
                    if (obj.isSelect) {
                        obj.isSelect = false;
                        selectList.remove(obj);
                    } else {
                        obj.isSelect = true;
                        selectList.add(obj);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 多选后重置数据
     */
    private void resetData() {
        //把集合和选择的状态去掉
        if (adapter != null) {
            // The adapter is created only after entity has been parsed, so entity is non-null
            // whenever this loop runs.
            for (int i = 0; i < entity.RecordDetail.size(); i++) {
                if (entity.RecordDetail.get(i).isSelect) {
                    entity.RecordDetail.get(i).isSelect = false;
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
        System.out.println("纪律：" + result);
        // Gson parses the whole reply into the generic result type; RecordDetail holds one entry
        // per student.
        entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>>>() {
        }.getType());
        if (entity.isSuccess()) {
            if (!CommonUtil.isNullOrEmpty(entity)) {
                List<ReturnRecordDetailEntity<TeachLogEntity>> list = new ArrayList<>();
                // Copies the record references into a new list; the entries themselves are shared
                // with entity.RecordDetail, which is why resetData can clear flags through entity.
                for (int j = 0; j < entity.RecordDetail.size(); j++) {
                    list.add(entity.RecordDetail.get(j));
                }
                mList_item.add(list);
                mList = new ArrayList<>();
                // mList gets the first stored page, so for a single response it holds exactly this
                // reply's records.
                mList.addAll(mList_item.get(0));
//加载表格数据
                if (entity.isSuccess()) {
                    adapter = new StudentAttitudeAdapter(this, mList, templateItems);
                    // The grid starts in single-tap mode with no selection checkboxes.
                    adapter.setIsShow(false);
                    gridView.setAdapter(adapter);
                    // The shake listener gets the same list, adapter and grid, so a shake acts on
                    // what is currently displayed.
                    shakeUtils.setData(mList, adapter, gridView, 1);
                    etSearch.setVisibility(View.VISIBLE);
                    // This handler opens the same dialog as initListeners but without the focus
                    // and keyboard window settings; Cancel later swaps in the initListeners
                    // version.
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if ("0".equals(Status)) {
                                StudentAttitudeDialog settingDefinedDialog = new StudentAttitudeDialog(StudentAttitudeActivity.this, R.style.PantoDialog, mList.get(position), adapter, type, templateItems, RZID);
                                settingDefinedDialog.show();
                            } else {
                                Toast.makeText(StudentAttitudeActivity.this, "已经提交不可操作", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取纪律模板
     */
    private void loadStateTemplet() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("Type", 0);
            String url = PantoHttpRequestUtils.getUrl("EducationalService", "GetStudentStateTemplet");
            // Type 0 is sent as the only parameter; both outcomes of this request lead to
            // initDatas exactly once.
            PantoHttpRequestUtils.requestss(this, url, obj, new IPantoHttpRequestCallBack() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    // templateItems becomes the RecordDetail list of the parsed template object.
                    templateItems = gson.fromJson(result, ZDYMBInfo.class).getRecordDetail();
                    // The student list is requested only after the template arrives, so the
                    // adapter built from that response already has templateItems. If this template
                    // request fails, onFailure below still requests the student list without
                    // templates.
                    initDatas();
                }

                @Override
                public void onFailure() {
                    initDatas();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initScaleGestureDetector() {
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = true;
                // A fling slower than 150 pixels per second horizontally is consumed with no
                // navigation; for example, a velocityX of -120 does nothing.
                if (Math.abs(velocityX) < 150) {
                    result = true;
                } else if (e1.getRawX() - e2.getRawX() > 100) {
                    Intent previewIntent = new Intent(StudentAttitudeActivity.this, StudentCheckInAcitivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TruthCourseEntity", truthCourseEntity);
                    previewIntent.putExtras(bundle);
                    startActivity(previewIntent);
                    finish();
                } else if (e2.getRawX() - e1.getRawX() > 100) {
                    // A rightward fling that covers more than 100 pixels opens the preview screen,
                    // which receives the course under the key "newTce", and slides this screen out
                    // to the right.
                    Intent previewIntent = new Intent(StudentAttitudeActivity.this, PreviewActivity.class);
                    Bundle bd = new Bundle();
                    bd.putSerializable("newTce", truthCourseEntity);
                    previewIntent.putExtras(bd);
                    startActivity(previewIntent);
                    finish();
                    overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                } else {
                    // A fast fling shorter than 100 pixels either way falls back to the default
                    // listener result.
                    result = super.onFling(e1, e2, velocityX, velocityY);
                }
                return result;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same slide-out animation as the back icon.
        this.overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the detector before normal dispatch, so swipes over the grid are
        // still recognised while the grid keeps receiving its taps and scrolls.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
