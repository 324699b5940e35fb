/*
 * Shows a paged grid of teacher assessment records for the signed-in user, plus a second grid that
 * filters the loaded records by name as the user types. initDatas posts the current PageIndex to
 * one of two evaluation service methods, chosen by user type, and the getAssess callback parses
 * the reply. When mList is empty, the reply is treated as a first page and a new adapter and click
 * handler are set; otherwise its rows are appended. Pull-down clears mList and resets PageIndex to
 * 1, pull-up increments it, and a failed or rejected request steps it back. For user type 0, an
 * empty record is put at the head of the list and its cell opens a separate screen.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.AssessmentTeacherGridAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.CommentEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TeachAssessment;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师对老师的网评
 *
 */
public class AssessmentTeaAssessTeaListActivity extends BaseActivity implements IPantoTopBarClickListener {
    @ViewInject(R.id.topbarview_student_attitude)
    private TopBarView topBarView;
    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    @ViewInject(R.id.grid_assessment)
    private PullToRefreshGridView grid_assessment;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.grid_search)
    private PullToRefreshGridView grid_search;

    /**
     * Main grid adapter. getAssess creates it only when a first page arrives for user type 0 or 1,
     * and notifies it when later pages are appended.
     */
    private AssessmentTeacherGridAdapter adapter;

    /**
     * Records shown by the main grid. This is the very list object parsed from the first page, so
     * for user type 0 it also holds the empty record at index 0.
     */
    private List<TeachAssessment> mList;
    /**
     * Refers to the same list object as mList, so clearing or appending to mList changes what the
     * search scans.
     */
    private List<TeachAssessment> gridList;
    /**
     * Search results. The one instance is cleared and refilled on each keystroke, so
     * searchAdapter, which is built on it once, sees the new contents after notifyDataSetChanged.
     */
    private List<TeachAssessment> search_list;
    private GestureDetector gestureDetector;
    /**
     * Page number sent with the next request. It starts at 1, is raised by pull-up and is lowered
     * again when that page fails.
     */
    private int PageIndex = 1;
    private AssessmentTeacherGridAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_teacher_to_teacher);
        ViewUtils.inject(this);

        topBarView.setonTopBarClickListener(this);
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));

        initDatas();

        // BOTH enables pull-down and pull-up on the same grid, which route to the two callbacks
        // below.
        grid_assessment.setMode(PullToRefreshBase.Mode.BOTH);
        grid_assessment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Emptying mList makes getAssess treat the reply as a first page and build a fresh
                // adapter. Because gridList is the same object, the search source is emptied too.
                if (mList != null) {
                    mList.clear();
                }
                PageIndex = 1;
                initDatas();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The new page is appended by getAssess. If the request fails or is rejected,
                // PageIndex is decremented back.
                PageIndex++;
                initDatas();
            }
        });

        // search_list must exist before the watcher runs, because the filter clears and refills it
        // in place rather than replacing it.
        if (search_list == null) {
            search_list = new ArrayList<>();
        }
        search_list.clear();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Until a first page has loaded, gridList is null and typing changes nothing.
                if(gridList != null ){
                    if (search_list == null) {
                        search_list = new ArrayList<>();
                    }
                    search_list.clear();
                    // A blank or whitespace-only query hides the search grid and shows the full
                    // grid again; for example, "  " trims to length 0 and restores the main grid.
                    if(s.toString().trim().length()>0) {
                        grid_assessment.setVisibility(View.GONE);
                        grid_search.setVisibility(View.VISIBLE);
                        // For user type 0 scanning starts at index 1, so the placeholder at index 0
                        // is never matched. Matching is a case-sensitive substring test of UserName
                        // against the trimmed query.
                        for (int i = SharedPrefrenceUtil.getUserType() == 0 ? 1 : 0; i < gridList.size(); i++) {
                            if (gridList.get(i).UserName.contains(s.toString().trim())) {
                                search_list.add(gridList.get(i));
                            }
                        }
                        // The search adapter is created on the first non-empty query. Later
                        // queries only notify it, since search_list stays the same object.
                        if (searchAdapter == null) {
                            searchAdapter = new AssessmentTeacherGridAdapter(AssessmentTeaAssessTeaListActivity.this,
                                    search_list, true);
                            grid_search.setAdapter(searchAdapter);
                        } else {
                            searchAdapter.notifyDataSetChanged();
                        }

                    }else {
                        grid_assessment.setVisibility(View.VISIBLE);
                        grid_search.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        initListeners();
    }

    /**
     * Adds a second watcher on etSearch, separate from the filter set up in onCreate. On any text
     * change it only asks the main grid's adapter to redraw, and only once records are loaded.
     */
    private void initListeners() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (gridList != null && gridList.size() > 0) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.topbar_leftBtn, R.id.topbar_rightBtn})
    public void onClick(View v) {
        // Both top bar ids are matched here but do nothing. The top bar's actions are in
        // setOnLeftClickListener and setOnRightClickListener below.
        switch (v.getId()) {
            case R.id.topbar_leftBtn:
                break;
            case R.id.topbar_rightBtn:
                break;
        }
    }

    /**
     * Builds the page request with tvTitle's text as TermID and a page size of 15. User type 0
     * asks GetEvaluateTeacher and every other type asks GetPGXHReport, both with the stored user
     * ID. Both answers go to getAssess.
     */
    private void initDatas() {
        //通过用户类型判断
        if(SharedPrefrenceUtil.getUserType() == 0){
            try {
                JSONObject obj = new JSONObject();
                obj.put("UserID", SharedPrefrenceUtil.getUserID());
                obj.put("TermID", tvTitle.getText().toString());
                obj.put("Type", SharedPrefrenceUtil.getUserType());
                // By the time this runs, the refresh callback has already set PageIndex for the
                // page being requested.
                obj.put("PageIndex", PageIndex);
                obj.put("PageSize", Constant.PAGE_SIZE);
                String url = PantoHttpRequestUtils.getUrl("TeachingEvaluationService", "GetEvaluateTeacher");
                System.out.println("评教参数——"+obj);
                PantoHttpRequestUtils.request(this, url, obj,new getAssess());
            }catch(Exception e){

            }
        }else {
            // This branch has the same body as the one above except for the service method name.
            try {
                JSONObject obj = new JSONObject();
                obj.put("UserID", SharedPrefrenceUtil.getUserID());
                obj.put("TermID", tvTitle.getText().toString());
                obj.put("Type", SharedPrefrenceUtil.getUserType());
                obj.put("PageIndex", PageIndex);
                obj.put("PageSize", Constant.PAGE_SIZE);
                String url = PantoHttpRequestUtils.getUrl("TeachingEvaluationService", "GetPGXHReport");
                PantoHttpRequestUtils.request(this, url,obj,new getAssess());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the reply of either service method. Parsing expects a reply whose RecordDetail has
     * at least one element, whose Datas holds the page's records.
     */
    class getAssess implements IPantoHttpRequestCallBack {
        @Override
        public void onSuccess(String result) {
            System.out.println("评教结果——"+result);
            Gson gson = new Gson();
            final ReturnResultEntity<CommentEntity<TeachAssessment>> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<CommentEntity<TeachAssessment>>>() {}.getType());
            // A reply flagged as unsuccessful goes to the else branch, which shows the server's
            // RecordRemark.
            if (entity.isSuccess()) {
                // A null or empty mList means this reply is a first page, either at start-up or
                // after a pull-down.
                if(CommonUtil.isNullOrEmpty(mList)){
                    mList = new ArrayList<>();
                    mList = entity.RecordDetail.get(0).Datas;
                    gridList = mList;
                    // For user type 1, every cell opens the assessment form with the tapped
                    // record; there is no extra head cell.
                    if(SharedPrefrenceUtil.getUserType() == 1) {
                        adapter = new AssessmentTeacherGridAdapter(AssessmentTeaAssessTeaListActivity.this,
                                mList, false);
                        grid_assessment.setAdapter(adapter);
                        grid_assessment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(AssessmentTeaAssessTeaListActivity.this, AssessmentAssessTeacherActivity.class);
                                Bundle bundle = new Bundle();
                                //TeachAssessment 可序列化
                                bundle.putSerializable("data",entity.RecordDetail.get(0).Datas.get(position));
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    }else if(SharedPrefrenceUtil.getUserType() == 0){
                        // mList is the parsed Datas list itself, so this insert also shifts Datas.
                        // Datas.get(position) below therefore still matches the tapped cell:
                        // tapping cell 3 opens Datas index 3, which was index 2 in the reply. Rows
                        // from later pages are appended to that same list.
                        mList.add(0,new TeachAssessment());
                        adapter = new AssessmentTeacherGridAdapter(AssessmentTeaAssessTeaListActivity.this,
                                mList, true);
                        grid_assessment.setAdapter(adapter);
                        grid_assessment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Cell 0 is the inserted empty record. It opens
                                // AssessmentOfMelActivity without passing any data.
                                if(position == 0){
                                    Intent intent = new Intent(AssessmentTeaAssessTeaListActivity.this, AssessmentOfMelActivity.class);
                                    startActivity(intent);
                                }
                                else {
                                    Intent intent = new Intent(AssessmentTeaAssessTeaListActivity.this, AssessmentAssessTeacherActivity.class);
                                    Bundle bundle = new Bundle();
                                    //TeachAssessment 可序列化
                                    bundle.putSerializable("data",entity.RecordDetail.get(0).Datas.get(position));
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        });

                    }
                }else {
                    //说明没有数据了
                    if(entity.RecordDetail.get(0).Datas.size() == 0){
                        Toast.makeText(AssessmentTeaAssessTeaListActivity.this,"没有更多了！",Toast.LENGTH_SHORT).show();
                    }else {
                        // Appends to the shared list, so both the main grid and the next search
                        // see the new rows.
                        mList.addAll(entity.RecordDetail.get(0).Datas);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A rejected reply steps PageIndex back so the next pull-up asks for the same page
                // again; for example, a rejected page 3 leaves PageIndex at 2. Page 1 is never
                // lowered to 0.
                if(PageIndex > 1){
                    PageIndex--;
                }
                Toast.makeText(AssessmentTeaAssessTeaListActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
            }
            // Ends the pull animation after both success and rejection. onFailure does the same
            // for a failed connection.
            grid_assessment.onRefreshComplete();
        }

        @Override
        public void onFailure() {
            // A connection failure stops the pull animation and undoes the PageIndex step, using
            // the same rule as a rejected reply.
            grid_assessment.onRefreshComplete();
            if(PageIndex > 1){
                PageIndex--;
            }
            Toast.makeText(AssessmentTeaAssessTeaListActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // Closes the screen with the same slide-out animation that onBackPressed uses.
        this.finish();
        overridePendingTransition(0,R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        // The right button toggles the search box between visible and GONE. The text already typed
        // and the grid currently shown are left as they are.
        if (etSearch.getVisibility() == View.GONE) {
            etSearch.setVisibility(View.VISIBLE);
        } else {
            etSearch.setVisibility(View.GONE);
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes go through the detector to
        // RightSlideGestureListener.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // The transition is overridden after super.onBackPressed has finished the activity, so it
        // applies to the closing animation.
        super.onBackPressed();
        overridePendingTransition(0,R.anim.base_slide_right_out);
    }
}
