/*
 * Shows class attendance records fetched page by page from the QueryAttendanceDetail service,
 * filtered by class, date and lesson number. Each filter change clears m_dor_info, resets index to
 * 1 and calls requestData, whose reply is appended to m_dor_info and drawn by MyDorAapter. Pulling
 * up asks for the next page and appends it. For user type 0, requestClassId first loads the user's
 * classes, picks the first one as bjbh and only then requests records. Other user types hide the
 * class selector and request at once. The fields bjbh, shijianbh, kecibh and index are shared by
 * every listener and are read each time a request is built.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.KaoQinInfo;
import com.peltenor.mobilecampus.entity.MyZZkClassInfo;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the current filters and page as fields, so any listener can change one value and rebuild
 * the request from all of them.
 */
public class KaoQinActivity extends Activity {

    private ImageView iv_fanhui;
    private LinearLayout ll_banji, ll_keji;
    private TextView tv_banji, tv_shijian, tv_keci, tv_1, tv_2, tv_3, tv_4, tv_5, tv_6, tv_7, tv_8,
    tv_quanbu;
    private PullToRefreshListView m_listView;
    private ListView m_class_list;
    /**
     * The 1-based page number sent as PageIndex. Pages hold 9 records, so page 2 holds records 10
     * to 18.
     */
    private int index = 1;
    /**
     * Holds every record loaded so far across pages and backs MyDorAapter. Filter changes clear
     * it, and each reply appends to it.
     */
    private List<KaoQinInfo.RecordDetailBean> m_dor_info = new ArrayList<>();
    /**
     * Receives one page parsed from a reply before it is copied into m_dor_info.
     */
    private List<KaoQinInfo.RecordDetailBean> templist = new ArrayList<>();
    private List<MyZZkClassInfo.RecordDetailBean> m_class = new ArrayList<>();
    private MyClassAapter myClassA;
    private MyDorAapter myDorA;
    /**
     * bjbh is the class code sent as ClassID, set only from a class record. shijianbh is the date
     * sent as StartDate, and kecibh is the lesson number, where an empty string means all lessons.
     * Refresh gestures request data only while ymybj equals "you".
     */
    private String bjbh, shijianbh = "", kecibh = "", ymybj = "you";

    /**
     * The date picker's current selection. mMonth is zero-based, as Calendar and DatePickerDialog
     * use it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaoqin);
        ViewUtils.inject(this);
        // Must run after setContentView, because the view lookups need the inflated layout.
        FindID();
        // Starts KTJLActivity and asks for this one to close. finish() only requests closing, so
        // the setup below still runs in this call.
        Intent intent=new Intent(KaoQinActivity.this,KTJLActivity.class);
        startActivity(intent);
        finish();

        // The default date filter is today, written as a four-digit year and two-digit month and
        // day, the same shape onDateSet builds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        shijianbh = formatter.format(curDate);
        tv_shijian.setText("时间：" + shijianbh);
        final Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);

        // An adapter is attached before any data arrives, so the list starts out empty and not
        // unbound.
        myDorA = new MyDorAapter();
        m_listView.setAdapter(myDorA);
        BjSjUtil.SCXX("Classattendance001", "班级考勤", "查看了班级考勤", this);

        // User type 0 must first learn its class code, so the record request is chained inside
        // requestClassId. Other types send no chosen class and hide the class row.
        if (SharedPrefrenceUtil.getUserType() == 0) {
            requestClassId();
        } else {
            ll_banji.setVisibility(View.GONE);
            requestData();
        }
        // Listeners are wired after the first request is sent. Replies arrive through a callback,
        // so the adapter is in place first.
        initData();
    }

    /**
     * Builds the query from the shared filter fields and the current page, sends it, and appends
     * the parsed page to m_dor_info. Callers decide whether to clear the list first: filter
     * changes do, pulling up does not.
     */
    private void requestData() {
        // Callers clear m_dor_info just before; the list view is told before the reply.
        myDorA.notifyDataSetChanged();
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("ClassID", bjbh);
            obj.put("PageIndex", index);
            obj.put("PageSize", 9);
            obj.put("Type", SharedPrefrenceUtil.getUserType());
            obj.put("StartDate", shijianbh);
            // An empty kecibh asks for records from all lessons, as set by the "all lessons"
            // option.
            obj.put("LessonID", kecibh);
            String url = PantoHttpRequestUtils.getUrl("EducationalService", "QueryAttendanceDetail");
            System.out.println("参数为+" + obj);
            PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("考勤结果为——》" + result);
                    try {
                        if (result != null) {
                            // The service marks an empty result by this text in the raw reply, so
                            // it is checked before any JSON parsing.
                            if (result.indexOf("没有考勤记录") != -1) {
                                myDorA.notifyDataSetChanged();
                                Toast.makeText(KaoQinActivity.this, "没有哦~", Toast.LENGTH_SHORT).show();
                            } else {
                                Gson gson = new Gson();
                                // addAll copies the element references, so clearing templist
                                // afterwards leaves m_dor_info untouched.
                                templist = gson.fromJson(result, KaoQinInfo.class).getRecordDetail();
                                m_dor_info.addAll(templist);
                                // On the first page a new adapter is set, which makes the list
                                // start again from the top for the new filter.
                                if (index == 1) {
                                    myDorA = new MyDorAapter();
                                    m_listView.setAdapter(myDorA);
                                }
                                myDorA.notifyDataSetChanged();
                                templist.clear();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Closes the pull-to-refresh indicator for every successful reply, including
                    // the no-records case.
                    m_listView.onRefreshComplete();
                }

                @Override
                public void onFailure() {
                    Toast.makeText(KaoQinActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                    m_listView.onRefreshComplete();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Wires the back button, the class and lesson pickers, the date picker and the two refresh
     * gestures. Each one that changes a filter resets index to 1 and clears m_dor_info before
     * calling requestData.
     */
    private void initData() {
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opening the class list hides the lesson panel, so only one dropdown shows at a time.
        tv_banji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_class_list.setVisibility(View.VISIBLE);
                ll_keji.setVisibility(View.GONE);
            }
        });
        // Choosing all lessons sets kecibh to empty, which requestData sends as LessonID.
        tv_quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kecibh = "";
                ll_keji.setVisibility(View.GONE);
                tv_keci.setText("课次：全部课次");
                index = 1;
                m_dor_info.clear();
                requestData();
            }
        });
        // Lessons 1 to 8 each have their own handler. Each one sets kecibh to its number, updates
        // the label and restarts at page 1.
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kecibh = "1";
                ll_keji.setVisibility(View.GONE);
                tv_keci.setText("课次：第1课次");
                m_dor_info.clear();
                index = 1;
                requestData();
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kecibh = "2";
                ll_keji.setVisibility(View.GONE);
                tv_keci.setText("课次：第2课次");
                m_dor_info.clear();
                index = 1;
                requestData();
            }
        });
        tv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kecibh = "3";
                ll_keji.setVisibility(View.GONE);
                tv_keci.setText("课次：第3课次");
                m_dor_info.clear();
                index = 1;
                requestData();
            }
        });
        tv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kecibh = "4";
                ll_keji.setVisibility(View.GONE);
                tv_keci.setText("课次：第4课次");
                m_dor_info.clear();
                index = 1;
                requestData();
            }
        });
        tv_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kecibh = "5";
                ll_keji.setVisibility(View.GONE);
                tv_keci.setText("课次：第5课次");
                m_dor_info.clear();
                index = 1;
                requestData();
            }
        });
        tv_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kecibh = "6";
                ll_keji.setVisibility(View.GONE);
                tv_keci.setText("课次：第6课次");
                m_dor_info.clear();
                index = 1;
                requestData();
            }
        });
        tv_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kecibh = "7";
                ll_keji.setVisibility(View.GONE);
                tv_keci.setText("课次：第7课次");
                m_dor_info.clear();
                index = 1;
                requestData();
            }
        });
        tv_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kecibh = "8";
                ll_keji.setVisibility(View.GONE);
                tv_keci.setText("课次：第8课次");
                m_dor_info.clear();
                index = 1;
                requestData();
            }
        });
        tv_keci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_keji.setVisibility(View.VISIBLE);
                m_class_list.setVisibility(View.GONE);
            }
        });
        // BOTH turns on both gestures: pulling down reloads page 1, and pulling up loads the next
        // page.
        m_listView.setMode(PullToRefreshBase.Mode.BOTH);
        m_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When the class lookup found no class, ymybj is "meiyou" and both gestures do
                // nothing.
                if (ymybj.equals("you")) {
                    m_dor_info.clear();
                    index = 1;
                    requestData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (ymybj.equals("you")) {
                    // The next page is appended to the records already shown, because m_dor_info
                    // is not cleared here.
                    index = index + 1;
                    requestData();
                }
            }
        });
        tv_shijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_class_list.setVisibility(View.GONE);
                ll_keji.setVisibility(View.GONE);
                // The dialog opens on the last picked date, or on today at first.
                new DatePickerDialog(KaoQinActivity.this, onDateSetListener, mYear, mMonth, mDay)
                        .show();
            }
        });
    }

    /**
     * Turns the picked date into the same zero-padded form used on start-up, saves it as shijianbh
     * and reloads from page 1.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            String days;
            // Pads the month and the day to two digits. For example, monthOfYear 2 and dayOfMonth
            // 5 give month 3, so the text becomes year-03-05. monthOfYear 10 and dayOfMonth 12
            // give year-11-12.
            if (mMonth + 1 < 10) {
                if (mDay < 10) {
                    days = new StringBuffer().append(mYear).append("-").append("0")
                            .append(mMonth + 1).append("-").append("0").append(mDay).append("")
                            .toString();
                } else {
                    days = new StringBuffer().append(mYear).append("-").append("0")
                            .append(mMonth + 1).append("-").append(mDay).append("").toString();
                }
            } else {
                if (mDay < 10) {
                    days = new StringBuffer().append(mYear).append("-").append(mMonth + 1)
                            .append("-").append("0").append(mDay).append("").toString();
                } else {
                    days = new StringBuffer().append(mYear).append("-").append(mMonth + 1)
                            .append("-").append(mDay).append("").toString();
                }
            }
            tv_shijian.setText("时间" + days);
            shijianbh = days;
            m_dor_info.clear();
            index = 1;
            requestData();
        }

    };

    /**
     * Called only for user type 0. It loads the classes linked to the user and selects the first
     * one. Records are requested only after a class code exists.
     */
    private void requestClassId() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("UserType", SharedPrefrenceUtil.getUserType());
            String url =
                    PantoHttpRequestUtils.getUrl("BanJiFengCaiService", "GetInterrelatedClass");
            PantoHttpRequestUtils.request(KaoQinActivity.this, url, obj,
                    new IPantoHttpRequestCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            System.out.println("班级结果——》" + result);
                            // json格式解析
                            try {
                                Gson gson = new Gson();
                                m_class = gson.fromJson(result, MyZZkClassInfo.class)
                                        .getRecordDetail();
                                // With at least one class, the first becomes the default bjbh and
                                // the records for it are requested. The full list backs the class
                                // dropdown.
                                if (m_class.size() > 0) {
                                    bjbh = m_class.get(0).getBjdm();
                                    tv_banji.setText("班级:" + m_class.get(0).getBjmc());
                                    myClassA = new MyClassAapter();
                                    m_class_list.setAdapter(myClassA);
                                    requestData();
                                } else {
                                    // With no classes, refresh gestures are switched off and no
                                    // record request is sent. The empty adapter makes the dropdown
                                    // show nothing.
                                    ymybj = "meiyou";
                                    myClassA = new MyClassAapter();
                                    m_class_list.setAdapter(myClassA);
                                    tv_banji.setText("没有班级");
                                    if (SharedPrefrenceUtil.getUserType() == 0) {
                                        Toast.makeText(KaoQinActivity.this, "没有班级哦",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure() {
                            Toast.makeText(KaoQinActivity.this, "亲，服务器连接失败了哦~",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view field from activity_kaoqin. The cast types must match the layout's
     * widgets.
     */
    private void FindID() {
        iv_fanhui = (ImageView) findViewById(R.id.a_kaoqin_fanhui);
        ll_banji = (LinearLayout) findViewById(R.id.kaoqin_ll_banji);
        tv_banji = (TextView) findViewById(R.id.kaoqin_tv_banji);
        tv_shijian = (TextView) findViewById(R.id.kaoqin_tv_shijian);
        tv_keci = (TextView) findViewById(R.id.kaoqin_tv_kejie);
        m_listView = (PullToRefreshListView) findViewById(R.id.my_kaoqin_list_view);
        m_class_list = (ListView) findViewById(R.id.my_kaoqin_list_clss);
        ll_keji = (LinearLayout) findViewById(R.id.kaoqin_ll_keci);
        tv_1 = (TextView) findViewById(R.id.kaoqin_tv_yijie);
        tv_2 = (TextView) findViewById(R.id.kaoqin_tv_erjie);
        tv_3 = (TextView) findViewById(R.id.kaoqin_tv_sanjie);
        tv_4 = (TextView) findViewById(R.id.kaoqin_tv_sijie);
        tv_5 = (TextView) findViewById(R.id.kaoqin_tv_wujie);
        tv_6 = (TextView) findViewById(R.id.kaoqin_tv_liujie);
        tv_7 = (TextView) findViewById(R.id.kaoqin_tv_qijie);
        tv_8 = (TextView) findViewById(R.id.kaoqin_tv_bajie);
        tv_quanbu = (TextView) findViewById(R.id.kaoqin_tv_quanbu);
    }

    /**
     * Caches the row views of a class row so a recycled row can skip the lookups.
     */
    private class viewHolder {
        TextView banji;
        RelativeLayout rl_item;
    }

    /**
     * Lists the classes in m_class. A tap on a row makes that class the filter.
     */
    private class MyClassAapter extends BaseAdapter {

        @Override
        public int getCount() {
            return m_class.size();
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
            // A reused row takes its holder from the view tag instead of looking up its children
            // again.
            viewHolder holder = new viewHolder();
            if (convertView == null) {
                convertView = View.inflate(KaoQinActivity.this, R.layout.item_my_class, null);
                holder.banji = (TextView) convertView.findViewById(R.id.item_my_dorm);
                holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.item_my_dor_rl);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            holder.banji.setText(m_class.get(position).getBjmc());
            // The listener is set again each time a row is bound, so a recycled row always acts on
            // the position it now shows.
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_banji.setText("班级:" + m_class.get(position).getBjmc());
                    // Switching class hides the dropdown and reloads page 1 for the new class
                    // code. The date and lesson filters stay as they are.
                    bjbh = m_class.get(position).getBjdm();
                    m_class_list.setVisibility(View.GONE);
                    m_dor_info.clear();
                    index = 1;
                    requestData();
                }
            });
            return convertView;
        }
    }

    /**
     * Draws one attendance record per row from m_dor_info, which grows as pages are appended.
     */
    private class MyDorAapter extends BaseAdapter {

        @Override
        public int getCount() {
            return m_dor_info.size();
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
            DorHolder holder = new DorHolder();
            if (convertView == null) {
                convertView = View.inflate(KaoQinActivity.this, R.layout.item_kao_qin, null);
                holder.tv_mz = (TextView) convertView.findViewById(R.id.item_kq_mz);
                holder.tv_km = (TextView) convertView.findViewById(R.id.item_kq_km);
                holder.tv_kq = (TextView) convertView.findViewById(R.id.item_kq_kq);
                holder.tv_jl = (TextView) convertView.findViewById(R.id.item_kq_jl);
                holder.tv_kc = (TextView) convertView.findViewById(R.id.item_kq_kc);
                holder.tv_sj = (TextView) convertView.findViewById(R.id.item_kq_sj);
                convertView.setTag(holder);
            } else {
                holder = (DorHolder) convertView.getTag();
            }
            // Fills all six fields on every bind, so a recycled row shows nothing left over from
            // its earlier record.
            holder.tv_mz.setText("名字：" + m_dor_info.get(position).getStudentName());
            holder.tv_km.setText("科目：" + m_dor_info.get(position).getCourseName());
            holder.tv_kq.setText("考勤：" + m_dor_info.get(position).getStatusName());
            holder.tv_jl.setText("纪律：" + m_dor_info.get(position).getAttitudeName());
            holder.tv_kc.setText("课次：" + m_dor_info.get(position).getLesson());
            holder.tv_sj.setText("时间：" + m_dor_info.get(position).getTeachingDate());
            return convertView;
        }
    }

    /**
     * Caches the six text views of an attendance row.
     */
    private class DorHolder {
        TextView tv_mz, tv_kq, tv_km, tv_jl, tv_kc, tv_sj;
    }
}
