/*
 * Lists a user's moral-education records page by page from the
 * MoralEducationSubmitService/QueryMoralRecord endpoint. Every refresh path (onResume, pull-down,
 * loadData(1)) empties the list, resets PageIndex to 1 and calls requestDatas; load-more paths
 * raise PageIndex first. The QueryMoralRecord callback either builds the adapter from the first
 * page or appends later pages, and on a rejected result or network failure steps PageIndex back so
 * the same page is asked for again. The top bar leads back or to the analysis screen, the add
 * button to the submit screen.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.MoralEducationAdapter;
import com.peltenor.mobilecampus.adapter.MoralEducationPopupWindowClassAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.MoralDataBean;
import com.peltenor.mobilecampus.entity.MoralResoponseBean;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The SingleLayoutListView listeners arrive via loadData; the PullToRefreshListView uses its own
 * OnRefreshListener2 set in onCreate.
 */
public class MoralEducationActivity extends BaseListActivity implements IPantoTopBarClickListener, SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {
    @ViewInject(R.id.topbar)
    TopBarView topBarView;
    @ViewInject(R.id.lv_moralEducation)
    PullToRefreshListView listView;
    @ViewInject(R.id.iv_add)
    ImageView ivAdd;

    MoralEducationPopupWindowClassAdapter popupWindowClassAdapter;
    List<String> classList;
    private GestureDetector gestureDetector;
    /**
     * 1-based page number sent with each request; it is only raised before a request and lowered
     * back after a failed one.
     */
    private int PageIndex = 1;

    MoralEducationAdapter adapter;
    /**
     * Rows shown by the adapter; replaced by the first page's list object when empty, appended to
     * afterwards.
     */
    List<MoralDataBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moraleducation);
        ViewUtils.inject(this);
        topBarView.setonTopBarClickListener(this);
        // BOTH enables pull-down (refresh) and pull-up (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing first makes the callback see an empty list, so the reply is treated as
                // a fresh first page.
                list.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                PageIndex = 1;
                requestDatas();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the request; on failure the callback lowers it again, e.g. 3 back
                // to 2.
                PageIndex++;
                requestDatas();
            }
        });

        // Touches are fed to this detector in onTouchEvent.
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on each return to this screen, e.g. after submitting a record,
        // so the list is always reloaded from page 1.
        list.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        PageIndex = 1;
        requestDatas();
    }

    /**
     * Class and project filters are sent empty; user id and type come from stored preferences, and
     * any exception is only printed.
     */
    private void requestDatas() {
        try {
            SendRecordDetailEntity<?> sendEntity = new SendRecordDetailEntity<>();
            sendEntity.ClassID = "";//班级ID
            sendEntity.ProjectID = "";//项目ID
            sendEntity.PageIndex = PageIndex;//当前页码
            sendEntity.PageSize = Constant.PAGE_SIZE;//页码记录数
            sendEntity.UserID = SharedPrefrenceUtil.getUserID();//用户ID
            sendEntity.Type = SharedPrefrenceUtil.getUserType();//用户类型
            String url = PantoHttpRequestUtils.getUrl("MoralEducationSubmitService", "QueryMoralRecord");
            System.out.println("德育接口——》" + url + "参数——》" + sendEntity);
            // The reply arrives in QueryMoralRecord, which decides between replace and append by
            // whether list is empty.
            PantoHttpRequestUtils.request(this, url, sendEntity, new QueryMoralRecord());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_add})
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.iv_add:
                    startActivity(new Intent(this, MoralEducationSubmitActivity.class));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // Finishes directly when called and returns null instead of a listener, sliding the screen
        // out to the right.
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        // Opens the analysis screen when called; returns null like the left action.
        startActivity(new Intent(this, MoralEducationAnalysisActivity.class));
        return null;
    }

    @Override
    public void loadData(int who) {//下拉刷新与加载更多
        switch (who) {
            case 1://下拉刷新
                list.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                PageIndex = 1;
                requestDatas();
                // Called right after the request is sent, before its reply; the callback calls it
                // again when done.
                listView.onRefreshComplete();
                break;
            case 2://加载更多
                PageIndex++;
                requestDatas();
                break;
        }
    }


    /**
     * Gson maps the reply; a record status of 1 means success, anything else shows the server's
     * remark.
     */
    private class QueryMoralRecord implements IPantoHttpRequestCallBack {

        @Override
        public void onSuccess(String result) {
            System.out.println("德育结果是什么——》" + result);
            final MoralResoponseBean bean = new Gson().fromJson(result, MoralResoponseBean.class);
            if (bean != null && 1 == bean.getRecordStatus()) {
                // An empty list means first page: a new adapter and item listener replace the old
                // ones.
                if (CommonUtil.isNullOrEmpty(list)) {
                    list = bean.getRecordDetail();
                    adapter = new MoralEducationAdapter(MoralEducationActivity.this, list);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The item position is shifted by one against the data, hence position
                            // - 1; the row is read from this first page's bean.
                            MoralDataBean entity = bean.getRecordDetail().get(position - 1);
                            Intent intent = new Intent(MoralEducationActivity.this, MoralEducationDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("name", entity.getUserName());
                            bundle.putString("date", entity.getDate());
                            bundle.putString("describe", entity.getContent());
                            bundle.putString("title", entity.getTitle());
                            // Score is cut to its integer part, then stored as a float, e.g. 8.7
                            // becomes 8.0.
                            bundle.putFloat("score", entity.getScore().intValue());
                            bundle.putSerializable("Datas", (Serializable) entity.getDatas());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } else {
                    // An empty later page keeps PageIndex raised and just reports there is no
                    // more.
                    if (bean.getRecordDetail().size() == 0) {
                        Toast.makeText(MoralEducationActivity.this, "没有更多了！", Toast.LENGTH_SHORT).show();
                        listView.onRefreshComplete();
                    } else {
                        list.addAll(bean.getRecordDetail());
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    }
                }
            } else {
                // Page 1 is never lowered, so a failed refresh retries page 1.
                if (PageIndex > 1) {
                    PageIndex--;
                }
                if (bean != null) {
                    Toast.makeText(MoralEducationActivity.this, bean.getRecordRemark(), Toast.LENGTH_SHORT).show();
                }
            }
            // Ends the refresh indicator on every path, success or not.
            listView.onRefreshComplete();
        }

        @Override
        public void onFailure() {
            listView.onRefreshComplete();
            // Same step back as a rejected reply, so the next pull-up asks for the failed page
            // again.
            if (PageIndex > 1) {
                PageIndex--;
            }
            Toast.makeText(MoralEducationActivity.this,"亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored, so the default touch handling below still runs.
        this.gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    //直接点返回键
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
