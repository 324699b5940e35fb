/*
 * Shows the students of the classes linked to the logged-in user, one class at a time, with
 * pull-to-refresh paging. onCreate first requests the user's classes; on success their ids and
 * names fill two parallel arrays, and initSpinner builds one MyClassInfoList per class and binds
 * the names to a spinner. Choosing a class resets the page index and calls requestData.
 * requestData fetches one page of students for the selected class, stores it in that class's
 * MyClassInfoList and rebinds the list through refreshListView. Pulling down reloads page 1 and
 * pulling up fetches the next page; every path shares m_pageIndex and m_classSelected.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.MyClassListAdapter;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.MyClassInfo;
import com.peltenor.mobilecampus.entity.MyClassInfoList;
import com.peltenor.mobilecampus.entity.StudentStatusChangeInfo;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own spinner listener, so choosing a class calls onItemSelected below.
 */
public class MyClassActivity extends Activity implements AdapterView.OnItemSelectedListener{
    @ViewInject(R.id.my_class_list_view)
    private PullToRefreshListView m_listView;
    @ViewInject(R.id.my_class_spn_ly)
    private LinearLayout m_classSpnLy;
    @ViewInject(R.id.my_class_title_ly)
    private LinearLayout m_myClassTitleLy;
    @ViewInject(R.id.my_class_no_info_tv)
    private TextView m_noInfoTv;
    /**
     * Created lazily by the first refreshListView call and reused after that; the item-click
     * handler reads records from it.
     */
    private MyClassListAdapter m_myClassListAdapter;
    //分页
    private int m_pageIndex = 1;
    /**
     * Parallel arrays: the same position holds a class's id and display name, and it matches the
     * spinner position. They stay null until a class request returns at least one record.
     */
    private String[] m_classIds;
    private String[] m_classNames;
    /**
     * Index into m_classIds, m_classNames and m_myClassInfoList, set by onItemSelected.
     */
    private int m_classSelected = 0;
    /**
     * One holder per class, in the same order as m_classIds, so each class keeps its own loaded
     * pages when the user switches between classes. It stays null until initSpinner runs.
     */
    private List<MyClassInfoList> m_myClassInfoList; //用来保存状态的class
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class);
        // Injection has to happen before initListView, because that method uses the injected
        // m_listView.
        ViewUtils.inject(this);
        //获取应该显示的class数据
        requestClassId();
        //初始化Listview
        initListView();
    }

    /**
     * Sends the current m_pageIndex, which is 1 at this point, with the page size, so only the
     * first page of classes is fetched. The request is asynchronous, and initSpinner runs only
     * from its success callback.
     */
    private void requestClassId() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("PageIndex",m_pageIndex );
            obj.put("PageSize", Constant.PAGE_SIZE);
            String url = PantoHttpRequestUtils.getUrl(
                    "BanJiFengCaiService", "GetInterrelatedClass");
            System.out.println("获取我的班级——》"+url+"参数"+obj);
            PantoHttpRequestUtils.request(this, url, obj,
                    new IPantoHttpRequestCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int resultCode = jsonObject.getInt("RecordStatus");
                                if(resultCode==1){
                                    JSONArray jsonArray = jsonObject.getJSONArray("RecordDetail");
                                    // The arrays are allocated only when there is at least one
                                    // class; otherwise they stay null and initSpinner shows the
                                    // no-info view.
                                    if(jsonArray!=null&&jsonArray.length()>0){
                                        int length = jsonArray.length();
                                        m_classIds = new String[length];
                                        m_classNames = new String[length];
                                        for (int i = 0; i < length; i++) {
                                            JSONObject object = (JSONObject) jsonArray.opt(i);
                                            m_classIds[i] = object.getString("Bjdm");
                                            m_classNames[i] = object.getString("Bjmc");
                                        }
                                    }
                                    
                                }
                                // initSpinner touches views, so it is posted to the UI thread. It
                                // runs even when RecordStatus is not 1, and then it finds
                                // m_classIds null.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        initSpinner();
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure() {
                            // On failure initSpinner never runs, so m_myClassInfoList stays null
                            // and classesMissing rejects every later pull.
                            Toast.makeText(MyClassActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();

                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }

    private void initListView() {
        // BOTH turns on pull-down (reload) and pull-up (next page) for the same list.
        m_listView.setMode(PullToRefreshBase.Mode.BOTH);
        m_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                if (classesMissing()) {
                    return;
                }
                m_pageIndex =1;
                // The selected class's cached records are cleared before page 1 is fetched again.
                m_myClassInfoList.get(m_classSelected).getClassInfoList().clear();
                requestData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                if (classesMissing()) {
                    return;
                }
                // Moves to the next page. The result is appended to the class's stored list.
                m_pageIndex ++;
                requestData();
            }
        });
    }

    /**
     * Returns true while the class ids or the per-class holders are not ready. In that case it
     * posts onRefreshComplete so the pull indicator is dismissed instead of spinning.
     */
    private boolean classesMissing() {
        if (m_classIds != null && m_myClassInfoList != null) {
            return false;
        }
        m_listView.post(new Runnable() {
            public void run() {
                m_listView.onRefreshComplete();
            }
        });
        return true;
    }
    /**
     * The first call creates the adapter over the selected class's list. Later calls hand the
     * adapter the list of whichever class is now selected.
     */
    private void refreshListView() {
        if (m_myClassListAdapter == null) {
            if(m_myClassInfoList.get(m_classSelected) != null){
                m_myClassListAdapter = new MyClassListAdapter(m_myClassInfoList.get(m_classSelected).getClassInfoList(),this);
                m_listView.setAdapter(m_myClassListAdapter);
            }else{
                m_myClassListAdapter = new MyClassListAdapter(new ArrayList<MyClassInfo>(),this);
                m_listView.setAdapter(m_myClassListAdapter);
            }
        } else {
            if(m_myClassInfoList.get(m_classSelected) != null){
                m_myClassListAdapter.setMyClassInfoList(m_myClassInfoList.get(m_classSelected).getClassInfoList());
            }else{
                m_myClassListAdapter.setMyClassInfoList(new ArrayList<MyClassInfo>());
            }
        }
    }
    //获取学生信息
    protected void requestData() {
        // Asks for page m_pageIndex of students in class m_classIds[m_classSelected]. For example,
        // with the third class selected after two pull-ups, it sends ClassID = m_classIds[2] and
        // PageIndex = 3. Callers must make sure initSpinner has already filled the arrays.
        try {
            final JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("PageIndex",m_pageIndex );
            obj.put("PageSize", Constant.PAGE_SIZE);
            obj.put("ClassID", m_classIds[m_classSelected]);
            String url = PantoHttpRequestUtils.getUrl(
                    "UserService", "GetStudentInfoByBjdm");
            PantoHttpRequestUtils.request(this, url, obj,
                    new IPantoHttpRequestCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            System.out.println("结果为——》"+result);
                            // The indicator is stopped before parsing, so it also stops if the
                            // JSON below throws.
                            m_listView.onRefreshComplete();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int resultCode = jsonObject.getInt("RecordStatus");
                                List<MyClassInfo>classInfos;
                                if(resultCode==1){
                                    JSONArray jsonArray = jsonObject.getJSONArray("RecordDetail");
                                    classInfos = new ArrayList<MyClassInfo>();
                                    // The size check counts class holders, not loaded students.
                                    if(jsonArray.length() == 0&&m_myClassInfoList.size() == 0){
                                        Toast.makeText(MyClassActivity.this, "该项没有数据哦~", Toast.LENGTH_SHORT).show();
                                    }
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = (JSONObject) jsonArray.opt(i);
                                        // Each record becomes a MyClassInfo, and its nested Datas
                                        // array becomes the list of status changes attached to it.
                                        MyClassInfo classInfo = new MyClassInfo(object);
                                        JSONArray array = object.getJSONArray("Datas");
                                        List<StudentStatusChangeInfo> statusChangeInfos;
                                        statusChangeInfos = new ArrayList<StudentStatusChangeInfo>();
                                        for (int j = 0; j < array.length(); j++) {
                                            StudentStatusChangeInfo statusChangeInfo = new StudentStatusChangeInfo((JSONObject) array.get(j));
                                            statusChangeInfos.add(statusChangeInfo);
                                        }
                                        classInfo.setStudentStatusChangeInfo(statusChangeInfos);
                                        classInfos.add(classInfo);
                                    }
                                  //此时班级数据为classInfos 需要添加到myClassInfoList对应的对象
                                    if(classInfos.size() == 0){
                                        Toast.makeText(MyClassActivity.this, "该项没有数据哦~", Toast.LENGTH_SHORT).show();
                                        // An empty first page replaces the class's list with the
                                        // empty list, which clears the view. An empty later page
                                        // leaves the loaded records as they are, while m_pageIndex
                                        // keeps its incremented value.
                                        if(m_pageIndex == 1){
                                            m_myClassInfoList.get(m_classSelected).setClassInfoList(classInfos);
                                            refreshListView();
                                        }
                                    }else{
                                        // Page 1 replaces the selected class's list; later pages
                                        // are appended to the records already loaded.
                                        if(m_pageIndex > 1 && m_myClassInfoList.get(m_classSelected).getClassInfoList() != null){
                                            // The earlier records are inserted in front of the new
                                            // page. For example, 20 loaded records plus a
                                            // 10-record page 3 give 30 records in server order.
                                            classInfos.addAll(0, m_myClassInfoList.get(m_classSelected).getClassInfoList());
                                        }
                                        m_myClassInfoList.get(m_classSelected).setClassInfoList(classInfos);
                                        refreshListView();
                                    }
                                }else{
                                    m_listView.onRefreshComplete();
                                    // On a status other than 1 the stored list is left unchanged
                                    // and only a toast is shown.
                                    Toast.makeText(MyClassActivity.this, "该项没有数据哦~", Toast.LENGTH_SHORT).show();
                                }
                                m_listView.onRefreshComplete();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure() {
                            m_listView.onRefreshComplete();
                            Toast.makeText(MyClassActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 初始化spinner,将当前账号负责的班级信息设置到spinner
     */
    private void initSpinner() {
        // The spinner is looked up directly rather than through @ViewInject.
        Spinner appSpinner =(Spinner)findViewById(R.id.my_class_spn);
        // Each call replaces the holder list, which discards any pages loaded earlier.
        m_myClassInfoList = new ArrayList<MyClassInfoList>();
        // A null id array means the server returned no classes or the request failed to parse. The
        // title, spinner and list are hidden and only the no-info text is shown.
        if(m_classIds == null){
            m_myClassTitleLy.setVisibility(View.GONE);
            m_classSpnLy.setVisibility(View.GONE);
            m_listView.setVisibility(View.GONE);
            m_noInfoTv.setVisibility(View.VISIBLE);
        }else{
            for (int i = 0; i < m_classIds.length; i++) {
                // Holders are added in id order, so one spinner position indexes the arrays and
                // this list alike.
                MyClassInfoList infoList = new MyClassInfoList(m_classIds[i]);
                m_myClassInfoList.add(infoList);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinnear_style_layout,m_classNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            appSpinner.setAdapter(adapter);
            // Android's Spinner reports its initial selection to this listener, which triggers the
            // first student load for position 0.
            appSpinner.setOnItemSelectedListener(this);
        }
    }
    /**
     * The tapped record is passed to the detail screen as an intent extra, so MyClassInfo has to
     * be a type that putExtra accepts.
     */
    @OnItemClick(R.id.my_class_list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,SingleStudentInfoActivity.class);
        // The click position goes straight to the adapter's getItem.
        intent.putExtra("single_student_key",m_myClassListAdapter.getItem(position));
        startActivity(intent);
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, final int position,
            long id) {
        // The page index is reset and the class index updated before requestData reads them, so
        // switching classes always starts from page 1 of the new class.
        runOnUiThread(new Runnable() {
            public void run() {
                m_pageIndex = 1;
                m_classSelected = position;
                requestData();
            }
        });
    }
    /**
     * When nothing is selected no action is taken, and the current class and list stay as they
     * are.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        
    }
}
