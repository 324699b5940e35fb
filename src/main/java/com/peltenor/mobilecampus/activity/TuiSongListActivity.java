/*
 * Shows the user's pushed messages in a pull-to-refresh list and opens the matching detail screen
 * when a row is tapped. Pages come from the GetHistoryPushMsg request; each successful page is
 * appended to tzGglhInfo, the one list the adapter reads. The page number in index goes up on
 * pull-up, resets to 1 on pull-down and on restart, and is rolled back when a request fails. Each
 * row's Content is a JSON string whose MsgType picks both the row label and the screen a click
 * opens. Parsed values go into activity-wide fields that every bind and click overwrites.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import com.peltenor.independent.utils.LoadHtmlNoTitleActivity;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.TuiSongInfo;
import com.peltenor.mobilecampus.utils.AppShortCutUtil;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The launcher shortcut badge is updated with the number of messages loaded so far after each
 * successful response.
 */
public class TuiSongListActivity extends Activity {

    private ImageView backImageView;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Every message loaded across all pages so far; the adapter's count and rows come from this
     * list.
     */
    private List<TuiSongInfo.RecordDetailBean> tzGglhInfo = new ArrayList<>();
    /**
     * Only the latest response's page, copied into tzGglhInfo and then cleared.
     */
    private List<TuiSongInfo.RecordDetailBean> tzGglh_Info = new ArrayList<>();
    private JSONObject root;
    private int leixing;
    private String RecordID;
    private String biaoti;
    private String UserID;
    private String UserName;
    private String InNetUrl;
    private String OutNetUrl;
    private String urlParam;
    private String ApprovalUrl;
    private int subNoticeType;
    private String unusedFlag;
    private TzGgLBAapter tzGgLBAapter;
    /**
     * 1-based page number sent as PageIndex.
     */
    private int index = 1;
    private String CurUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_song_list);
        initFindID();
        initData();
        requestData();
    }

    private void initData() {
        // BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before the request makes page 1 replace the list instead of being
                // appended after old rows, and the notify keeps the ListView from reading
                // positions that no longer exist.
                tzGglhInfo.clear();
                if (tzGgLBAapter != null) {
                    tzGgLBAapter.notifyDataSetChanged();
                }
                index = 1;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; onFailure takes it back so the next pull-up asks
                // for the same page again.
                index++;
                requestData();
            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void requestData() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("StartDate", "2018-07-05 00:00");
            obj.put("ReadState", "false");
            obj.put("PageIndex",index);
            obj.put("PageSize",Constant.PAGE_SIZE);
            String url = PantoHttpRequestUtils.getUrl("JPushService","GetHistoryPushMsg");
            PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {

                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onSuccess(String result) {
                    System.out.println("这些未读列表——》"+result);
                    // Stops the refresh spinner before parsing, so it ends even if parsing throws.
                    mPullToRefreshListView.onRefreshComplete();
                    try {
                        Gson gson = new Gson();
                        tzGglh_Info = gson.fromJson(result, TuiSongInfo.class).getRecordDetail();
                        // Success is judged by this exact substring in the raw response text, not
                        // by a parsed field, so any other RecordRemark value takes the else
                        // branch.
                        if (result.indexOf("\"RecordRemark\":\"成功\"") != -1){
                            if (tzGglh_Info.size() > 0){
                                // addAll copies the element references, which is why clearing
                                // tzGglh_Info at the end does not empty the displayed list.
                                tzGglhInfo.addAll(tzGglh_Info);
                                // The adapter is created for the first page or when none exists
                                // yet. Later pages append to the same list and just notify it.
                                if (index ==1 || tzGgLBAapter == null){
                                    tzGgLBAapter = new TzGgLBAapter();
                                    mPullToRefreshListView.setAdapter(tzGgLBAapter);
                                }
                                tzGgLBAapter.notifyDataSetChanged();
                                // Badge value is the running total, e.g. 20 after page 1 and 40
                                // after page 2 with 20 rows each.
                                AppShortCutUtil.addNumShortCut(TuiSongListActivity.this, "com.peltenor.mobilecampus.activity.WelcomeActivity", true, ""+tzGglhInfo.size(), false);
                            }else {
                                if (index ==1 || tzGgLBAapter == null){
                                    tzGgLBAapter = new TzGgLBAapter();
                                    mPullToRefreshListView.setAdapter(tzGgLBAapter);
                                }
                                tzGgLBAapter.notifyDataSetChanged();
                                Toast.makeText(TuiSongListActivity.this,"没有哦~", Toast.LENGTH_SHORT).show();
                                AppShortCutUtil.addNumShortCut(TuiSongListActivity.this, "com.peltenor.mobilecampus.activity.WelcomeActivity", true, ""+tzGglhInfo.size(), false);
                            }
                        }else {
                            Toast.makeText(TuiSongListActivity.this,"没有哦~", Toast.LENGTH_SHORT).show();
                            // A response without the success remark sets the badge to 0 without
                            // touching the rows already shown.
                            AppShortCutUtil.addNumShortCut(TuiSongListActivity.this, "com.peltenor.mobilecampus.activity.WelcomeActivity", true, "0", false);
                        }
                        tzGglh_Info.clear();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    mPullToRefreshListView.onRefreshComplete();
                    // Page 1 is never decremented, so index stays at least 1.
                    if (index > 1) {
                        index--;
                    }
                    Toast.makeText(TuiSongListActivity.this,"亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        // Runs each time the activity returns after being stopped, for example on coming back from
        // a detail screen a row opened, and reloads from page 1.
        tzGglhInfo.clear();
        index = 1;
        requestData();
        if (tzGgLBAapter != null) {
            tzGgLBAapter.notifyDataSetChanged();
        }
        super.onRestart();
    }

    private void initFindID() {
        backImageView = (ImageView) findViewById(R.id.tz_wu_fanhui);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.tz_wd_list_view);
    }

    /**
     * Binds tzGglhInfo rows. getView parses each row's Content to pick the label and title, and
     * the row's click listener re-parses at click time, because the shared fields only ever hold
     * the most recently bound row.
     */
    private class TzGgLBAapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tzGglhInfo.size();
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
            // Reused row views carry their viewHolder in the tag, so findViewById runs only when a
            // view is first inflated.
            viewHolder holder = new viewHolder();
            if (convertView == null) {
                convertView = View.inflate(TuiSongListActivity.this, R.layout.item_tuisong_list, null);
                holder.it_tv_biaoti = (TextView) convertView.findViewById(R.id.tuisong_tv_biaoti);
                holder.it_rl_item = (RelativeLayout) convertView.findViewById(R.id.tuisong_rl);
                holder.it_tv_shijian = (TextView) convertView.findViewById(R.id.tuisong_tv_shijian);
                holder.it_tv_neirong = (TextView) convertView.findViewById(R.id.tuisong_tv_neirong);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }

            try {
                // These parsed values are activity-wide fields, so each bind overwrites what the
                // previous row left. The type and title are reset first, so a failed parse shows
                // the generic label rather than another row's values.
                leixing = 0;
                biaoti = "";
                // A missing key makes the JSONObject getter throw, which ends the parse at that
                // key. Fields set earlier keep their new values, and later ones keep whatever the
                // previous row left.
                root = new JSONObject(tzGglhInfo.get(position).getContent());
                leixing = root.getInt("MsgType");
                RecordID = root.getString("RecordID");
                biaoti = root.getString("Title");
                subNoticeType = root.getInt("SubNoticeType");
                UserID = root.getString("UserID");
                UserName = root.getString("UserName");
                InNetUrl = root.getString("InNetUrl");
                OutNetUrl = root.getString("OutNetUrl");
                urlParam = root.getString("UrlParam");
                CurUserId = root.getString("CurUserIds");
            } catch (Exception e) {
                System.out.println("解析失败");
            }

            // A MsgType of 999 has no label of its own here, so it shows the generic label even
            // though a click on it opens a screen.
            if (leixing == 1) {
                holder.it_tv_biaoti.setText("OA代办");
            } else if (leixing == 4) {
                holder.it_tv_biaoti.setText("通知");
            } else if (leixing == 3) {
                holder.it_tv_biaoti.setText("邮箱");
            } else if (leixing == 5) {
                holder.it_tv_biaoti.setText("调代课");
            } else if (leixing == 6) {
                holder.it_tv_biaoti.setText("教务处调代课");
            } else {
                holder.it_tv_biaoti.setText("新信息");
            }
            // CreateDate is reduced to its digits by BjSjUtil.getNumbers, parsed as a long and
            // formatted as month-day hour:minute.
            holder.it_tv_shijian.setText(BjSjUtil.getDateToString(Long.parseLong(BjSjUtil.getNumbers(tzGglhInfo.get(position).getCreateDate())), "MM-dd HH:mm"));
            holder.it_tv_neirong.setText(biaoti);
            holder.it_rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fields are reset before parsing, so a failed parse leaves leixing at 0 and
                    // the click falls through to the contact-administrator toast instead of
                    // opening a screen for another row.
                    try {
                        leixing = 0;
                        RecordID = null;
                        biaoti = null;
                        InNetUrl = null;
                        OutNetUrl = null;
                        urlParam = null;
                        root = new JSONObject(tzGglhInfo.get(position).getContent());
                        leixing = root.getInt("MsgType");
                        RecordID = root.getString("RecordID");
                        biaoti = root.getString("Title");
                        subNoticeType = root.getInt("SubNoticeType");
                        UserID = root.getString("UserID");
                        UserName = root.getString("UserName");
                        InNetUrl = root.getString("InNetUrl");
                        OutNetUrl = root.getString("OutNetUrl");
                        urlParam = root.getString("UrlParam");
                        CurUserId = root.getString("CurUserIds");
                    } catch (Exception e) {
                        System.out.println("解析失败");
                    }
                    // The stored address is resolved with InetAddress.getByName. If that throws,
                    // ip stays null and the outer-network URL is used.
                    InetAddress ip = null;
                    try {
                        ip = InetAddress.getByName(SharedPrefrenceUtil.getIPdi());
                    } catch (Exception e) {
                    }
                    if (ip != null && innerIP(ip.getHostAddress())) {
                        ApprovalUrl = InNetUrl + urlParam;
                    } else {
                        ApprovalUrl = OutNetUrl + urlParam;
                    }
                    // Branches pass the message's ID as Message_ID, and most also pass its
                    // RecordID. MsgType 5 and 6 open the same screen and differ only in TdkType,
                    // while 999 passes the title text instead of a record ID.
                    if (leixing == 1) {
                        Intent intent = new Intent(TuiSongListActivity.this, LoadHtmlNoTitleActivity.class);
                        intent.putExtra("webview_url", ApprovalUrl);
                        intent.putExtra("Message_ID", tzGglhInfo.get(position).getID());
                        startActivity(intent);
                    } else if (leixing == 4) {
                        Intent intent = new Intent(TuiSongListActivity.this, TzGgLhXQActivity.class);
                        intent.putExtra("XQid", RecordID);
                        intent.putExtra("Message_ID", tzGglhInfo.get(position).getID());
                        startActivity(intent);
                    } else if (leixing == 3) {
                        Intent mIntent = new Intent(TuiSongListActivity.this, MailDetailActivity.class);
                        mIntent.putExtra("position", 1);
                        mIntent.putExtra("type", 1);
                        mIntent.putExtra("IDzzk", RecordID);
                        mIntent.putExtra("Message_ID", tzGglhInfo.get(position).getID());
                        mIntent.putExtra("shifou", "shi");
                        startActivity(mIntent);
                    } else if (leixing == 5) {
                        Intent intent = new Intent(TuiSongListActivity.this, SeeClassDetailsActivity.class);
                        intent.putExtra("Tdkid", RecordID);
                        intent.putExtra("Message_ID", tzGglhInfo.get(position).getID());
                        intent.putExtra("TdkType", "5");
                        startActivity(intent);
                    } else if (leixing == 6) {
                        Intent mIntent = new Intent(TuiSongListActivity.this, SeeClassDetailsActivity.class);
                        mIntent.putExtra("Tdkid", RecordID);
                        mIntent.putExtra("Message_ID", tzGglhInfo.get(position).getID());
                        mIntent.putExtra("TdkType", "6");
                        startActivity(mIntent);
                    }else if(leixing ==999){
                        Intent mIntent = new Intent(TuiSongListActivity.this,AdjustmentDetailsActivity.class);
                        mIntent.putExtra("TKnr",biaoti);
                        mIntent.putExtra("Message_ID", tzGglhInfo.get(position).getID());
                        startActivity(mIntent);
                    }
                        else {
                        Toast.makeText(TuiSongListActivity.this, "请联系管理员", Toast.LENGTH_LONG).show();
                    }
                    // Runs after every branch, including the toast, and cancels the system
                    // notification whose id equals this message's ID.
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.cancel(tzGglhInfo.get(position).getID());
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the four row views found once per inflated row and stored in the row's tag.
     */
    private class viewHolder {
        TextView it_tv_biaoti, it_tv_shijian, it_tv_neirong;
        RelativeLayout it_rl_item;

    }

    // Whether the address lies in a private IPv4 range (192.168.x.x, 172.16-31.x.x, 10.x.x.x)
    public boolean innerIP(String ip) {
        String regex = "((192\\.168|172\\.([1][6-9]|[2]\\d|3[01]))(\\.([2][0-4]\\d|[2][5][0-5]|[01]?\\d?\\d)){2}|^(\\D)*10(\\.([2][0-4]\\d|[2][5][0-5]|[01]?\\d?\\d)){3})";
        Pattern p = Pattern.compile(regex);
        Matcher match = p.matcher(ip);
        return match.find();
    }
}
