/*
 * Shows one received school mail: onCreate reads the mail entity, its display strings and the
 * whole mail list from the intent extras, then fills the header, the HTML body and the attachment
 * list. The top bar's right button opens a popup of reply, reply-all, forward and delete actions,
 * trimmed by the mail type, over a full-screen cover that closes with it. Reply and reply-all open
 * SchoolInAddMailActivity with type 1 or 2. Leaving by back or by the top bar's left button
 * returns result 200 with the list position that came in.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.SchoolAttachAdpater;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.entity.AttactDetailEntity;
import com.peltenor.mobilecampus.entity.SchoolInMailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.WebViewUtils;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收信箱详情
 */
public class SchoolReceiveDetailActivity extends BaseActivity implements IPantoTopBarClickListener {
    /**
     * Mail shown here; passed on unchanged to the compose screen for replies.
     */
    private SchoolInMailEntity<AttactDetailEntity> data;
    /**
     * Mail type from the caller, -1 if absent; 2 and 3 hide actions in the popup.
     */
    private int type;
    /**
     * List position from the caller, -1 if absent; handed back in the result on leaving.
     */
    private int position;
    private String date, receiveUser, sendUser, content;
    /**
     * X offset for the popup, 0 until the first window focus event measures the popup.
     */
    private int leftPosition;

    @ViewInject(R.id.tv_sendUser)//发信人
            TextView sendUserTV;
    @ViewInject(R.id.tv_receivedUser)
    TextView receivedUserTV;
    @ViewInject(R.id.tv_CCUser)
    TextView CCUserTV;
    @ViewInject(R.id.tv_time)
    TextView timeTV;
    @ViewInject(R.id.tv_title)
    TextView titleTV;
    @ViewInject(R.id.tv_isVisible)
    TextView isVisibleTV;//是否可见
    @ViewInject(R.id.tv_attachmentCount)
    TextView attachmentCountTV;//附件

    @ViewInject(R.id.ll_receivedUser)
    LinearLayout receivedUserLL;
    @ViewInject(R.id.ll_CCUser)
    LinearLayout CCUserLL;

    @ViewInject(R.id.lv_attachment)
    SingleLayoutListView lvAttachment;
    @ViewInject(R.id.webView)//学校信息详细内容
            WebView webView;
    @ViewInject(R.id.mainRL)
    private LinearLayout mainRL;
    private GestureDetector gestureDetector;
    private SchoolAttachAdpater adapter;
    @ViewInject(R.id.topbar)
    TopBarView topBarView;
    private PopupWindow popupWindow;
    private View popupView;
    private List<SchoolInMailEntity<AttactDetailEntity>> mailDetailData;
    private ArrayList<SchoolInMailEntity<AttactDetailEntity>> allList;

    @ViewInject(R.id.tv_reply)
    TextView replyTV;
    @ViewInject(R.id.tv_replyAll)
    TextView replyAllTV;
    @ViewInject(R.id.tv_forward)
    TextView forwardTV;
    @ViewInject(R.id.tv_delete)
    TextView deleteTV;

    @ViewInject(R.id.tv_line1)
    TextView lineTV1;
    @ViewInject(R.id.tv_line2)
    TextView lineTV2;

    private boolean isVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_receive_detail);
        popupView = getLayoutInflater().inflate(R.layout.popupwindow_mail, null);
        // The first inject fills views from the content layout; the second fills the reply,
        // reply-all, forward and delete views, which live in the popup layout.
        ViewUtils.inject(this);
        ViewUtils.inject(this, popupView);
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
        topBarView.setonTopBarClickListener(this);
        data = (SchoolInMailEntity<AttactDetailEntity>) getIntent().getSerializableExtra("data");
        type = getIntent().getIntExtra("type", -1);
        position = getIntent().getIntExtra("position", -1);
        date = getIntent().getStringExtra("date");
        receiveUser = getIntent().getStringExtra("receiveUser");
        sendUser = getIntent().getStringExtra("sendUser");
        content = getIntent().getStringExtra("content");
        // Every mail in the caller's list; forwarded to the compose screen only for reply-all.
        allList = (ArrayList<SchoolInMailEntity<AttactDetailEntity>>) getIntent().getSerializableExtra("allList");
        setValuesForViews();
    }

    private void setValuesForViews() {
        sendUserTV.setText(sendUser);
        receivedUserTV.setText(receiveUser);
        timeTV.setText(date);
        WebViewUtils.loadWebViewByContent(webView, content, true);
        // The attachment list gets an adapter only when the mail has at least one attachment.
        if (data.getAttach() != null && CommonUtil.isNotEmpty(data.getAttach()) && data.getAttach().size() > 0) {
            adapter = new SchoolAttachAdpater(this, data.getAttach());
            lvAttachment.setAdapter(adapter);
        }
    }

    @OnClick({2131624563, 2131625109, R.id.tv_reply, R.id.tv_replyAll, 2131625926})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reply:
                Intent intent = new Intent(this, SchoolInAddMailActivity.class);
                intent.putExtra("data", data);
                intent.putExtra("type", 1);
                startActivity(intent);
                popupWindow.dismiss();
                break;
            case R.id.tv_replyAll:
                Intent intent1 = new Intent(this, SchoolInAddMailActivity.class);
                intent1.putExtra("data", data);
                // Type 2 marks reply-all; unlike type 1 it also passes the whole mail list.
                intent1.putExtra("type", 2);
                intent1.putExtra("allList", allList);
                startActivity(intent1);
                popupWindow.dismiss();
                break;
        }
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(200, intent);
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        // Type 2 leaves only delete visible, type 3 also keeps forward, any other type shows all
        // four actions. Views hidden here are not made visible again in this screen.
        switch (type) {
            case 2:
                replyTV.setVisibility(View.GONE);
                replyAllTV.setVisibility(View.GONE);
                forwardTV.setVisibility(View.GONE);
                break;
            case 3:
                replyTV.setVisibility(View.GONE);
                replyAllTV.setVisibility(View.GONE);
                break;
        }
        // The shared cover popup is shown first; the dismiss listener below closes it together
        // with the mail popup.
        StaticCache.mCoverAllPop.showAtLocation(mainRL, Gravity.CENTER, 0, 0);
        popupWindow = GeneralUtils.createRightPop(popupView, topBarView, leftPosition);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                StaticCache.mCoverAllPop.dismiss();
            }
        });
        return null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured only once, at the first focus change: with unspecified specs the popup takes
        // its natural width, e.g. a 1080 px screen and a 400 px popup give leftPosition 680.
        if (leftPosition == 0) {
            popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            leftPosition = (StaticCache.ScreenWidth - popupView.getMeasuredWidth());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every touch first, with RightSlideGestureListener, before the
        // default handling runs.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Same result as the left button, so the caller gets the position back whichever way the
        // user leaves.
        intent.putExtra("position", position);
        setResult(200, intent);
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
