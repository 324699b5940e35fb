/*
 * Shows a grid of teaching-experience titles fetched from the GreatTeacherHallService
 * "QueryTeachers" endpoint, and opens TeachExperienceDetailActivity with the tapped entry.
 * onCreate inflates the layout and the right-hand popup view, injects views into both, wires the
 * top bar and a right-slide gesture detector, then requests the first page. A successful response
 * replaces the list and binds it to the grid through setAdapter. onWindowFocusChanged measures the
 * layout once to get the popup's horizontal offset, which showRightPop then uses when the top
 * bar's right button is pressed.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.TeachExperienceGridAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.ReturnTeachExperienceTitleEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.MyGridview;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @discription 教学经验
 */
public class TeachExperienceActivity extends BaseActivity implements IPantoTopBarClickListener {

    @ViewInject(R.id.includeTop)
    private TopBarView toptitleView;
    @ViewInject(R.id.picGrid)
    private MyGridview picGrid;

    @ViewInject(R.id.mainLL)
    private LinearLayout mainLL;
    @ViewInject(R.id.mainRightLL)
    private LinearLayout mainRightLL;

    //悬浮窗口
    private PopupWindow mRightPop;
    private View mRightPopView;

    /**
     * One third of the grid's width, set once in onWindowFocusChanged.
     */
    private int gridViewHeight;

    /**
     * Becomes true after the first measurement so later focus changes do not recompute the sizes.
     */
    private boolean flag = false;
    /**
     * 1-based page number sent with the request; the failure paths never take it below 1.
     */
    private int PageIndex = 1;

    private List<ReturnTeachExperienceTitleEntity> list;
    private TeachExperienceGridAdapter teAdapter;

    //手势
    private GestureDetector gestureDetector;
    /**
     * Horizontal offset of the popup: screen width minus the right panel's measured width, e.g.
     * 1080 - 400 = 680.
     */
    private int widthCha;

    @OnItemClick(R.id.picGrid)
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(TeachExperienceActivity.this,
                TeachExperienceDetailActivity.class);
        Bundle bundle = new Bundle();
        // The tapped entry travels as a Serializable extra under the key the detail screen reads.
        bundle.putSerializable("ReturnTeachExperienceTitleEntity", list.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_teach_experience);
        // Inflated with no parent, so it is not part of the content view until the popup shows it.
        mRightPopView = getLayoutInflater().inflate(R.layout.popupwindow_teach_experience_right, null);
        ViewUtils.inject(this);
        // A second inject is needed because the popup's views live outside the activity's content
        // view.
        ViewUtils.inject(this, mRightPopView);
        toptitleView.setonTopBarClickListener(this);
        gestureDetector = new GestureDetector(this,new RightSlideGestureListener(this));
        getObjFromNet();
    }

    private void getObjFromNet() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("PageIndex", PageIndex);
            obj.put("PageSize", Constant.PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = PantoHttpRequestUtils.getUrl("GreatTeacherHallService",
                "QueryTeachers");
        PantoHttpRequestUtils.request(this, url, obj,
                new IPantoHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnTeachExperienceTitleEntity>>> entity = new Gson()
                                .fromJson(
                                        result,
                                        new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnTeachExperienceTitleEntity>>>>() {
                                        }.getType());
                        if (entity.isSuccess()) {
                            // Only the first RecordDetail element is read, and its Datas replaces
                            // the list wholesale.
                            list = entity.RecordDetail.get(0).Datas;
                            setAdapter();
                        } else {
                            // A failed later page steps the index back so the same page is
                            // requested again.
                            if (PageIndex > 1) {
                                PageIndex--;
                            }
                            GeneralUtils.getDataFailToast(TeachExperienceActivity.this);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (PageIndex > 1) {
                            PageIndex--;
                        }
                        GeneralUtils.connectServerFailToast(TeachExperienceActivity.this);
                    }
                });
    }

    private void setAdapter() {
        // The adapter is created on the first successful load; later loads only notify it.
        if (teAdapter == null) {
            teAdapter = new TeachExperienceGridAdapter(list, this);
            picGrid.setAdapter(teAdapter);
        } else {
            teAdapter.notifyDataSetChanged();
        }
    }

    private void showRightPop() {
        // The popup is built on the first press; later presses reuse it and show it below the top
        // bar, shifted by widthCha.
        if (mRightPop == null) {
            mRightPop = GeneralUtils.createRightPop(mRightPopView, toptitleView, widthCha);
        } else {
            mRightPop.showAsDropDown(toptitleView, widthCha, 0);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views have no size before layout; the first focus change comes after layout, so the
        // widths read here are real.
        if(!flag){
            int total = picGrid.getWidth();
            gridViewHeight = total/3;
            widthCha = StaticCache.ScreenWidth - mainRightLL.getMeasuredWidth();
            flag = true;
        }
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // The action runs when the top bar calls this method, and null is returned instead of a
        // listener.
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        showRightPop();
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the activity is fed to the right-slide detector before default
        // handling.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same exit animation as the top bar's back button.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
