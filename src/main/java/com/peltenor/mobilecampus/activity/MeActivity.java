/*
 * Shows the signed-in user's profile and lets the user add or remove extra phone entries. Every
 * resume fetches the record for the user type stored in SharedPrefrenceUtil (0 or 1) and keeps the
 * first returned record in teacherEntity. setValuesForViews then fills the labels. Type 0 gets
 * saved office phone rows in ll_tea_add and type 1 gets saved relation rows in ll_stu_add. A plus
 * button appends one editable row whose EditTexts the top bar's right button reads and posts to
 * SaveMorePhone, while minus buttons on saved rows post DeleteMorePhone. After either write
 * succeeds, requestData rebuilds the rows from the server's list.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.RecordItemAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.dialog.PantoDialog;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.ReturnTeacherDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnTeacherPhoneEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *功能描述：我的详细信息
 */
public class MeActivity extends BaseActivity implements IPantoTopBarClickListener{

    /**
     * Holds the first record of the latest successful detail response. It is null until then,
     * which is why the phone and privacy clicks check it first. Both user types read their fields
     * from its Datas.
     */
    private ReturnRecordDetailEntity<ReturnTeacherDetailEntity> teacherEntity;
    @ViewInject(R.id.topbar)
    TopBarView topBarView;//顶部标题
    @ViewInject(R.id.tv_userName)
    TextView tvUserName;//用户名

    @ViewInject(R.id.tv_number)
    TextView tvNumber;//职工号或学号

    @ViewInject(R.id.tv_labelOne)
    TextView tvLabelOne;//字段1

    @ViewInject(R.id.tv_textOne)
    TextView tvTextOne;//文本字段1

    @ViewInject(R.id.tv_labelTwo)
    TextView tvLabelTwo;//字段2

    @ViewInject(R.id.tv_textTwo)
    TextView tvTextTwo;//文本字段2

    @ViewInject(R.id.tv_labelThree)
    TextView tvLabelThree;//字段3

    @ViewInject(R.id.tv_textThree)
    TextView tvTextThree;//文本字段3

    @ViewInject(R.id.tv_labelFour)
    TextView tvLabelFour;//字段4

    @ViewInject(R.id.tv_textFour)
    TextView tvTextFour;//文本字段4

    @ViewInject(R.id.tv_labelFive)
    TextView tvLabelFive;//字段5

    @ViewInject(R.id.tv_textFive)
    TextView tvTextFive;//文本字段5

    @ViewInject(R.id.ll_tea_add)
    private LinearLayout ll_tea_add;//教师添加

    @ViewInject(R.id.ll_stu_add)
    private LinearLayout ll_stu_add;//学生添加

    @ViewInject(R.id.iv_minus1)
    ImageView ivMinus1;//减号1

    @ViewInject(R.id.iv_minus2)
    ImageView ivMinus2;//减号2

    //学生关系布局，根据情况决定显示或隐藏
    @ViewInject(R.id.ll_relationship)
    LinearLayout llRelationship;//关系布局

    //办公电话布局，根据情况决定显示或隐藏
    @ViewInject(R.id.ll_officePhone)
    LinearLayout llOfficePhone;//办公布局

    @ViewInject(R.id.rl_four)
    RelativeLayout rlFour;//部门布局

    @ViewInject(R.id.rl_five)
    RelativeLayout rlFive;//手机布局

    @ViewInject(R.id.sv_main)
    private ScrollView sv_main;
    @ViewInject(R.id.tv_line)
    private  TextView tv_line;
    /**
     * Assigned only by the no-argument createOfficePhoneView, so it points at the newest editable
     * office phone row. It stays null until the first plus click.
     */
    private EditText et_name_tea;
    private EditText et_phone_tea;
    /**
     * Both createRelationshipView overloads reassign this, so it points at the newest student row,
     * saved or editable. The save path reads it only while flag is true, and then the newest row
     * is the editable one.
     */
    private EditText et_Name_stu;
    private EditText et_phone_stu;
    private GestureDetector gestureDetector;

    @ViewInject(R.id.rl_privacy)
    private  RelativeLayout rl_privacy;
    @ViewInject(R.id.tv_privacy)
    private  TextView tv_privacy;

    @ViewInject(R.id.line_privacy)
    private  TextView  line_privacy;
    /**
     * The relation picker that is currently open. Its item click dismisses it through this field.
     */
    private PantoDialog dialog;
    /**
     * Sent as Remark when a student contact is saved. createDialog's item click sets it from the
     * chosen relation.
     */
    private String remark="父";
    /**
     * flag_stu gates iv_plus (student relation row) and flag_tea gates iv_plus1 (teacher office
     * phone row), so at most one unsaved edit row exists at a time. flag is true only while such a
     * row is on screen. The minus button, a successful save and every reload reset all three
     * together.
     */
    private boolean flag_stu=true;
    private boolean flag_tea=true;
    private boolean flag=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ViewUtils.inject, because injection looks up each
        // @ViewInject id in the inflated layout.
        setContentView(R.layout.activity_me);
        ViewUtils.inject(this);
        topBarView.setonTopBarClickListener(this);
        // Fed only from onTouchEvent, so it sees touches that no child view consumed.
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));

        BjSjUtil.SCXX("PersonalCenter001", "个人中心", "查看了个人中心详情", MeActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, rather than in onCreate, means that changes made in EditTextActivity or
        // PersonInfoVisibilityActivity show when the user comes back.
        requestData();
    }
    /**
     * 获取用户详细信息
     * */

    private void requestData() {
        // Both containers are emptied before each reload so rows are rebuilt rather than
        // duplicated. This also drops any unsaved edit row, which is why the flags are reset
        // here.
        ll_tea_add.removeAllViews();
        ll_stu_add.removeAllViews();
        flag_tea = true;
        flag_stu = true;
        flag = false;
        // The request body carries only UserID. Both endpoints share the GetTeacherByUserID
        // callback, so both responses are parsed as ReturnTeacherDetailEntity. Any user type other
        // than 0 or 1 sends no request.
        SendRecordDetailEntity send=new SendRecordDetailEntity();
        send.UserID= SharedPrefrenceUtil.getUserID();
        if(SharedPrefrenceUtil.getUserType()==0) {
            String url = PantoHttpRequestUtils.getUrl("UserService", "GetTeacherByUserID");
            PantoHttpRequestUtils.request(this, url, send, new GetTeacherByUserID());
        }else if(SharedPrefrenceUtil.getUserType()==1){
            String url = PantoHttpRequestUtils.getUrl("UserService", "GetStudentByUserID");
            PantoHttpRequestUtils.request(this, url, send, new GetTeacherByUserID());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard hides once per tap, not on every move. The
        // event is still passed to super, so the touched view gets it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            // v may be null when nothing has focus; isShouldHideInput returns false in that case.
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Compares the touch point with the focused field's rectangle in window coordinates.
            // Example: a field at left 40, top 300, 200 wide and 50 high gives right 240 and
            // bottom 350. A touch at (100, 320) is inside and keeps the keyboard, while (100, 400)
            // is outside and hides it. The checks are strict, so a touch exactly on an edge counts
            // as outside.
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 隐藏软键盘
     *
     * @param token
     */
    private void hideSoftInput(IBinder token) {
        // The token is null when the view is not attached to a window, and then nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Call this only after teacherEntity has been set, because both branches read
     * teacherEntity.Datas directly. The user type is read again here and picks which labels and
     * rows are shown.
     */
    private void setValuesForViews(){
        // The name comes from stored preferences, not from the response.
        tvUserName.setText(SharedPrefrenceUtil.getUserName());
        if(SharedPrefrenceUtil.getUserType()==0) {
            rlFour.setVisibility(View.VISIBLE);
            tvNumber.setText("职工号：" + teacherEntity.UserID);
            tvLabelOne.setText("身份");
            tvLabelTwo.setText("职位");
            tvLabelThree.setText("职称");
            tvLabelFour.setText("所在部门");
            tvLabelFive.setText("手机");

            // Identity is a fixed label for this branch, not a response field.
            tvTextOne.setText("教师");
            // PhonePrivacy 0 to 3 map to the four choices of PersonInfoVisibilityActivity. Any
            // other value leaves tv_privacy with its previous text.
            if (teacherEntity.Datas.PhonePrivacy == 0) {
                tv_privacy.setText("公开");
            } else if (teacherEntity.Datas.PhonePrivacy == 1) {
                tv_privacy.setText("私密");
            } else if (teacherEntity.Datas.PhonePrivacy == 2) {
                tv_privacy.setText("仅老师可见");
            } else if (teacherEntity.Datas.PhonePrivacy == 3) {
                tv_privacy.setText("彻底隐藏");
            }

            tvTextTwo.setText(teacherEntity.Datas.Post);
            tvTextThree.setText(teacherEntity.Datas.JobTitle);
            tvTextFour.setText(teacherEntity.Datas.Department);
            tvTextFive.setText(teacherEntity.Datas.Phone);
            llRelationship.setVisibility(View.GONE);
            llOfficePhone.setVisibility(View.VISIBLE);
            // Rows are appended only when PhoneList has entries. requestData has already emptied
            // ll_tea_add, so each saved phone appears once.
            if (CommonUtil.isNotEmpty(teacherEntity.Datas.PhoneList)){
                for (ReturnTeacherPhoneEntity entity : teacherEntity.Datas.PhoneList) {
                    ll_tea_add.addView(createOfficePhoneView(entity));
                }
            }
        }else if(SharedPrefrenceUtil.getUserType()==1){
            // The student branch hides the department row, its divider and the privacy row. Label
            // four keeps its layout text.
            tvNumber.setText("学号：" + teacherEntity.UserID);
            rlFour.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
            tvLabelOne.setText("专业");
            tvTextOne.setText(teacherEntity.Datas.Specialty);
            tvLabelTwo.setText("年级");
            tvTextTwo.setText(teacherEntity.Datas.Grade);
            tvLabelThree.setText("班级");
            tvTextThree.setText(teacherEntity.Datas.ClassName);

            tvLabelFive.setText("手机");
            tvTextFive.setText(teacherEntity.Datas.Phone);
            llRelationship.setVisibility(View.VISIBLE);
            llOfficePhone.setVisibility(View.GONE);
            line_privacy.setVisibility(View.GONE);
            rl_privacy.setVisibility(View.GONE);
            // Each saved contact becomes a read-only row with its own delete button.
            if (CommonUtil.isNotEmpty(teacherEntity.Datas.PhoneList)){
                for (ReturnTeacherPhoneEntity entity : teacherEntity.Datas.PhoneList) {
                    ll_stu_add.addView(createRelationshipView(entity));
                }
            }
        }
    }
    @OnClick({R.id.iv_plus,R.id.rl_five,R.id.cco_visibility,R.id.ll_tea_add,R.id.rl_privacy,R.id.ll_stu_add,R.id.iv_plus1})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_plus://添加学生联系人
                // The row is appended before scrolling so that fullScroll can move toward the new
                // bottom.
                if(flag_stu) {
                    ll_stu_add.addView(createRelationshipView());
                    flag_stu=false;
                    flag=true;
                    sv_main.fullScroll(ScrollView.FOCUS_DOWN);
                }
                break;
            case R.id.rl_five:
                // Ignored until the first detail response has arrived.
                if (teacherEntity == null) {
                    break;
                }
                Intent intent = new Intent(MeActivity.this, EditTextActivity.class);
                // The current phone is handed to EditTextActivity under "Phone". The result shows
                // here through the reload in onResume.
                intent.putExtra("Phone",teacherEntity.Datas.Phone);
                startActivity(intent);
                break;
            // Both ids open the same visibility screen.
            case R.id.cco_visibility:
            case R.id.rl_privacy:
                if (teacherEntity == null) {
                    break;
                }
                Intent intent_privacy=new Intent(MeActivity.this,PersonInfoVisibilityActivity.class);
                // Passes the raw PhonePrivacy int, which uses the same 0 to 3 scale shown in
                // setValuesForViews.
                intent_privacy.putExtra("PhonePrivacy",teacherEntity.Datas.PhonePrivacy);
                startActivity(intent_privacy);
                break;
            case R.id.iv_plus1://添加教师电话
                if(flag_tea) {
                    ll_tea_add.addView(createOfficePhoneView());
                    flag_tea=false;
                    flag=true;
                    sv_main.fullScroll(ScrollView.FOCUS_DOWN);
                }
                break;

        }
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // Does its work when called and returns null instead of a listener. The exit animation
        // matches onBackPressed.
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        // The checks run in order: a pending row must exist (flag), its fields must be set, then
        // name and then phone must be non-empty. Only the first failing check shows a toast.
        if(SharedPrefrenceUtil.getUserType()==0) {
            if(flag) {
                // flag becomes true only right after createOfficePhoneView assigns both fields, so
                // this check passes whenever flag is true.
                if (et_name_tea != null && et_phone_tea != null) {
                    if (TextUtils.isEmpty(et_name_tea.getText())) {
                        Toast.makeText(MeActivity.this, "请填写电话名称！", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(et_phone_tea.getText())) {
                        Toast.makeText(MeActivity.this, "请填写电话号码！", Toast.LENGTH_SHORT).show();
                    } else {
                        // If a JSONException is thrown, nothing is sent and only the stack trace
                        // is printed.
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject();
                            obj.put("UserID", SharedPrefrenceUtil.getUserID());
                            obj.put("RecordID", 0);
                            obj.put("Title", et_name_tea.getText().toString());
                            obj.put("Content", et_phone_tea.getText().toString());
                            // Office phones have no relation, so Remark is sent empty.
                            obj.put("Remark", "");
                            String url = PantoHttpRequestUtils.getUrl("UserService", "SaveMorePhone");
                            // A successful save is handled in AddRequest, which reloads the screen
                            // and so removes the edit row.
                            PantoHttpRequestUtils.request(this, url, obj, new AddRequest());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }else{
                Toast.makeText(MeActivity.this, "请添加电话号码！", Toast.LENGTH_SHORT).show();
            }

        }else if(SharedPrefrenceUtil.getUserType()==1){
            if(flag) {
                // flag is set only after createRelationshipView has assigned both fields, so this
                // check passes whenever flag is true.
                if (et_Name_stu != null && et_phone_stu != null) {
                    if (TextUtils.isEmpty(et_Name_stu.getText())) {
                        Toast.makeText(MeActivity.this, "请填写姓名！", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(et_phone_stu.getText())) {
                        Toast.makeText(MeActivity.this, "请填写手机号码！", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject();
                            obj.put("UserID", SharedPrefrenceUtil.getUserID());
                            obj.put("RecordID", 0);
                            obj.put("Title", et_Name_stu.getText().toString());
                            obj.put("Content", et_phone_stu.getText().toString());
                            // remark starts as "父", the first dialog option. It is reset to
                            // that value whenever a new edit row is created.
                            obj.put("Remark", remark);
                            String url = PantoHttpRequestUtils.getUrl("UserService", "SaveMorePhone");
                            // The result goes to AddRequest, the same callback used for teacher
                            // saves.
                            PantoHttpRequestUtils.request(this, url, obj, new AddRequest());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }else{
                Toast.makeText(MeActivity.this, "请添加手机号码！", Toast.LENGTH_SHORT).show();
            }
        }
        return null;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The return value of the gesture detector is ignored, and super still handles the event.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, then the exit animation is set for that transition.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    /**
     * 创建学生关系布局
     * @return
     */
    private View createRelationshipView(final ReturnTeacherPhoneEntity entity) {
        View view = LayoutInflater.from(MeActivity.this).inflate(R.layout.view_freshmendetailedit, null);
        //关系
        TextView tvRelationship = (TextView) view.findViewById(R.id.tv_relationship);

        //减号
        ImageView ivMinus = (ImageView) view.findViewById(R.id.iv_minus);

        //姓名
        et_Name_stu = (EditText) view.findViewById(R.id.et_Name);
        //电话
        et_phone_stu = (EditText) view.findViewById(R.id.et_phone);
        // Saved values are filled in and made non-focusable, so the row only displays them.
        // Changes go through delete and add.
        et_Name_stu.setText(entity.PhoneName);
        et_phone_stu.setText(entity.PhoneValue);
        et_Name_stu.setFocusable(false);
        et_phone_stu.setFocusable(false);
        // PhoneType is wrapped in the same brackets as the picker's labels, for example 【母】.
        tvRelationship.setText("【" + entity.PhoneType + "】");

        //移除联系人方式
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject obj= null;
                try {
                    obj = new JSONObject();
                    obj.put("UserID", SharedPrefrenceUtil.getUserID());
                    // entity.ID identifies the server record to delete. The row stays on screen
                    // until DeleteRequest succeeds and reloads.
                    obj.put("RecordID", entity.ID);
                    String url= PantoHttpRequestUtils.getUrl("UserService", "DeleteMorePhone");
                    PantoHttpRequestUtils.request(MeActivity.this, url, obj,new DeleteRequest());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }
    /**
     * 添加学生关系填写布局
     * */
    private View createRelationshipView() {
        // Builds the editable student row. Its EditTexts become the fields that the right button
        // reads.
        final View view = LayoutInflater.from(MeActivity.this).inflate(R.layout.view_freshmendetailedit, null);
        //关系
        final TextView tvRelationship = (TextView) view.findViewById(R.id.tv_relationship);

        //减号
        ImageView ivMinus = (ImageView) view.findViewById(R.id.iv_minus);

        //姓名
        et_Name_stu = (EditText) view.findViewById(R.id.et_Name);
        //电话
        et_phone_stu = (EditText) view.findViewById(R.id.et_phone);
        // Reset here so that a new row starts from the first option, even if an earlier row picked
        // another.
        remark = "父";


        //关系dialog
        tvRelationship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The six options are rebuilt on every tap. Their Name strings must match the
                // comparisons in createDialog, or remark will not change.
                List<ReturnRecordDetailEntity<Object>> list = new ArrayList<ReturnRecordDetailEntity<Object>>();
                //父
                ReturnRecordDetailEntity<Object> entity = new ReturnRecordDetailEntity<>();
                entity.Name = "【父】";
                list.add(entity);
                //母
                ReturnRecordDetailEntity<Object> entity1 = new ReturnRecordDetailEntity<>();
                entity1.Name = "【母】";
                list.add(entity1);
                //兄
                ReturnRecordDetailEntity<Object> entity2 = new ReturnRecordDetailEntity<>();
                entity2.Name = "【兄】";
                list.add(entity2);
                //弟
                ReturnRecordDetailEntity<Object> entity3 = new ReturnRecordDetailEntity<>();
                entity3.Name = "【弟】";
                list.add(entity3);
                //姐
                ReturnRecordDetailEntity<Object> entity4 = new ReturnRecordDetailEntity<>();
                entity4.Name = "【姐】";
                list.add(entity4);
                //妹
                ReturnRecordDetailEntity<Object> entity5 = new ReturnRecordDetailEntity<>();
                entity5.Name = "【妹】";
                list.add(entity5);
                createDialog("关系", list, tvRelationship);
            }
        });

        //移除联系人方式
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row was never saved, so removing it sends no request. Clearing the gates
                // lets either plus button add a new row.
                ll_stu_add.removeView(view);
                flag_tea = true;
                flag_stu = true;
                flag = false;
            }
        });
        InputMethodManager inputManager = (InputMethodManager) getSystemService(MeActivity.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is already shown.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        return view;
    }


    /**
     * 创建办公电话布局
     * @return
     */
    private View createOfficePhoneView(final ReturnTeacherPhoneEntity entity) {
        // Builds a read-only row for one saved office phone.
        final View view = LayoutInflater.from(MeActivity.this).inflate(R.layout.view_officephone, null);
        //电话
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        // For example, PhoneName "A" and PhoneValue "123" display as "A > 123".
        tvPhone.setText(entity.PhoneName + " > " + entity.PhoneValue);

        //减号
        ImageView ivMinus = (ImageView) view.findViewById(R.id.iv_minus);
        //移除电话信息
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject();
                    obj.put("UserID", SharedPrefrenceUtil.getUserID());
                    obj.put("RecordID", entity.ID);
                    String url = PantoHttpRequestUtils.getUrl("UserService", "DeleteMorePhone");
                    PantoHttpRequestUtils.request(MeActivity.this, url, obj, new DeleteRequest());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The row is removed as soon as the request is sent, without waiting for the
                // result. If the delete fails, the next reload shows the row again.
                ll_tea_add.removeView(view);
            }
        });
        return view;
    }
    /**
     * 添加教师办公电话填写布局
     *
     * @return
     */
    private View createOfficePhoneView() {
        // Builds the editable office phone row. It has no relation picker, which is why the
        // teacher save sends an empty Remark.
        final View view = LayoutInflater.from(MeActivity.this).inflate(R.layout.view_officephoneedit, null);

        //减号
        ImageView ivMinus = (ImageView) view.findViewById(R.id.iv_minus);
        //电话
        et_name_tea = (EditText) view.findViewById(R.id.et_name);

        et_phone_tea = (EditText) view.findViewById(R.id.et_phone);


        //移除电话信息
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the unsaved row sends no request and reopens both plus buttons.
                ll_tea_add.removeView(view);
                flag_tea = true;
                flag_stu = true;
                flag = false;
            }
        });
        InputMethodManager inputManager = (InputMethodManager) getSystemService(MeActivity.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        return view;
    }
    /**
     * 关系选择对话框
     */
    private void createDialog(String title, List<ReturnRecordDetailEntity<Object>> list, final TextView tv) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_listview, null);
        ListView lvDialog = (ListView) view.findViewById(R.id.lv_dialog);
        // The adapter shows the given list. Clicking an item writes the chosen entity's Name into
        // tv and maps it to remark.
        RecordItemAdapter recordItemAdapter = new RecordItemAdapter(MeActivity.this, list);
        lvDialog.setAdapter(recordItemAdapter);
        dialog =new PantoDialog(MeActivity.this, title, view, 0);
        // The dialog is stored in the field so that the item click below can dismiss it.
        dialog.show();
        lvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is one of the entities from list, so the cast matches what was passed
                // in.
                ReturnRecordDetailEntity<Object> entity = (ReturnRecordDetailEntity<Object>) parent.getItemAtPosition(position);
                tv.setText(entity.Name);
                // Example: tapping the third item shows "【兄】" in tv and sets remark to "兄". A name
                // that matches no branch still updates tv but leaves remark unchanged.
                if(entity.Name.equals("【父】")){
                    remark="父";
                }else if(entity.Name.equals("【母】")){
                    remark="母";
                }else if(entity.Name.equals("【兄】")){
                    remark="兄";
                }else if(entity.Name.equals("【弟】")){
                    remark="弟";
                }else if(entity.Name.equals("【姐】")){
                    remark="姐";
                }else if(entity.Name.equals("【妹】")){
                    remark="妹";
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * 删除请求回调
     * */
    private class DeleteRequest implements IPantoHttpRequestCallBack
    {
        @Override
        public void onSuccess(String result) {
            // A null parse result, which Gson returns for an empty response, shows no toast.
            Gson gson = new Gson();
            ReturnResultEntity<ReturnRecordDetailEntity> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity>>() {}.getType());
            if (entity != null) {
                if (entity.isSuccess()) {
                    // requestData rebuilds both containers from the server, so the deleted row
                    // disappears only here for student contacts.
                    requestData();
                    Toast.makeText(MeActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(MeActivity.this, "删除失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure() {
            // On connection failure nothing else changes, and the rows on screen stay as they
            // were.
            Toast.makeText(MeActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 添加请求回调
     * */
    private class AddRequest implements IPantoHttpRequestCallBack
    {
        @Override
        public void onSuccess(String result) {
            Gson gson = new Gson();
            // Parsed the same way as DeleteRequest; only isSuccess is used.
            ReturnResultEntity<ReturnRecordDetailEntity> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity>>() {}.getType());
            if (entity != null) {
                if (entity.isSuccess()) {
                    // The flags are cleared and then the reload empties both containers, which
                    // also removes the filled-in edit row.
                    flag_tea = true;
                    flag_stu = true;
                    flag = false;
                    requestData();
                    Toast.makeText(MeActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
                }else{
                    // On failure the edit row and its text stay and the flags are unchanged, so
                    // the user can press the right button again.
                    Toast.makeText(MeActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure() {
            // Connection failure keeps the pending row, the same as a rejected save.
            Toast.makeText(MeActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 获取详细信息回调
     * */
    private class GetTeacherByUserID implements IPantoHttpRequestCallBack
    {
        @Override
        public void onSuccess(String result) {
            Gson gson = new Gson();
            // The same parsing serves both user types. Student records fill the Specialty, Grade
            // and ClassName fields of the same entity type.
            ReturnResultEntity<ReturnRecordDetailEntity<ReturnTeacherDetailEntity>> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<ReturnTeacherDetailEntity>>>() {}.getType());
            if (entity == null) {
                return;
            }
            if (entity.isSuccess()) {
                flag_tea = true;
                flag_stu = true;
                flag = false;
                // Only the first record is used. An empty or null list leaves teacherEntity
                // unchanged and skips setValuesForViews, even though requestData has already
                // emptied both containers.
                if (entity.RecordDetail != null && !entity.RecordDetail.isEmpty()) {
                    teacherEntity = entity.RecordDetail.get(0);
                    setValuesForViews();
                }
            } else {
                // A failed result shows the server's RecordRemark as the toast text.
                Toast.makeText(MeActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure() {
            // Connection failure leaves teacherEntity and the labels from any earlier load.
            Toast.makeText(MeActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }

}
