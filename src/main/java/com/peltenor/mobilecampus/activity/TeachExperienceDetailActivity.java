/*
 * Shows a paged list of teaching-experience records for the user passed in through the intent,
 * fetched from GreatTeacherHallService into a static list that the list adapter reads. onCreate
 * drops any list left by an earlier instance, sets up the refresh/load-more list view through the
 * base class and requests page 1. loadData(1) clears the list and restarts at page 1, and
 * loadData(2) moves to the next page. The response callback adopts, appends or ends paging, and
 * rolls the page counter back on any failure. Touches also go to a right-slide gesture listener,
 * and back exits with a slide-out animation.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.TeachExperienceDetailListAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.ReturnTeachExperienceTitleEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学经验详情页面
 */
@SuppressWarnings("unchecked")
public class TeachExperienceDetailActivity extends BaseListActivity {

    /** 顶端标题栏布局 */
    @ViewInject(R.id.includeTop)
    private RelativeLayout toptitleView;

    /** 滑动ListView */
    @ViewInject(R.id.detailList)
    private SingleLayoutListView mSingleLayoutListView;

    /** 列表项目 */
    public static List<ReturnRecordDetailEntity<Object>> list;

    /**
     * Created once, on the first successful response, around the static list; later pages only
     * notify it.
     */
    private TeachExperienceDetailListAdapter mAdapter;

    /**
     * 1-based page number sent as PageIndex; it is raised before a load-more and lowered again if
     * that page fails.
     */
    private int PageIndex = 1;

    /** 滑动监听器 */
    private GestureDetector gestureDetector;

    /**
     * Intent extra: its UserName builds the title and its UserID is sent as RecordID.
     */
    private ReturnTeachExperienceTitleEntity dataObj;

    // 1：下拉刷新，2：加载更多
    @Override
    public void loadData(int who) {
        // 1 is pull-to-refresh, 2 is load more; any other value does nothing.
        switch (who) {
            case 1:
                // The list is emptied in place rather than set to null, so the refreshed page 1 is
                // appended by onSuccess to the same list the adapter already holds.
                if (null != list) {
                    list.clear();
                    mAdapter.notifyDataSetChanged();
                }

                PageIndex = 1;
                getObjFromNet();
                break;
            case 2:
                // After pages 1 and 2 have loaded, this requests page 3; if that fails, the
                // callback sets the counter back to 2 so the next attempt repeats page 3.
                PageIndex++;
                getObjFromNet();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_experience_detail);

        ViewUtils.inject(this);

        // The list is static and may still hold records from an earlier instance; nulling it makes
        // the first response create a fresh list and adapter.
        if (null != list) {
            list = null;
        }

        super.setListViewFunction(mSingleLayoutListView, true, true);

        // The extra must be present, since the next statement dereferences it without a check.
        dataObj = (ReturnTeachExperienceTitleEntity) getIntent()
                .getSerializableExtra("ReturnTeachExperienceTitleEntity");

        initTopBar("教学经验_" + dataObj.UserName, Integer.valueOf(0),
                toptitleView);

        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(
                this));
        getObjFromNet();
    }

    // 获取信息列表
    private void getObjFromNet() {

        JSONObject obj = new JSONObject();
        try {
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("PageIndex", PageIndex);
            obj.put("RecordID", dataObj.UserID);
            obj.put("PageSize", Constant.PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = PantoHttpRequestUtils.getUrl("GreatTeacherHallService",
                "QueryTeachingExperienceByUserID");
        PantoHttpRequestUtils.request(this, url, obj,
                new IPantoHttpRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = gson
                                .fromJson(
                                        result,
                                        new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {
                                        }.getType());
                        if (entity.isSuccess()) {
                            // First data after creation: the response list itself becomes the
                            // shared list that setAdapter wraps.
                            if (list == null) {
                                list = entity.RecordDetail;
                                setAdapter();
                            } else {
                                // An empty page ends paging; load-more stays off until a later
                                // non-empty page turns it back on.
                                if (entity.RecordDetail.size() == 0) {
                                    Toast.makeText(
                                            TeachExperienceDetailActivity.this,
                                            "没有更多了！", Toast.LENGTH_SHORT)
                                            .show();
                                    mSingleLayoutListView.setisRemoveView(true);
                                    mSingleLayoutListView.setCanLoadMore(false);
                                } else {
                                    list.addAll(entity.RecordDetail);
                                    mAdapter.notifyDataSetChanged();
                                    mSingleLayoutListView.setCanLoadMore(true);
                                }
                            }
                            // Both completion calls are made, so whichever indicator started the
                            // request is stopped.
                            mSingleLayoutListView.onRefreshComplete();
                            mSingleLayoutListView.onLoadMoreComplete();
                        } else {
                            mSingleLayoutListView.setCanLoadMore(true);
                            mSingleLayoutListView.onLoadMoreComplete();
                            mSingleLayoutListView.onRefreshComplete();
                            // Rolls back the page advanced by loadData(2) so a retry asks for the
                            // same page; page 1 is never lowered.
                            if (PageIndex > 1) {
                                PageIndex--;
                            }
                            GeneralUtils
                                    .getDataFailToast(TeachExperienceDetailActivity.this);
                        }
                    }

                    @Override
                    public void onFailure() {
                        mSingleLayoutListView.onRefreshComplete();
                        mSingleLayoutListView.setCanLoadMore(true);
                        mSingleLayoutListView.onLoadMoreComplete();
                        if (PageIndex > 1) {
                            PageIndex--;
                        }
                        GeneralUtils
                                .connectServerFailToast(TeachExperienceDetailActivity.this);
                    }
                });
    }

    /**
     * 功能描述：设置数据适配器
     */
    private void setAdapter() {
        // Only the first call builds the adapter, over the static list.
        if (null == mAdapter) {
            mAdapter = new TeachExperienceDetailListAdapter(TeachExperienceDetailActivity.list, this);
            mSingleLayoutListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the shared list on each return; skipped before any data has arrived.
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored; the base class result is returned.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return;
    }

}
