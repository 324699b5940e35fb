/*
 * Shows a list of service contacts, filters it by name as the user types, and places a phone call
 * when an entry is tapped. onCreateView injects the views, runs init to install the search
 * watcher, then calls requestDatas. requestDatas loads from the shared StaticCache.serviceContacts
 * list; if that list is empty it first fills it with eight default entries. searchList keeps a
 * copy of the entries for filtering, and tempSearchList holds the matches for the current query.
 * The Remark field of each entry holds the number that gets dialed.
 */
package com.peltenor.mobilecampus.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ContactsServiceAdapter;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Service phone book
 */
public class ServiceContactsFragment extends BaseFragment {

    /**
     * Search box whose text drives the name filter in init.
     */
    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    /**
     * Hidden until requestDatas has a list to show.
     */
    @ViewInject(R.id.ll_search)
    LinearLayout llSearch;
    @ViewInject(R.id.lv_serviceContacts)
    ListView lvServiceContacts;

    /**
     * Replaced with a new adapter each time the shown list changes.
     */
    private ContactsServiceAdapter adapter;
    /**
     * Set once the views are injected, so requestDatas can tell the view exists.
     */
    private boolean isPrepared;
    private boolean hasLoadedOnce;

    /**
     * Entries searched by the filter; requestDatas fills it from the cache.
     */
    private List<ReturnRecordDetailEntity<?>> searchList;
    private List<ReturnRecordDetailEntity<?>> tempSearchList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 最后一个参数一定要传false
        View view = inflater.inflate(R.layout.fragment_service_contacts,
                container, false);
        // Injection must come before init, which attaches the watcher to etSearch.
        ViewUtils.inject(this, view);
        // Set before requestDatas so its guard can pass on this first call.
        isPrepared = true;
        init();
        requestDatas();
        return view;
    }

    private void init() {
        // Clears any entries left from an earlier view and resets hasLoadedOnce, so a recreated
        // view loads again.
        if (searchList == null) {
            searchList = new ArrayList<ReturnRecordDetailEntity<?>>();
        }
        searchList.clear();
        hasLoadedOnce = false;
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (searchList != null) {
                    if (tempSearchList == null) {
                        tempSearchList = new ArrayList<ReturnRecordDetailEntity<?>>();
                    }
                    tempSearchList.clear();
                    //输入进行搜索
                    if (s.toString().trim().length() > 0) {
                        for (int i = 0; i < searchList.size(); i++) {
                            if (searchList.get(i).Name.contains(s.toString().trim())) {
                                tempSearchList.add(searchList.get(i));
                            }
                        }
                        adapter = new ContactsServiceAdapter(getActivity(), tempSearchList);
                        lvServiceContacts.setAdapter(adapter);
                    } else {
                        // An empty or blank query shows the full cached list again.
                        adapter = new ContactsServiceAdapter(getActivity(), StaticCache.serviceContacts);
                        lvServiceContacts.setAdapter(adapter);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void requestDatas() {
        // Returns unless the view is ready, the inherited isVisible flag is set and nothing has
        // loaded yet.
        if (!isPrepared || !isVisible || hasLoadedOnce) {
            return;
        }
        // A non-empty cache is shown as it is and copied into searchList for filtering.
        if (CommonUtil.isNotEmpty(StaticCache.serviceContacts)) {
            searchList.addAll(StaticCache.serviceContacts);
            adapter = new ContactsServiceAdapter(getActivity(), StaticCache.serviceContacts);
            lvServiceContacts.setAdapter(adapter);
            llSearch.setVisibility(View.VISIBLE);
        } else {
            //Default contacts
            ReturnRecordDetailEntity<?> entity  = new ReturnRecordDetailEntity<Object>();
            entity.Name = "校长办公室";
            entity.Remark = "18888888888";
            // Defaults go into the shared cache, so later views find it non-empty and take the
            // first branch.
            StaticCache.serviceContacts.add(entity);
            ReturnRecordDetailEntity<?> entity1  = new ReturnRecordDetailEntity<Object>();
            entity1.Name = "财务室";
            entity1.Remark = "18888888888";
            StaticCache.serviceContacts.add(entity1);
            ReturnRecordDetailEntity<?> entity2  = new ReturnRecordDetailEntity<Object>();
            entity2.Name = "党委办公室";
            entity2.Remark = "18888888888";
            StaticCache.serviceContacts.add(entity2);
            ReturnRecordDetailEntity<?> entity3  = new ReturnRecordDetailEntity<Object>();
            entity3.Name = "后勤保卫处";
            entity3.Remark = "18888888888";
            StaticCache.serviceContacts.add(entity3);
            ReturnRecordDetailEntity<?> entity4  = new ReturnRecordDetailEntity<Object>();
            entity4.Name = "信息中心";
            entity4.Remark = "18888888888";
            StaticCache.serviceContacts.add(entity4);
            ReturnRecordDetailEntity<?> entity5  = new ReturnRecordDetailEntity<Object>();
            entity5.Name = "教育研究室";
            entity5.Remark = "18888888888";
            StaticCache.serviceContacts.add(entity5);
            ReturnRecordDetailEntity<?> entity6  = new ReturnRecordDetailEntity<Object>();
            entity6.Name = "学生处";
            entity6.Remark = "18888888888";
            StaticCache.serviceContacts.add(entity6);
            ReturnRecordDetailEntity<?> entity7  = new ReturnRecordDetailEntity<Object>();
            entity7.Name = "教务处";
            entity7.Remark = "18888888888";
            StaticCache.serviceContacts.add(entity7);

            searchList.addAll(StaticCache.serviceContacts);
            adapter = new ContactsServiceAdapter(getActivity(), StaticCache.serviceContacts);
            lvServiceContacts.setAdapter(adapter);
            // Marks loading done so later calls stop at the guard.
            hasLoadedOnce = true;
            llSearch.setVisibility(View.VISIBLE);
        }
    }

    @OnItemClick(R.id.lv_serviceContacts)
    public void OnItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Asks the adapter currently set on the list, so the position maps to the right entry in
        // either the full or the filtered list.
        ReturnRecordDetailEntity<?> entity = (ReturnRecordDetailEntity<?>) parent.getItemAtPosition(position);
        String phone = entity.Remark;
        if (CommonUtil.isNotEmpty(phone)) {
            // ACTION_CALL places the call directly instead of opening the dialer; an empty number
            // only shows a toast.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + phone));
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "电话号码有误", Toast.LENGTH_SHORT).show();
        }
    }
}
