/*
 * Loads records from the EducationalService GetDeanTDKList request 15 at a time into a
 * pull-to-refresh list, and tapping a row opens TiaoDKxqActivity with that row's ID as "Tdkid".
 * The page number index is shared state: pulling down clears the list and resets it to 1, pulling
 * up increments it, and a failed or unparsable response rolls it back. seeClassInfo is read by
 * both the response callback and the adapter, so the callback appends rows and then notifies the
 * adapter. The adapter is created only when page 1 returns successfully and is reused for later
 * pages.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.peltenor.mobilecampus.entity.TiaoDKInfo;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TiaoDKActivity extends Activity {

    private ImageView iv_fanhui;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Rows accumulate across pages and are cleared only on pull-down.
     */
    private List<TiaoDKInfo.RecordDetailBean> seeClassInfo = new ArrayList<>();
    /**
     * A 1-based page number that is sent as PageIndex.
     */
    private int index = 1;
    /**
     * Stays null until a page-1 response succeeds.
     */
    private TzGgLBAapter SCLBAapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiao_dk);
        initFindID();
        initData();
        requestData();
    }

    private void initData() {
        // BOTH enables pull-down refresh and pull-up loading of the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears old rows right away; the null check is needed because no adapter exists
                // before the first successful page 1.
                seeClassInfo.clear();
                if (SCLBAapter != null) {
                    SCLBAapter.notifyDataSetChanged();
                }
                index = 1;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request, and the callbacks undo this on failure:
                // from page 2, a pull-up asks for 3, and a failure sets it back to 2.
                index++;
                requestData();
            }
        });

        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void requestData() {
        try {
            JSONObject obj = new JSONObject();
            // PageIndex is sent as a number and PageSize as the string "15".
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("TermID", "");
            obj.put("PageIndex", index);
            obj.put("PageSize", "15");
            String url = PantoHttpRequestUtils.getUrl("EducationalService", "GetDeanTDKList");
            // Debug output of the request body, the URL and later the raw response.
            System.out.println("这些111——》" + obj);
            System.out.println("这些222——》" + url);
            PantoHttpRequestUtils.request(TiaoDKActivity.this, url, obj, new IPantoHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("这些333——》" + result);
                    // Stops the refresh indicator before parsing, so it ends whatever the outcome.
                    mPullToRefreshListView.onRefreshComplete();
                    try {
                        Gson gson = new Gson();
                        // 分页加载时追加到已有列表
                        List<TiaoDKInfo.RecordDetailBean> records = gson.fromJson(result, TiaoDKInfo.class).getRecordDetail().get(0).getDatas();
                        // Success is detected by searching the raw JSON text for RecordRemark
                        // equal to 成功, not by reading a parsed field.
                        if (result.indexOf("\"RecordRemark\":\"成功\"") != -1) {
                            // Records are appended only after RecordRemark is checked.
                            seeClassInfo.addAll(records);
                            if (records.size() > 0) {
                                // On page 1 a new adapter is installed; on later pages the
                                // existing one just refreshes with the appended rows.
                                if (index == 1) {
                                    SCLBAapter = new TzGgLBAapter();
                                    mPullToRefreshListView.setAdapter(SCLBAapter);
                                }
                                SCLBAapter.notifyDataSetChanged();
                            } else {
                                // An empty page 1 still installs an adapter so the list shows
                                // empty, and then the toast appears.
                                if (index == 1) {
                                    SCLBAapter = new TzGgLBAapter();
                                    mPullToRefreshListView.setAdapter(SCLBAapter);
                                }
                                SCLBAapter.notifyDataSetChanged();
                                Toast.makeText(TiaoDKActivity.this, "没有哦~", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(TiaoDKActivity.this, "没有哦~", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Parsing errors, such as an empty RecordDetail array failing at get(0),
                        // land here, and the page number is rolled back like a network failure.
                        e.printStackTrace();
                        // The guard keeps index at least 1, so a failed page 1 stays on page 1.
                        if (index > 1) {
                            index--;
                        }
                        Toast.makeText(TiaoDKActivity.this, "没有哦~", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure() {
                    mPullToRefreshListView.onRefreshComplete();
                    // Rolls the page back so the next pull-up asks for the same page again.
                    if (index > 1) {
                        index--;
                    }
                    Toast.makeText(TiaoDKActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            // Catches errors from building the JSON body; no request is sent in that case.
            e.printStackTrace();
        }
    }

    private void initFindID() {
        iv_fanhui = (ImageView) findViewById(R.id.tiao_iv_back);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.tiao_class_list_view);

    }

    /**
     * Reads seeClassInfo directly, so notifyDataSetChanged shows appended or cleared rows without
     * copying data.
     */
    private class TzGgLBAapter extends BaseAdapter {


        @Override
        public int getCount() {
            return seeClassInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewHolder holder = new viewHolder();
            // A fresh view is inflated and its children are cached in a holder tag; a recycled
            // view reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = View.inflate(TiaoDKActivity.this, R.layout.item_tzgg_lb, null);
                holder.it_tv_biaoti = (TextView) convertView.findViewById(R.id.item_tzgg_tv_biaoti);
                holder.it_rl_item = (RelativeLayout) convertView.findViewById(R.id.item_tzgg_rl);
                holder.it_tv_shijian = (TextView) convertView.findViewById(R.id.item_tzgg_shijian);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            holder.it_tv_biaoti.setText(seeClassInfo.get(position).getTitle());
            holder.it_tv_shijian.setText(seeClassInfo.get(position).getBeginDate());
            // The listener is set again on every bind so that it captures the current position.
            holder.it_rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TiaoDKActivity.this, TiaoDKxqActivity.class);
                    // Concatenating "" turns the ID into a String extra.
                    intent.putExtra("Tdkid", seeClassInfo.get(position).getID() + "");
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the title, time and container views of one row.
     */
    private class viewHolder {
        TextView it_tv_biaoti;
        RelativeLayout it_rl_item;
        TextView it_tv_shijian;
    }

}
