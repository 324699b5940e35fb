/*
 * Shows the current user's notices as a paged list from the OAService GetMessageListByMobile call,
 * fifteen rows per page, and lets the user hide chosen notices through UpdateToHidden. Pulling
 * down clears tzGglhInfo and reloads page 1, while pulling up asks for the next page, and each
 * successful page is appended to that shared list, which the inner adapter reads directly. The
 * string flag isSC decides whether tapping a row opens the detail screen or toggles that item's BJ
 * mark between "mei" and "you". The confirm button sends the IDs of every "you" item to the server
 * and, when the reply reports success, drops those items from the list.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.peltenor.mobilecampus.entity.TzGgLhInfo;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TzGgLhActivity extends Activity {


    private ImageView iv_fahui;
    private PullToRefreshListView mPullToRefreshListView;

    private TzGgLBAapter tzGgLBAapter;//通知列表的适配器

    /**
     * Every row loaded so far, in page order; the adapter's count, text and marks all come from
     * this list.
     */
    private List<TzGgLhInfo.RecordDetailBean> tzGglhInfo = new ArrayList<>();
    /**
     * Holds only the most recently parsed page, which is copied into tzGglhInfo and then cleared.
     */
    private List<TzGgLhInfo.RecordDetailBean> tzGglh_Info = new ArrayList<>();

    private RelativeLayout rl_bt;
    private RelativeLayout rl_sc;//删除的相对布局

    private TextView tv_sc;//删除按钮
    private TextView tv_qx;//删除的取消
    private TextView tv_xz;//删除的选择
    private TextView tv_qd;//删除的确定


    /**
     * One-based page number sent as PageIndex; raised by pull-up, reset to 1 by pull-down, and
     * lowered again when a later page fails to load.
     */
    private int index = 1;

    /**
     * "1" while the delete bar is shown; row taps read it to choose between opening a notice and
     * toggling its mark.
     */
    private String isSC = "0";//0  不是 删除状态

    /**
     * Snapshot of the list size taken just before a delete request, used as the number of removal
     * passes once the server confirms.
     */
    private  int xhcs = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tz_tg_lh);

        // Must run before initData, which attaches listeners to the views looked up here.
        initFindID();
        BjSjUtil.SCXX("Notice002","通知","查看了通知",this);
        initData();
        requestData();
    }

    private void initData() {
        // BOTH enables pull-down for a fresh first page and pull-up for the next page on the same
        // list.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing and notifying before the request makes the old rows disappear at once
                // rather than staying until the new page arrives.
                tzGglhInfo.clear();
                if (tzGgLBAapter != null) {
                    tzGgLBAapter.notifyDataSetChanged();
                }
                index = 1;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request; if the request fails, onFailure steps it back so
                // the same page is asked for again next time.
                index++;
                requestData();
            }
        });

        iv_fahui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击删除

                rl_sc.setVisibility(View.VISIBLE);
                rl_bt.setVisibility(View.GONE);

                isSC = "1";
            }
        });

        tv_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击取消

                rl_sc.setVisibility(View.GONE);
                rl_bt.setVisibility(View.VISIBLE);

                isSC = "0";
                // Resets every mark to "mei" so no row stays red or stays selected for a later
                // delete.
                for (int i = 0; i < tzGglhInfo.size(); i++) {
                    tzGglhInfo.get(i).setBJ("mei");
                }
                if (tzGgLBAapter != null) {
                    tzGgLBAapter.notifyDataSetChanged();
                }
            }
        });

        tv_xz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击全选
                // Marks every loaded row, including rows not currently on screen, so all of them
                // are included by the next confirm.
                for (int i = 0; i < tzGglhInfo.size(); i++) {
                    tzGglhInfo.get(i).setBJ("you");
                }


                if (tzGgLBAapter != null) {
                    tzGgLBAapter.notifyDataSetChanged();
                }
            }
        });

        tv_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击删除按钮
                SCData();
            }
        });
    }

    /**
     * Collects the marked rows into two comma-separated ID strings, one of receiver IDs and one of
     * message IDs, sends them as a single request, and removes the marked rows locally only after
     * the server reports success.
     */
    private void SCData() {
        String ReceiverIDs = "";
        String MessageIDs = "";
        for (int i = 0; i < tzGglhInfo.size(); i++) {
            if (tzGglhInfo.get(i).getBJ().equals("you")) {
                ReceiverIDs += tzGglhInfo.get(i).getMessageReceiverID() + ",";
                MessageIDs += tzGglhInfo.get(i).getID() + ",";
            }
        }
        // An empty receiver string means no row is marked "you", so nothing is sent.
        if (ReceiverIDs.equals("")) {
            Toast.makeText(this, "请选择需要删除的通知", Toast.LENGTH_SHORT).show();
        } else {
            xhcs = tzGglhInfo.size();
            // Drops the trailing comma left by the loop, e.g. "12,15," becomes "12,15"; the same
            // is done for the message IDs.
            ReceiverIDs = ReceiverIDs.substring(0, ReceiverIDs.length() - 1);
            MessageIDs = MessageIDs.substring(0, MessageIDs.length() - 1);
            try {
                JSONObject obj = new JSONObject();
                obj.put("UserID", SharedPrefrenceUtil.getUserID());
                obj.put("ReceiverIDs", ReceiverIDs);
                obj.put("MessageIDs", MessageIDs);
                String url = PantoHttpRequestUtils.getUrl("OAService", "UpdateToHidden");
                System.out.println("这些111——》" + obj);
                PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        System.out.println("这些222——》" + result);
                        // Success is detected by searching the raw reply text for the RecordRemark
                        // field equal to the success word, not by parsing the reply.
                        if (result.indexOf("\"RecordRemark\":\"成功\"") != -1) {
                            Toast.makeText(TzGgLhActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            // Each pass removes the first remaining "you" row and then restarts
                            // the scan, so removing by index never skips an element. Example: with
                            // 5 rows of which rows 1 and 3 are marked, the first pass removes row
                            // 1, the second removes the former row 3, and the last three passes
                            // find nothing.
                            for (int j = 0; j < xhcs; j++) {
                                for (int i = 0; i < tzGglhInfo.size(); i++) {
                                    if (tzGglhInfo.get(i).getBJ().equals("you")) {
                                        tzGglhInfo.remove(i);
                                        break;
                                    }
                                }
                            }
                            // The adapter is non-null here because rows only enter tzGglhInfo in
                            // requestData, which attaches an adapter right after adding them.
                            tzGgLBAapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(TzGgLhActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure() {
                        Toast.makeText(TzGgLhActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests page index for the current user and appends the result to tzGglhInfo; both pull
     * directions and onCreate go through this method.
     */
    private void requestData() {

        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("PageIndex", index);
            // The page size is sent as the string "15", not as a number.
            obj.put("Rows", "15");
            String url = PantoHttpRequestUtils.getUrl("OAService", "GetMessageListByMobile");
            System.out.println("这些111——》" + obj);
            PantoHttpRequestUtils.request(this,url,obj, new IPantoHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("这些333——》" + result);
                    // Called first so the pull spinner stops even when parsing or the success
                    // check below fails.
                    mPullToRefreshListView.onRefreshComplete();
                    try {
                        Gson gson = new Gson();
                        // Parsed before the success check, so an unparseable reply throws into the
                        // catch below and nothing is added.
                        tzGglh_Info = gson.fromJson(result, TzGgLhInfo.class).getRecordDetail();

                        if (result.indexOf("\"RecordRemark\":\"成功\"") != -1) {
                            if (tzGglh_Info.size() > 0) {
                                tzGglhInfo.addAll(tzGglh_Info);
                                // A new adapter is attached for the first page, which
                                // pull-down resets to 1 after clearing the list, or when none is
                                // attached yet. Later pages otherwise notify the existing adapter.
                                // tzGgLBAapter stays null until a page succeeds.
                                if (index == 1 || tzGgLBAapter == null) {
                                    tzGgLBAapter = new TzGgLBAapter();
                                    mPullToRefreshListView.setAdapter(tzGgLBAapter);
                                }
                                tzGgLBAapter.notifyDataSetChanged();
                            } else {
                                // An empty first page still attaches a fresh adapter, so a
                                // pull-down that finds nothing shows an empty list instead of
                                // stale rows.
                                if (index == 1 || tzGgLBAapter == null) {
                                    tzGgLBAapter = new TzGgLBAapter();
                                    mPullToRefreshListView.setAdapter(tzGgLBAapter);
                                }
                                tzGgLBAapter.notifyDataSetChanged();
                                Toast.makeText(TzGgLhActivity.this, "没有哦~", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(TzGgLhActivity.this, "没有哦~", Toast.LENGTH_SHORT).show();
                        }
                        // Safe to clear because addAll has already copied the page's elements into
                        // tzGglhInfo.
                        tzGglh_Info.clear();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    mPullToRefreshListView.onRefreshComplete();
                    // Page 1 is never lowered to 0; a failed later page steps back so the next
                    // pull-up retries it. Example: index 3 fails and becomes 2, and the next
                    // pull-up asks for 3 again.
                    if (index > 1) {
                        index--;
                    }
                    Toast.makeText(TzGgLhActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFindID() {
        iv_fahui = (ImageView) findViewById(R.id.tz_gg_fanhui);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.tz_gg_list_view);
        rl_bt = (RelativeLayout) findViewById(R.id.tz_lb_rl_bt);
        rl_sc = (RelativeLayout) findViewById(R.id.tz_lb_rl_sc);
        tv_sc = (TextView) findViewById(R.id.tz_lb_shanchu);
        tv_qx = (TextView) findViewById(R.id.tz_lb_scqx);
        tv_xz = (TextView) findViewById(R.id.tz_lb_scXZ);
        tv_qd = (TextView) findViewById(R.id.tz_lb_scQD);
    }


    /**
     * Reads tzGglhInfo directly, so any change to that list must be followed by
     * notifyDataSetChanged on this adapter.
     */
    private class TzGgLBAapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tzGglhInfo.size();
        }

        /**
         * Returns the position itself rather than the record; callers must look the item up in
         * tzGglhInfo.
         */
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

            final viewHolder holder;

            // Recycled rows reuse the holder stored in the tag, so every field below must be set
            // on each bind to avoid showing an old row's state.
            if (convertView == null) {
                convertView = View.inflate(TzGgLhActivity.this, R.layout.item_tzgg_lb, null);
                holder = new viewHolder();

                holder.it_tv_biaoti = (TextView) convertView.findViewById(R.id.item_tzgg_tv_biaoti);
                holder.it_rl_item = (RelativeLayout) convertView.findViewById(R.id.item_tzgg_rl);
                holder.it_tv_shijian = (TextView) convertView.findViewById(R.id.item_tzgg_shijian);
                holder.it_iv_new = (ImageView) convertView.findViewById(R.id.item_tzgg_new);

                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }

            holder.it_tv_biaoti.setText(tzGglhInfo.get(position).getMessageSubject());
            holder.it_tv_shijian.setText(tzGglhInfo.get(position).getCreateDateStr());

            if (tzGglhInfo.get(position).isIsRead()) {
                holder.it_iv_new.setVisibility(View.GONE);
            } else {
                holder.it_iv_new.setVisibility(View.VISIBLE);
            }

            // A red title is how a selected row is shown; black means "mei", and any other value
            // is drawn red.
            if (tzGglhInfo.get(position).getBJ().equals("mei")) {
                holder.it_tv_biaoti.setTextColor(Color.parseColor("#000000"));
            } else {
                holder.it_tv_biaoti.setTextColor(Color.parseColor("#d11c1c"));
            }

            // The listener is replaced on each bind so that it captures this row's position and
            // holder.
            holder.it_rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside delete mode the notice is marked read locally and its new badge
                    // hidden before the detail screen opens with the item's ID under "XQid".
                    if (isSC.equals("0")) {//不是删除状态
                        tzGglhInfo.get(position).setIsRead(true);
                        holder.it_iv_new.setVisibility(View.GONE);

                        Intent intent = new Intent(TzGgLhActivity.this, TzGgLhXQActivity.class);
                        intent.putExtra("XQid", tzGglhInfo.get(position).getID());
                        startActivity(intent);
                    } else {
                        // In delete mode the mark is flipped and the title recoloured in place,
                        // without a full list refresh.
                        if (tzGglhInfo.get(position).getBJ().equals("mei")) {
                            tzGglhInfo.get(position).setBJ("you");
                            holder.it_tv_biaoti.setTextColor(Color.parseColor("#d11c1c"));
                        } else {
                            tzGglhInfo.get(position).setBJ("mei");
                            holder.it_tv_biaoti.setTextColor(Color.parseColor("#000000"));
                        }
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Caches the four child views of one row layout so getView does not have to look them up again
     * for a recycled row.
     */
    private class viewHolder {
        TextView it_tv_biaoti;
        RelativeLayout it_rl_item;
        TextView it_tv_shijian;
        ImageView it_iv_new;
    }
}
