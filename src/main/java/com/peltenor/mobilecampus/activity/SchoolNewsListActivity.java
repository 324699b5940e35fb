/*
 * Shows school news as a paged pull-to-refresh list with a local name filter, and opens
 * NoticeDetailActivity for a tapped entry. requestDatas sends the current PageIndex to NewsService
 * GetXFZNewsList. GetNews then replaces or extends the shared list and its SchoolNewsListAdapter,
 * and the refresh listener sets PageIndex before each request. The search box filters the loaded
 * entries into searchlist and swaps which list view is visible. Once any page has loaded, leaving
 * by the top bar or the back key returns result code 203 to the caller.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SchoolNewsListInfo;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/*
 * 学校新闻列表
 * */
public class SchoolNewsListActivity extends BaseActivity implements IPantoTopBarClickListener {
    /**
     * 1-based page number. Pull-down sets it to 1, pull-up raises it, and a failed load of a later
     * page lowers it again.
     */
    private int PageIndex = 1;

    @ViewInject(R.id.topbar)
    TopBarView topBarView;

    @ViewInject(R.id.listView)
    PullToRefreshListView listView;
    @ViewInject(R.id.find)
    private EditText editText_find;
    private SchoolNewsListAdapter adapter;
    private List<SchoolNewsListInfo> list;
    private List<SchoolNewsListInfo> searchlist;
    private SchoolNewsListAdapter searchadapter;
    /**
     * Becomes true after the first successful response and is never reset. It decides whether
     * result 203 is set on exit.
     */
    private boolean loadCompletion;
    private ImageView iv_fanhui;
    @ViewInject(R.id.searchListView)
    private ListView searchListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolnews);
        ViewUtils.inject(this);
        topBarView.setonTopBarClickListener(this);
        // BOTH lets the user pull down to reload and pull up for the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // This back image only finishes the screen; it sets no result code, unlike the top bar and
        // the back key.
        iv_fanhui = (ImageView) findViewById(R.id.xnxw_iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchoolNewsListActivity.this.finish();
            }
        });
        requestDatas();
        editText_find.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering works only on entries already loaded, so typing before the first page
                // arrives does nothing.
                if (list != null) {
                    if (searchlist == null) {
                        searchlist = new ArrayList<SchoolNewsListInfo>();
                    }
                    searchlist.clear();
                    // Whitespace-only text counts as empty and restores the full list. Otherwise
                    // each entry is kept when its Name contains the trimmed text; the match is
                    // case-sensitive.
                    if (!s.equals("") && s.toString().trim().length() > 0) {
                        listView.setVisibility(View.GONE);
                        searchListView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).Name.contains(s.toString().trim())) {
                                searchlist.add(list.get(i));
                            }
                        }
                        // Built once on the first non-empty query and kept bound to the same
                        // searchlist instance. Later queries refill that list in place and only
                        // notify.
                        if (searchadapter == null) {
                            searchadapter = new SchoolNewsListAdapter(SchoolNewsListActivity.this, searchlist);
                            searchListView.setAdapter(searchadapter);
                            searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    System.out.println(list);
                                    // The search list has no refresh header, so position indexes
                                    // searchlist directly.
                                    bundle.putString("RecordID", searchlist.get(position).RecordID);
                                    bundle.putString("Name", "学校新闻");
                                    bundle.putSerializable("NewsAndNotification", searchlist.get(position));
                                    intent.putExtras(bundle);
                                    intent.setClass(SchoolNewsListActivity.this, NoticeDetailActivity.class);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            searchadapter.notifyDataSetChanged();
                        }
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        searchListView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // GetNews clears list once page 1 succeeds, then checks it with CommonUtil.isNullOrEmpty
                // to choose between replacing it and appending to it.
                PageIndex = 1;
                requestDatas();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // If this page fails, GetNews lowers PageIndex again, so the next pull-up retries
                // the same page.
                PageIndex++;
                requestDatas();
            }
        });
    }

    private void requestDatas() {
        try {
            // The request body is a SendRecordDetailEntity with Type fixed at 0 and the page size
            // taken from Constant.PAGE_SIZE.
            SendRecordDetailEntity<?> entity = new SendRecordDetailEntity<Object>();
            entity.UserID = SharedPrefrenceUtil.getUserID();
            entity.PageIndex = PageIndex;
            entity.PageSize = Constant.PAGE_SIZE;
            entity.Type = 0;
            String url = PantoHttpRequestUtils.getUrl("NewsService", "GetXFZNewsList");
            PantoHttpRequestUtils.request(this, url, entity, new GetNews());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    // 点击列表项（position 含下拉刷新头部，故减 1）
    @OnItemClick(R.id.listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("RecordID", list.get(position - 1).RecordID);
        bundle.putString("Name", "学校新闻");
        bundle.putSerializable("NewsAndNotification", list.get(position - 1));
        intent.putExtras(bundle);
        intent.setClass(SchoolNewsListActivity.this, NoticeDetailActivity.class);
        startActivity(intent);

    }


    /**
     * Renders SchoolNewsListInfo rows from the list it is given and holds that list by reference,
     * so changes made to it appear after notifyDataSetChanged. Positions double as item ids.
     */
    public class SchoolNewsListAdapter extends BaseAdapter {
        private Context context;
        private List<SchoolNewsListInfo> list;

        public SchoolNewsListAdapter(Context context, List<SchoolNewsListInfo> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when convertView is null, and its Holder
            // is kept in the view's tag so later binds skip findViewById.
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_base_one, null);
                holder = new Holder();
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Each row shows Remark inside 【】 brackets, Name as the title and StartDate as the
            // time; e.g. a Remark of "Sports" shows as 【Sports】.
            holder.tv_content.setText("【" + list.get(position).Remark + "】");
            holder.tv_title.setText(list.get(position).Name);

            holder.tv_time.setText(list.get(position).StartDate);
            return convertView;
        }

        class Holder {
            TextView tv_title;
            TextView tv_content;
            TextView tv_time;
        }

    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // Result 203 with an empty intent tells the caller that data loaded at least once;
        // otherwise no result is set.
        if (loadCompletion) {
            Intent intent = new Intent();
            setResult(203, intent);
        }
        finish();
        // A slide-out animation is applied as the screen closes.
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }

    /**
     * 请求数据回调
     *
     */
    private class GetNews implements IPantoHttpRequestCallBack {
        @Override
        public void onSuccess(String result) {
            System.out.println("校内新闻——》" + result);
            Gson mGson = new Gson();
            java.lang.reflect.Type type = new TypeToken<ReturnResultEntity<SchoolNewsListInfo>>() {
            }.getType();
            ReturnResultEntity<SchoolNewsListInfo> entity = mGson.fromJson(result, type);
            if (entity.isSuccess()) {
                // Set after any successful response, including one with no records.
                loadCompletion = true;
                // On page 1 the old entries are dropped first. The adapter is still bound to this
                // same list, so it is notified and stops showing stale rows.
                if (PageIndex == 1 && list != null) {
                    list.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // A null or empty list means a fresh load. E.g. after a pull-down with 30 rows
                // shown, the list is cleared above, replaced here by the new page, and a new
                // adapter is set; a pull-up to page 2 finds 30 rows and appends instead.
                if (CommonUtil.isNullOrEmpty(list)) {
                    list = entity.RecordDetail;
                    // A null RecordDetail leaves list null; an empty one leaves list empty and
                    // sets no new adapter.
                    if (list == null) {
                        Toast.makeText(SchoolNewsListActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                    } else if (list.size() > 0) {
                        adapter = new SchoolNewsListAdapter(SchoolNewsListActivity.this, list);
                        listView.setAdapter(adapter);
                    }
                } else {

                    // An empty later page only shows a notice, and PageIndex keeps its increment.
                    if (entity.RecordDetail == null || entity.RecordDetail.size() == 0) {
                        Toast.makeText(SchoolNewsListActivity.this, "没有更多了！", Toast.LENGTH_SHORT).show();
                    } else {
                        list.addAll(entity.RecordDetail);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A rejected later page undoes the pull-up increment, so the same page is
                // requested next time; page 1 stays at 1. The server's RecordRemark is shown as
                // the message.
                if (PageIndex > 1) {
                    PageIndex = PageIndex - 1;
                }
                Toast.makeText(SchoolNewsListActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
            }
            listView.onRefreshComplete();
        }

        @Override
        public void onFailure() {
            // Stops the refresh indicator and applies the same rollback as a rejected page.
            listView.onRefreshComplete();
            if (PageIndex > 1) {
                PageIndex = PageIndex - 1;
            }
            Toast.makeText(SchoolNewsListActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Same result handling as the top-bar back action, so both exits report 203 after a
        // successful load.
        if (loadCompletion) {
            Intent intent = new Intent();
            setResult(203, intent);
        }
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
