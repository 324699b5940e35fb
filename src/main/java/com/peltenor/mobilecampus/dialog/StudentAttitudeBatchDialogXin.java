/*
 * Applies one attitude score to a batch of selected students with a single tap. The grid cells
 * come from the caller's zdymuJV list, each showing that entry's color and name. Tapping a cell
 * takes that entry's state value and submits it for every record in selectlist. The request joins
 * the students' user IDs and the repeated score into pipe-separated strings and sends them with
 * the first record's RecordID, the lesson type and Type 0. A successful save updates each selected
 * record's Datas.AttitudeScore, refreshes the caller's adapter, runs the caller's callback and
 * closes the dialog; a failed or unreachable save leaves the dialog open.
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
import com.peltenor.mobilecampus.adapter.StudentAttitudeAdapterXin;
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

/**
 * 类描述：批量选择学生表现情况的Dialog
 */
public class StudentAttitudeBatchDialogXin extends AlertDialog {
    private List<DialogItemEntitys> list;
    private MyDialogAdapters myDialogAdapter;
    private MyGridview myGridview;
    private Context mContext;
    private StudentAttitudeAdapterXin adapter;
    /**
     * The caller's list, held by reference; its records' Datas are changed in place on success.
     */
    private List<ReturnRecordDetailEntity<TeachLogEntity>> selectlist;
    private int score = 0;
    private OnDialogSuccessCallBack callBack;
    /**
     * Sent unchanged as LessonID in the submit body.
     */
    private int type;

    public StudentAttitudeBatchDialogXin(Context context) {
        super(context);
    }

    private TextView noTextView;
    /**
     * Source of the grid cells. Index i of this list is grid position i, which onItemClick uses to
     * find the state value.
     */
    private List<ZDYMBInfo.RecordDetailBean> zdymuJV;

    /**
     * Only this constructor sets the fields that initViews and submitDatas read.
     */
    public StudentAttitudeBatchDialogXin(Context context, int theme, List<ReturnRecordDetailEntity<TeachLogEntity>> list,
                                      StudentAttitudeAdapterXin adapter, int type, List<ZDYMBInfo.RecordDetailBean> zdymuJV,
                                      OnDialogSuccessCallBack callBack) {
        super(context, theme);
        mContext = context;
        this.adapter = adapter;
        selectlist = list;
        this.callBack = callBack;
        this.type = type;
        this.zdymuJV = zdymuJV;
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

        list = new ArrayList<>();
        // One cell per zdymuJV entry, in order. Only the color and name are shown; the state value
        // is read again from zdymuJV on tap.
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
                // One tap both applies and submits; there is no confirm step. AttitudeScore is set
                // on every selected record only once the save succeeds.
                score = zdymuJV.get(position).getStateVal();
                submitDatas();
            }
        });
    }

    private void submitDatas() {
        // Kept final so the success callback stores the score that was actually sent, even if a
        // second tap changes score while the request is pending.
        final int saved = score;
        StringBuffer userIDs = new StringBuffer();
        StringBuffer scores = new StringBuffer();
        // Joins entries with a separator before each one except the first. For user IDs 5 and 9
        // with score 3 this gives "5|9" and "3|3", so the server pairs the two strings position by
        // position.
        for (int i = 0; i < selectlist.size(); i++) {
            if (i == selectlist.size() - 1) {
                userIDs.append(selectlist.get(i).UserID);
                scores.append(score);
            } else {
                userIDs.append(selectlist.get(i).UserID + "|");
                scores.append(score + "|");
            }
        }
        JSONObject obj = new JSONObject();
        try {
            // Expects at least one selected record. The first record's RecordID is sent for the
            // whole batch, and an empty list throws here, outside the JSONException catch.
            obj.put("RecordID", selectlist.get(0).RecordID);
            obj.put("UserIDs", userIDs.toString());
            obj.put("Datas", scores.toString());
            obj.put("LessonID", type);
            obj.put("Type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = PantoHttpRequestUtils.getUrl("EducationalService", "AddTeachLogDetailForAttitudeScore");
        PantoHttpRequestUtils.request(mContext, url, obj, new IPantoHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>> entity = gson.fromJson(
                        result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>>>() {
                        }.getType());
                // Only the success flag of the parsed reply is used. A failure reply shows a toast
                // and leaves the records and the dialog unchanged.
                if (entity.isSuccess()) {
                    for (int i = 0; i < selectlist.size(); i++) {
                        selectlist.get(i).Datas.AttitudeScore = saved;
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
                Toast.makeText(mContext, "连接服务器失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
