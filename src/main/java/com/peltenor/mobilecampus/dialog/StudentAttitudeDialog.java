/*
 * Shows one student in a dialog with a grid of states taken from the given state list, and saves
 * the tapped state to the server. onCreate sets the layout, then initViews fills the heading and
 * grid, then initListeners wires the grid, so a tap reaches submitDatas only after the adapter
 * exists. submitDatas posts the record ID, the entity's studentID and the chosen state value to
 * the Attendance save endpoint. Only a response that parses as success updates the caller's
 * entity, refreshes the caller's adapter and closes the dialog; any other outcome shows a toast
 * and leaves the dialog open.
 */
package com.peltenor.mobilecampus.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.MyDialogAdapters;
import com.peltenor.mobilecampus.adapter.StudentAttitudeAdapter;
import com.peltenor.mobilecampus.entity.DialogItemEntitys;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TeachLogEntity;
import com.peltenor.mobilecampus.entity.ZDYMBInfo;
import com.peltenor.mobilecampus.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentAttitudeDialog extends AlertDialog {
    private android.widget.TextView noTextView;
    private MyDialogAdapters myDialogAdapter;
    private MyGridview myGridview;
    private List<DialogItemEntitys> list;
    private List<ZDYMBInfo.RecordDetailBean> zdymuJV;
    private String RZID;
    private Context mContext;
    private int type;
    private ReturnRecordDetailEntity<TeachLogEntity> entity;
    private StudentAttitudeAdapter adapter;
    private int selectedPosition;

    /**
     * Leaves entity and the state list unset, yet initViews reads both, so only the seven-argument
     * constructor supplies what onCreate needs.
     */
    public StudentAttitudeDialog(Context context) {
        super(context);
    }

    /**
     * Holds the caller's entity and adapter by reference, so a successful save shows up in the
     * caller's list. rZID is sent as the ID with every save.
     */
    public StudentAttitudeDialog(Context context, int theme
            , ReturnRecordDetailEntity<TeachLogEntity> entity,
                                 StudentAttitudeAdapter adapter, int type, List<ZDYMBInfo.RecordDetailBean> zdymJV, String rZID) {
        super(context, theme);
        mContext = context;
        this.adapter = adapter;
        this.entity = entity;
        this.type = type;
        zdymuJV = zdymJV;
        RZID = rZID;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_student_attitude);
        initViews();
        initListeners();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // 初始化TextView的提示信息
        noTextView = (TextView) findViewById(R.id.txt_no);
        // The heading is the entity's XM value followed by a fixed suffix.
        noTextView.setText(entity.XM + "同学");
        myGridview = (MyGridview) findViewById(R.id.mygridview);

        list = new ArrayList<DialogItemEntitys>();
        // Builds one grid cell per state in list order, so grid position i stands for zdymuJV
        // index i, and submitDatas relies on that. An empty list gives an empty grid, and then
        // nothing can be saved.
        for (int i = 0; i < zdymuJV.size(); i++) {
            DialogItemEntitys dialogItemEntity = new DialogItemEntitys(zdymuJV.get(i).getColor(), R.color.clear, R.color.clear, zdymuJV.get(i).getStateName());
            list.add(dialogItemEntity);
        }
        myDialogAdapter = new MyDialogAdapters(mContext, list, R.layout.dialog_item);
        myGridview.setAdapter(myDialogAdapter);

    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Remembers the chosen cell; the caller's entity is only updated once the save
                // succeeds.
                selectedPosition = position;
                submitDatas();
            }
        });
    }

    /**
     * 课堂表现提交
     */
    private void submitDatas() {

        // Copied into a final local so the callback reads the state for this tap, even if a later
        // tap changes selectedPosition before the response arrives.
        final int position = selectedPosition;
        JSONObject obj = new JSONObject();
        try {
            obj.put("ID", RZID);
            obj.put("StudentIDs", entity.studentID);
            // Sends the state's value, not its grid position: tapping cell 2 sends
            // zdymuJV.get(2).getStateVal().
            obj.put("Status", zdymuJV.get(position).getStateVal());
            obj.put("Type", "WJ");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = PantoHttpRequestUtils
                .getUrl("Attendance",
                        "SaveStuAttencanceDetail");
        PantoHttpRequestUtils.request(mContext, url, obj, new IPantoHttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                // This local result shadows the entity field. The field is set only after a
                // successful save.
                ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>> entity = new Gson().fromJson(result,
                        new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>>>() {
                        }.getType());
                if (entity.isSuccess()) {
                    // Stores the same state value that was sent, so the row matches what the
                    // server saved.
                    StudentAttitudeDialog.this.entity.WJQK = zdymuJV.get(position).getStateVal();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                    // Closes only after success; on either failure path the dialog stays open for
                    // another tap.
                    dismiss();
                } else {
                    Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onFailure() {
                Toast.makeText(mContext, "连接服务器失败", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

}
