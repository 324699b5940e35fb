/*
 * Lets the user pick one of eight attendance statuses for a single student, add a remark, and save
 * both with OK. initViews marks the image for the entity's current status and collects all eight
 * images in a list. initListeners pre-fills any stored remark, wires OK to submitDatas, and makes
 * each image tap set status and move the highlight through cleanBg. submitDatas posts the status
 * and remark for this one user to the teach-log attendance endpoint. Only after the server reports
 * success does it write the values back into the entity, refresh the adapter and close.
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
import com.peltenor.mobilecampus.utils.CommonUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentCheckinDialog extends AlertDialog {
    private TextView noTextView;
    private TextView okTextView;

    private Context mContext;
    private EditText remarkEditText;

    private ReturnRecordDetailEntity<TeachLogEntity> entity;
    private StudentCheckInAdapter adapter;

    /**
     * One image per status value, from 1 for normal to 8 for other. The 5 and 6 values belong to
     * sick and bingjia respectively.
     */
    private ImageView normal, late, early, truant, bingjia, sick, affair, other;
    private ArrayList<ImageView> imageViews;

    private int type;
    /**
     * Starts as the entity's current status and changes on each image tap. Whatever it holds when
     * OK is pressed is sent, so pressing OK with no tap resends the existing status.
     */
    private Integer status;

    public StudentCheckinDialog(Context context) {
        super(context);
    }

    /**
     * The entity is held by reference. Status and Datas.Remark are edited in place after a
     * successful save, so the adapter shows the changes after notifyDataSetChanged.
     */
    public StudentCheckinDialog(Context context, int theme, ReturnRecordDetailEntity<TeachLogEntity> returnRecordDetailEntity, int type, StudentCheckInAdapter adapter) {
        super(context, theme);
        mContext = context;
        entity = returnRecordDetailEntity;
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_student_checkin);
        initViews();
        initListeners();
    }

    private void initViews() {
        noTextView = (TextView) findViewById(R.id.txt_no);
        // The heading shows the student's name followed by a fixed suffix.
        noTextView.setText(entity.Name + "同学");
        okTextView = (TextView) findViewById(R.id.txt_student_checkin_ok);

        remarkEditText = (EditText) findViewById(R.id.edt_student_checkin_dialog);
        // Moves the cursor to the end of the box's current text. The stored remark is filled in
        // later, by initListeners.
        Editable etext = remarkEditText.getText();
        Selection.setSelection(etext, etext.length());

        normal = (ImageView) findViewById(R.id.img_normal);
        late = (ImageView) findViewById(R.id.img_late);
        early = (ImageView) findViewById(R.id.img_early);
        truant = (ImageView) findViewById(R.id.img_truant);
        bingjia = (ImageView) findViewById(R.id.img_bingjia);
        sick = (ImageView) findViewById(R.id.img_sick);
        affair = (ImageView) findViewById(R.id.img_affair);
        other = (ImageView) findViewById(R.id.img_other);

        // Highlights the image matching the current status. A value outside 1 to 8 highlights
        // none, and that value is still what OK sends unless the user taps an image.
        status = entity.Status;
        switch (entity.Status) {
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

        // The list holds all eight images in status order, so cleanBg can reset them and
        // initListeners can attach one listener to each.
        imageViews = new ArrayList<>();
        imageViews.add(normal);
        imageViews.add(late);
        imageViews.add(early);
        imageViews.add(truant);
        imageViews.add(sick);
        imageViews.add(bingjia);
        imageViews.add(affair);
        imageViews.add(other);

    }

    private void initListeners() {
        // Pre-fills the box only when the entity already has a non-empty remark. Otherwise the box
        // keeps its layout default.
        if (!CommonUtil.isNullOrEmpty(entity.Datas.Remark)) {
            remarkEditText.setText(entity.Datas.Remark);
        }

        // Tapping an image only changes the selection. Nothing is sent until OK is pressed.
        okTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitDatas();
            }
        });
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = imageViews.get(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped view's ID picks the status. Tapping img_truant sets 4, and
                    // img_bingjia sets 6.
                    switch (v.getId()) {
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
                    // Clears every image first and then highlights the tapped one. In the reverse
                    // order, cleanBg would wipe the new highlight, so exactly one image ends up
                    // marked.
                    cleanBg();
                    v.setBackgroundResource(R.drawable.bg_student_checkin_select);
                }
            });
        }
    }

    private void submitDatas() {
        // The remark is trimmed, so a box holding only spaces sends an empty string.
        String Remark = "";
        if (!CommonUtil.isNullOrEmpty(remarkEditText.getText().toString().trim())) {
            Remark = remarkEditText.getText().toString().trim();
        }
        // Captures the status and remark being sent. The success handler writes back these values
        // even if the user taps another image before the reply.
        final Integer sentStatus = status;
        final String sentRemark = Remark;
        JSONObject obj = new JSONObject();

        try {
            // One student is saved: the entity's UserID goes in UserIDs, with its RecordID, the
            // chosen status, the remark, the lesson value from type, and Type 0.
            obj.put("RecordID", entity.RecordID);
            obj.put("UserIDs", entity.UserID);
            obj.put("Status", status);
            obj.put("Remark", Remark);
            obj.put("LessonID", type);
            obj.put("Type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Prints the request body to standard output.
        System.out.println("修改考勤参数——》" + obj);
        String url = PantoHttpRequestUtils.getUrl("EducationalService", "AddTeachLogDetailForAttendance");
        PantoHttpRequestUtils.request(mContext, url, obj, new IPantoHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>>>() {
                }.getType());
                if (entity.isSuccess()) {
                    // The sent status is always written back. The remark is written only when
                    // non-empty, so saving with a cleared box sends "" but keeps the old remark on
                    // the local entity.
                    StudentCheckinDialog.this.entity.Status = sentStatus;
                    if (!sentRemark.isEmpty()) {
                        StudentCheckinDialog.this.entity.Datas.Remark = sentRemark;
                    }
                    // Redraws the list rows from the entity that was just edited in place.
                    adapter.notifyDataSetChanged();
                    Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                    dismiss();
                } else {
                    Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            // On a connection failure a message is shown and the dialog stays open, so the save
            // can be tried again.
            @Override
            public void onFailure() {
                Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets every image's background to R.color.clear, which removes the selected drawable from
     * whichever one was marked.
     */
    private void cleanBg() {
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = imageViews.get(i);
            imageView.setBackgroundColor(mContext.getResources().getColor(R.color.clear));
        }
    }

}
