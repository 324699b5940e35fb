/*
 * Fetches the current user's records page by page from the PracticeRecords endpoint and shows them
 * in a list with pull-to-refresh and load-more. Unlike the back-school list, onCreateView sends
 * the first request itself, and each page is the RecordDetail list taken as it is. Gestures post a
 * one-second delayed message to handler. The handler calls loadData, which adjusts PageIndex,
 * clears hasLoadedOnce and calls requestDatas. The callback then creates the adapter for the first
 * page or appends later pages, and it stops the refresh and load-more spinners.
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
import com.peltenor.mobilecampus.adapter.PracticeStudentLogListAdapter;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;

import java.util.List;

import org.json.JSONObject;

/**
 * 实习学生日志Fragment
 */
@SuppressLint("ValidFragment")
public class PracticeStudentLogFragment extends BaseFragment implements SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {
    /**
     * Must be true before requestDatas will send anything; it is set in onCreateView just before
     * the first request.
     */
    private boolean isPrepared;
    /**
     * Set by any successful reply and cleared by loadData, so only one request is sent per refresh
     * or load-more.
     */
    private boolean hasLoadedOnce;
    PracticeStudentLogListAdapter adapter;

    @ViewInject(R.id.lv_oa)
    SingleLayoutListView listView;
    /**
     * One-based page number; a failed load-more lowers it again, so a retry asks for the same
     * page.
     */
    private int PageIndex = 1;

    /**
     * After the first page, this same object backs the adapter, so clearing it or adding to it
     * changes what the list shows.
     */
    private List<ReturnRecordDetailEntity<Object>> list;// 列表数据源

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_practice_student, container, false);
        ViewUtils.inject(this, view);
        // 标记ui已经实例化
        isPrepared = true;

        // Listeners are attached before the requestDatas call further down, which sends only
        // because isPrepared has just been set and only if the fragment is visible.
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        // 请求数据
        requestDatas();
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
        // Cancels delayed refresh or load-more work that is still queued, so it cannot run after
        // the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    protected void requestDatas() {
        // Any call that fails this guard is dropped silently; loadData clears hasLoadedOnce first
        // so that its own call gets through.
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
            String url = PantoHttpRequestUtils.getUrl("InternShipService", "PracticeRecords");
            PantoHttpRequestUtils.request(getActivity(), url, obj, new GetAllUnfinishedWorks());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        // Waits one second, then sends message 2 so that handler runs loadData(2) on the thread
        // that owns handler.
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
     * Maps message 1 to a refresh and message 2 to the next page; other codes do nothing.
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
                if (list != null) {
                    // Keeps the list object the adapter holds, so the reply to the refresh goes
                    // into the append branch instead of building a new adapter.
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                hasLoadedOnce = false;
                PageIndex = 1;
                requestDatas();
                // Lets load-more run again after an earlier empty page had disabled it.
                listView.setCanLoadMore(true);
                break;
            case 2:
                // Example: from PageIndex 1 this asks for page 2; if that fails, the callback sets
                // it back to 1.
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
            ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = new Gson().fromJson(msg,
                    new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {
                    }.getType());
            if (entity.isSuccess()) {
                if (entity.isNotNull()) {
                    // If RecordDetail is null, nothing is shown, yet hasLoadedOnce is still set
                    // below.
                    if (entity.RecordDetail != null) {
                        if (entity.RecordDetail.size() > 0) {
                            if (list == null) {
                                list = entity.RecordDetail;
                                adapter = new PracticeStudentLogListAdapter(list, getActivity());
                                listView.setAdapter(adapter);
                            } else {
                                list.addAll(entity.RecordDetail);
                                adapter.notifyDataSetChanged();
                                listView.setCanLoadMore(true);
                            }
                        } else {
                            // Chooses "no more" when earlier pages are already shown and "no data
                            // yet" when the list is empty.
                            if (list != null && !list.isEmpty()) {
                                Toast.makeText(getActivity(), "没有更多了！", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "暂无数据！", Toast.LENGTH_SHORT).show();
                            }
                            listView.setisRemoveView(true);
                            // Stops load-more requests at the end of the data until a refresh
                            // re-enables them.
                            listView.setCanLoadMore(false);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "暂无数据！", Toast.LENGTH_SHORT).show();
                }
                // Marks this page as done for every successful reply, whether or not it had rows.
                hasLoadedOnce = true;
            } else {
                // Restores the page number used before the failed request; the floor of 1 keeps a
                // failed refresh at page 1.
                if (PageIndex > 1) {
                    PageIndex--;
                }
                listView.setCanLoadMore(true);
                Toast.makeText(getActivity(), entity.RecordRemark, Toast.LENGTH_SHORT).show();
            }

            // Clears whichever spinner, refresh or load-more, started this request.
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
        }

        @Override
        public void onFailure() {
            // Stops both spinners and re-enables load-more so the same page can be retried;
            // hasLoadedOnce stays false, so requestDatas can send again.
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
