/*
 * Lets the user set one attendance status and an optional remark for a batch of selected students
 * in a single request. The dialog opens on the first selected entry: its status highlights one of
 * eight images and its remark fills the text field. Tapping an image sets status to a code from 1
 * to 8 and moves the highlight to it. Tapping OK posts the first entry's RecordID, the pipe-joined
 * UserIDs of all entries, the status, the remark and the lesson type. Only a successful response
 * writes the new status, and any non-empty remark, into every selected entry. It then refreshes
 * the adapter, calls the caller's callback and closes.
 */
package com.peltenor.mobilecampus.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.StudentCheckInAdapter;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TeachLogEntity;
import com.peltenor.mobilecampus.inter.OnDialogSuccessCallBack;
import com.peltenor.mobilecampus.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentCheckinBatchDialog extends AlertDialog {

    /**
     * Each of the eight images stands for one status code, from normal (1) to other (8); the click
     * handler maps a view id to its code.
     */
    private android.widget.TextView noTextView;
    private android.widget.EditText remarkEditText;
    private android.widget.TextView okTextView;
    private ArrayList<ImageView> imageViews;
    private ImageView normal;
    private ImageView late;
    private ImageView early;
    private ImageView truant;
    private ImageView sick;
    private ImageView bingjia;
    private ImageView affair;
    private ImageView other;
    /**
     * Starts as the first selected student's status. Each tap sets a code from 1 to 8.
     */
    private int status = 0; //选中状态
    private Context mContext;
    /**
     * The caller's selected entries, held by reference. They must not be empty, because the first
     * entry supplies the starting state and the RecordID.
     */
    private List<ReturnRecordDetailEntity<TeachLogEntity>> selectlist;
    private StudentCheckInAdapter adapter;
    private List<JSONObject> insideList;
    /**
     * Called after a successful save, so it must be non-null whenever a save can succeed.
     */
    private OnDialogSuccessCallBack callBack;
    private int type;

    /**
     * Leaves selectlist, adapter and callBack unset, yet onCreate and the save path use them; only
     * the full constructor prepares the dialog.
     */
    public StudentCheckinBatchDialog(Context context) {
        super(context);
    }

    public StudentCheckinBatchDialog(Context context, int theme,
                                     List<ReturnRecordDetailEntity<TeachLogEntity>> selectList,
                                     StudentCheckInAdapter adapter, int type,
                                     OnDialogSuccessCallBack callBack) {
        super(context, theme);
        mContext = context;
        selectlist = selectList;
        this.adapter = adapter;
        this.callBack = callBack;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_student_checkin);
        initViews();
        initListeners();
    }

    /**
     * 初始化View
     */
    private void initViews() {


        // 初始化TextView的提示信息
        noTextView = (TextView) findViewById(R.id.txt_no);
        noTextView.setText("请选择");

        okTextView = (TextView) findViewById(R.id.txt_student_checkin_ok);
        remarkEditText = (EditText) findViewById(R.id.edt_student_checkin_dialog);

        // Puts the cursor at the end of the field's current text.
        Editable etext = remarkEditText.getText();
        Selection.setSelection(etext, etext.length());

        normal = (ImageView) findViewById(R.id.img_normal);
        late = (ImageView) findViewById(R.id.img_late);
        early = (ImageView) findViewById(R.id.img_early);
        truant = (ImageView) findViewById(R.id.img_truant);
        sick = (ImageView) findViewById(R.id.img_sick);
        bingjia = (ImageView) findViewById(R.id.img_bingjia);
        affair = (ImageView) findViewById(R.id.img_affair);
        other = (ImageView) findViewById(R.id.img_other);

        // Starts from the first entry's status, whatever the other selected entries hold, so
        // pressing OK without tapping sends that status for the whole batch.
        status = selectlist.get(0).Status;
        // A status outside 1 to 8 highlights no image, but status keeps that value and is sent
        // unless the user taps an image.
        switch (selectlist.get(0).Status) {
            case 1:
                normal.setBackgroundResource(R.drawable.bg_student_checkin_select);
                break;
            case 2:
                late.setBackgroundResource(R.drawable.bg_student_checkin_select);
                break;
            case 3:
                early.setBackgroundResource(R.drawable.bg_student_checkin_select);
                break;
            case 4:
                truant.setBackgroundResource(R.drawable.bg_student_checkin_select);
                break;
            case 5:
                sick.setBackgroundResource(R.drawable.bg_student_checkin_select);
                break;
            case 6:
                bingjia.setBackgroundResource(R.drawable.bg_student_checkin_select);
                break;
            case 7:
                affair.setBackgroundResource(R.drawable.bg_student_checkin_select);
                break;
            case 8:
                other.setBackgroundResource(R.drawable.bg_student_checkin_select);
                break;
        }
        //插入
        imageViews = new ArrayList<ImageView>();

        // List order follows codes 1 to 8, but clicks are matched by view id, so this list only
        // serves to attach listeners and to clear the highlight.
        imageViews.add(normal);
        imageViews.add(late);
        imageViews.add(early);
        imageViews.add(truant);
        imageViews.add(sick);
        imageViews.add(bingjia);
        imageViews.add(affair);
        imageViews.add(other);
    }

    /**
     * 初始化监听
     */
    private void initListeners() {

        // The remark field is prefilled from the first entry only; the other entries' remarks are
        // not shown.
        if (!CommonUtil.isNullOrEmpty(selectlist.get(0).Datas.Remark)) {
            remarkEditText.setText(selectlist.get(0).Datas.Remark);
        }


        okTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                submitDatas();
            }
        });
        // Every image gets the same handler; the switch on view id picks the code, so a tap on the
        // sick image sets status to 5.
        for (int i = 0; i < imageViews.size(); i++) {
            final ImageView imageView = imageViews.get(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.img_normal:
                            status = 1;
                            break;
                        case R.id.img_late:
                            status = 2;
                            break;
                        case R.id.img_early:
                            status = 3;
                            break;
                        case R.id.img_truant:
                            status = 4;
                            break;
                        case R.id.img_sick:
                            status = 5;
                            break;
                        case R.id.img_bingjia:
                            status = 6;
                            break;
                        case R.id.img_affair:
                            status = 7;
                            break;
                        case R.id.img_other:
                            status = 8;
                            break;
                    }

                    // Clears every image before marking the tapped one. Reversing the order would
                    // erase the new highlight too.
                    StudentCheckinBatchDialog.this.cleanBg();
                    view.setBackgroundResource(R.drawable.bg_student_checkin_select);
                }
            });
        }
    }

    /**
     * 学生签到打卡
     */
    private void submitDatas() {


        String Remark = "";
        // A blank or whitespace-only remark sends "" and leaves each entry's own Remark unchanged.
        // Otherwise the trimmed text is sent and, once saved, copied into every entry with the
        // status.
        if (!CommonUtil.isNullOrEmpty(remarkEditText.getText().toString().trim())) {
            Remark = remarkEditText.getText().toString().trim();
        }
        // Final copies of what is sent, so the success path writes these values even if the user
        // taps another image before the response arrives.
        final int sentStatus = status;
        final String sentRemark = Remark;
        StringBuffer userIDs = new StringBuffer();
        // Joins UserIDs with "|" and no trailing separator: IDs 11, 12 and 13 give "11|12|13", and
        // one entry gives "11".
        for (int i = 0; i < selectlist.size(); i++) {
            if (i == selectlist.size()-1){
                userIDs.append(selectlist.get(i).UserID);
            }else {
                userIDs.append(selectlist.get(i).UserID+"|");
            }
        }

        JSONObject obj = new JSONObject();
        try {
            // The whole batch goes under the first entry's RecordID.
            obj.put("RecordID",selectlist.get(0).RecordID);
            obj.put("UserIDs",userIDs.toString());
            // Sends the status field, which equals sentStatus at this moment.
            obj.put("Status",status);
            obj.put("Remark",Remark);
            obj.put("LessonID",type);
            obj.put("Type",0);
        } catch (JSONException e) {
            // If a put fails, the trace is printed and the request is still sent with the fields
            // set so far.
            e.printStackTrace();
        }

        String url = PantoHttpRequestUtils
                .getUrl("EducationalService",
                        "AddTeachLogDetailForAttendance");
        PantoHttpRequestUtils.request(mContext, url, obj, new IPantoHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {

                ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>> entity = new Gson().fromJson(result,
                        new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>>>() {
                        }.getType());
                if (entity.isSuccess()) {
                    // On success, writes the entries, refreshes the list, notifies the caller and
                    // then closes. On failure the dialog stays open with the choices kept.
                    for (int j = 0; j < selectlist.size(); j++) {
                        selectlist.get(j).Status = sentStatus;
                        if (!sentRemark.isEmpty()) {
                            selectlist.get(j).Datas.Remark = sentRemark;
                        }
                    }
                    // Refreshes after every entry is written, so the list redraws once with the
                    // new values.
                    adapter.notifyDataSetChanged();
                    Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                    // The caller hears of success before the dialog closes; on failure neither
                    // happens.
                    callBack.onSuccess();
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

    /**
     * Resets all eight images to the clear color, replacing any highlight set in initViews or by
     * an earlier tap.
     */
    private void cleanBg() {
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = imageViews.get(i);
            imageView.setBackgroundColor(mContext.getResources().getColor(R.color.clear));
        }
    }
}
