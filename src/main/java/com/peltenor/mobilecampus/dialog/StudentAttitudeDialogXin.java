/*
 * Shows one student in a dialog with a grid of attitude states from the given list, and saves the
 * tapped state's value as that student's attitude score. A tap turns the grid position into a
 * state value at once and passes it to submitDatas. submitDatas posts that value with the entity's
 * RecordID and UserID, using the constructor's type as LessonID. The callback parses the response:
 * on success it stores the score in the entity's Datas, refreshes the caller's adapter and
 * dismisses; otherwise it shows a toast and stays open.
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
import com.peltenor.mobilecampus.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生课堂表现
 */
public class StudentAttitudeDialogXin extends AlertDialog {
    private android.widget.TextView noTextView;
    private MyDialogAdapters myDialogAdapter;
    private MyGridview myGridview;
    private List<DialogItemEntitys> list;
    private List<ZDYMBInfo.RecordDetailBean> zdymuJV;
    private Context mContext;
    private int type;
    private ReturnRecordDetailEntity<TeachLogEntity> entity;
    private StudentAttitudeAdapterXin adapter;

    /**
     * Leaves entity and the state list unset, yet initViews reads both, so only the full
     * constructor prepares the dialog for onCreate.
     */
    public StudentAttitudeDialogXin(Context context) {
        super(context);
    }

    /**
     * Holds the caller's entity and adapter by reference, so the stored score and the refresh
     * reach the caller's list directly.
     */
    public StudentAttitudeDialogXin(Context context, int theme, ReturnRecordDetailEntity<TeachLogEntity> entity,
                                 StudentAttitudeAdapterXin adapter, int type, List<ZDYMBInfo.RecordDetailBean> zdymJV) {
        super(context, theme);
        mContext = context;
        this.adapter = adapter;
        this.entity = entity;
        this.type = type;

        zdymuJV = zdymJV;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_student_attitude);
        initViews();
        initListeners();
    }

    /**
     * 初始化View
     */
    private void initViews() {


        // 初始化TextView的提示信息
        noTextView = (TextView) findViewById(R.id.txt_no);
        // The heading is the entity's Name followed by a fixed suffix.
        noTextView.setText(entity.Name +"同学");

        myGridview = (MyGridview) findViewById(R.id.mygridview);

        list = new ArrayList<DialogItemEntitys>();
        // Grid cells follow list order, so a tapped position is used straight as an index into
        // zdymuJV. An empty list leaves nothing to tap.
        for (int i = 0; i < zdymuJV.size(); i++) {
            // Each cell takes the state's color, the clear color for its other two color slots,
            // and the state's name as its label.
            DialogItemEntitys dialogItemEntity = new DialogItemEntitys(zdymuJV.get(i).getColor(),R.color.clear,R.color.clear, zdymuJV.get(i).getStateName());
            list.add(dialogItemEntity);
        }
        myDialogAdapter = new MyDialogAdapters(mContext, list, R.layout.dialog_item);
        myGridview.setAdapter(myDialogAdapter);

    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
              // The caller's entity gets the chosen state value only once the save succeeds.
                submitDatas(zdymuJV.get(position).getStateVal());
            }
        });
    }

    /**
     * 课堂表现提交
     */
    private void submitDatas(final int score) {

        JSONObject obj = new JSONObject();
        try {
            // A single student is saved here: UserIDs holds just this entity's UserID.
            obj.put("RecordID",entity.RecordID);
            obj.put("UserIDs",entity.UserID);
            // The score is sent as text, so 4 becomes "4", while the entity later stores the int.
            obj.put("Datas",score+"");
            // LessonID carries the type given to the constructor; Type is fixed at 0.
            obj.put("LessonID",type);
            obj.put("Type",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = PantoHttpRequestUtils
                .getUrl("EducationalService",
                        "AddTeachLogDetailForAttitudeScore");
        PantoHttpRequestUtils.request(mContext, url, obj, new IPantoHttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                // This local result shadows the entity field. The field is set only after a
                // successful save.
                ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>>  entity = new Gson().fromJson(result,
                        new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>>>() {
                        }.getType());
                if (entity.isSuccess()) {
                    // score is final, so the callback stores exactly the value that was sent. The
                    // entity's Datas object must be non-null at this point.
                    StudentAttitudeDialogXin.this.entity.Datas.AttitudeScore = score;
                    adapter.notifyDataSetChanged();
                    Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                    // Dismisses only on success, so after a rejected save or a lost connection the
                    // user can tap again.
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

}
