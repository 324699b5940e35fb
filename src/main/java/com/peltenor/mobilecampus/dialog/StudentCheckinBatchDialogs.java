/*
 * Shows a grid of attendance states built from a template list. Tapping one state saves it for
 * every entity in the selected list with a single request. The constructor stores the selection,
 * the adapter that displays it, the template entries, a record ID and a success callback, and
 * onCreate builds the grid and attaches the tap listener. A tap puts the state value in the status
 * field and calls submitDatas. submitDatas joins the student IDs, posts them with the status, and
 * on a successful reply writes the status into each entity so the shared adapter can redraw it.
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
import com.peltenor.mobilecampus.inter.OnDialogSuccessCallBack;
import com.peltenor.mobilecampus.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentCheckinBatchDialogs extends AlertDialog {
    private TextView noTextView;
    private Context mContext;
    private List<DialogItemEntitys> list;
    private MyGridview myGridview;
    private MyDialogAdapters myDialogAdapter;
    private int score = 0;
    /**
     * Holds the state value of the last tapped grid cell. It stays 0 until the first tap.
     */
    private int status = 0;

    private OnDialogSuccessCallBack callBack;

    /**
     * Template states shown in the grid. Grid position i maps to entry i of this list.
     */
    private List<ZDYMBInfo.RecordDetailBean> zdymuJV;
    private StudentCheckInAdapter adapter;
    /**
     * Entities updated together. Only their studentID is read to build the request, and their
     * AttendanceStatus is edited in place after a successful save.
     */
    private List<ReturnRecordDetailEntity<TeachLogEntity>> selectlist;
    private int type;
    private String RZID;

    public StudentCheckinBatchDialogs(Context context) {
        super(context);

    }

    /**
     * Only this constructor sets the lists, adapter, callback and record ID that onCreate and
     * submitDatas read. The one-argument form leaves them null.
     */
    public StudentCheckinBatchDialogs(Context context, int theme, List<ReturnRecordDetailEntity<TeachLogEntity>> list, StudentCheckInAdapter adapter, int type, String rZID,
                                      List<ZDYMBInfo.RecordDetailBean> zdymJV, OnDialogSuccessCallBack callBack) {
        super(context, theme);
        mContext = context;
        this.adapter = adapter;
        selectlist = list;
        this.callBack = callBack;
        this.type = type;
        zdymuJV = zdymJV;
        RZID = rZID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_student_attitude);
        initViews();
        initListeners();
    }

    private void initViews() {
        noTextView = (TextView) findViewById(R.id.txt_no);
        noTextView.setText("请选择");
        myGridview = (MyGridview) findViewById(R.id.mygridview);
        list = new ArrayList<DialogItemEntitys>();
        // Builds one cell per template entry, in the same order, so a tapped position indexes
        // straight back into zdymuJV. Tapping the third cell reads zdymuJV.get(2).getStateVal().
        // Each cell gets the entry's color and state name, with R.color.clear as the second and
        // third arguments.
        for (int i = 0; i < zdymuJV.size(); i++) {
            DialogItemEntitys dialogItemEntity = new DialogItemEntitys(zdymuJV.get(i).getColor(), R.color.clear, R.color.clear, zdymuJV.get(i).getStateName());
            list.add(dialogItemEntity);
        }
        myDialogAdapter = new MyDialogAdapters(mContext, list, R.layout.dialog_item);
        myGridview.setAdapter(myDialogAdapter);
    }

    private void initListeners() {
        myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every selected entity is changed only after the save succeeds.
                status = zdymuJV.get(position).getStateVal();
                submitDatas();
            }
        });

    }

    private void submitDatas() {
        // Joins the student IDs with "|" and adds no trailing separator. IDs 11, 12 and 13 give
        // "11|12|13", a single entity gives just its ID, and an empty list gives an empty string.
        StringBuffer userIDs = new StringBuffer();
        for (int i = 0; i < selectlist.size(); i++) {
            if (i == selectlist.size() - 1) {
                userIDs.append(selectlist.get(i).studentID);
            } else {
                userIDs.append(selectlist.get(i).studentID + "|");
            }
        }
        JSONObject obj = new JSONObject();

        // The whole selection goes in one request: the record ID as ID, the joined IDs, the tapped
        // status and the fixed type "KQ".
        try {
            obj.put("ID", RZID);
            obj.put("StudentIDs", userIDs.toString());
            obj.put("Status", status);
            obj.put("Type", "KQ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Copies the status now, so the reply writes back the value that was actually sent even if
        // another tap changes the field before the response arrives.
        final int sentStatus = status;
        String url = PantoHttpRequestUtils.getUrl("Attendance", "SaveStuAttencanceDetail");
        PantoHttpRequestUtils.request(mContext, url, obj, new IPantoHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Only isSuccess is read from the parsed reply. The returned record is not used.
                ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>>>() {
                }.getType());
                // On success, the status is written and the adapter refreshed to show it, the
                // caller is told, and the dialog closes. On a rejected save the dialog stays open
                // for another pick.
                if (entity.isSuccess()) {
                    for (int j = 0; j < selectlist.size(); j++) {
                        selectlist.get(j).AttendanceStatus = sentStatus;
                    }
                    adapter.notifyDataSetChanged();
                    Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                    callBack.onSuccess();
                    dismiss();
                } else {
                    Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure() {
                // A connection failure only shows a toast. The dialog stays open, and the entities
                // keep their previous status.
                Toast.makeText(mContext, "连接服务器失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
