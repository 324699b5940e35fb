/*
 * Shows a dialog for grading one student's task. It has a task title field, filled in advance from
 * the caller's content, and a four-column grid of four grade choices. A tap on the grid only
 * records the chosen score inside the dialog. The confirm button checks that the title is not
 * blank and that a grade was picked, then submitDatas posts the record, the student, the score,
 * the title and the lesson as JSON. On a success reply the score is copied into the caller's
 * record, the caller's adapter is refreshed and the dialog closes.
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
import com.peltenor.mobilecampus.adapter.JobScoreAdapter;
import com.peltenor.mobilecampus.adapter.MyDialogAdapter;
import com.peltenor.mobilecampus.entity.DialogItemEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TeachLogEntity;
import com.peltenor.mobilecampus.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：作业评分的Dialog
 */
public class JobScoreDialog extends AlertDialog {
    private EditText etTitle;
    private TextView txt_student_checkin_ok;
    private Context mContext;
    private JobScoreAdapter adapter;
    private List<DialogItemEntity> list;
    private MyDialogAdapter myDialogAdapter;
    private MyGridview myGridview;
    /**
     * The caller's record. The chosen score is written into it only on a successful submit, so the
     * caller's list shows the new score after notifyDataSetChanged.
     */
    private ReturnRecordDetailEntity<TeachLogEntity> entity;
    /**
     * Set by any tap on the grid and cleared after every server reply, whether success or failure.
     * After a failed submit the user must pick a grade again before the confirm button will send
     * anything.
     */
    private boolean isSelectScore = false;
    /**
     * Score of the last tapped grade, from 1 to 4. It only has meaning while isSelectScore is
     * true.
     */
    private int selectedScore;
    private String content;
    /**
     * Sent unchanged as LessonID in the submit body.
     */
    private int type;

    public JobScoreDialog(Context context) {
        super(context);
    }

    private TextView noTextView;

    /**
     * Only this constructor sets entity, adapter, content and type, which initViews and
     * submitDatas read.
     */
    public JobScoreDialog(Context context, int theme, ReturnRecordDetailEntity<TeachLogEntity> entity, JobScoreAdapter adapter, String content, int type) {
        super(context, theme);
        mContext = context;
        this.adapter = adapter;
        this.entity = entity;
        this.content = content;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_student_score);
        initViews();
        initListeners();
    }

    private void initViews() {
        noTextView = (TextView) findViewById(R.id.txt_no);
        noTextView.setText(entity.Name + "同学");

        etTitle = (EditText) findViewById(R.id.etTitle);
        // A non-empty content is shown with the cursor moved to its end, so typing continues after
        // it. Null or empty content leaves the field blank.
        if (content != null && content.length() > 0) {
            etTitle.setText(content);
            Editable etext = etTitle.getText();
            Selection.setSelection(etext, etext.length());
        } else {
            etTitle.setText("");
        }
        txt_student_checkin_ok = (TextView) findViewById(R.id.txt_student_checkin_ok);

        myGridview = (MyGridview) findViewById(R.id.mygridview);
        myGridview.setNumColumns(4);

        // The order of this list fixes the grid positions: positions 0 to 3 map to scores 1 to 4
        // in initListeners. Reordering these items changes which score each tap sends.
        list = new ArrayList<>();
        DialogItemEntity poorItem = new DialogItemEntity(R.drawable.bg_attitude_one_small, R.color.clear, R.color.line_one, "差");
        list.add(poorItem);
        DialogItemEntity averageItem = new DialogItemEntity(R.drawable.bg_attitude_two_small, R.color.line_one, R.color.line_two, "中");
        list.add(averageItem);
        DialogItemEntity goodItem = new DialogItemEntity(R.drawable.bg_attitude_three_small, R.color.line_two, R.color.line_three, "良");
        list.add(goodItem);
        DialogItemEntity excellentItem = new DialogItemEntity(R.drawable.bg_attitude_four_small, R.color.line_three, R.color.clear, "优");
        list.add(excellentItem);
        myDialogAdapter = new MyDialogAdapter(mContext, list, R.layout.dialog_item);
        myGridview.setAdapter(myDialogAdapter);

    }

    private void initListeners() {
        myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isSelectScore = true;
                // The grid holds four items, so only positions 0 to 3 occur. For example, tapping
                // the third cell (position 2) sets selectedScore to 3.
                switch (position) {
                    case 0:
                        // Kept in the dialog until a submit succeeds; the shared entity is not
                        // touched at click time.
                        selectedScore = 1;
                        // 差
                        break;
                    case 1:
                        // 中
                        selectedScore = 2;
                        break;
                    case 2:
                        // 良
                        selectedScore = 3;
                        break;
                    case 3:
                        // 优
                        selectedScore = 4;
                        break;
                }
            }
        });
        txt_student_checkin_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is checked first, so when both title and grade are missing only the
                // title message shows. The trimmed title is what gets sent.
                if (etTitle.getText().toString().trim().length() == 0) {
                    Toast.makeText(mContext, "请填写作业标题", Toast.LENGTH_SHORT).show();
                } else if (!isSelectScore) {
                    Toast.makeText(mContext, "请选择评分", Toast.LENGTH_SHORT).show();
                } else {
                    submitDatas();
                }
            }
        });
    }

    private void submitDatas() {
        // If a put fails, the exception is only printed and the request still goes out with the
        // fields added so far.
        JSONObject obj = new JSONObject();
        try {
            obj.put("RecordID", entity.RecordID);
            obj.put("UserIDs", entity.UserID);
            obj.put("Score", selectedScore);
            obj.put("Content", etTitle.getText().toString().trim());
            obj.put("LessonID", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("作业评分obj——》" + obj);

        String url = PantoHttpRequestUtils.getUrl("EducationalService", "AddTeachLogDetailForTaskScore");
        PantoHttpRequestUtils.request(mContext, url, obj, new IPantoHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                System.out.println("作业评分上传result——》" + result);
                Gson gson = new Gson();
                // This local entity shadows the dialog's field, so the field is reached through
                // JobScoreDialog.this below.
                ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>> entity = gson.fromJson(
                        result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>>>() {
                        }.getType());
                if (entity.isSuccess()) {
                    JobScoreDialog.this.entity.Datas.TaskScore = selectedScore;
                    adapter.notifyDataSetChanged();
                    Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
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
