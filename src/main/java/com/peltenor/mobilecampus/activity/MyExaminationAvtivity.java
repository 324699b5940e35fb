/*
 * Shows the signed-in user's exam rooms for one date, loaded from a remote service, with arrow
 * buttons that move the date back or forward a day. onCreate finds the views, reads the user type,
 * logs a visit through BjSjUtil, wires the buttons, then calls HQtime. HQtime's success callback
 * sets dateStr from the first exam-time record, or from today if decoding fails, and only then
 * calls requestData. requestData sends the user ID, type and dateStr, replaces mNoticeList with
 * the decoded records and sets a new XzxdAapter on the list. The adapter reads mNoticeList on
 * every call, so whichever list was last assigned is the one drawn.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.KaoShiTimeInfo;
import com.peltenor.mobilecampus.entity.MyExaminationInfo;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的考试
 */

public class MyExaminationAvtivity extends Activity {
    /**
     * iv_xzb moves the date back one day and iv_xyb moves it forward one day, as wired in
     * initData.
     */
    private ImageView iv_fanhui, iv_xzb, iv_xyb;
    private TextView tv_riqi;
    private ListView mOaNoticeListView;
    /**
     * Shared by requestData, the arrow handlers and XzxdAapter; requestData swaps in a whole new
     * list instead of filling this one.
     */
    private List<MyExaminationInfo.RecordDetailBean> mNoticeList = new ArrayList<>();
    private XzxdAapter xzxdAapter;
    /**
     * Sent as StartDate. HQtime sets it first, then each arrow tap shifts it by one day through
     * getDateStr.
     */
    private String dateStr;
    /**
     * Read in FindID; 0 shows each row's candidate count, and any other value hides the class row.
     */
    private int type;
    private List<KaoShiTimeInfo.RecordDetailBean> ksTimeList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myexamination);
        ViewUtils.inject(this);
        // Must run before initData, which sets listeners on the views found here, and before any
        // request, since it also loads type.
        FindID();
        BjSjUtil.SCXX("ExaminationRoom001", "我的考场", "查看了我的考场", this);
        initData();

        // Loading starts here; requestData is chained from HQtime's success so that dateStr is set
        // before the room query goes out.
        HQtime();
    }

    /**
     * 获取考试时间
     */
    private void HQtime() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("TermID", "");
            String url = PantoHttpRequestUtils.getUrl("InstructionService", "GetExamInfo");
            PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("考试时间结果——》" + result);
                    if (result != null) {
                        try {
                            Gson gson = new Gson();
                            // An empty list or a null record makes the next line throw, and the
                            // catch below then falls back to today.
                            ksTimeList = gson.fromJson(result, KaoShiTimeInfo.class).getRecordDetail();
                            dateStr = ksTimeList.get(0).getKssj();
                            tv_riqi.setText(dateStr);
                        } catch (Exception e) {
                            // Any failure while decoding or reading the first record shows today's
                            // date in yyyy-MM-dd form.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                            dateStr = formatter.format(curDate);
                            tv_riqi.setText(dateStr);
                        }
                    }
                    // Called whether or not result was null; on a null result the query uses
                    // whatever dateStr already held.
                    requestData();
                }

                @Override
                public void onFailure() {
                    // requestData is not called on failure, so the list stays empty until an arrow
                    // is tapped.
                    Toast.makeText(MyExaminationAvtivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_xzb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mNoticeList is kept non-null, so clear() is not expected to throw; if it did,
                // the tap would be ignored without changing the date.
                try {
                    // Empties the visible list at once, so stale rows don't show while the new
                    // date's request is pending.
                    mNoticeList.clear();
                    if (xzxdAapter != null) {
                        xzxdAapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    return;
                }
                // Both calls work on the old dateStr, so the label and the field get the same day;
                // swapping the two lines would move the label two days.
                tv_riqi.setText(getDateStr(dateStr, -1));
                dateStr = getDateStr(dateStr, -1);
                requestData();
            }
        });
        iv_xyb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mNoticeList.clear();
                    if (xzxdAapter != null) {
                        xzxdAapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    return;
                }
                tv_riqi.setText(getDateStr(dateStr, 1));
                // Same order as the back button, moving one day forward.
                dateStr = getDateStr(dateStr, 1);
                requestData();
            }
        });

    }

    /**
     * 增减日期
     *
     * @param day:需要增减的日期
     * @param dayAddNum：增加减少天数
     * @return 增减后的日期
     */
    public static String getDateStr(String day, long dayAddNum) {
        // parse(String) reads only the leading date, so trailing text such as a time is dropped.
        // An unparseable day leaves nowDate null, and the setTime call below throws
        // NullPointerException.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = null;
        try {
            nowDate = df.parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // newDate.getTime()的结果 是种 long类型 的，
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        calendar.add(Calendar.DATE, (int) dayAddNum);
        Date newDate2 = calendar.getTime();
        // The step above adds dayAddNum calendar days, so -1 gives the previous calendar day,
        // rolling over month and year ends.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(newDate2);          // 增加后的日期
    }

    private void requestData() {
        try {
            JSONObject obj = new JSONObject();
            // User ID, user type and date are the three fields of the room query.
            obj.put("UserID", SharedPrefrenceUtil.getUserID());//用户ID
            obj.put("Type", type);
            obj.put("StartDate", dateStr);// 时间
            String url = PantoHttpRequestUtils.getUrl("InstructionService", "GetExamRoomInfo");
            System.out.println("接口——》" + url + "参数" + obj);
            PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("结果——》" + result);
                    if (result != null) {
                        try {
                            Gson gson = new Gson();
                            // A null record list is replaced by an empty one so getCount never
                            // sees null.
                            mNoticeList = gson.fromJson(result, MyExaminationInfo.class).getRecordDetail();
                            if (mNoticeList == null) {
                                mNoticeList = new ArrayList<>();
                            }
                            // Both branches attach a new adapter so the list view redraws from the
                            // new mNoticeList; the empty branch also tells the user there are no
                            // exams.
                            if (mNoticeList.size() > 0) {
                                //设置适配器
                                xzxdAapter = new XzxdAapter();
                                mOaNoticeListView.setAdapter(xzxdAapter);
                            } else {
                                xzxdAapter = new XzxdAapter();
                                mOaNoticeListView.setAdapter(xzxdAapter);
                                Toast.makeText(MyExaminationAvtivity.this, "没有考试哦~", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // On a decode error mNoticeList keeps its previous contents and the
                            // adapter is left unchanged.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure() {
                    Toast.makeText(MyExaminationAvtivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void FindID() {
        iv_fanhui = (ImageView) findViewById(R.id.a_my_e_fanhui);
        mOaNoticeListView = (ListView) findViewById(R.id.a_my_e_list_view);
        iv_xzb = (ImageView) findViewById(R.id.a_my_e_xzb);
        iv_xyb = (ImageView) findViewById(R.id.a_my_e_xyb);
        tv_riqi = (TextView) findViewById(R.id.a_my_e_riqi);
        type = SharedPrefrenceUtil.getUserType();
    }

    /**
     * Draws one row per entry of mNoticeList; getItem and getItemId both return the position
     * rather than a record.
     */
    private class XzxdAapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mNoticeList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder is made on each call but used only when a row is inflated; recycled
            // rows take their holder from the tag.
            viewHolder holder = new viewHolder();
            if (convertView == null) {
                convertView = View.inflate(MyExaminationAvtivity.this, R.layout.adapter_myexamination_item, null);

                holder.tv_djc = ((TextView) convertView.findViewById(R.id.item_myet_djc));
                holder.new_shijian = ((TextView) convertView.findViewById(R.id.item_myet_shijian));
                holder.tv_dizhi = ((TextView) convertView.findViewById(R.id.item_myet_dizhi));
                holder.tv_kemu = ((TextView) convertView.findViewById(R.id.item_myet_kemu));
                holder.tv_banji = ((TextView) convertView.findViewById(R.id.item_myet_banji));
                holder.ll_banji = (LinearLayout) convertView.findViewById(R.id.item_my_e_ll);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }

            holder.tv_djc.setText(mNoticeList.get(position).getCcmc() + "   类型：" + mNoticeList.get(position).getExamType());
            holder.new_shijian.setText(mNoticeList.get(position).getKssj() + " — " + mNoticeList.get(position).getJssj() + "     时长:  （"
                    + mNoticeList.get(position).getKssc() + "）  分钟");
            holder.tv_kemu.setText(mNoticeList.get(position).getKcmc());
            // The candidate count is filled only for user type 0; other types hide the row that
            // holds it.
            if (type == 0) {
                holder.tv_banji.setText(mNoticeList.get(position).getKsrs() + " 人");
            } else {
                holder.ll_banji.setVisibility(View.GONE);
            }
            // "楼栋巡考" rows show building name and floor; all other exam types show the room name.
            if (mNoticeList.get(position).getExamType().equals("楼栋巡考")) {
                holder.tv_dizhi.setText("楼栋："+mNoticeList.get(position).getLdmc()+",楼层："+mNoticeList.get(position).getJslc());
            } else {
                holder.tv_dizhi.setText(mNoticeList.get(position).getJsmc());
            }

            return convertView;
        }
    }

    /**
     * Caches a row's views in its tag so recycled rows skip findViewById.
     */
    private class viewHolder {
        LinearLayout ll_banji;
        TextView tv_djc, new_shijian, tv_kemu, tv_banji, tv_dizhi;
    }
}
