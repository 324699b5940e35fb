/*
 * Lists the departments that can be chosen for attendance, lets the user filter them by name, and
 * opens the major and class list for the tapped department. queryDeptsAndMajors asks
 * AttenceManager for the data, and onResult fills majorList and deptList and puts a "全部" entry
 * with code "0" at the top. It then copies deptList into tempDeptList, which is the list the
 * adapter shows. The search box and the item clicks both work on tempDeptList, while deptList
 * keeps the full set. The attendance type received from the starting screen is passed on
 * unchanged.
 */
package com.peltenor.mobilecampus.chongqing.attence.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.chongqing.attence.business.AttenceManager;
import com.peltenor.mobilecampus.chongqing.attence.business.IAttence;
import com.peltenor.mobilecampus.chongqing.attence.entity.DeptAndMajorInfo;
import com.peltenor.mobilecampus.chongqing.attence.entity.DeptBean;
import com.peltenor.mobilecampus.chongqing.attence.entity.MajorBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttenceDeptListActivity extends TitleBarActivity implements IAttence.OnResultListener
{
    @ViewInject(R.id.et_attence_dept_search)
    private EditText etSearch;
    @ViewInject(R.id.lv_dept)
    private ListView lvDept;
    //信息管理
    private IAttence manager;
    //搜索框中，暂用数据
    private List<DeptBean> tempDeptList=new ArrayList<DeptBean>();
    //进行考勤类型
    private int attenceType;
    //真实数据集
    private List<DeptBean> deptList=new ArrayList<DeptBean>();
    private List<MajorBean> majorList=new ArrayList<MajorBean>();  // 所有专业列表
    private DeptAdapter deptAdapter;
    /**
     * Page 1 is the only page requested, because nothing in this activity changes this value.
     */
    private int queryMajorListPageIndex=1;//查询专业列表的数据页面
    @Override
    protected void onCreate(Bundle arg0)
    {
        super.onCreate(arg0);
        setContentView(R.layout.activity_select_dept);
        queryDeptsAndMajors();
        setTitleText("选择院系");
        // If the extra is missing, the type falls back to 0.
        attenceType=getIntent().getIntExtra("attence_type", 0);
        // The adapter keeps a reference to tempDeptList, so the in-place clear and addAll calls
        // elsewhere show up after notifyDataSetChanged. Assigning a new list to the field would
        // not reach the adapter.
        deptAdapter=new DeptAdapter(this, tempDeptList);
        lvDept.setAdapter(deptAdapter);
        lvDept.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                // The click position indexes the filtered list that is on screen, not deptList.
                DeptBean deptBean=tempDeptList.get(arg2);
                Intent intent = new Intent(AttenceDeptListActivity.this, AttenceMajorAndClassListActivity.class);
                //选择有效的专业，所有的或者某个院
                List<MajorBean> selectMajorList=new ArrayList<MajorBean>();
                // Code "0" is the "全部" entry added in onResult, and it selects every major. Any
                // other department gets only majors with the same code; tapping code "03", for
                // example, passes just the majors whose yxdm is "03".
                if ("0".equals(deptBean.yxdm))
                {
                    selectMajorList=majorList;
                }else{
                    for (MajorBean mb : majorList)
                    {
                        if (mb.yxdm.equals(deptBean.yxdm))
                        {
                            selectMajorList.add(mb);
                        }
                    }
                }
                intent.putExtra("attence_type", attenceType);
                // The cast chooses the Serializable overload of putExtra, and the next screen
                // reads the list under "major_list".
                intent.putExtra("major_list", (Serializable)selectMajorList);
                startActivity(intent);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
                // The filtered list is rebuilt from deptList on every text change.
                tempDeptList.clear();
                // Empty search text brings back the full list, including the "全部" entry.
                if (arg0.length() == 0)
                {
                    tempDeptList.addAll(deptList);
                }
                else
                {
                    for (DeptBean deptBean : deptList)
                    {
                        // Matching is a plain substring test on the department name, so typing
                        // "工程" keeps every name that contains it. The "全部" entry stays only if its
                        // own name matches.
                        if (deptBean.yxmc.contains(arg0))
                        {
                            tempDeptList.add(deptBean);
                        }
                    }
                }
                deptAdapter.notifyDataSetChanged();
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
            }
            @Override
            public void afterTextChanged(Editable arg0)
            {
            }
        });
    } 
    /**
     * 查询专业列表
     */
    private void queryDeptsAndMajors()
    {
        // The manager is fetched lazily and then reused for later queries.
        if (manager == null)
        {
            manager =AttenceManager.getInstance(this);
        }
        // The reply comes back through onResult, where only the QUERY_DEPT_AND_MAJOR business is
        // handled.
        manager.queryMajorList(queryMajorListPageIndex,  AttenceDeptListActivity.this);
        showLoadingDialog();
    }
    
    @Override
    public void onResult(IAttence.AttenceBusiness business, boolean isSuccess, Object data, String errorMsg)
    {
        // The loading dialog is closed for every result before the success or failure branch runs.
        dismissLoadingDialog();
        if (isSuccess)
        {
            // A success that carries no data only shows a toast, and both lists stay as they were.
            if (data == null)
            {
                Toast.makeText(AttenceDeptListActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
            }else
            {
                switch (business)
                {
                    case QUERY_DEPT_AND_MAJOR:
                        DeptAndMajorInfo info=(DeptAndMajorInfo)data;
                        // majorList is replaced even when no departments come back.
                        majorList = info.Specialtys; //所有专业列表
                        if (info.Facultys != null && info.Facultys.size()>0)
                        {
                            // The departments are appended to whatever deptList already holds. The
                            // synthetic "全部" entry is then inserted at index 0 so it sits at the
                            // top.
                            deptList.addAll(info.Facultys);
                            DeptBean AllDept=new DeptBean("0","全部");
                            deptList.add(0, AllDept);
                            // 搜索用的列表保持独立，避免清空时连带清空真实数据
                            tempDeptList.clear();
                            tempDeptList.addAll(deptList);
                            deptAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            }
        }else
        {
            // On failure the client's error message is shown as it stands.
            Toast.makeText(AttenceDeptListActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 院系列表项
     */
    class DeptAdapter extends BaseAdapter
    {
        /**
         * This list is the one passed to the constructor, which is the activity's tempDeptList,
         * not the activity field with the same name.
         */
        private List<DeptBean> deptList;
        private Context context;
        
        public DeptAdapter(Context context,List<DeptBean> deptList){
            this.context=context;
            this.deptList=deptList;
            
        }

        @Override
        public int getCount()
        {
            return deptList.size();
        }

        @Override
        public Object getItem(int arg0)
        {
            return deptList.get(arg0);
        }

        @Override
        public long getItemId(int arg0)
        {
            // The row id is simply the row's position.
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2)
        {
            TextView tvDeptName;
            // A recycled row is reused as a TextView. A new row is built in code with an opaque
            // white background, grey text, 14sp text size, one line, and padding given in pixels.
            if (arg1 == null)
            {
                tvDeptName=new TextView(context);
                tvDeptName.setBackgroundColor(0xffffffff);
                tvDeptName.setTextSize(14);
                tvDeptName.setTextColor(0xff646464);
                tvDeptName.setGravity(Gravity.CENTER_VERTICAL);
                tvDeptName.setPadding(16, 26, 16, 26);
                tvDeptName.setSingleLine(true);
            }else{
                tvDeptName=(TextView)arg1;
            }
            // Each row shows only the department name.
            tvDeptName.setText(deptList.get(arg0).yxmc);
            return tvDeptName;
        }
    }
}
