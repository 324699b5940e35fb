/*
 * Fetches the current user's entries page by page from the BackNoticesStuMap endpoint and shows
 * them in a list with pull-to-refresh and load-more. A refresh or load-more gesture posts a
 * runnable that, one second later, sends a message to handler, which calls loadData. loadData
 * resets or advances PageIndex, clears hasLoadedOnce and calls requestDatas. The reply callback
 * either builds the adapter over the first page's list or appends later pages to that same list.
 * PageIndex, hasLoadedOnce and list are shared across these steps, so requestDatas sends only when
 * the view exists, the fragment is visible and hasLoadedOnce is false.
 */
package com.peltenor.mobilecampus.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.PracticeStudentBackSchoolListAdapter;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnPracticeStudentBackSchoolEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;

import java.util.List;

import org.json.JSONObject;

/**
 * 实习学生返校通知列表Fragment
 */
@SuppressLint("ValidFragment")
public class PracticeStudentBackSchoolFragment extends BaseFragment implements SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {
    /**
     * Set once the view is inflated and injected; requestDatas refuses to run before then because
     * the reply callback writes to listView.
     */
    private boolean isPrepared;//标记UI是否实例化完成
    /**
     * Blocks repeat requests; it is set after a successful server reply and cleared by loadData
     * before each refresh or load-more request.
     */
    private boolean hasLoadedOnce; //标记请求数据是否已经被完成

    private PracticeStudentBackSchoolListAdapter adapter;

    @ViewInject(R.id.lv_oa)
    private SingleLayoutListView listView;

    /**
     * One-based page number sent with each request; loadData sets or increments it, and the
     * failure paths step it back.
     */
    private int PageIndex = 1;

    /**
     * Once set, this is the same list object the adapter displays, so later pages are appended to
     * it rather than replacing it.
     */
    private List<ReturnPracticeStudentBackSchoolEntity> list;// 列表数据源
    public ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnPracticeStudentBackSchoolEntity>>> entity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_practice_student, container, false);
        ViewUtils.inject(this, view);
        // 标记ui已经实例化
        isPrepared = true;

        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // When the view is recreated while the fragment still holds its adapter, the existing rows
        // are reattached without a new request.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        // 初始化监听
        initListeners();
        return view;
    }

    /**
     * page页面的监听 初始化监听
     */
    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Drops pending delayed runnables and messages so that a refresh or load-more never runs
        // against a destroyed view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    protected void requestDatas() {
        // Returns early unless the view exists, isVisible (a BaseFragment field) is true and
        // hasLoadedOnce is false; within this class only loadData calls this method.
        if (!isPrepared || !isVisible || hasLoadedOnce) {
            return;
        }
        try {
            //请求参数
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());//	用户ID
            obj.put("PageIndex", PageIndex);//	页码
            obj.put("PageSize", Constant.PAGE_SIZE);//	每页个数

            //接口链接
            String url = PantoHttpRequestUtils.getUrl("InternShipService", "BackNoticesStuMap");
            // The reply arrives in GetAllUnfinishedWorks, which updates list, adapter, PageIndex
            // and hasLoadedOnce.
            PantoHttpRequestUtils.request(getActivity(), url, obj, new GetAllUnfinishedWorks());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        // Posting through handler keeps the delayed work cancellable, because onDestroyView
        // removes it if it has not yet run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 1000);

    }

    /**
     * Message 1 means pull-to-refresh and message 2 means load-more; any other code is ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 下拉刷新
                case 1:
                    loadData(1);
                    break;
                // 滑动到底部加载
                case 2:
                    loadData(2);
                    break;
            }
        }
    };

    private void loadData(int who) {
        switch (who) {
            case 1:
                // Clearing keeps the same list object, so the next reply takes the append branch
                // and reuses the existing adapter.
                if (list != null) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                // Reset so the guard in requestDatas lets this request through.
                hasLoadedOnce = false;
                PageIndex = 1;
                requestDatas();
                // Re-enables load-more in case an earlier empty page had switched it off.
                listView.setCanLoadMore(true);
                break;
            case 2:
                // Example: after page 2 loads, PageIndex becomes 3 here; if that request fails it
                // drops back to 2, so the next load-more asks for page 3 again.
                hasLoadedOnce = false;
                PageIndex++;
                requestDatas();
                break;

        }
    }

    private class GetAllUnfinishedWorks implements IPantoHttpRequestCallBack {
        @Override
        public void onSuccess(String msg) {
            // The user may have left before the reply; a detached fragment has no activity.
            if (getActivity() == null) {
                return;
            }
            entity = new Gson().fromJson(msg,
                    new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnPracticeStudentBackSchoolEntity>>>>() {
                    }.getType());
            if (entity.isSuccess()) {
                if (entity.isNotNull()) {
                    // Only the Datas of the first RecordDetail element are read; a null or empty
                    // Datas is treated as the end of the data.
                    if (entity.RecordDetail.get(0).Datas != null && entity.RecordDetail.get(0).Datas.size() > 0) {
                        if (list == null) {
                            list = entity.RecordDetail.get(0).Datas;
                            adapter = new PracticeStudentBackSchoolListAdapter(list, getActivity());
                            listView.setAdapter(adapter);
                        } else {
                            list.addAll(entity.RecordDetail.get(0).Datas);
                            adapter.notifyDataSetChanged();
                            listView.setCanLoadMore(true);
                        }
                    } else {
                        // A non-empty list means earlier pages exist, so the toast says "no more";
                        // otherwise it says "no data yet".
                        if (list != null && !list.isEmpty()) {
                            Toast.makeText(getActivity(), "没有更多了！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "暂无数据！", Toast.LENGTH_SHORT).show();
                        }
                        // Stops further load-more triggers until a refresh turns them back on.
                        listView.setisRemoveView(true);
                        listView.setCanLoadMore(false);
                    }
                } else {
                    Toast.makeText(getActivity(), "暂无数据！", Toast.LENGTH_SHORT).show();
                }
                // Set on every successful reply, including an empty one, so later requestDatas
                // calls do nothing until loadData clears the flag.
                hasLoadedOnce = true;
            } else {
                // Undoes the increment from loadData so the same page is requested again; page 1
                // is never lowered.
                if (PageIndex > 1) {
                    PageIndex--;
                }
                listView.setCanLoadMore(true);
                // The server's RecordRemark text is shown to the user as the reason for the
                // failure.
                Toast.makeText(getActivity(), entity.RecordRemark, Toast.LENGTH_SHORT).show();
            }

            // Both completion calls run on every path that reaches this point, so whichever
            // spinner started the request is stopped.
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
        }

        @Override
        public void onFailure() {
            // Stops both spinners and re-enables load-more so the user can retry; hasLoadedOnce is
            // still false, so requestDatas can send again.
            listView.onRefreshComplete();
            listView.setCanLoadMore(true);
            listView.onLoadMoreComplete();
            if (PageIndex > 1) {
                PageIndex--;
            }
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT)
                        .show();
            }
        }

    }
}
