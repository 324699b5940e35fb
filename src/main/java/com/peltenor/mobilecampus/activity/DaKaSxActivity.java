/*
 * Shows a list of department attendance users fetched from OAService for the current user, so one
 * can be picked. Pull-down reloads from page 1 and pull-up requests the next page. A search box
 * filters rows by user-name substring. tzGglhInfo is the list the adapter reads. Both the text
 * watcher and the request callback rewrite it in place, and tzGglhInfosuo keeps the unfiltered
 * copy while a search is active. Tapping a row writes that user's ID and name into static
 * InterfaceConfig fields and closes the screen.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.constant.InterfaceConfig;
import com.peltenor.mobilecampus.entity.DaKaSxInfo;
import com.peltenor.mobilecampus.minicourse.view.EditTextDelectView;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DaKaSxActivity extends Activity {
    /**
     * Rows currently shown; the adapter reads this field on every call, so it is cleared and
     * refilled in place rather than reassigned.
     */
    private List<DaKaSxInfo.RecordDetailBean> tzGglhInfo;
    /**
     * Full-list snapshot, taken at the first keystroke of a search. Every later keystroke filters
     * this list, not the already filtered one. Pages loaded during a search are added to it. It is
     * emptied again when the search box is cleared or on a pull-down.
     */
    private List<DaKaSxInfo.RecordDetailBean> tzGglhInfosuo;
    /**
     * Records from the latest response only; reassigned on each successful parse and then merged
     * into the shown list.
     */
    private List<DaKaSxInfo.RecordDetailBean> tzGglh_Info;
    /**
     * Scratch list for one keystroke's matches; cleared before each filtering pass.
     */
    private List<DaKaSxInfo.RecordDetailBean> SouSuo_Info;
    private PullToRefreshListView mPullToRefreshListView;
    private ImageView iv_fanhui;//返回键
    /**
     * Page number sent as PageIndex; a successful response with index 1 installs a fresh adapter,
     * later pages only notify the existing one.
     */
    private int index;
    private DaKaSxBAapter tzGgLBAapter;
    private EditTextDelectView etSearch;

    public DaKaSxActivity() {
        tzGglhInfo = new ArrayList<DaKaSxInfo.RecordDetailBean>();
        tzGglhInfosuo = new ArrayList<DaKaSxInfo.RecordDetailBean>();
        tzGglh_Info = new ArrayList<DaKaSxInfo.RecordDetailBean>();
        SouSuo_Info = new ArrayList<DaKaSxInfo.RecordDetailBean>();
        index = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_da_ka_sx);
        initFindId();
        // The first request is sent before the listeners are attached; its callback arrives later
        // and finds them in place.
        initQQSJ();
        initEvent();
    }


    private void initEvent() {
        // BOTH enables pull-down and pull-up, which call the two handlers below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 进行上拉刷新与下拉加载的判断
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Clearing the snapshot too means a search typed after the reload
                        // snapshots the newly loaded rows, not stale ones.
                        tzGglhInfo.clear();
                        tzGglhInfosuo.clear();
                        if (tzGgLBAapter != null) {
                            tzGgLBAapter.notifyDataSetChanged();
                        }
                        index = 1;
                        initQQSJ();//请求数据
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The next page's records are appended to the shown list by the callback.
                        index = index + 1;
                        initQQSJ();//请求数据
                    }
                });
        iv_fanhui.setOnClickListener(new View.OnClickListener() {//返回键事件
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence str, int arg1, int arg2, int arg3) {
                System.out.println("这些走到这里1——》哈哈哈");
                if (tzGglhInfo != null) {
                    // 只保存一份完整列表，用于搜索和还原
                    if (tzGglhInfosuo.isEmpty()) {
                        tzGglhInfosuo.addAll(tzGglhInfo);
                    }
                    SouSuo_Info.clear();
                    // Emptiness is tested on trimmed text but matching uses the raw text, so "Li "
                    // only matches names containing that trailing space.
                    if (etSearch.getText().toString().trim().length() > 0) {
                        for (int i = 0; i < tzGglhInfosuo.size(); i++) {
                            if (tzGglhInfosuo.get(i).getUserName().contains(etSearch.getText().toString())) {
                                SouSuo_Info.add(tzGglhInfosuo.get(i));
                            }
                        }
                        tzGglhInfo.clear();
                        tzGglhInfo.addAll(SouSuo_Info);
                        if (tzGgLBAapter != null) {
                            tzGgLBAapter.notifyDataSetChanged();
                        }
                        // The new adapter reads the same tzGglhInfo, so it shows just the filtered
                        // rows.
                        tzGgLBAapter = new DaKaSxBAapter();
                        mPullToRefreshListView.setAdapter(tzGgLBAapter);
                    } else {//没搜索
                        // Restores the full list from the snapshot, then empties the snapshot so
                        // the next keystroke takes a fresh one.
                        tzGglhInfo.clear();
                        tzGglhInfo.addAll(tzGglhInfosuo);
                        tzGglhInfosuo.clear();
                        if (tzGgLBAapter != null) {
                            tzGgLBAapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }


    private void initQQSJ() {
        try {
            JSONObject obj = new JSONObject();
            // Rows goes as the string "999", so one page can carry up to 999 users.
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("PageIndex", index);
            obj.put("Rows", "999");
            String url = PantoHttpRequestUtils.getUrl("OAService", "GetDepartmentAttendanceUserByMobile");

            PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    // Stops the pull indicator before parsing, so it stops even when parsing
                    // throws.
                    mPullToRefreshListView.onRefreshComplete();
                    try {
                        Gson gson = new Gson();
                        DaKaSxInfo tzgglhInfo = gson.fromJson(result, DaKaSxInfo.class);
                        tzGglh_Info = tzgglhInfo.getRecordDetail();
                        if (tzGglh_Info != null) {
                            String key = etSearch.getText().toString();
                            if (key.trim().length() > 0) {
                                // A search is active: keep the full snapshot complete and show
                                // only the matching new rows.
                                tzGglhInfosuo.addAll(tzGglh_Info);
                                for (DaKaSxInfo.RecordDetailBean bean : tzGglh_Info) {
                                    if (bean.getUserName().contains(key)) {
                                        tzGglhInfo.add(bean);
                                    }
                                }
                            } else {
                                tzGglhInfo.addAll(tzGglh_Info);
                            }
                            // Page 1 gets a new adapter; later pages reuse the one already set.
                            if (index == 1) {
                                tzGgLBAapter = new DaKaSxBAapter();
                                mPullToRefreshListView.setAdapter(tzGgLBAapter);
                            }
                            tzGgLBAapter.notifyDataSetChanged();

                        } else {
                            // A null record list still installs an adapter on page 1, so the list
                            // view shows the current (possibly empty) rows before the toast.
                            if (index == 1) {
                                tzGgLBAapter = new DaKaSxBAapter();
                                mPullToRefreshListView.setAdapter(tzGgLBAapter);
                            }
                            tzGgLBAapter.notifyDataSetChanged();
                            Toast.makeText(DaKaSxActivity.this, "没有哦~", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A parse error leaves the lists unchanged, and the indicator was already
                        // stopped.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    // The lists and index are left as they were; only the indicator and a toast
                    // react.
                    mPullToRefreshListView.onRefreshComplete();
                    Toast.makeText(DaKaSxActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initFindId() {
        iv_fanhui = (ImageView) findViewById(R.id.dk_bm_fanhui);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.dk_bm_list_view);
        etSearch = (EditTextDelectView) findViewById(R.id.dk_etSearch);

    }

    /**
     * Counts and binds straight from tzGglhInfo, so changes made elsewhere appear after
     * notifyDataSetChanged.
     */
    private class DaKaSxBAapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tzGglhInfo.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position as an Integer, not the record.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the holder stored in its tag; a new row inflates the layout
            // and stores one.
            viewHolder holder = new viewHolder();
            if (convertView == null) {
                convertView = View.inflate(DaKaSxActivity.this, R.layout.item_daka_bm, null);
                holder.it_tv_biaoti = (TextView) convertView.findViewById(R.id.item_tzgg_tv_biaoti);
                holder.it_rl_item = (RelativeLayout) convertView.findViewById(R.id.item_tzgg_rl);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            holder.it_tv_biaoti.setText(tzGglhInfo.get(position).getUserName());
            // The listener is replaced on each bind and reads tzGglhInfo at click time, so it
            // picks whatever record is shown at that position then.
            holder.it_rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InterfaceConfig.CKgqID = tzGglhInfo.get(position).getUserID();
                    InterfaceConfig.KQmingzi = tzGglhInfo.get(position).getUserName();
                    DaKaSxActivity.this.finish();
                }
            });
            return convertView;
        }
    }

    private class viewHolder {

        TextView it_tv_biaoti;

        RelativeLayout it_rl_item;
    }
}
