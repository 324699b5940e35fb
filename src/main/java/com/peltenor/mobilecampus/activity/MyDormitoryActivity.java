/*
 * Shows a paged list of dormitory residents fetched from the server. For user type 0,
 * requestClassId first loads the related classes into a tap-to-open picker list and requests the
 * first class's rooms. Other user types hide the picker and request with an empty class ID. All
 * pages go through requestData, which appends rows to m_dor_info for MyDorAapter. Pull-down and
 * picking a class reset to page 1, pull-up asks for the next page, and a per-request sequence
 * number drops responses that a newer request has overtaken.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.peltenor.mobilecampus.entity.MyDorInfo;
import com.peltenor.mobilecampus.entity.MyZZkClassInfo;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 舍管老师添加扣分，我的班级，我的宿舍
 */

public class MyDormitoryActivity extends Activity {

    /**
     * A plain TextView used as the picker label: it shows the selected class name, and tapping it
     * reveals m_class_list.
     */
    private TextView spinner;

    private PullToRefreshListView m_listView;

    private ListView m_class_list;

    private ImageView iv_fanhui;

    private List<MyZZkClassInfo.RecordDetailBean> m_class = new ArrayList<>(); //保存班级的list

    /**
     * Rows from every page loaded so far, in arrival order; both adapters read these shared lists
     * directly rather than copies.
     */
    private List<MyDorInfo.RecordDetailBean> m_dor_info = new ArrayList<>();
    /**
     * Holds only the latest parsed page; its rows are copied into m_dor_info and it is then
     * cleared.
     */
    private List<MyDorInfo.RecordDetailBean> templist = new ArrayList<>();

    private MyDorAapter myDorA;

    private MyClassAapter myClassA;

    /**
     * Class code of the selected class, sent as ClassID; it stays null until the class list
     * arrives, so a pull before that sends no usable class.
     */
    private String bjbh;

    /**
     * One-based page number sent as PageIndex; it is raised before a pull-up request and lowered
     * again if that request fails.
     */
    private int index = 1;

    /**
     * Incremented by every requestData call, so only the callback whose captured number still
     * matches may change the list.
     */
    private int requestSeq = 0;

    private TextView tv_bt;

    /**
     * Layout holding the class picker, hidden for every user type except 0.
     */
    private LinearLayout ll_xincang;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dormitory);
        ViewUtils.inject(this);
        FindID();
        // The class list and its first page are fetched before the refresh listeners are
        // registered in initData. Other types have had their list requested in FindID.
        if (SharedPrefrenceUtil.getUserType() == 0) {
            requestClassId();
        }
        initData();
    }

    private void initData() {
        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_class_list.setVisibility(View.VISIBLE);
            }
        });

        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // BOTH enables pull-down (reload from page 1) and pull-up (next page) on the same list.
        m_listView.setMode(PullToRefreshBase.Mode.BOTH);

        //注册下拉刷新的监听器
        m_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before the request makes page 1 replace the list instead of being
                // appended to the old rows.
                m_dor_info.clear();
                index = 1;
                requestData(bjbh);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number moves forward first; onFailure moves it back so the same page is
                // retried on the next pull.
                index++;
                requestData(bjbh);
            }
        });

    }

    private void requestClassId() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());

            String url = PantoHttpRequestUtils.getUrl("BanJiFengCaiService", "GetInterrelatedClass");
            System.out.println("班级宿舍接口——》" + url);
            PantoHttpRequestUtils.request(MyDormitoryActivity.this, url, obj, new IPantoHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    try {
                        Gson gson = new Gson();
                        // A missing RecordDetail makes size() throw inside the try, so the catch
                        // falls back to an empty picker and tells the user.
                        m_class = gson.fromJson(result, MyZZkClassInfo.class).getRecordDetail();
                        // On a non-empty list the first class becomes the selection and its
                        // residents are requested at once.
                        if (m_class.size() > 0) {
                            bjbh = m_class.get(0).getBjdm();
                            spinner.setText(m_class.get(0).getBjmc());
                            myClassA = new MyClassAapter();
                            m_class_list.setAdapter(myClassA);
                            requestData(bjbh);

                            spinner.setEnabled(true);
                        }else{
                            myClassA = new MyClassAapter();
                            m_class_list.setAdapter(myClassA);

                            spinner.setText("没有班级");
                            // This toast only appears for user type 0, the only type that calls
                            // this method.
                            if (SharedPrefrenceUtil.getUserType() == 0){
                                Toast.makeText(MyDormitoryActivity.this,"没有班级哦",Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        m_class = new ArrayList<>();
                        myClassA = new MyClassAapter();
                        m_class_list.setAdapter(myClassA);
                        spinner.setText("没有班级");
                        Toast.makeText(MyDormitoryActivity.this,"没有班级哦",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure() {
                    Toast.makeText(MyDormitoryActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestData(String classID) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("ClassID", classID);
            obj.put("PageIndex", index);
            // Capturing the new counter value lets the callbacks tell stale replies apart: if
            // requests 4 and 5 are both in flight, reply 4 finds requestSeq at 5 and is ignored.
            final int seq = ++requestSeq;
            // Nine rows per page, so page n covers rows 9(n-1)+1 to 9n, e.g. page 3 holds rows 19
            // to 27.
            obj.put("PageSize", 9);
            // The user type is sent so the server can answer with class residents (type 0) or the
            // user's own roommates.
            obj.put("Type", SharedPrefrenceUtil.getUserType());
            String url = PantoHttpRequestUtils.getUrl("UserService", "GetLodgingByBjdm");

            System.out.println("参数为+" + obj);

            PantoHttpRequestUtils.request(MyDormitoryActivity.this, url, obj, new IPantoHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {

                    // The refresh indicator is stopped before the sequence check, so it also stops
                    // when a stale reply arrives.
                    m_listView.onRefreshComplete();
                    if (seq != requestSeq) {
                        return;
                    }

                    System.out.println("宿舍结果为——》"+result);
                    try {
                        if (result != null) {
                            Gson gson = new Gson();
                            // A reply without RecordDetail gives null here, and the size() call
                            // throws into the catch, leaving the list as it was.
                            templist = gson.fromJson(result, MyDorInfo.class).getRecordDetail();
                            if (templist.size() > 0) {
                                m_dor_info.addAll(templist);

                                // A fresh adapter is set only for page 1; later pages just notify
                                // the existing one about the appended rows.
                                if (index == 1) {
                                    myDorA = new MyDorAapter();
                                    m_listView.setAdapter(myDorA);
                                }
                                myDorA.notifyDataSetChanged();
                            }else{
                                // Setting an adapter even for an empty first page makes the list
                                // show no rows instead of the previous class's residents.
                                if (index==1){
                                    myDorA = new MyDorAapter();
                                    m_listView.setAdapter(myDorA);
                                }
                                myDorA.notifyDataSetChanged();
                                Toast.makeText(MyDormitoryActivity.this,"没有哦~",Toast.LENGTH_SHORT).show();
                            }
                            // Safe to clear because addAll has already copied the elements into
                            // m_dor_info.
                            templist.clear();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    m_listView.onRefreshComplete();
                    if (seq != requestSeq) {
                        return;
                    }
                    // Undoes the pull-up increment: if page 3 fails, index returns to 2 and the
                    // next pull asks for page 3 again. Page 1 is never lowered.
                    if (index > 1) {
                        index--;
                    }
                    Toast.makeText(MyDormitoryActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void FindID() {
        iv_fanhui = (ImageView) findViewById(R.id.a_my_dor_fanhui);
        spinner = (TextView) findViewById(R.id.my_dor_spn);
        m_listView = (PullToRefreshListView) findViewById(R.id.my_dor_list_view);
        m_class_list = (ListView) findViewById(R.id.my_dor_list_clss);
        tv_bt = (TextView) findViewById(R.id.a_m_dor_bt);
        ll_xincang = (LinearLayout) findViewById(R.id.my_class_spn_ly);
        // User type 0 keeps the picker and waits for requestClassId; any other type loads its list
        // here, before initData registers listeners.
        if(SharedPrefrenceUtil.getUserType()==0){
            tv_bt.setText("宿舍信息");
        }else{
            tv_bt.setText("我的室友");
            ll_xincang.setVisibility(View.GONE);
            // An empty class ID is sent because these users have no picker; the server is left to
            // resolve the list from UserID and Type.
            requestData("");
        }
    }

    private class viewHolder {
        TextView banji;
        RelativeLayout rl_item;
    }

    /**
     * Feeds m_class into the picker list; each row switches the selected class and reloads its
     * residents.
     */
    private class MyClassAapter extends BaseAdapter {

        @Override
        public int getCount() {
            return m_class.size();
        }

        /**
         * Returns the position instead of the class entry; the click handlers read m_class
         * directly.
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
            // A new holder is built on every call, but for a recycled view it is replaced by the
            // one stored in the view's tag.
            viewHolder holder = new viewHolder();

            if (convertView == null) {
                convertView = View.inflate(MyDormitoryActivity.this, R.layout.item_my_class, null);
                holder.banji = (TextView) convertView.findViewById(R.id.item_my_dorm);
                holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.item_my_dor_rl);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }

            holder.banji.setText(m_class.get(position).getBjmc());

            // The listener is reattached on every bind so a recycled row always acts on its
            // current position.
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spinner.setText(m_class.get(position).getBjmc());
                    bjbh = m_class.get(position).getBjdm();
                    m_class_list.setVisibility(View.GONE);
                    // Picking a class, even the same one again, clears the list and restarts from
                    // page 1 before the hidden picker closes.
                    m_dor_info.clear();
                    index = 1;
                    requestData(bjbh);
                }
            });

            return convertView;
        }
    }

    private class DorHolder {
        TextView tv_1;
        TextView tv_2;
        LinearLayout ll_item;
    }

    /**
     * Renders m_dor_info, one resident per row, and for user type 0 each row opens the conduct
     * points screen.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            DorHolder holder = new DorHolder();
            if (convertView == null) {
                convertView = View.inflate(MyDormitoryActivity.this, R.layout.item_my_dormitory, null);
                holder.tv_1 = (TextView) convertView.findViewById(R.id.item_dor_tv_1);
                holder.tv_2 = (TextView) convertView.findViewById(R.id.item_dor_tv_2);
                holder.ll_item =  (LinearLayout) convertView.findViewById(R.id.item_dor_ll);
                convertView.setTag(holder);
            } else {
                holder = (DorHolder) convertView.getTag();
            }

            // First line joins building, floor and room names with no separator, then three spaces
            // and the sex.
            holder
                    .tv_1
                    .setText
                            (
                                    m_dor_info.get(position).getBanName()
                                            + m_dor_info.get(position).getFloorName()
                                            + m_dor_info.get(position).getRoomName()
                                            + "   "
                                            + m_dor_info.get(position).getSex()
                            );

            // Second line shows the bed number followed by the bed label text, three spaces and
            // the resident's name.
            holder.tv_2.setText(m_dor_info.get(position).getBedNum() + "号床" + "   " + m_dor_info.get(position).getUserName());

            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only user type 0 can open the conduct points screen; for other types a tap
                    // does nothing.
                    if (SharedPrefrenceUtil.getUserType()==0){
                        // The resident's identity and location are passed as separate string
                        // extras under fixed keys, which the target screen reads.
                        Intent intent = new Intent(MyDormitoryActivity.this,ConductPointsActivity.class);
                        intent.putExtra("UserID",m_dor_info.get(position).getUserID());
                        intent.putExtra("UserName",m_dor_info.get(position).getUserName());
                        intent.putExtra("Sex",m_dor_info.get(position).getSex());
                        intent.putExtra("BedNum",m_dor_info.get(position).getBedNum());
                        intent.putExtra("RoomName",m_dor_info.get(position).getRoomName());
                        intent.putExtra("FloorName",m_dor_info.get(position).getFloorName());
                        intent.putExtra("BanName",m_dor_info.get(position).getBanName());
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }


}
