/*
 * Gives one grade and one task title to a whole batch of selected students in a teaching log. The
 * caller passes the selected rows, the list adapter showing them, a type sent as LessonID, a
 * success callback and an optional prefilled title. initViews builds four grade items, and
 * initListeners records the chosen grade and validates input. submitDatas then joins the selected
 * UserIDs and posts them to AddTeachLogDetailForTaskScore. On success the rows are updated in
 * place, and the caller's adapter and callback are told before the dialog closes.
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
import com.peltenor.mobilecampus.inter.OnDialogSuccessCallBack;
import com.peltenor.mobilecampus.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JobScoreBatchDialog extends AlertDialog {

    private MyGridview myGridview;
    private List<DialogItemEntity> list;
    private TextView noTextView;
    private MyDialogAdapter myDialogAdapter;
    private Context mContext;
    private JobScoreAdapter adapter;
    /**
     * Rows being graded, shared with the caller's adapter; must hold at least one entry, since
     * RecordID is read from element 0.
     */
    private List<ReturnRecordDetailEntity<TeachLogEntity>> selectlist;
    private OnDialogSuccessCallBack callBack;
    /**
     * Grade 1 to 4 for the four items 差, 中, 良, 优.
     */
    private int score = 0;//作业评分
    /**
     * Set true by a grid tap and reset after every server reply, so each submit needs a fresh tap
     * even though score keeps its value.
     */
    private boolean isSelectScore = false;
    private EditText etTitle;//作业名字
    private TextView txt_student_checkin_ok;
    /**
     * Passed through unchanged as the LessonID field.
     */
    private int type;
    private String content;


    public JobScoreBatchDialog(Context context) {
        super(context);
    }

    public JobScoreBatchDialog(Context context, int theme, List<ReturnRecordDetailEntity<TeachLogEntity>> list2, JobScoreAdapter adapter2, int type2, OnDialogSuccessCallBack callBack2,String content) {
        super(context, theme);
        this.mContext = context;
        this.adapter = adapter2;
        this.selectlist = list2;
        this.callBack = callBack2;
        this.content=content;
        this.type=type2;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_student_score);
        initViews();
        initListeners();
    }

    private void initViews() {
        noTextView = (TextView) findViewById(R.id.txt_no);
        noTextView.setText("请选择");
        etTitle = (EditText) findViewById(R.id.etTitle);
        txt_student_checkin_ok = (TextView) findViewById(R.id.txt_student_checkin_ok);
        myGridview = (MyGridview) findViewById(R.id.mygridview);
        list = new ArrayList<DialogItemEntity>();
        // A non-empty title from the caller is prefilled with the cursor moved to its end; null or
        // empty starts blank.
        if(content!=null&&content.length()>0){
            etTitle.setText(content);
            Editable etext = etTitle.getText();
            Selection.setSelection(etext, etext.length());
        }else{
            etTitle.setText("");
        }
        // Four items, ordered to match the position-to-score mapping in initListeners.
        DialogItemEntity dialogItemEntity = new DialogItemEntity(R.drawable.bg_attitude_one_small, R.color.clear, R.color.line_one, "差");
        list.add(dialogItemEntity);
        DialogItemEntity dialogItemEntity1 = new DialogItemEntity(R.drawable.bg_attitude_two_small, R.color.line_one, R.color.line_two, "中");
        list.add(dialogItemEntity1);
        DialogItemEntity dialogItemEntity2 = new DialogItemEntity(R.drawable.bg_attitude_three_small, R.color.line_two, R.color.line_three, "良");
        list.add(dialogItemEntity2);
        DialogItemEntity dialogItemEntity3 = new DialogItemEntity(R.drawable.bg_attitude_four_small, R.color.line_three, R.color.clear, "优");
        list.add(dialogItemEntity3);

        myDialogAdapter = new MyDialogAdapter(mContext, list, R.layout.dialog_item);
        myGridview.setAdapter(myDialogAdapter);
    }

    private void initListeners() {
        myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Marked before the switch, so any tapped position counts as a selection.
                isSelectScore=true;
                // Score is position plus one: position 0 gives 1, position 3 gives 4.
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
                }
            }
        });
        txt_student_checkin_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A trimmed title is required first; after that, a grade must have been tapped
                // since the last reply.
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
        // Joins UserIDs with a bar and no trailing bar: ids 7, 9 and 12 give "7|9|12", and a
        // single row gives just its id.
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
            // Only the first row's RecordID is sent, for the whole batch.
            obj.put("RecordID", selectlist.get(0).RecordID);
            obj.put("UserIDs", userIDs.toString());
            obj.put("Score", score);
            obj.put("Content", etTitle.getText().toString().trim());
            obj.put("LessonID", type);
        } catch (JSONException e) {
            // A JSONException is only printed; the request is still sent.
            e.printStackTrace();
        }
        String url = PantoHttpRequestUtils.getUrl("EducationalService", "AddTeachLogDetailForTaskScore");
        // The reply arrives through this callback; nothing in the dialog changes before it.
        PantoHttpRequestUtils.request(mContext, url, obj, new IPantoHttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                // The reply is parsed with TeachLogEntity details, though only the success flag is
                // read.
                ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>> entity = new Gson().fromJson(result,
                        new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>>>() {
                        }.getType());
                if (entity.isSuccess()) {
                    // Every selected row gets the score only now that the server stored it. The
                    // list is redrawn to show it, then the caller is notified before closing.
                    for(int i=0;i<selectlist.size();i++){
                        selectlist.get(i).Datas.TaskScore=score;
                    }
                    adapter.notifyDataSetChanged();
                    Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                    // callBack.onSuccess runs before dismiss, while the dialog is still showing.
                    callBack.onSuccess();
                    dismiss();
                } else {
                    // Failure leaves the dialog open with title and score kept, but isSelectScore
                    // is cleared below.
                    Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
                }
                isSelectScore = false;
            }

            @Override
            public void onFailure() {
                Toast.makeText(mContext, "连接服务器失败", Toast.LENGTH_SHORT).show();
                // Cleared on connection failure too, so a retry needs another grade tap.
                isSelectScore = false;
            }
        });
    }
}
