/*
 * Lets the user pick one teacher, grouped by department, and returns that teacher to the calling
 * screen. The grouped list lives in StaticCache.departmentContainTeacher: it is filled once from a
 * QueryAllEmployee request and reused on later visits. init and the request callback both flatten
 * the groups into searchList. A text watcher filters searchList into tempSearchList and switches
 * between the grouped list and the search results. A tap in either list puts the chosen entity
 * under "data" with result code 200 and closes the screen.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnChildClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ContactsSearchAdapter;
import com.peltenor.mobilecampus.adapter.ContactsTeacherAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectTeacherActivity extends BaseActivity implements IPantoTopBarClickListener {

    private ContactsTeacherAdapter adapter;
    private ContactsSearchAdapter searchAdapter;
    /**
     * Every teacher from every department in one flat list, so search can scan all groups in a
     * single pass; filled after the groups are known.
     */
    private List<ReturnRecordDetailEntity<?>> searchList;
    /**
     * Current search matches. The search adapter is bound to this exact list object, so it is
     * cleared and refilled, never replaced.
     */
    private List<ReturnRecordDetailEntity<?>> tempSearchList;
    @ViewInject(R.id.topbar)
    TopBarView topBarView;
    @ViewInject(R.id.elv_select)
    ExpandableListView expandableListView;
    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    @ViewInject(R.id.lv_search)
    ListView searchListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_teacher);
        ViewUtils.inject(this);
        topBarView.setonTopBarClickListener(this);
        init();
    }

    private void init() {
        if (searchList == null) {
            searchList = new ArrayList<>();
        }
        searchList.clear();
        // An empty or missing cache means the server has to be asked; otherwise the cached groups
        // are shown at once without a request.
        if (CommonUtil.isNullOrEmpty(StaticCache.departmentContainTeacher)) {
            requestDatas();
        } else {
            // Flattens each department's Datas into searchList, e.g. groups of 3 and 5 teachers
            // give 8 searchable entries.
            for (int i = 0; i < StaticCache.departmentContainTeacher.size(); i++) {
                searchList.addAll(StaticCache.departmentContainTeacher.get(i).Datas);
            }
            adapter = new ContactsTeacherAdapter(SelectTeacherActivity.this, StaticCache.departmentContainTeacher);
            expandableListView.setGroupIndicator(null);
            expandableListView.setAdapter(adapter);
            etSearch.setVisibility(View.VISIBLE);
        }
        //注册edittext监听
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchList != null) {
                    if (tempSearchList == null) {
                        tempSearchList = new ArrayList<>();
                    }
                    tempSearchList.clear();
                    // Trimmed text decides the mode: any non-blank text shows the flat result
                    // list, and blank or whitespace-only text brings back the grouped list.
                    if (etSearch.getText().toString().trim().length() > 0) {
                        expandableListView.setVisibility(View.GONE);
                        searchListView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < searchList.size(); i++) {
                            // String.contains is an exact, case-sensitive substring test, so
                            // typing "张" keeps every UserName that contains that character
                            // anywhere.
                            if (searchList.get(i).UserName.contains(etSearch.getText().toString().trim())) {
                                tempSearchList.add(searchList.get(i));
                            }
                        }
                        // The adapter is created on the first search only; later searches refill
                        // the shared list and just notify it.
                        if (searchAdapter == null) {
                            searchAdapter = new ContactsSearchAdapter(SelectTeacherActivity.this, tempSearchList);
                            searchListView.setAdapter(searchAdapter);
                        } else {
                            searchAdapter.notifyDataSetChanged();
                        }
                    } else {
                        expandableListView.setVisibility(View.VISIBLE);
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
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes tempSearchList because that is the list the search adapter
                // displays.
                ReturnRecordDetailEntity<?> entity = tempSearchList.get(position);
                Intent intent=new Intent();
                intent.putExtra("data",entity);
                // The caller reads the chosen teacher from the "data" extra when the result code
                // is 200.
                setResult(200,intent);
                finish();
            }
        });
    }

    //请求数据，获取全校老师数据信息
    private void requestDatas() {
        // Posts a JSON body holding the current UserID to UserService/QueryAllEmployee;
        // QueryAllEmployee handles the reply later. If building the request throws, the trace is
        // printed and the lists stay empty.
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            String url = PantoHttpRequestUtils.getUrl("UserService", "QueryAllEmployee");
            PantoHttpRequestUtils.request(this, url, obj, new QueryAllEmployee());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnChildClick(R.id.elv_select)
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Group and child positions map straight into the cache because the expandable adapter was
        // built on that same list.
        ReturnRecordDetailEntity<?> entity = StaticCache.departmentContainTeacher.get(groupPosition).Datas.get(childPosition);
        Intent intent=new Intent();
        intent.putExtra("data",entity);
        setResult(200,intent);
        finish();
        // Returning true marks the click as handled.
        return true;
    }

    /**
     * Closes the screen as soon as it is called and hands back no listener object.
     */
    @Override
    public View.OnClickListener setOnLeftClickListener() {
        this.finish();
        return null;
    }

    /**
     * The right top-bar button has no action here.
     */
    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }

    //处理获取的数据
    private void dealResult(List<ReturnRecordDetailEntity<?>> recordDetails) {
        // Groups records into departments by Source. Only adjacent records with the same Source
        // share a group, so input ordered A,A,B,A gives three groups: A(2), B(1), A(1).
        if (CommonUtil.isNotEmpty(recordDetails)) {
            String preSource = "";
            ReturnRecordDetailEntity<List<ReturnRecordDetailEntity<?>>> department = null;
            for (ReturnRecordDetailEntity<?> recordDetail : recordDetails) {
                // The first record opens the first department.
                if (department == null) {
                    preSource = recordDetail.Source;
                    department = new ReturnRecordDetailEntity<>();
                    department.Source = preSource;
                    department.Datas = new ArrayList<>();
                    department.Datas.add(recordDetail);
                    continue;
                } else {
                    if (TextUtils.equals(preSource, recordDetail.Source)) {
                        department.Datas.add(recordDetail);
                        continue;
                    } else {
                        // Source changed: the finished department is stored and a new one starts
                        // with this record.
                        StaticCache.departmentContainTeacher.add(department);
                        preSource = recordDetail.Source;
                        department = new ReturnRecordDetailEntity<>();
                        department.Source = preSource;
                        department.Datas = new ArrayList<>();
                        department.Datas.add(recordDetail);
                    }
                }
            }
            // The last department is never followed by a change of Source, so it is stored after
            // the loop.
            StaticCache.departmentContainTeacher.add(department);
        }
        // Moves the first department to the end. For example, [A, B, C] becomes [B, C, A].
        if (CommonUtil.isNotEmpty(StaticCache.departmentContainTeacher)) {
            ReturnRecordDetailEntity<List<ReturnRecordDetailEntity<?>>> firsEntity = StaticCache.departmentContainTeacher.get(0);
            StaticCache.departmentContainTeacher.remove(0);
            StaticCache.departmentContainTeacher.add(firsEntity);
        }
    }

    private class QueryAllEmployee implements IPantoHttpRequestCallBack {
        @Override
        public void onSuccess(String result) {
            // The TypeToken keeps the nested generic type, so Gson can build
            // ReturnRecordDetailEntity objects inside RecordDetail.
            ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
            }.getType());
            if (entity.isSuccess()) {
                // Fills the cache first, then repeats init's flattening and adapter setup, so
                // fresh data and cached data display the same way.
                dealResult(entity.RecordDetail);
                for (int i = 0; i < StaticCache.departmentContainTeacher.size(); i++) {
                    searchList.addAll(StaticCache.departmentContainTeacher.get(i).Datas);
                }
                adapter = new ContactsTeacherAdapter(SelectTeacherActivity.this, StaticCache.departmentContainTeacher);
                expandableListView.setGroupIndicator(null);
                expandableListView.setAdapter(adapter);
                etSearch.setVisibility(View.VISIBLE);
            } else {
                // The server accepted the call but reported failure; its RecordRemark is shown
                // as-is.
                Toast.makeText(SelectTeacherActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure() {
            // Called when the request itself fails, with no server reply to parse.
            Toast.makeText(SelectTeacherActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }
}
