/*
 * Shows one teacher's evaluation questionnaire to the signed-in user, lets them answer each
 * question with a row of single-choice radio buttons, and sends the answers back as a draft save
 * or a final submit. onCreate reads the teacher from the intent and requests the questionnaire
 * pages. resultRequest stores the pages in result_info, and setAdapter fills the page grid and
 * draws the current page through setGridView. The radio listeners write choices straight into
 * result_info's option objects, and OnClick later reads those same objects to build the request,
 * so data_position must point at the page being shown. Both save and submit close the screen once
 * the server reports success.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.AssessmentPagerGridAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.AssessmentQuestionListInfo;
import com.peltenor.mobilecampus.entity.CommentEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TeachAssessment;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @FileName AssessmentAssessTeacherActivity.java
 */
public class AssessmentAssessTeacherActivity extends BaseActivity implements IPantoTopBarClickListener {

    @ViewInject(R.id.includeTop)
    private TopBarView toptitleView;
    @ViewInject(R.id.grid_right)
    private GridView grid_right;
    @ViewInject(R.id.llContent)
    private LinearLayout llContent;
    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.tvBack)
    private TextView tvBack;
    @ViewInject(R.id.tvNext)
    private TextView tvNext;
    @ViewInject(R.id.bottomLL)
    private LinearLayout bottomLL;

    /**
     * Questionnaire pages from the server. It stays null until the first successful load, which
     * makes OnClick ignore taps. Its option objects carry the user's current picks.
     */
    private List<AssessmentQuestionListInfo>    result_info;
    private AssessmentPagerGridAdapter          gridAdp;
    private GestureDetector gestureDetector;
    /**
     * Stays 1, so requestDatas asks only for the first page.
     */
    private int             PageIndex   = 1;
    private TeachAssessment get_data    = new TeachAssessment();
    /**
     * User type from preferences. It is sent as Type when loading, and in OnClick the values 0 and
     * 1 choose the save endpoint.
     */
    private int             type;
    /**
     * Rebuilt on each save or submit; it holds one JSON object per question of the current page.
     */
    private JSONArray       datas       = new JSONArray();
    /**
     * Index into result_info of the page currently shown. Grid taps change it and each load resets
     * it to 0.
     */
    private int             data_position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assess_teacher);
        ViewUtils.inject(this);
        toptitleView.setonTopBarClickListener(this);

        // Expects a TeachAssessment under the key data. Its UserName titles the page, its UserID
        // is sent as RecordID, and its TotalEva sets the number of grid columns.
        get_data = (TeachAssessment) getIntent().getSerializableExtra("data");
        type = SharedPrefrenceUtil.getUserType();
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));

        grid_right.setNumColumns(get_data.TotalEva);
        requestDatas();
        initListener();
    }

    /**
     * tvBack acts as the final submit (Type 1) and tvNext as the draft save (Type 0). Both send
     * only the page at data_position.
     */
    @OnClick({R.id.tvBack,R.id.tvNext})
    public void OnClick(View view){
        // Taps that arrive before any questions have loaded do nothing.
        if (result_info == null) {
            return;
        }
        switch (view.getId()){
            case R.id.tvBack:
                // Highlights the pressed button in blue and greys out the other one.
                tvBack.setTextColor(getResources().getColor(R.color.white));
                tvBack.setBackgroundResource(R.color.blue);
                tvNext.setTextColor(getResources().getColor(R.color.blue));
                tvNext.setBackgroundResource(R.color.gray);

                // Submitting requires every question on the current page to have an answer; saving
                // skips this check.
                if (isAllChecked(result_info)){
                    try {
                        datas = new JSONArray();
                        // Each question becomes an object with Guid, PGJH, PGXH and
                        // SelectedOptions. Guid and PGJH come from the page, and PGXH comes from
                        // the question.
                        for (int i = 0; i < result_info.get(data_position).EvalItemList.size(); i++) {
                            JSONObject obj_array = new JSONObject();
                            obj_array.put("Guid",result_info.get(data_position).GUID);
                            obj_array.put("PGJH",result_info.get(data_position).PGJH);
                            obj_array.put("PGXH",result_info.get(data_position).EvalItemList.get(i).PGXH);
                            for (int j = 0; j < result_info.get(data_position).EvalItemList.get(i).EvalItemOptionList.size(); j++) {
                                // SelectedOptions takes the OptionGUID of the marked option. When
                                // no option is marked the key is left out, and when several are
                                // marked the last one in the list overwrites the others.
                                if (result_info.get(data_position).EvalItemList.get(i).EvalItemOptionList.get(j).IsAnswer){
                                    obj_array.put("SelectedOptions",result_info.get(data_position).EvalItemList.get(i).EvalItemOptionList.get(j).OptionGUID);
                                }
                            }
                            datas.put(obj_array);
                        }
                        //提交请求
                        JSONObject obj = new JSONObject();
                        // Type 1 marks a final submission; the save branch sends 0 to the same
                        // endpoint.
                        obj.put("Type", 1);
                        obj.put("Datas", datas);
                        String url = "";
                        // The endpoint depends on the user type: 0 posts to SavePaperContent and 1
                        // posts to SaveStudentPaperContent.
                        if (type == 0){
                            url = PantoHttpRequestUtils.getUrl("TeachingEvaluationService", "SavePaperContent");
                        }else if (type == 1){
                            url = PantoHttpRequestUtils.getUrl("TeachingEvaluationService", "SaveStudentPaperContent");
                        }
                        // CommitRequest closes the screen once the submit succeeds.
                        PantoHttpRequestUtils.request(this, url, obj, new CommitRequest());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(this, "请做完所有的题目之后再提交", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tvNext:
                tvNext.setTextColor(getResources().getColor(R.color.white));
                tvNext.setBackgroundResource(R.color.blue);
                tvBack.setTextColor(getResources().getColor(R.color.blue));
                tvBack.setBackgroundResource(R.color.gray);
                try {
                    // Builds the same payload as submit from the current page's answers, even when
                    // some questions are still unanswered.
                    datas = new JSONArray();
                    for (int i = 0; i < result_info.get(data_position).EvalItemList.size(); i++) {
                        JSONObject obj_array = new JSONObject();
                        obj_array.put("Guid",result_info.get(data_position).GUID);
                        obj_array.put("PGJH",result_info.get(data_position).PGJH);
                        obj_array.put("PGXH",result_info.get(data_position).EvalItemList.get(i).PGXH);
                        for (int j = 0; j < result_info.get(data_position).EvalItemList.get(i).EvalItemOptionList.size(); j++) {
                            if (result_info.get(data_position).EvalItemList.get(i).EvalItemOptionList.get(j).IsAnswer){
                                obj_array.put("SelectedOptions",result_info.get(data_position).EvalItemList.get(i).EvalItemOptionList.get(j).OptionGUID);
                            }
                        }
                        datas.put(obj_array);
                    }
                    System.out.println("保存结果是——》"+datas);
                    //保存请求
                    JSONObject obj = new JSONObject();
                    obj.put("Type", 0);
                    obj.put("Datas", datas);
                    String url ="";
                    if (type == 0){
                        url = PantoHttpRequestUtils.getUrl("TeachingEvaluationService", "SavePaperContent");
                    }else if (type == 1){
                        url = PantoHttpRequestUtils.getUrl("TeachingEvaluationService", "SaveStudentPaperContent");
                    }
                    // SaveRequest also finishes the activity on success, so a save leaves the
                    // screen as well.
                    PantoHttpRequestUtils.request(this, url, obj, new SaveRequest());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Flags a question true if any of its options has IsAnswer set, then returns false at the
     * first unflagged question. Example: three questions with picks on the first and third give
     * flags [true, false, true] and return false. A page with no questions gives an empty flag
     * array and returns true. Only the page at data_position is checked, because info is indexed
     * with that field.
     */
    private boolean isAllChecked(List<AssessmentQuestionListInfo> info) {
        boolean[] flag = new boolean[info.get(data_position).EvalItemList.size()];
        for (int i = 0; i < info.get(data_position).EvalItemList.size(); i++) {
            for (AssessmentQuestionListInfo.EvalItemOptionListInfo item_option : info.get(data_position).EvalItemList.get(i).EvalItemOptionList) {
                if (item_option.IsAnswer){
                    flag[i] = true;
                }
            }
        }
        for (boolean item : flag){
            if (!item){
                return false;
            }
        }
        return true;
    }


    /**
     * Tapping a grid cell switches the shown page. The adapter highlights cell arg2, and
     * setGridView redraws that page's questions using the answers already stored in result_info.
     */
    private void initListener() {
        grid_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                gridAdp.setWhoShow(arg2);
                gridAdp.notifyDataSetChanged();
                // data_position must change before setGridView runs, because setGridView reads it
                // to pick the page.
                data_position = arg2;
                setGridView();
            }
        });
    }

    /**
     * Called after each successful load. It replaces the grid adapter and draws the page at
     * data_position.
     */
    private void setAdapter() {
        gridAdp = new AssessmentPagerGridAdapter(AssessmentAssessTeacherActivity.this, result_info);
        grid_right.setAdapter(gridAdp);
        setGridView();
    }

    /**
     * Rebuilds the question list from scratch, with one inflated row per question of the current
     * page, numbered from 1.
     */
    private void setGridView() {
        // Clearing first stops rows from a previously shown page from piling up.
        llContent.removeAllViews();

        tvName.setText(get_data.UserName+"老师");
        int i = 0;
        //遍历每道题
        for (AssessmentQuestionListInfo.EvalItemListInfo item : result_info.get(data_position).EvalItemList) {
            View view = LayoutInflater.from(AssessmentAssessTeacherActivity.this).inflate(R.layout.adapter_assess_teacher, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
            RadioGroup searchRadioGroup = (RadioGroup) view.findViewById(R.id.searchRadioGroup);
            RadioButton radioYou = (RadioButton) view.findViewById(R.id.radioYou);
            RadioButton radioLiang = (RadioButton) view.findViewById(R.id.radioLiang);
            RadioButton radioZhong = (RadioButton) view.findViewById(R.id.radioZhong);
            RadioButton radioCha = (RadioButton) view.findViewById(R.id.radioCha);

            //每道题 设置题目、题目描述
            tvTitle.setText((i + 1) + "." + item.PGXMMC + "(单选)");

            // Restores a stored pick. Option indexes 0 to 3 map to the four radio buttons in
            // order; options past the fourth have no button and are not shown.
            for (int j = 0; j < item.EvalItemOptionList.size(); j++) {
                if (item.EvalItemOptionList.get(j).IsAnswer) {
                    switch (j + 1) {
                        case 1:
                            radioYou.setChecked(true);
                            break;
                        case 2:
                            radioLiang.setChecked(true);
                            break;
                        case 3:
                            radioZhong.setChecked(true);
                            break;
                        case 4:
                            radioCha.setChecked(true);
                            break;
                    }
                }
            }
            tvContent.setText(item.PGXMNR);
            // The listener is attached only after the pick is restored, so the setChecked calls
            // above do not trigger it.
            searchRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // single choice: drop the previous answer before marking the new one
                    for (AssessmentQuestionListInfo.EvalItemOptionListInfo option : item.EvalItemOptionList) {
                        option.IsAnswer = false;
                    }
                    // The button's position selects the option index; for example, radioZhong
                    // marks option 2. The question needs at least that many options.
                    switch (checkedId) {
                        case R.id.radioYou:
                            item.EvalItemOptionList.get(0).IsAnswer = true;
                            break;
                        case R.id.radioLiang:
                            item.EvalItemOptionList.get(1).IsAnswer = true;
                            break;
                        case R.id.radioZhong:
                            item.EvalItemOptionList.get(2).IsAnswer = true;
                            break;
                        case R.id.radioCha:
                            item.EvalItemOptionList.get(3).IsAnswer = true;
                            break;
                    }
                }
            });
            llContent.addView(view);
            i++;
        }
    }

    /**
     * Asks for page PageIndex of the questionnaire for the teacher in get_data, with an empty
     * TermID and the user type as Type. resultRequest handles the reply.
     */
    private void requestDatas() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("TermID", "");
            obj.put("Type", type);
            obj.put("PageIndex", PageIndex);
            obj.put("PageSize", Constant.PAGE_SIZE);
            // RecordID is the UserID of the passed item, whose name is shown with the teacher
            // title.
            obj.put("RecordID", get_data.UserID);

            String url = PantoHttpRequestUtils.getUrl("TeachingEvaluationService", "GetEvaluateTeacherPagerList");
            System.out.println("obj-->"+obj);
            PantoHttpRequestUtils.request(this, url, obj, new resultRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Passes every touch to the right-slide detector before the normal handling; the
        // detector's result is ignored.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }

    /**
     * Parses the questionnaire reply. Gson needs the TypeToken to keep the nested generic types.
     */
    private class resultRequest implements IPantoHttpRequestCallBack {

        @Override
        public void onSuccess(String result) {
            ReturnResultEntity<CommentEntity<AssessmentQuestionListInfo>> entity = new Gson().fromJson(result, new
                    TypeToken<ReturnResultEntity<CommentEntity<AssessmentQuestionListInfo>>>() {
            }.getType());
            if (entity.isSuccess()) {
                // Needs at least one RecordDetail entry. An empty Datas list leaves result_info as
                // it was, so after a first empty load the screen stays blank and the buttons stay
                // inactive.
                if (entity.RecordDetail.get(0).Datas.size() > 0) {
                    // Reset to 0 so the new list is never indexed with a position left over from
                    // an older one.
                    data_position = 0;
                    result_info = entity.RecordDetail.get(0).Datas;
                    setAdapter();
                }
            } else {
                // Shows the server's RecordRemark as the error text.
                Toast.makeText(AssessmentAssessTeacherActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * A network failure while loading shows no message.
         */
        @Override
        public void onFailure() {

        }
    }


    /**
     * Reply handler for a final submit: it shows the outcome and closes the screen only on
     * success.
     */
    private class CommitRequest implements IPantoHttpRequestCallBack {
        @Override
        public void onSuccess(String result) {
            ReturnResultEntity entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity>() {
            }.getType());
            if (entity.isSuccess()) {
                Toast.makeText(AssessmentAssessTeacherActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(AssessmentAssessTeacherActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure() {
            // A connection failure keeps the screen open, so the answers stay in place for another
            // try.
            Toast.makeText(AssessmentAssessTeacherActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles a draft save the same way CommitRequest handles a submit, but with save messages.
     */
    private class SaveRequest implements IPantoHttpRequestCallBack {
        @Override
        public void onSuccess(String result) {
            ReturnResultEntity entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity>() {
            }.getType());
            if (entity.isSuccess()) {
                Toast.makeText(AssessmentAssessTeacherActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(AssessmentAssessTeacherActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure() {
            Toast.makeText(AssessmentAssessTeacherActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sizes a grid for horizontal scrolling by scaling the width from a 480-pixel design width.
     * Example: width 60 on a 1080-pixel-wide screen gives 60 * 2.25 = 135 pixels per column, and 4
     * columns make the grid 540 pixels wide. The column count set at the end is fixed at 10,
     * whatever colunm is.
     */
    private void initMultiGridView(GridView gridView, int colunm, int width) {
        DisplayMetrics dm = new DisplayMetrics();
        int screenWidth=getResources().getDisplayMetrics().widthPixels;
        int tabItemWidth=(int) (width*(screenWidth*1.0/480));
        int allWidth=tabItemWidth*colunm;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams
                .MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(tabItemWidth);
        gridView.setHorizontalSpacing(0);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(10);
    }

    @Override
    public void onBackPressed() {
        // Adds the slide-out exit animation to the default back handling.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
