/*
 * Lets a student rate a course lesson on a five-point scale with a text comment, or shows an
 * earlier rating read-only. initViews builds the five scale items. When the passed entity already
 * holds a RecordDetail, it fills the text and score from the first record and hides the submit
 * button. initListeners maps a grid tap to the score field and validates text and score before
 * submitDatas posts everything to the SaveAssess service, including the caller's lesson and class
 * id strings and date. A successful reply logs the action and dismisses the dialog.
 */
package com.peltenor.mobilecampus.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.MyDialogAdapter;
import com.peltenor.mobilecampus.entity.DialogItemEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TruthCourseEntity;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseEvaluateDialog extends AlertDialog {

    private MyGridview myGridview;
    private List<DialogItemEntity> list;
    private TextView noTextView;
    private MyDialogAdapter myDialogAdapter;
    private Context mContext;
    private boolean isSelectScore = false;

    /**
     * Stays 0 until a grid item is tapped; 0 is what blocks submission.
     */
    private int score = 0;//评价分数
    private EditText etTitle;//评价内容
    private TextView txt_student_checkin_ok;

    /**
     * Existing evaluation for this lesson; a non-empty RecordDetail switches the dialog to
     * read-only.
     */
    private ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity;
    private TruthCourseEntity newTce;
    /**
     * Read only at submit time via toString, so whatever the buffers hold at that moment is what
     * gets sent.
     */
    private StringBuffer lessonStr, classIdStr;
    private String date = "";


    public CourseEvaluateDialog(Context context) {
        super(context);
    }

    public CourseEvaluateDialog(Context context, int theme, ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity, TruthCourseEntity newTce, StringBuffer lessonStr, StringBuffer classIdStr, String date) {
        super(context, theme);
        this.mContext = context;
        this.entity = entity;
        this.newTce = newTce;
        this.lessonStr = lessonStr;
        this.classIdStr = classIdStr;
        this.date = date;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_course_evaluate);
        // initViews must run first, because initListeners attaches to the grid and button that it
        // looks up.
        initViews();
        initListeners();
    }

    private void initViews() {
        noTextView = (TextView) findViewById(R.id.txt_no);
        noTextView.setText("课程评价");
        etTitle = (EditText) findViewById(R.id.etTitle);
        txt_student_checkin_ok = (TextView) findViewById(R.id.txt_student_checkin_ok);
        myGridview = (MyGridview) findViewById(R.id.mygridview);
        list = new ArrayList<DialogItemEntity>();
        // Five items labelled 1 to 5, in the same order as the scores the click listener assigns
        // by position.
        DialogItemEntity dialogItemEntity = new DialogItemEntity(R.drawable.bg_attitude_one_small, R.color.clear, R.color.line_one, "1");
        list.add(dialogItemEntity);
        DialogItemEntity dialogItemEntity1 = new DialogItemEntity(R.drawable.bg_attitude_two_small, R.color.line_one, R.color.line_two, "2");
        list.add(dialogItemEntity1);
        DialogItemEntity dialogItemEntity2 = new DialogItemEntity(R.drawable.bg_attitude_three_small, R.color.line_two, R.color.line_three, "3");
        list.add(dialogItemEntity2);
        DialogItemEntity dialogItemEntity3 = new DialogItemEntity(R.drawable.bg_attitude_four_small, R.color.line_three, R.color.line_four, "4");
        list.add(dialogItemEntity3);
        DialogItemEntity dialogItemEntity4 = new DialogItemEntity(R.drawable.bg_attitude_five_small, R.color.line_four, R.color.clear, "5");
        list.add(dialogItemEntity4);
        myDialogAdapter = new MyDialogAdapter(mContext, list, R.layout.dialog_item);
        // The read-only branch uses only the first record: its content and score are shown,
        // editing and grid taps are disabled and the submit button is hidden, so nothing can be
        // submitted.
        if (entity.RecordDetail != null && entity.RecordDetail.size() > 0) {
            etTitle.setText(entity.RecordDetail.get(0).Content);
            Editable etext = etTitle.getText();
            // Places the cursor after the last character of the prefilled text.
            Selection.setSelection(etext, etext.length());
            etTitle.setEnabled(false);
            myDialogAdapter.setCurrentScore(entity.RecordDetail.get(0).Score, true);
            txt_student_checkin_ok.setVisibility(View.GONE);
            myGridview.setEnabled(false);
        } else {
            etTitle.setText("");
            etTitle.setEnabled(true);
            txt_student_checkin_ok.setVisibility(View.VISIBLE);
            myGridview.setEnabled(true);
        }

        myGridview.setAdapter(myDialogAdapter);
    }

    private void initListeners() {
        myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Score is position plus one: tapping the third item (position 2) sets score 3,
                // and any other position leaves score unchanged.
                switch (position) {
                    case 0:
                        score = 1;
                        break;
                    case 1:
                        score = 2;
                        break;
                    case 2:
                        score = 3;
                        break;
                    case 3:
                        score = 4;
                        break;
                    case 4:
                        score = 5;
                        break;
                }
            }
        });
        // Submission is possible only in editable mode, since the read-only branch hides this
        // button.
        txt_student_checkin_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Text is checked before score and is trimmed, so whitespace-only content is
                // rejected.
                if (etTitle.getText().toString().trim().length() == 0) {
                    Toast.makeText(mContext, "请填写评价内容", Toast.LENGTH_SHORT).show();
                } else if (score == 0) {
                    Toast.makeText(mContext, "请选择评分", Toast.LENGTH_SHORT).show();
                } else {
                    submitDatas();
                }
            }
        });
    }

    private void submitDatas() {
        // Fields come from the caller's TruthCourseEntity and its lessonList, the joined lesson
        // and class id strings and the date; content is sent trimmed.
        JSONObject obj = new JSONObject();
        try {
            obj.put("CurrentUserID", SharedPrefrenceUtil.getUserID());
            obj.put("RecordID", newTce.lessonList.CourseID);
            obj.put("UserID", newTce.lessonList.TeacherID);
            obj.put("ClassID", classIdStr.toString());
            obj.put("TermID", newTce.TermID);
            obj.put("WeekID", newTce.WeekID);
            obj.put("LessonID", lessonStr.toString());
            obj.put("Days", newTce.week);
            obj.put("Content", etTitle.getText().toString().trim());
            obj.put("Score", score);
            obj.put("StartDate", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = PantoHttpRequestUtils.getUrl("EducationalService", "SaveAssess");
        PantoHttpRequestUtils.request(mContext, url, obj, new IPantoHttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                // This local entity holds the reply and shadows the field that carries the
                // existing evaluation.
                ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = new Gson().fromJson(result,
                        new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
                        }.getType());
                if (entity.isSuccess()) {
                    // Records the submission through BjSjUtil with the module code and description
                    // before the success toast.
                    BjSjUtil.SCXX("ClassScheduleCard001","课表","提交了对老师评价",mContext);
                    Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                    // Only a successful save closes the dialog; a refused save or a connection
                    // failure leaves it open with the input intact for another try.
                    dismiss();
                } else {
                    Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
                }
                isSelectScore = false;
            }

            @Override
            public void onFailure() {
                Toast.makeText(mContext, "连接服务器失败", Toast.LENGTH_SHORT).show();
                isSelectScore = false;
            }
        });
    }
}
