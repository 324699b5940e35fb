/*
 * Shows a dialog for choosing one attendance status for a student in a teaching-log record and
 * saves it to the server. Grid cells follow the order of the supplied status list, and a click's
 * position selects the list entry whose value is posted. On a successful reply the new value is
 * written into the caller's entity, the caller's adapter is redrawn and the dialog closes. The
 * long constructor supplies everything that onCreate and submitDatas read.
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
import com.peltenor.mobilecampus.adapter.StudentCheckInAdapterXin;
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
public class StudentCheckinDialogsXin extends AlertDialog {


    private StudentCheckInAdapterXin adapter;
    private ReturnRecordDetailEntity<TeachLogEntity> entity;
    private Context mContext;
    private TextView noTextView;
    private MyGridview myGridview;
    private List<DialogItemEntitys> list;
    private MyDialogAdapters myDialogAdapter;
    private List<ZDYMBInfo.RecordDetailBean> zdymuJV;
    /**
     * Holds the constructor's type argument, which submitDatas sends as LessonID.
     */
    private int type;
    /**
     * Grid position of the last click, used as the index into zdymuJV when the request is built.
     */
    private int selectedPos;


    /**
     * Only the context is set, so entity and zdymuJV stay null for initViews.
     */
    public StudentCheckinDialogsXin(Context context) {
        super(context);
    }

    /**
     * entity supplies RecordID, UserID and the heading name, and takes the saved Status; adapter
     * is the list that gets redrawn.
     */
    public StudentCheckinDialogsXin(Context context, int theme, ReturnRecordDetailEntity<TeachLogEntity> entity, int type, StudentCheckInAdapterXin adapter, List<ZDYMBInfo.RecordDetailBean> zdymJV) {
        super(context, theme);
        this.mContext = context;
        this.adapter = adapter;
        this.entity = entity;
        this.type = type;
        this.zdymuJV = zdymJV;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView runs first because the lookups in initViews search this layout, and
        // initListeners needs the grid that initViews found.
        setContentView(R.layout.dialog_student_attitude);
        initViews();
        initListeners();
    }

    private void initViews() {
        noTextView = (TextView) findViewById(R.id.txt_no);
        // The heading is built from entity.Name plus a fixed suffix.
        noTextView.setText(entity.Name + "同学");
        myGridview = (MyGridview) findViewById(R.id.mygridview);
        list = new ArrayList<DialogItemEntitys>();
        for (int i = 0; i < zdymuJV.size(); i++) {

            // One cell per status option, holding its color and name, with the remaining two color
            // slots set to clear.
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
                selectedPos = arg2;
                // The chosen status is stored in entity.Status only after the server confirms the
                // save, so the adapter refresh shows the saved status.
                submitDatas();
            }
        });


    }

    /**
     * 提交修改的数据
     */
    private void submitDatas() {
        // Held in a final local so the callback can capture it, and so the status written on
        // success matches the one sent even if another click happens meanwhile.
        final int pos = selectedPos;
        JSONObject obj = new JSONObject();
        try {
            obj.put("RecordID", entity.RecordID);
            obj.put("UserIDs", entity.UserID);
            obj.put("Status", zdymuJV.get(pos).getStateVal());
            // Remark is always sent as an empty string, and Type is always sent as the number 0.
            obj.put("Remark", "");
            obj.put("LessonID", type);//课程id
            obj.put("Type", 0);//考勤还是课堂巡检
        } catch (JSONException e) {
            // On a JSONException the error is only printed and the request still goes out with the
            // keys already put.
            e.printStackTrace();
        }
        System.out.println("修改考勤参数——》" + obj);
        String url = PantoHttpRequestUtils.getUrl("EducationalService", "AddTeachLogDetailForAttendance");
        PantoHttpRequestUtils.request(mContext, url, obj, new IPantoHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // The parsed reply is named entity and hides the field, hence the
                // StudentCheckinDialogsXin.this qualifier on the next write.
                ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>>>() {
                }.getType());
                if (entity.isSuccess()) {
                    StudentCheckinDialogsXin.this.entity.Status = zdymuJV.get(pos).getStateVal();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                    dismiss();
                } else {
                    // When the server answers but reports failure, the dialog stays open and
                    // entity.Status keeps its earlier value.
                    Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void onFailure() {
                // On failure the dialog closes without a message, and the row keeps its earlier
                // status.
                adapter.notifyDataSetChanged();
                dismiss();

            }
        });

    }

}
