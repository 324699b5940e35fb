/*
 * Mailbox home screen. On creation and again on every resume it asks OAService GetMailsCount for
 * counts for the logged-in account and writes them into the box tiles, so the counts refresh after
 * returning from a list or the compose screen. Tapping a tile opens the inbox, outbox or draft
 * list, and the top bar's right button opens MailAddActivity in mode 0. Creation also records the
 * visit through BjSjUtil.SCXX and requests camera permission when it is not yet granted.
 */
package com.peltenor.mobilecampus.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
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
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

/**
 * 邮箱主界面
 */
public class MailMainActivity extends BaseActivity implements
        IPantoTopBarClickListener {

    @ViewInject(R.id.topbar)
    TopBarView topBarView;
    @ViewInject(R.id.rl_inbox)
    RelativeLayout rlInbox;
    @ViewInject(R.id.rl_outbox)
    RelativeLayout rlOutbox;
    @ViewInject(R.id.rl_draftBox)
    RelativeLayout rlDraftBox;

    /**
     * 收件箱邮件数
     */
    @ViewInject(R.id.tv_inboxCount)
    TextView tvInboxCount;
    /**
     * 发件箱邮件数
     */
    @ViewInject(R.id.tv_outboxCount)
    TextView tvOutboxCount;
    /**
     * 草稿箱邮件数
     */
    @ViewInject(R.id.tv_draftBoxCount)
    TextView tvDraftBoxCount;
    /**
     * Last parsed count reply. GetMailsCount writes it and setValuesForViews reads it straight
     * after.
     */
    private ReturnResultEntity<ReturnRecordDetailEntity<?>> entity;

    /**
     * 手势识别
     */
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mailmain);
        ViewUtils.inject(this);
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
        topBarView.setonTopBarClickListener(this);

        BjSjUtil.SCXX(
                "Mailbox001"
                ,"邮箱"
                ,"查看了邮箱列表"
                ,MailMainActivity.this);


        // onResume also calls requestData, so the first start sends the count request twice, and
        // both replies write the same views.
        requestData();
        // Requests camera permission with request code 1 only when it is not already granted. The
        // screen carries on either way.
        if (ContextCompat.checkSelfPermission(MailMainActivity.this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MailMainActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    /**
     * 请求数据
     */
    private void requestData() {
        SendRecordDetailEntity<?> sendEntity = new SendRecordDetailEntity<>();
        String preferencesLoginName = SharedPrefrenceUtil
                .getAccount();
        sendEntity.UserID = preferencesLoginName;
        String url = PantoHttpRequestUtils.getUrl("OAService", "GetMailsCount");
        PantoHttpRequestUtils.request(url, sendEntity,new GetMailsCount());
    }

    /**
     * When the success flag is set, the counts are written. Otherwise the server's RecordRemark is
     * shown as a toast. A connection failure shows a fixed toast and leaves the previous counts on
     * screen.
     */
    private class GetMailsCount implements IPantoHttpRequestCallBack {
        @Override
        public void onSuccess(String result) {
            Gson gson = new Gson();
            entity = gson.fromJson(result,
                    new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
                    }.getType());
            if(entity.isSuccess()){
                setValuesForViews();
            }else{
                Toast.makeText(MailMainActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void onFailure() {
            Toast.makeText(MailMainActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }

    private void setValuesForViews() {
        // Each record carries a Type and a TotalCount. Type 1 fills the inbox count, Type 2 the
        // draft count, and any other Type is ignored, so tvOutboxCount keeps its layout text.
        // Example: records {1, 12} and {2, 3} show 12 and 3.
        for (ReturnRecordDetailEntity<?> entity2 : entity.RecordDetail) {
            switch (entity2.Type) {
                case 1:
                    tvInboxCount.setText(entity2.TotalCount + "");
                    break;
                case 2:
                    tvDraftBoxCount.setText(entity2.TotalCount + "");
                    break;

                default:
                    break;
            }
        }
    }

    @OnClick(value = {R.id.rl_inbox, R.id.rl_outbox, R.id.rl_draftBox})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_inbox:     //收件箱
                startActivity(new Intent(this, ReceivedMailListActivity.class));
                break;
            case R.id.rl_outbox:    //发件箱
                startActivity(new Intent(this, SendMailListActivity.class));
                break;
            case R.id.rl_draftBox:  //草稿箱
                startActivity(new Intent(this, DraftMailListActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Finishes without setting a result and plays the slide-right exit animation, the same as
     * back.
     */
    @Override
    public View.OnClickListener setOnLeftClickListener() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        // Mode 0 opens compose, distinct from the reply 1, reply-all 2 and forward 3 modes that
        // MailDetailActivity sends.
        Intent intent = new Intent(this, MailAddActivity.class);
        intent.putExtra("type", 0);
        startActivity(intent);
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is passed to the detector built with RightSlideGestureListener, then the
        // default handling decides the return value.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

}
