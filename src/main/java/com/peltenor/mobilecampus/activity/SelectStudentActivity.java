/*
 * Lets the user pick students from a list grouped by the Source field and returns the picks to the
 * caller. The groups live in StaticCache.classContainStudent, which outlives this screen. When it
 * already has entries, init reuses them with no request. Otherwise QueryAllStudent fetches every
 * student for the user, dealResult groups them into the cache, and the adapter is built from it.
 * The top bar's right button collects the adapter's selection and finishes with RESULT_OK and the
 * "students" extra; the left button and back key leave without that extra.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.SelectStudentAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectStudentActivity extends BaseActivity implements IPantoTopBarClickListener {
    @ViewInject(R.id.elv_select)
    ExpandableListView expandableListView;
    @ViewInject(R.id.topbar)
    TopBarView topBarView;
    private SelectStudentAdapter adapter;
    /**
     * Every student from every cached group, flattened by init or by onSuccess.
     */
    private List<ReturnRecordDetailEntity<?>> allData = new ArrayList<>();
    /**
     * Filled from the adapter's selection just before it is sent back as the result.
     */
    private List<ReturnRecordDetailEntity<?>> students = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studentlist);
        ViewUtils.inject(this);
        topBarView.setonTopBarClickListener(this);
        init();
    }

    private void init() {
        // A non-empty cache is reused as it is, so a later visit shows the same groups without
        // contacting the server.
        if (CommonUtil.isNullOrEmpty(StaticCache.classContainStudent)) {
            requestDatas();
        } else {
            for (int i = 0; i < StaticCache.classContainStudent.size(); i++) {
                // Datas is declared with a wildcard type, so the raw Collection cast is what lets
                // addAll accept it.
                allData.addAll((Collection) StaticCache.classContainStudent.get(i).Datas);
            }
            adapter = new SelectStudentAdapter(SelectStudentActivity.this, StaticCache.classContainStudent);
            //屏蔽系统的indicator
            expandableListView.setGroupIndicator(null);
            expandableListView.setAdapter(adapter);
        }
    }

    private void requestDatas() {
        SendRecordDetailEntity<?> sendEntity = new SendRecordDetailEntity<>();
        sendEntity.UserID = SharedPrefrenceUtil.getUserID();
        String url = PantoHttpRequestUtils.getUrl("UserService", "QueryAllStudent");
        // Asynchronous: the list has no adapter until QueryAllStudent.onSuccess runs.
        PantoHttpRequestUtils.request(SelectStudentActivity.this, url, sendEntity, new QueryAllStudent());
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        this.finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        // Before the data has loaded there is no adapter and nothing to select, so the click does
        // nothing.
        if (adapter == null) {
            return null;
        }
        students.addAll(adapter.getSelectedList());
        Intent intent = new Intent();
        // The list goes in as a Serializable extra, so the caller reads it back with
        // getSerializableExtra.
        intent.putExtra("students", (Serializable) students);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    /**
     * 将老师管辖的学生分类放到不同的文件夹中
     */
    private void dealResult(List<ReturnRecordDetailEntity<?>> recordDetails) {
        // Groups consecutive records that share a Source: a group goes into the cache only when
        // Source changes, and the last one after the loop. Example: Sources [A, A, B, A] give
        // three groups, A(2), B(1) and A(1), so equal Sources that are not adjacent land in
        // separate groups. Groups are appended to the cache and never replace entries. An empty
        // list adds nothing, so the next visit requests again.
        if (CommonUtil.isNotEmpty(recordDetails)) {
            String preSource = "";
            ReturnRecordDetailEntity<List<ReturnRecordDetailEntity<?>>> parent = null;
            for (ReturnRecordDetailEntity<?> recordDetail : recordDetails) {
                // The first record opens the first group; later records are compared with
                // TextUtils.equals, so a null Source matches another null.
                if (parent == null) {
                    preSource = recordDetail.Source;
                    parent = new ReturnRecordDetailEntity<>();
                    parent.Source = preSource;
                    parent.Datas = new ArrayList<>();
                    parent.Datas.add(recordDetail);
                    continue;
                }
                if (TextUtils.equals(preSource, recordDetail.Source)) {
                    parent.Datas.add(recordDetail);
                } else {
                    StaticCache.classContainStudent.add(parent);
                    preSource = recordDetail.Source;
                    parent = new ReturnRecordDetailEntity<>();
                    parent.Source = preSource;
                    parent.Datas = new ArrayList<>();
                    parent.Datas.add(recordDetail);
                }
            }
            // Without this the final group would be lost, since the loop only stores a group when
            // a new Source begins.
            StaticCache.classContainStudent.add(parent);
        }
    }

    //获取所有学生
    private class QueryAllStudent implements IPantoHttpRequestCallBack {

        @Override
        public void onSuccess(String result) {
            Gson gson = new Gson();
            ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
            }.getType());
            // On failure the server's RecordRemark is shown and the cache is left as it was.
            if (entity.isSuccess()) {
                dealResult(entity.RecordDetail);
                for (int i = 0; i < StaticCache.classContainStudent.size(); i++) {
                    allData.addAll((Collection) StaticCache.classContainStudent.get(i).Datas);
                }
                adapter = new SelectStudentAdapter(SelectStudentActivity.this, StaticCache.classContainStudent);
                //屏蔽系统的indicator
                expandableListView.setGroupIndicator(null);
                expandableListView.setAdapter(adapter);
            } else {
                Toast.makeText(SelectStudentActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure() {
            Toast.makeText(SelectStudentActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }

}
