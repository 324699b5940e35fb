/*
 * Shows one teacher's contact details. requestData reads the "data" extra, sends its UserID to
 * UserService GetTeacherByUserID, and the GetTeacherByUserID callback takes the first returned
 * record and fills the views through setValuesForViews. Whether phone numbers are shown depends on
 * the record's PhonePrivacy together with the current user's ID or type, and any extra numbers are
 * inflated as tappable rows into ll_phone. Clicks open the mail composer or chat screen with the
 * teacher as target, or dial a number with ACTION_CALL. The top-bar left button and the back key
 * both close the screen with a slide-out animation.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.ReturnTeacherDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnTeacherPhoneEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;

/**
 * 老师信息详情页
 */
public class TeacherDetailActivity extends BaseActivity implements
        IPantoTopBarClickListener {

    /**
     * Entity passed in by the caller; its UserID and UserName feed the request, the mail and chat
     * screens and the privacy check.
     */
    private ReturnRecordDetailEntity<?> data;
    /**
     * First record of a successful response; set just before setValuesForViews, which reads it.
     */
    private ReturnRecordDetailEntity<ReturnTeacherDetailEntity> teacherDetail;

    @ViewInject(R.id.topbar)
    private TopBarView topBarView;

    @ViewInject(R.id.tv_phone)
    private TextView tvPhone;

    @ViewInject(R.id.tv_department)
    private TextView tvDepartment;

    @ViewInject(R.id.tv_title)
    private TextView tvTitle;

    @ViewInject(R.id.tv_userName)
    private TextView tvUserName;

    @ViewInject(R.id.tv_email)
    private TextView tvEmail;

    @ViewInject(R.id.tv_address)
    private TextView tvAddress;

    /**
     * Container both hidden or shown by the privacy rule and used as parent for the extra phone
     * rows.
     */
    @ViewInject(R.id.ll_phone)
    private LinearLayout ll_phone;

    @ViewInject(R.id.tv_tel)
    private TextView tv_tel;

    @ViewInject(R.id.iv_message)
    private ImageView ivMessage;

    @ViewInject(R.id.iv_phone)
    private ImageView ivPhone;



    /**
     * gestureDetector is built here, before any touch can reach onTouchEvent, which uses it
     * without a null check.
     */
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherdetail);
        ViewUtils.inject(this);
        topBarView.setonTopBarClickListener(this);

        gestureDetector = new GestureDetector(this,
                new RightSlideGestureListener(this));

        requestData();
    }

    @OnClick({R.id.iv_message, R.id.rl_phone, R.id.iv_phone, R.id.iv_talk,R.id.rl_tel})
    public void onClick(View v) {
        // The cases below read data, so they rely on requestData having already run in onCreate.
        switch (v.getId()) {
            case R.id.iv_message:
                // 发送邮件
                ReturnRecordDetailEntity<?> entity = new ReturnRecordDetailEntity();

                // Recipient lists end each entry with a separator, e.g. a UserID of "T01" gives
                // UserIDs "T01;".
                entity.UserID = data.UserID;
                entity.UserName = data.UserName;
                entity.UserIDs = data.UserID + ";";
                entity.UserNames = data.UserName + ";";
                Intent intent = new Intent(TeacherDetailActivity.this,
                        MailAddActivity.class);
                intent.putExtra("data", entity);
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
            case R.id.rl_phone:
                // 拨打固定电话
                if(CommonUtil.isNotEmpty(tvPhone.getText().toString())&&(tvPhone.getVisibility()==View.VISIBLE)){
                    // ACTION_CALL places the call directly, which on Android needs the CALL_PHONE
                    // permission.
                    Intent intent_phone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvPhone.getText().toString()));
                    startActivity(intent_phone);
                }else{
                    Toast.makeText(TeacherDetailActivity.this, "没有教师电话号码", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.rl_tel:
                // 拨打移动电话
                if(CommonUtil.isNotEmpty(tv_tel.getText().toString())&&(tv_tel.getVisibility()==View.VISIBLE)){
                    Intent intent_tel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_tel.getText().toString()));
                    startActivity(intent_tel);
                }else{
                    Toast.makeText(TeacherDetailActivity.this, "没有教师手机号码", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.iv_phone:
                // 拨打电话
                String phone = tvPhone.getText().toString();
                if (CommonUtil.isNotEmpty(phone)) {
                    Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent1);
                } else {
                    Toast.makeText(TeacherDetailActivity.this, "没有教师电话号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_talk:
                // The chat screen receives only the teacher's ID and name.
                ReturnRecordDetailEntity entity_=new ReturnRecordDetailEntity();
                entity_.UserID = data.UserID;
                entity_.UserName = data.UserName;
                Intent intent_ = new Intent(TeacherDetailActivity.this, ContactsTalkActivity.class);
                intent_.putExtra("data", entity_);
                startActivity(intent_);
                break;
        }
    }

    private void requestData() {
        // Read here rather than in onCreate; a missing extra makes the next statement throw.
        data = (ReturnRecordDetailEntity<?>) getIntent().getSerializableExtra(
                "data");
        SendRecordDetailEntity sendEntity = new SendRecordDetailEntity();
        sendEntity.UserID = data.UserID;
        String url = PantoHttpRequestUtils.getUrl("UserService",
                "GetTeacherByUserID");
        PantoHttpRequestUtils.request(this, url, sendEntity,
                new GetTeacherByUserID());

    }

    /**
     * Callback for the teacher lookup; runs setValuesForViews only when the result reports
     * success.
     */
    private class GetTeacherByUserID implements IPantoHttpRequestCallBack {

        @Override
        public void onSuccess(String result) {
            Gson gson = new Gson();
            ReturnResultEntity<ReturnRecordDetailEntity<ReturnTeacherDetailEntity>> entity = gson
                    .fromJson(
                            result,
                            new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<ReturnTeacherDetailEntity>>>() {
                            }.getType());
            if (entity.isSuccess()) {
                // Only the first record is used; a successful result is expected to hold at least
                // one.
                teacherDetail = entity.RecordDetail.get(0);
                setValuesForViews();
            } else {
                // Failure text comes from the server's RecordRemark.
                Toast.makeText(TeacherDetailActivity.this, entity.RecordRemark,
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure() {
            Toast.makeText(TeacherDetailActivity.this,
                    "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }

    }

    // 设置各个view的值
    private void setValuesForViews() {

        // PhonePrivacy is nullable and unboxed by the switch; when null the views keep their
        // layout visibility. 0 shows the numbers to everyone, 1 only when the viewer is this
        // teacher, 2 when the viewer's user type is 0 and hides them for type 1, leaving other
        // types unchanged.
        if (teacherDetail.Datas.PhonePrivacy != null) {
            switch (teacherDetail.Datas.PhonePrivacy) {
                case 0:
                    tvPhone.setVisibility(View.VISIBLE);
                    tv_tel.setVisibility(View.VISIBLE);
                    ll_phone.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    if (SharedPrefrenceUtil.getUserID().equals(data.UserID)) {
                        tvPhone.setVisibility(View.VISIBLE);
                        tv_tel.setVisibility(View.VISIBLE);
                        ll_phone.setVisibility(View.VISIBLE);
                    }else{
                        tvPhone.setVisibility(View.GONE);
                        tv_tel.setVisibility(View.GONE);
                        ll_phone.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (SharedPrefrenceUtil.getUserType() == 0) {
                        tvPhone.setVisibility(View.VISIBLE);
                        tv_tel.setVisibility(View.VISIBLE);
                        ll_phone.setVisibility(View.VISIBLE);
                    } else if (SharedPrefrenceUtil.getUserType() == 1) {
                        tvPhone.setVisibility(View.GONE);
                        tv_tel.setVisibility(View.GONE);
                        ll_phone.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
        // Each PhoneList entry becomes one row appended after ll_phone's existing children, so the
        // rows share ll_phone's visibility.
        if (teacherDetail.Datas.PhoneList != null
                && teacherDetail.Datas.PhoneList.size() != 0) {

            for (int i = 0; i < teacherDetail.Datas.PhoneList.size(); i++) {
                // Final so the row's click listener can capture it.
                final ReturnTeacherPhoneEntity entity = teacherDetail.Datas.PhoneList
                        .get(i);
                View view = LayoutInflater.from(this).inflate(
                        R.layout.item_contacts_phone, null);
                TextView tv_title_item = (TextView) view
                        .findViewById(R.id.tv_title_item);
                TextView tv_phone_item = (TextView) view
                        .findViewById(R.id.tv_phone_item);
                RelativeLayout rl_phone_item = (RelativeLayout) view
                        .findViewById(R.id.rl_phone_item);
                tv_title_item.setText(entity.PhoneName);
                tv_phone_item.setText(entity.PhoneValue);
                rl_phone_item.setOnClickListener(new View.OnClickListener(
                ) {

                    @Override
                    public void onClick(View v) {

                        // Rows with an empty PhoneValue show a toast instead of dialling.
                        if (CommonUtil.isNotEmpty(entity.PhoneValue)) {
                            Intent intent_phone = new Intent(
                                    Intent.ACTION_CALL, Uri.parse("tel:"
                                    + entity.PhoneValue));
                            startActivity(intent_phone);
                        } else {
                            Toast.makeText(TeacherDetailActivity.this,
                                    "没有教师电话号码1", Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                });
                ll_phone.addView(view);
            }

        }
        // Text is set whatever the visibility, so hidden numbers still fill the views; Tel goes to
        // the landline view and Phone to the mobile one.
        tvUserName.setText(teacherDetail.UserName);
        tvDepartment.setText(teacherDetail.Datas.Department);
        tvTitle.setText(teacherDetail.Datas.JobTitle);

        tvEmail.setText(teacherDetail.Datas.Email);
        tvAddress.setText(teacherDetail.Datas.Address);
        tvPhone.setText(teacherDetail.Datas.Tel);
        tv_tel.setText(teacherDetail.Datas.Phone);


    }

    @Override
    public android.view.View.OnClickListener setOnLeftClickListener() {
        // The screen closes as soon as the top bar calls this; no listener object is returned.
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public android.view.View.OnClickListener setOnRightClickListener() {
        // The right button has no action.
        return null;
    }

    /** 滑动监听器 */
    private GestureDetector gestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored; the base class result is returned.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Enter animation 0 means none; the slide-out replaces the default exit transition.
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return;
    }

    public static ArrayList<ReturnRecordDetailEntity<?>> getcontactsList = new ArrayList<ReturnRecordDetailEntity<?>>();

}
