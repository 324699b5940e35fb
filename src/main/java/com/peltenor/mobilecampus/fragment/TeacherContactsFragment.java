/*
 * Shows teacher contacts grouped by department in an expandable list with a swipe menu, plus a
 * search box that filters a flat list of teachers by name. onCreateView injects the views, wires
 * the search listeners through init, then calls requestDatas. requestDatas either builds the list
 * from department groups already held in StaticCache.departmentContainTeacher, or asks the server
 * for all employees. In the server case, QueryAllEmployee groups the reply by Source through
 * dealResult into that same static list before binding it. searchList is the flat copy of every
 * department's Datas that the filter reads, and tempSearchList holds the current matches. Tapping
 * a teacher in either list opens TeacherDetailActivity with the record as the "data" extra, and
 * the third swipe item dials that teacher.
 */
package com.peltenor.mobilecampus.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnChildClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.TeacherDetailActivity;
import com.peltenor.mobilecampus.adapter.ContactsSearchAdapter;
import com.peltenor.mobilecampus.adapter.ContactsTeacherAdapter;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.KeyBoardUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.swipemenu.SwipeMenu;
import com.peltenor.mobilecampus.view.swipemenu.SwipeMenuCreator;
import com.peltenor.mobilecampus.view.swipemenu.SwipeMenuExpandableListView;
import com.peltenor.mobilecampus.view.swipemenu.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师通讯录
 */
public class TeacherContactsFragment extends BaseFragment {
    /**
     * Lazy-load flags: requestDatas runs only after the view exists (isPrepared) and, via the
     * network path, only until the first successful load into the current view (hasLoadedOnce).
     */
    private boolean isPrepared;
    private boolean hasLoadedOnce;

    /**
     * Groups are departments and children are their teachers; because the adapter is built on
     * StaticCache.departmentContainTeacher, group and child positions index straight into that
     * list.
     */
    @ViewInject(R.id.elv_teacherContacts)
    SwipeMenuExpandableListView expandableListView;
    @ViewInject(R.id.ll_search)
    LinearLayout llSearch;
    private ContactsTeacherAdapter adapter;
    private Context context;
    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    @ViewInject(R.id.lv_search)
    ListView searchListView;
    /**
     * Flat list of every department's teachers, rebuilt on each load; the search filter reads from
     * it.
     */
    private List<ReturnRecordDetailEntity<?>> searchList = new ArrayList<ReturnRecordDetailEntity<?>>();
    /**
     * Matches for the current query; the search adapter shows this list and the item click indexes
     * into it, so positions always line up.
     */
    private List<ReturnRecordDetailEntity<?>> tempSearchList = new ArrayList<ReturnRecordDetailEntity<?>>();
    private ContactsSearchAdapter searchAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_teacher_contacts, container, false);
        ViewUtils.inject(this,view);
        // Application context, used later when the swipe menu items are built.
        context=getActivity().getApplicationContext();
        isPrepared=true;
        // Reset for each new view so that this view gets bound again even if an earlier view had
        // already loaded.
        hasLoadedOnce=false;
        // Must run before requestDatas: init clears searchList, and on the cache path requestDatas
        // fills it at once, so swapping the two calls would leave search empty.
        init(); //事件
        // Does nothing unless the inherited isVisible flag is set at this point.
        requestDatas();
        return view;
    }

    /**
     * 初始化滑动菜单
     */
    private void initSwipeMenu(){
        // Each row gets three items, each a fifth of the screen wide, so the open menu spans three
        // fifths; on a 1080 px screen that is 216 px per item and 648 px in total.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // 创建滑动项1----对话
                SwipeMenuItem item1 = new SwipeMenuItem(context);
                // 创建滑动项2----邮件
                SwipeMenuItem item2 = new SwipeMenuItem(context);
                // 创建滑动项3----电话
                SwipeMenuItem item3 = new SwipeMenuItem(context);

                // 设置背景
                item1.setBackground(R.color.swipemenu_bg);
                // 设置图标
                item1.setIcon(R.drawable.swipemenu_talk);
                // 设置大小
                item1.setWidth(StaticCache.ScreenWidth / 5);

                // 设置背景
                item2.setBackground(R.color.swipemenu_bg);
                // 设置图标
                item2.setIcon(R.drawable.swipemenu_mail);
                // 设置大小
                item2.setWidth(StaticCache.ScreenWidth / 5);

                // 设置背景
                item3.setBackground(R.color.swipemenu_bg);
                // 设置图标
                item3.setIcon(R.drawable.swipemenu_phone);
                // 设置大小
                item3.setWidth(StaticCache.ScreenWidth / 5);

                // 将滑动项添加到菜单
                menu.addMenuItem(item1);
                menu.addMenuItem(item2);
                menu.addMenuItem(item3);
            }
        };
        expandableListView.setMenuCreator(creator);
    }

    /**
     * 给滑动菜单添加事件
     */
    private void initSwipeMenuLienter(){
        // The index follows the order items were added in the creator: 0 talk, 1 mail, 2 phone;
        // only the phone item does anything.
        expandableListView.setOnExpandableMenuItemClickListener(new SwipeMenuExpandableListView.OnExpandableMenuItemClickListener() {
            @Override
            public void onExpandableMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index) {
                switch (index) {
                    case 0://消息
                        break;
                    case 1://邮件
                        break;
                    case 2://电话

                        // Positions resolve against the static department list, the same list the
                        // adapter displays.
                        ReturnRecordDetailEntity<?> domain1 = StaticCache.departmentContainTeacher.get(groupPosition).Datas.get(childPosition);
                        String phone="";
                        // Any exception from getPhone leaves phone empty, so the user sees the
                        // no-number toast instead of a crash.
                        try{
                            phone=domain1.getPhone();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        System.out.println("关于通讯录的phone——》"+phone);
                        if(CommonUtil.isNotEmpty(phone)){
                            // ACTION_CALL places the call directly instead of opening the dialer,
                            // which requires the CALL_PHONE permission.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            startActivity(intent);
                        }else{
                            Toast.makeText(getActivity(),"没有老师电话号码",Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
    }

    //事件
    private void init(){

        // The lists are fields of the fragment, so results from an earlier view are dropped before
        // new listeners are attached.
        searchList.clear();
        tempSearchList.clear();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(searchList!=null){
                    tempSearchList.clear();
                    // Whitespace-only input keeps the grouped list, but matching uses the
                    // untrimmed text, so leading or trailing spaces must also appear in the name
                    // to match.
                    if(etSearch.getText().toString().trim().length()>0){
                        expandableListView.setVisibility(View.GONE);
                        searchListView.setVisibility(View.VISIBLE);


                        for(int i=0;i<searchList.size();i++){
                            // Plain case-sensitive substring match on UserName against each
                            // teacher from every department.
                            if(searchList.get(i).UserName.contains(etSearch.getText().toString())){
                                ReturnRecordDetailEntity<String> domain2=new ReturnRecordDetailEntity<String>();
                                domain2.setUserName(searchList.get(i).UserName);
                                tempSearchList.add(searchList.get(i));
                                // When at least one name matches, a fresh adapter over
                                // tempSearchList is bound here, and the branch below only
                                // refreshes it.
                                searchAdapter = new ContactsSearchAdapter(getActivity(), tempSearchList);
                                searchListView.setAdapter(searchAdapter);
                            }
                        }

                        // With no match and no adapter yet, an adapter over the empty list is
                        // bound so the search view shows nothing; otherwise the existing adapter,
                        // which shares tempSearchList, is told its contents changed.
                        if(searchAdapter==null){
                            searchAdapter = new ContactsSearchAdapter(getActivity(), tempSearchList);
                            searchListView.setAdapter(searchAdapter);
                        }else{
                            searchAdapter.notifyDataSetChanged();
                        }
                    }else{
                        // Clearing the query brings the grouped list back.
                        expandableListView.setVisibility(View.VISIBLE);
                        searchListView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position refers to tempSearchList, the list the search adapter was built on.
                ReturnRecordDetailEntity<?> domain1 = tempSearchList.get(position);
                Intent intent = new Intent(getActivity(), TeacherDetailActivity.class);
                intent.putExtra("data", domain1);
                startActivity(intent);

            }
        });


        // Any touch on the grouped list hides the keyboard; returning false leaves scrolling and
        // clicks to the list itself.
        expandableListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyBoardUtils.closeKeybord(etSearch, getActivity());
                return false;
            }
        });
    }

    /**
     * expandableListView子点击事件
     * @param groupPosition
     * @param childPosition
     * @param id
     * @return
     */
    @OnChildClick(R.id.elv_teacherContacts)
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,int childPosition, long id) {
        // Wired to the list's child clicks by the annotation when ViewUtils.inject runs in
        // onCreateView.
        ReturnRecordDetailEntity<?> domain1 = StaticCache.departmentContainTeacher.get(groupPosition).Datas.get(childPosition);
        Intent intent = new Intent(getActivity(), TeacherDetailActivity.class);
        intent.putExtra("data", domain1);
        startActivity(intent);
        // True marks the click as handled by this method.
        return true;
    }

    @Override
    protected void requestDatas() {
        // Skips work until the view exists and the inherited isVisible flag is set, and stops once
        // the network path has bound this view.
        if(!isPrepared||!isVisible||hasLoadedOnce)
            return;

        // Cache path: hasLoadedOnce stays false here, so every later call while prepared and
        // visible rebuilds the adapter from the cache again.
        if(CommonUtil.isNotEmpty(StaticCache.departmentContainTeacher)){
            searchList.clear();
            for(int i=0;i<StaticCache.departmentContainTeacher.size();i++){


                // Datas holds the department's teachers.
                searchList.addAll(StaticCache.departmentContainTeacher.get(i).Datas);
            }
            adapter = new ContactsTeacherAdapter(getActivity(),StaticCache.departmentContainTeacher);
            // A null indicator hides the default expand arrow on each group.
            expandableListView.setGroupIndicator(null);
            expandableListView.setAdapter(adapter);
            // The swipe menu creator and its click listener are installed after every adapter
            // binding.
            initSwipeMenu();
            initSwipeMenuLienter();
            llSearch.setVisibility(View.VISIBLE);
        }else{
            // Network path: only the user's ID is sent; the reply arrives in QueryAllEmployee.
            SendRecordDetailEntity<?> sendEntity = new SendRecordDetailEntity<Object>();
            sendEntity.UserID = SharedPrefrenceUtil.getUserID();
            String url = PantoHttpRequestUtils.getUrl("UserService","QueryAllEmployee");
            PantoHttpRequestUtils.request(getActivity(), url, sendEntity, new QueryAllEmployee());
        }
    }

    private class QueryAllEmployee implements IPantoHttpRequestCallBack{

        @Override
        public void onSuccess(String result) {
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type so Gson builds ReturnRecordDetailEntity
            // items for RecordDetail.
            ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>(){}.getType());
            if(entity.isSuccess()){
                // Emptied first so that the groups from dealResult are not added on top of earlier
                // ones.
                StaticCache.departmentContainTeacher.clear();
                dealResult(entity.RecordDetail);
                searchList.clear();
                for(int i=0;i<StaticCache.departmentContainTeacher.size();i++){
                    searchList.addAll(StaticCache.departmentContainTeacher.get(i).Datas);
                }
                // If the fragment is detached, the cache and searchList are still filled but
                // nothing is bound, and hasLoadedOnce stays false, so the next requestDatas takes
                // the cache path.
                if(getActivity()!=null){
                    adapter = new ContactsTeacherAdapter(getActivity(), StaticCache.departmentContainTeacher);
                    expandableListView.setGroupIndicator(null);
                    expandableListView.setAdapter(adapter);
                    initSwipeMenu();
                    initSwipeMenuLienter();
                    // The only place the flag is set, so only a server load blocks further
                    // requestDatas calls for this view.
                    hasLoadedOnce = true;
                    llSearch.setVisibility(View.VISIBLE);
                }

            }else if(getActivity()!=null){
                // RecordRemark carries the server's message for a failed query.
                Toast.makeText(getActivity(),entity.RecordRemark,Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure() {
            if(getActivity()!=null){
                Toast.makeText(getActivity(),"亲，服务器连接失败了哦~",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Groups only consecutive records with the same Source, so the input order decides the groups:
     * Sources A, A, B, A give three groups (A with 2, B with 1, A with 1). Empty input adds
     * nothing.
     */
    private void dealResult(List<ReturnRecordDetailEntity<?>> recordDetails){
        if(CommonUtil.isNotEmpty(recordDetails)){
            String preSource = "";
            ReturnRecordDetailEntity<List<ReturnRecordDetailEntity<?>>> department = null;
            for(ReturnRecordDetailEntity<?> recordDetail : recordDetails){
                // The first record opens the first group.
                if(department == null){
                    preSource = recordDetail.Source;
                    department = new ReturnRecordDetailEntity<List<ReturnRecordDetailEntity<?>>>();
                    department.Source = preSource;
                    department.Datas = new ArrayList<ReturnRecordDetailEntity<?>>();
                    department.Datas.add(recordDetail);
                }else{
                    // TextUtils.equals treats two null Sources as equal, so records without a
                    // Source are grouped together.
                    if(TextUtils.equals(preSource, recordDetail.Source)){
                        department.Datas.add(recordDetail);
                    }else{
                        // A change of Source closes the current group before a new one starts.
                        StaticCache.departmentContainTeacher.add(department);
                        preSource = recordDetail.Source;
                        department = new ReturnRecordDetailEntity<List<ReturnRecordDetailEntity<?>>>();
                        department.Source = preSource;
                        department.Datas = new ArrayList<ReturnRecordDetailEntity<?>>();
                        department.Datas.add(recordDetail);
                    }
                }
            }
            // The loop only stores a group when the Source changes, so the last open group is
            // added here.
            StaticCache.departmentContainTeacher.add(department);
        }
    }
}
