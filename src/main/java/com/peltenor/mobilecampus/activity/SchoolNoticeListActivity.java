/*
 * Shows a paged list of school notices fetched from the OAService GetNotice endpoint. onCreate
 * binds the views, sets up swipe detection and the base list behaviour, then requests page 1.
 * loadData either restarts from page 1 (type 1) or moves to the next page (type 2), and the
 * GetNotice callback either builds the adapter from the first page or appends later pages.
 * PageIndex, list, adapter and loadCompletion are shared between the request code and the
 * callback. loadCompletion decides whether leaving the screen sets result code 206, and tapping a
 * row opens the detail screen.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.BaseOneAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;

public class SchoolNoticeListActivity extends BaseListActivity implements IPantoTopBarClickListener {

    @ViewInject(R.id.listView)
    SingleLayoutListView listView;
    @ViewInject(R.id.topbar)
    TopBarView topBarView;


    /**
     * Created together with list in the success callback whenever list is null or empty, so it is
     * null until a first successful response.
     */
    private BaseOneAdapter adapter;
    private List<ReturnRecordDetailEntity<?>> list;

    /**
     * One-based number of the page to fetch next; it is raised before a load-more request and
     * lowered again when that request fails, so a failed page is asked for again next time.
     * Example: load-more from page 2 sets 3, a failure returns it to 2.
     */
    private int PageIndex = 1;
    /**
     * Set to true on the first successful response and never reset.
     */
    private boolean loadCompletion;

    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolnotice);
        ViewUtils.inject(this);

        // Swipes are detected from the events that onTouchEvent passes in.
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
        topBarView.setonTopBarClickListener(this);
        // Registers the list view with the base list activity.
        super.setListViewFunction(listView, true,true);

        requestDatas();

    }

    /**
     * Sends the user id, the current PageIndex and Constant.PAGE_SIZE; if building or sending
     * throws, the exception is only printed and neither callback runs.
     */
    private void requestDatas() {
        try {
            SendRecordDetailEntity<?> entity = new SendRecordDetailEntity<>();
            entity.UserID = SharedPrefrenceUtil.getUserID();
            entity.PageIndex = PageIndex;
            entity.PageSize = Constant.PAGE_SIZE;
            String url = PantoHttpRequestUtils.getUrl("OAService", "GetNotice");
            PantoHttpRequestUtils.request(SchoolNoticeListActivity.this, url, entity, new GetNotice());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnItemClick(R.id.listView)
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The intent carries no extras, so the same detail screen opens for every row.
        Intent intent = new Intent(this,SchoolNoticeDetailActivity.class);
        startActivity(intent);

    }

    @Override
    public void loadData(int type) {
        // Type 1 is a refresh and type 2 a load-more; any other value does nothing.
        switch (type) {
            case 1:
                // Emptying the list makes the success callback take its first-load branch and
                // build a fresh adapter from the new page 1.
                if (list != null) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                PageIndex = 1;
                requestDatas();
                break;
            case 2:
                PageIndex++;
                requestDatas();
                break;
        }
    }


    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // Result 206 is only set after at least one successful load; otherwise the caller receives
        // the default result.
        if (loadCompletion) {
            Intent intent = new Intent();
            setResult(206, intent);
        }
        finish();
        // Applies the slide-out animation to the closing transition.
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's verdict is ignored, so the event always also reaches the default
        // handling.
        this.gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        if (loadCompletion) {
            Intent intent = new Intent();

            setResult(206, intent);
        }
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }


    private class GetNotice implements IPantoHttpRequestCallBack {

        @Override
        public void onSuccess(String result) {
            // Parses the response into a result whose RecordDetail holds the notice records.
            ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
            }.getType());
            if (entity.isSuccess()) {

                loadCompletion = true;
                // First load or refresh: the received page becomes the list and a new adapter is
                // attached. Later pages take the else branch.
                if (CommonUtil.isNullOrEmpty(list)) {
                    list = entity.RecordDetail;
                    adapter = new BaseOneAdapter(SchoolNoticeListActivity.this, list);
                    listView.setAdapter(adapter);
                } else {
                    // An empty later page means the end is reached: it shows a "no more" toast and
                    // calls setisRemoveView(true) instead of appending.
                    if (entity.RecordDetail.size() == 0) {
                        Toast.makeText(SchoolNoticeListActivity.this, "没有更多了！", Toast.LENGTH_SHORT).show();
                        listView.setisRemoveView(true);
                        listView.setCanLoadMore(true);
                    } else {
                        list.addAll(entity.RecordDetail);
                        adapter.notifyDataSetChanged();
                        listView.setCanLoadMore(true);
                    }
                }
            } else {
                // A server-side failure on a later page steps PageIndex back so the same page is
                // requested next time; page 1 is never lowered below 1.
                if (PageIndex > 1) {
                    PageIndex = PageIndex - 1;
                }
                listView.setCanLoadMore(true);
                Toast.makeText(SchoolNoticeListActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
            }
            // Both completion calls run regardless of which operation started the request, so the
            // refresh and load-more indicators are always cleared.
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
        }

        @Override
        public void onFailure() {
            listView.onRefreshComplete();
            listView.setCanLoadMore(true);
            listView.onLoadMoreComplete();
            if (PageIndex > 1) {
                PageIndex = PageIndex - 1;
            }
            Toast.makeText(SchoolNoticeListActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }
}
