/*
 * Shows the students of one back-to-school notice in a grid and lets each student's attendance
 * status be changed. onCreate reads the notice from the "mObj" extra. requestDatas posts its
 * BackID to BackNoticeStudents and fills the shared list that the grid adapter reads. Tapping a
 * grid cell stores its index in currentPosition and opens the status popup. Tapping a status sets
 * currentState, highlights that button and calls setStatus. setStatus posts the row's Rank, UserID
 * and the state to UpdateBackNoticeStatus and, on success, writes the new status and date back
 * into the same list.
 */
package com.peltenor.mobilecampus.activity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.PracticeBackSchoolCheckAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnPracticeStudentBackSchoolEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实习回校签到
 */

public class PracticeBackSchoolCheckActivity extends BaseActivity implements IPantoTopBarClickListener {

    @ViewInject(R.id.topbar)
    private TopBarView topBarView;
    @ViewInject(R.id.mainLL)
    private LinearLayout mainLL;
    /**
     * Inflated once in onCreate and injected as well, so the popup reuses this same view and its
     * bound handlers each time it opens.
     */
    private View popView;
    /**
     * The four status buttons in the order signed, sick leave, compassionate leave, absence; the
     * index given to setChangeTextColor refers to this order.
     */
    private List<TextView> mTextViews;
    private ReturnPracticeStudentBackSchoolEntity backEntity;
    /**
     * Starts at 1; only the failure paths of requestDatas change it, stepping it back by one while
     * it is above 1.
     */
    private int PageIndex = 1;
    /**
     * Sent by setStatus as Type: 0 until a button is tapped, then 1 signed, 2 sick leave, 3
     * compassionate leave, 4 absence, which is one more than the button's index in mTextViews.
     */
    private int currentState = 0;
    /**
     * Rows from BackNoticeStudents; the adapter is built on this same list object, so appending or
     * editing entries and then calling notifyDataSetChanged refreshes the grid.
     */
    private List<ReturnRecordDetailEntity<Object>> list;
    private PracticeBackSchoolCheckAdapter adapter;
    private PopupWindow mPop;
    /**
     * Index into list of the grid cell last tapped; setStatus uses it to pick the row to update.
     */
    private int currentPosition;

    @ViewInject(R.id.detailGrid)
    private GridView detailGrid;
    @ViewInject(R.id.tvFresh)
    private TextView  tvFresh;


    @OnClick({R.id.tv_signed,R.id.tv_sickLeave,R.id.tv_compassionateLeave,R.id.tv_absence,R.id.tvFresh})
    public void onClick(View view) {
        // Each case stores the state before calling setStatus, because setStatus reads
        // currentState both for the request and for its success update. For example, tapping sick
        // leave sets currentState to 2, highlights index 1 and sends Type 2.
        switch (view.getId()) {
            case R.id.tv_signed://正常签到 0
                currentState= 1;
                setChangeTextColor(0);
                setStatus();
                break;
            case R.id.tv_sickLeave://病假 1
                currentState =2;
                setChangeTextColor(1);
                setStatus();
                break;
            case R.id.tv_compassionateLeave://事假 2
                currentState = 3;
                setChangeTextColor(2);
                setStatus();
                break;
            case R.id.tv_absence://缺勤 3
                currentState = 4;
                setChangeTextColor(3);
                setStatus();
                break;
        }

    }

    @OnItemClick(R.id.detailGrid)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Remembered so the later status tap knows which student row to change.
        currentPosition = position;
        // The popup is created once around popView and reused; passing true makes it focusable so
        // it takes touches and keys while shown.
        if (mPop == null) {
            mPop = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, true);
        }
        // A background drawable lets outside touches dismiss the popup on older platform versions.
        mPop.setBackgroundDrawable(new BitmapDrawable());
        mPop.setFocusable(true);
        mPop.setOutsideTouchable(true); //设置允许在外点击消失
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown centred over the main layout, whichever cell was tapped.
        mPop.showAtLocation(mainLL, Gravity.CENTER, 0, 0);

    }

    @ViewInject(R.id.tv_sickLeave)
    private TextView tvSickLeave;//病假
    @ViewInject(R.id.tv_signed)
    private TextView tvSigned;//签到
    @ViewInject(R.id.tv_compassionateLeave)
    private TextView tvCompassionateLeave;//事假
    @ViewInject(R.id.tv_absence)
    private TextView tvAbsence;//缺勤

    /**
     * 手势监听器
     */
    private GestureDetector gestureDetector = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ViewUtils.inject(this), and popView inflated before
        // ViewUtils.inject(this, popView), because injection looks the annotated ids up in those
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_backschool_check);
        popView = getLayoutInflater().inflate(R.layout.popupwindow_practice_change_state, null);
        ViewUtils.inject(this);
        ViewUtils.inject(this, popView);
        topBarView.setonTopBarClickListener(this);
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
        // requestDatas reads BackID from this object, so the caller must supply the extra.
        backEntity = (ReturnPracticeStudentBackSchoolEntity) getIntent().getSerializableExtra("mObj");
        if(mTextViews == null){
            mTextViews  =  new ArrayList<TextView>();
        }
        // Added in index order 0 to 3 to match the indexes that onClick passes to
        // setChangeTextColor.
        mTextViews.add(tvSigned);
        mTextViews.add(tvSickLeave);
        mTextViews.add(tvCompassionateLeave);
        mTextViews.add(tvAbsence);
        requestDatas();
    }




    /**
     * 获取列表数据
     */
    private void requestDatas(){
        // A JSONException from put is only printed, and in that case the request goes out without
        // RecordID.
        JSONObject obj = new JSONObject();
        try {
            obj.put("RecordID" , backEntity.BackID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PantoHttpRequestUtils.request(this, PantoHttpRequestUtils.getUrl("InternShipService", "BackNoticeStudents"), obj, new IPantoHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {
                }.getType());
                // Non-empty result: the first load binds a new adapter to the returned list, and
                // later loads append to it. Empty result: with no rows yet, the tvFresh text
                // replaces the grid; with rows already shown, the grid stays and a "no more" toast
                // appears.
                if (entity.isSuccess()) {
                    if ( entity.RecordDetail!= null && entity.RecordDetail.size()>0) {
                        if (CommonUtil.isNullOrEmpty(list)) {
                            list = entity.RecordDetail;
                            adapter = new PracticeBackSchoolCheckAdapter(PracticeBackSchoolCheckActivity.this, list);
                            detailGrid.setAdapter(adapter);
                        } else {
                            list.addAll(entity.RecordDetail);
                            adapter.notifyDataSetChanged();
                        }
                        tvFresh.setVisibility(View.GONE);
                        detailGrid.setVisibility(View.VISIBLE);
                    } else {
                        if (CommonUtil.isNullOrEmpty(list)) {
                            tvFresh.setVisibility(View.VISIBLE);
                            detailGrid.setVisibility(View.GONE);
                        } else {
                            tvFresh.setVisibility(View.GONE);
                            detailGrid.setVisibility(View.VISIBLE);
                            Toast.makeText(PracticeBackSchoolCheckActivity.this, "没有更多了！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    // A server-side failure is handled like a network failure: the page counter is
                    // rolled back but never below 1, and the generic data-failure toast is shown.
                    if (PageIndex > 1) {
                        PageIndex = PageIndex - 1;
                    }
                    GeneralUtils.getDataFailToast(PracticeBackSchoolCheckActivity.this);
                }
            }

            @Override
            public void onFailure() {
                if (PageIndex > 1) {
                    PageIndex = PageIndex - 1;
                }
                GeneralUtils.getDataFailToast(PracticeBackSchoolCheckActivity.this);
            }
        });
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // Acts as soon as it is called: closes the screen with the slide-right exit animation and
        // returns no listener.
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {

        // This screen has no right-hand action.
        return null;
    }

    /**
     * 高亮选中的状态按钮，其余恢复灰色
     */
    private void setChangeTextColor(int index) {
        // Worked example: index 2 turns compassionate leave white on the blue background and the
        // other three black on gray; an index outside 0 to 3 turns all four gray.
        for (int i = 0; i < mTextViews.size(); i++) {
            if (index == i) {
                TextView tv_text = mTextViews.get(i);
                tv_text.setTextColor(Color.WHITE);
                tv_text.setBackgroundResource(R.drawable.course_blue_bg);
            } else {
                TextView tv_text = mTextViews
                        .get(i);
                tv_text.setTextColor(Color.BLACK);
                tv_text.setBackgroundResource(R.drawable.course_gray_bg);
            }
        }
    }


    private void setStatus(){
        JSONObject obj = new JSONObject();
        try {
            // The row's Rank field is sent as RecordID, together with the row's UserID and the
            // chosen state as Type.
            obj.put("RecordID" , list.get(currentPosition).Rank);
            obj.put("UserID" , list.get(currentPosition).UserID);
            obj.put("Type" , currentState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PantoHttpRequestUtils.request(this, PantoHttpRequestUtils.getUrl("InternShipService", "UpdateBackNoticeStatus"), obj, new IPantoHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {
                }.getType());
                // On success the popup closes and the row in the shared list takes the new status
                // plus the StartDate of the first returned record, so the grid refreshes without a
                // refetch.
                if (entity.isSuccess()) {
                    if(mPop != null && mPop.isShowing()){
                        mPop.dismiss();
                    }
                    list.get(currentPosition).Status = currentState;
                    list.get(currentPosition).StartDate = entity.RecordDetail.get(0).StartDate;
                    adapter.notifyDataSetChanged();
                    Toast.makeText(PracticeBackSchoolCheckActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(PracticeBackSchoolCheckActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                }}
            @Override
            public void onFailure() {
                GeneralUtils.getDataFailToast(PracticeBackSchoolCheckActivity.this);
            }
        });
    }

    /**
     * 触摸事件用手势监听器接管
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch first goes to the right-slide gesture listener; its result is ignored and
        // normal handling still runs.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same exit animation as the top-bar back button.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

}
