/*
 * Requests a flat list of records for the logged-in user, arranges them into a two-level tree and
 * lets the user pick one child to hand back to the caller. onCreate sends the request. The
 * QueryExamineItem callback parses the reply, and dealResult fills parent_list (top-level records,
 * each holding its Childs) and child_list. Only then is the adapter built over parent_list. Both
 * child-click handlers index parent_list by group and child position, so they rely on dealResult
 * having run first.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.peltenor.mobilecampus.adapter.RecordItemNewAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SelectRecordInfo;
import com.peltenor.mobilecampus.entity.SelectRecordParentInfo;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class SelectRecord_itemActivity extends BaseActivity implements IPantoTopBarClickListener {
    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    @ViewInject(R.id.elv_select)
    ExpandableListView expandableListView;
    @ViewInject(R.id.topbar)
    TopBarView topBarView;
    @ViewInject(R.id.lv_search)
    ListView searchListView;
    RecordItemNewAdapter adapter;
    /**
     * Top-level records, those whose ParentID is "0", built by dealResult; the adapter and both
     * click handlers read groups and children from here.
     */
    private List<SelectRecordParentInfo> parent_list = new ArrayList<SelectRecordParentInfo>();//父目录
    /**
     * Every child that dealResult attached to a group, in one flat list; onChildClick also appends
     * to it and shows its size.
     */
    private List<SelectRecordInfo> child_list = new ArrayList<SelectRecordInfo>();//子目录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_record_item);
        ViewUtils.inject(this);
        topBarView.setonTopBarClickListener(this);
        // The request is asynchronous, so the list has no adapter until QueryExamineItem.onSuccess
        // sets one.
        getRequest();

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


                Intent intent = new Intent(SelectRecord_itemActivity.this, MoralEducationSubmitActivity.class);
                // The positions come from the adapter built over parent_list, so they index
                // parent_list and that group's Childs directly; the caller receives the child's
                // Name as "child_" and its RecordID as "child_ID".
                intent.putExtra("child_", parent_list.get(groupPosition).Childs.get(childPosition).Name);
                intent.putExtra("child_ID", parent_list.get(groupPosition).Childs.get(childPosition).RecordID);
                setResult(RESULT_OK, intent);
                finish();


                return true;
            }
        });

    }


    /**
     * Sends the stored user ID to the QueryExamineItem method of MoralEducationSubmitService; the
     * reply goes to the QueryExamineItem callback.
     */
    private void getRequest() {
        String loginName = SharedPrefrenceUtil.getUserID();
        SendRecordDetailEntity<?> sendEntity = new SendRecordDetailEntity<>();
        sendEntity.UserID = loginName;
        String url = PantoHttpRequestUtils.getUrl("MoralEducationSubmitService", "QueryExamineItem");
        PantoHttpRequestUtils.request(url, sendEntity, new QueryExamineItem());
    }

    private class QueryExamineItem implements IPantoHttpRequestCallBack {

        @Override
        public void onSuccess(String result) {
            Gson gson = new Gson();
            ReturnResultEntity<SelectRecordInfo> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<SelectRecordInfo>>() {
            }.getType());
            // On a failed result the server's RecordRemark is shown and no adapter is set, so the
            // list stays empty.
            if (entity.isSuccess()) {
                dealResult(entity.RecordDetail);
                System.out.println("parent:" + parent_list.toString());

                // The adapter is created only after dealResult has filled parent_list and each
                // group's Childs.
                adapter = new RecordItemNewAdapter(SelectRecord_itemActivity.this, parent_list);
                expandableListView.setGroupIndicator(null);
                expandableListView.setAdapter(adapter);

            } else {
                Toast.makeText(SelectRecord_itemActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onFailure() {
            Toast.makeText(SelectRecord_itemActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the tree in two passes: first each record whose ParentID is "0" becomes a group, then
     * each group collects the records whose ParentID equals its RecordID. Example: A(ID 1, parent
     * 0), B(ID 2, parent 1), C(ID 3, parent 1), D(ID 4, parent 9) give one group A with Childs [B,
     * C]; D matches no group and is left out, as would be a record whose parent is B, since only
     * one child level is built. Groups are appended to parent_list, which is never cleared, so a
     * second call adds them again.
     */
    public void dealResult(List<SelectRecordInfo> recordDetails) {

        for (int i = 0; i < recordDetails.size(); i++) {
            if (recordDetails.get(i).ParentID.equals("0")) {
                parent_list.add(new SelectRecordParentInfo(recordDetails.get(i).Name,
                        recordDetails.get(i).ParentID, recordDetails.get(i).RecordID, null));
            }
        }
        for (int i = 0; i < parent_list.size(); i++) {
            ArrayList<SelectRecordInfo> Childs = new ArrayList<SelectRecordInfo>();
            for (int j = 0; j < recordDetails.size(); j++) {
                if (parent_list.get(i).RecordID.equals(recordDetails.get(j).ParentID)) {
                    Childs.add(recordDetails.get(j));
                }
            }
            System.out.println("Childs:" + Childs);
            // Childs is passed as null to the SelectRecordParentInfo constructor and replaced
            // here, so every group ends with a list, possibly empty.
            parent_list.get(i).Childs = Childs;
            child_list.addAll(Childs);
        }
    }

    /**
     * Appends the tapped child to child_list, which already holds every child from dealResult,
     * then toasts the new size; returning true marks the click as handled.
     */
    @OnChildClick(R.id.elv_select)
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        SelectRecordInfo entity = parent_list.get(groupPosition).Childs.get(childPosition);
        child_list.add(entity);
        Toast.makeText(this, "你已选择了"+ child_list.size() +"名学生", 2000).show();
        return true;
    }

    /**
     * Called by the top bar: it finishes with the slide-out animation at once and returns null
     * instead of a listener.
     */
    @Override
    public View.OnClickListener setOnLeftClickListener() {
        this.finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
