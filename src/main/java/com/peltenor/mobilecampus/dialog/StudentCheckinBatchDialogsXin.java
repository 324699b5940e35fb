/*
 * Offers the same tap-to-save attendance grid as StudentCheckinBatchDialogs, but sends the
 * selection to the teach-log endpoint, keyed by user ID and record ID. The constructor stores the
 * selection, its adapter, a lesson value passed as type, the template states and a success
 * callback. onCreate builds one grid cell per template state. A tap records that state's value and
 * calls submitDatas, which posts every selected UserID in one request. On a successful reply,
 * submitDatas writes the state into each entry's Status field, refreshes the adapter, notifies the
 * callback and closes.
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
import com.peltenor.mobilecampus.inter.OnDialogSuccessCallBack;
import com.peltenor.mobilecampus.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentCheckinBatchDialogsXin extends AlertDialog {
    private TextView noTextView;
    private Context mContext;
    private List<DialogItemEntitys> list;
    private MyGridview myGridview;
    private MyDialogAdapters myDialogAdapter;
    private int score = 0;
    /**
     * Holds the state value of the last tapped cell. It is 0 before any tap.
     */
    private int status = 0;

    private OnDialogSuccessCallBack callBack;

    /**
     * Template states. The grid is built from this list in order, so a cell's position is also its
     * index here.
     */
    private List<ZDYMBInfo.RecordDetailBean> zdymuJV;
    private StudentCheckInAdapterXin adapter;
    /**
     * Entries saved together. Their UserID and RecordID feed the request, and their Status is
     * rewritten in place once the server accepts the save.
     */
    private List<ReturnRecordDetailEntity<TeachLogEntity>> selectlist;
    /**
     * Sent as LessonID in the request.
     */
    private int type;

    public StudentCheckinBatchDialogsXin(Context context) {
        super(context);

    }

    /**
     * Only this constructor sets the fields that onCreate and submitDatas read. The one-argument
     * form leaves them null.
     */
    public StudentCheckinBatchDialogsXin(Context context, int theme, List<ReturnRecordDetailEntity<TeachLogEntity>> list, StudentCheckInAdapterXin adapter, int type,
                                         List<ZDYMBInfo.RecordDetailBean> zdymJV, OnDialogSuccessCallBack callBack) {
        super(context, theme);
        mContext = context;
        this.adapter = adapter;
        selectlist = list;
        this.callBack = callBack;
        this.type = type;
        zdymuJV = zdymJV;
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
        // Each template entry becomes one cell with its color and state name, and R.color.clear is
        // passed as the second and third arguments. Because the order is kept, tapping position 1
        // reads zdymuJV.get(1).getStateVal().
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
                // The chosen state is written into every entry only after the save succeeds.
                status = zdymuJV.get(position).getStateVal();
                submitDatas();
            }
        });

    }

    private void submitDatas() {
        // Joins the user IDs with "|" between them and nothing after the last. Users 7 and 9 give
        // "7|9".
        StringBuffer userIDs = new StringBuffer();
        for (int i = 0; i < selectlist.size(); i++) {
            if (i == selectlist.size() - 1) {
                userIDs.append(selectlist.get(i).UserID);
            } else {
                userIDs.append(selectlist.get(i).UserID + "|");
            }
        }
        JSONObject obj = new JSONObject();

        try {
            // RecordID is read from the entry at index 0 only, so the list must hold at least one
            // entry, and all listed users are saved under that one record.
            obj.put("RecordID", selectlist.get(0).RecordID);
            obj.put("UserIDs", userIDs.toString());
            obj.put("Status", status);
            // The batch save sends an empty remark and Type 0, together with the lesson value from
            // the constructor.
            obj.put("Remark", "");
            obj.put("LessonID", type);
            obj.put("Type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Captures the status that is being sent. The reply therefore writes back that value even
        // if the field changes before the response arrives.
        final int sentStatus = status;
        String url = PantoHttpRequestUtils.getUrl("EducationalService", "AddTeachLogDetailForAttendance");
        PantoHttpRequestUtils.request(mContext, url, obj, new IPantoHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>>>() {
                }.getType());
                // On success the shared entries are updated, the adapter redraws, the caller is
                // told and the dialog closes. A rejected save leaves the dialog open for another
                // pick.
                if (entity.isSuccess()) {
                    for (int j = 0; j < selectlist.size(); j++) {
                        selectlist.get(j).Status = sentStatus;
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
                // A network failure leaves the dialog open. The entries keep their previous
                // status.
                Toast.makeText(mContext, "连接服务器失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
