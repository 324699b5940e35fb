/*
 * Shows a paged list of notices from the NewsService GetXFZNewsList endpoint in a pull-to-refresh
 * list, with a local filter on titles. requestData builds each page request from the shared
 * startIndex. getGG merges each response into the shared list behind one NoticeAdapter, and the
 * refresh listener set up in initData moves startIndex before asking again. The search box filters
 * the loaded entries into searchlist and swaps which of the two list views is visible. Tapping a
 * row in either list opens NoticeDetailActivity with the row's RecordID and the whole entry.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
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
import com.peltenor.mobilecampus.adapter.NoticeAdapter;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SchoolNewsListInfo;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolNewsAty extends Activity implements IPantoTopBarClickListener {
    /**
     * 1-based page number sent as PageIndex. Pull-up adds one, pull-down resets it to 1, and a
     * failed load of a later page rolls it back.
     */
    private int startIndex = 1;
    private int maximumRows = 15;
    private ProgressDialog pd;
    @ViewInject(R.id.GG_listView)
    private PullToRefreshListView listview;
    @ViewInject(R.id.searchListView)
    private ListView searchListView;
    @ViewInject(R.id.GG_title)
    private TopBarView tobView;
    @ViewInject(R.id.find)
    private EditText editText_find;
    private NoticeAdapter adapter;
    /**
     * All loaded entries in page order. It stays null until the first successful response that
     * carries a record list, and the main adapter is built over this same instance.
     */
    private List<SchoolNewsListInfo> list;
    /**
     * Filter results. The list is created once and then only cleared and refilled in place, so the
     * search adapter bound to it stays valid.
     */
    private List<SchoolNewsListInfo> searchlist;
    private NoticeAdapter searchadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public__notice);
        // The @ViewInject fields stay null until this call, so it has to come before any use of
        // tobView, listview or editText_find.
        ViewUtils.inject(this);
        tobView.setonTopBarClickListener(this);
        BjSjUtil.SCXX("Notice001", "公告", "查看了通知公告", this);
        initData();

        editText_find.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering works only on what has been loaded, so typing before the first page
                // arrives changes nothing.
                if (list != null) {
                    if (searchlist == null) {
                        searchlist = new ArrayList<SchoolNewsListInfo>();
                    }
                    searchlist.clear();
                    // Whitespace-only text counts as empty and brings the full list back. Matching
                    // is a case-sensitive substring test of the trimmed text against each Name;
                    // e.g. typing " exam " keeps entries whose Name contains "exam".
                    if (!s.equals("") && s.toString().trim().length() > 0) {
                        listview.setVisibility(View.GONE);
                        searchListView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).Name.contains(s.toString().trim())) {
                                searchlist.add(list.get(i));
                            }
                        }
                        // The adapter and its click listener are set up on the first non-empty
                        // query only; later queries just refresh the view over the refilled
                        // searchlist.
                        if (searchadapter == null) {
                            searchadapter = new NoticeAdapter(SchoolNewsAty.this, searchlist, R.string.notice_gg);
                            searchListView.setAdapter(searchadapter);
                            searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    // The search list has no refresh header, so position indexes
                                    // searchlist directly.
                                    bundle.putString("RecordID", searchlist.get(position).RecordID);
                                    bundle.putString("Name", "通知公告");
                                    bundle.putSerializable("NewsAndNotification", searchlist.get(position));
                                    intent.putExtras(bundle);
                                    intent.setClass(SchoolNewsAty.this, NoticeDetailActivity.class);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            searchadapter.notifyDataSetChanged();
                        }
                    } else {
                        listview.setVisibility(View.VISIBLE);
                        searchListView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        requestData();
    }

    private void initData() {
        // BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The list is emptied in place before reloading, so getGG finds a non-null list
                // and appends page 1 into the same instance the adapter already shows.
                if (list != null) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                startIndex = 1;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                startIndex++;
                requestData();
            }
        });
    }

    private void requestData() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("PageIndex", startIndex);
            obj.put("PageSize", Constant.PAGE_SIZE);
            // User type 0 requests Type 1 and user type 1 requests Type 2; any other user type
            // sends no Type field.
            if (SharedPrefrenceUtil.getUserType() == 0) {
                obj.put("Type", 1);
            } else if (SharedPrefrenceUtil.getUserType() == 1) {
                obj.put("Type", 2);
            }
            System.out.println("obj:" + obj);

            String urlcollection = PantoHttpRequestUtils.getUrl("NewsService", "GetXFZNewsList");
            PantoHttpRequestUtils.request(this, urlcollection, obj, new getGG());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class getGG implements IPantoHttpRequestCallBack {
        @Override
        public void onSuccess(String result) {
            Gson mGson = new Gson();
            java.lang.reflect.Type type = new TypeToken<ReturnResultEntity<SchoolNewsListInfo>>() {
            }.getType();
            ReturnResultEntity<SchoolNewsListInfo> entity = mGson.fromJson(result, type);
            if (entity.isSuccess()) {
                // On the first load the server's list becomes the shared list. If RecordDetail is
                // null, list stays null and the next success takes this branch again.
                if (list == null) {
                    list = entity.RecordDetail;
                    if (entity.RecordDetail == null) {
                        Toast.makeText(SchoolNewsAty.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                    } else {
                        adapter = new NoticeAdapter(SchoolNewsAty.this, list, R.string.notice_gg);
                        listview.setAdapter(adapter);
                    }
                } else {
                    // Later pages are appended to the shared list; a missing or empty page only
                    // shows a notice.
                    if (entity.RecordDetail == null || entity.RecordDetail.size() == 0) {
                        Toast.makeText(SchoolNewsAty.this, "没有更多了！", Toast.LENGTH_SHORT).show();
                    } else {
                        list.addAll(entity.RecordDetail);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // Rolling back undoes the pull-up increment, so the next pull-up asks for the same
                // page; e.g. a pull-up from page 2 requests 3, and a rejection sets it back to 2.
                // Page 1 never drops below 1.
                if (startIndex > 1) {
                    startIndex--;
                }
                Toast.makeText(SchoolNewsAty.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
            }
            // Both callbacks call this so the pull indicator stops whatever the result.
            listview.onRefreshComplete();
        }

        @Override
        public void onFailure() {
            listview.onRefreshComplete();
            // Same rollback as for a rejected response.
            if (startIndex > 1) {
                startIndex--;
            }
            Toast.makeText(SchoolNewsAty.this, "访问服务器失败", Toast.LENGTH_SHORT).show();
        }
    }

    // 点击公告（position 含下拉刷新头部，故减 1）
    @OnItemClick(R.id.GG_listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("RecordID", list.get(position - 1).RecordID);
        bundle.putString("Name", "通知公告");
        bundle.putSerializable("NewsAndNotification", list.get(position - 1));
        intent.putExtras(bundle);
        intent.setClass(SchoolNewsAty.this, NoticeDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // The left top-bar action closes the screen; null is returned because no listener object
        // is supplied.
        finish();
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }
}
