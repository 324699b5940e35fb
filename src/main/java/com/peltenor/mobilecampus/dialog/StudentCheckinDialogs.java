/*
 * Shows a dialog where a teacher picks one attendance status for a single student and saves it to
 * the server. The grid is built from the caller's status list in order, so a clicked position
 * always maps to the list entry at that same index. submitDatas posts the choice. Only a
 * successful reply writes the value into the passed-in entity, refreshes the caller's adapter and
 * closes the dialog. onCreate reads the entity and the status list, so the longer constructor is
 * the one that prepares a dialog for display.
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
import com.peltenor.mobilecampus.adapter.StudentCheckInAdapter;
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

/**
 * 学生签到
 *
 */
public class StudentCheckinDialogs extends AlertDialog {


    private StudentCheckInAdapter adapter;
    private ReturnRecordDetailEntity<TeachLogEntity> entity;
    private Context mContext;
    private TextView noTextView;
    private MyGridview myGridview;
    private List<DialogItemEntitys> list;
    private MyDialogAdapters myDialogAdapter;
    /**
     * Status options in display order; the grid is filled from this list and clicks are resolved
     * against it, so clicking cell 2 sends the stateVal of entry 2.
     */
    private List<ZDYMBInfo.RecordDetailBean> zdymuJV;
    private int type;
    private String RZID;//日志ID
    /**
     * Position of the last clicked cell, read by submitDatas straight after each click.
     */
    private int selectedIndex;


    /**
     * Sets only the context and leaves entity and the status list null, while initViews reads
     * both.
     */
    public StudentCheckinDialogs(Context context) {
        super(context);
    }

    /**
     * rZID is sent as the request's ID, entity supplies the student id and receives the saved
     * status, and adapter is redrawn after a save.
     */
    public StudentCheckinDialogs(Context context, int theme, ReturnRecordDetailEntity<TeachLogEntity> entity, int type, StudentCheckInAdapter adapter, List<ZDYMBInfo.RecordDetailBean> zdymJV, String rZID) {
        super(context, theme);
        this.mContext = context;
        this.adapter = adapter;
        this.entity = entity;
        this.type = type;
        this.zdymuJV = zdymJV;
        this.RZID = rZID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because its findViewById calls search this
        // layout; initListeners then needs the grid that initViews looked up.
        setContentView(R.layout.dialog_student_attitude);
        initViews();
        initListeners();
    }

    private void initViews() {
        noTextView = (TextView) findViewById(R.id.txt_no);
        // The heading is the student's XM value followed by a fixed suffix.
        noTextView.setText(entity.XM + "同学");
        myGridview = (MyGridview) findViewById(R.id.mygridview);
        list = new ArrayList<DialogItemEntitys>();
        for (int i = 0; i < zdymuJV.size(); i++) {

            // Each option becomes a cell carrying the state's color and name, with the two other
            // color slots set to clear.
            DialogItemEntitys dialogItemEntity = new DialogItemEntitys(zdymuJV.get(i).getColor(), R.color.clear, R.color.clear, zdymuJV.get(i).getStateName());
            list.add(dialogItemEntity);
        }
        myDialogAdapter = new MyDialogAdapters(mContext, list, R.layout.dialog_item);
        myGridview.setAdapter(myDialogAdapter);
    }

    private void initListeners() {

        myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                //考勤状态的值
                selectedIndex = arg2;
                // The chosen status is stored on the shared entity only after the server
                // reports success.
                submitDatas();
            }
        });


    }

    /**
     * 提交修改的数据
     */
    private void submitDatas() {
        // Copied into a final local so the anonymous callback can read it; a second click before
        // the reply then cannot change which status is written on success.
        final int index = selectedIndex;
        JSONObject obj = new JSONObject();
        try {
            obj.put("ID", RZID);
            obj.put("StudentIDs", entity.studentID);
            obj.put("Status", zdymuJV.get(index).getStateVal());
            obj.put("Type", "KQ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("修改考勤参数——》" + obj);
        // The service name and the method name are passed to getUrl as separate arguments.
        String url = PantoHttpRequestUtils.getUrl("Attendance", "SaveStuAttencanceDetail");
        PantoHttpRequestUtils.request(mContext, url, obj, new IPantoHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // This local named entity shadows the field, so the field is reached through
                // StudentCheckinDialogs.this below.
                ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>>>() {
                }.getType());
                if (entity.isSuccess()) {
                    StudentCheckinDialogs.this.entity.AttendanceStatus = zdymuJV.get(index).getStateVal();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                    dismiss();
                } else {
                    // A reply that parses but reports failure leaves the dialog open, so the
                    // teacher can pick another status or try again.
                    Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void onFailure() {
                // On failure the dialog closes with a message, and the row keeps its earlier
                // status.
                Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
                dismiss();

            }
        });

    }

}
