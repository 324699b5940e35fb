/*
 * Lists the exam arrangements for a term that the user can step through. onCreate first calls
 * QueryLessons to get a starting term: its first record supplies XueQiID and the title, and then
 * page 1 of exams is requested. The arrow images call GetSemesterByWhere with the current XueQiID
 * and Type -1 or 1. When the status is "1", the returned term replaces XueQiID and the title, and
 * paging restarts at page 1. Every exam request goes through initRequest with a page size of 9.
 * Its getExamPlan callback rebuilds the list and adapter from each non-empty page rather than
 * appending.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ExamAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.entity.ExamEntity;
import com.peltenor.mobilecampus.entity.GetXueQi;
import com.peltenor.mobilecampus.entity.NewSemester;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Exam_arrangementActivity extends BaseListActivity implements IPantoTopBarClickListener {
    @ViewInject(R.id.listView_exam)
    SingleLayoutListView detailListAC;
    @ViewInject(R.id.titleView)
    TopBarView topBarView;
    @ViewInject(R.id.tvTitle_exam)
    TextView tvTitle;//学期名称
    @ViewInject(R.id.ivLeft_exam)
    ImageView ivLeftImg;
    @ViewInject(R.id.ivRight_exam)
    ImageView ivRightImg;
    private GestureDetector gestureDetector;
    /**
     * Stays null until QueryLessons or GetSemesterByWhere succeeds. initRequest sends it as
     * TermID, and GetSemester sends it as RecordID, so the arrows depend on the starting term
     * having loaded.
     */
    private String XueQiID;//学期ID
    /**
     * One-based page number shared by loadData, the refresh callback and the getExamPlan rollback
     * on failure.
     */
    private int PageIndex = 1;
    private ExamAdapter adapter;
    private List<SendRecordDetailEntity<ExamEntity>> list;
    RefreshCallBack mcallBack;
    private List<NewSemester.RecordDetailBean> SemesterInfo = new ArrayList<NewSemester.RecordDetailBean>();
    private List<GetXueQi.RecordDetailBean> XueQiInfo = new ArrayList<GetXueQi.RecordDetailBean>();
    /**
     * Holds the most recent GetSemesterByWhere response, and its RecordStatus decides whether the
     * term switch is applied.
     */
    private GetXueQi PanDuanXueQi = new GetXueQi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_arrangement);
        ViewUtils.inject(this);
        topBarView.setonTopBarClickListener(this);
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
        super.setListViewFunction(detailListAC, true, true);
        // getXueQiID only starts an asynchronous request, and initData only attaches click
        // listeners, so the exam list appears only after the QueryLessons callback returns.
        getXueQiID();
        initData();
    }

    private void initData() {
        ivLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetSemester(-1);// 查询上一个学期
            }
        });

        ivRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetSemester(1);// 查询下一个学期
            }
        });
    }

    //切换学期
    private void GetSemester(final int biaoshi) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("RecordID", XueQiID);
            obj.put("Type", biaoshi);
            PantoHttpRequestUtils.request(this, PantoHttpRequestUtils.getUrl("BasicService", "GetSemesterByWhere"), obj, new IPantoHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    PanDuanXueQi = gson.fromJson(result, GetXueQi.class);
                    // Any status other than "1" is shown as "already the last term" for both
                    // directions, and XueQiID, the title and the current rows stay as they were.
                    if (PanDuanXueQi.getRecordStatus().equals("1")) {
                        XueQiInfo = gson.fromJson(result, GetXueQi.class).getRecordDetail();
                        // The first returned record becomes the new term, and paging is reset so
                        // the new term starts from its first page.
                        XueQiID = XueQiInfo.get(0).getRecordID();
                        PageIndex = 1;
                        tvTitle.setText(XueQiInfo.get(0).getName());
                        initRequest(PageIndex);
                    } else {
                        Toast.makeText(Exam_arrangementActivity.this, "已经是最后一个学期了", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure() {
                    Toast.makeText(Exam_arrangementActivity.this, "连接服务器失败！", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //获得学期数据
    private void getXueQiID() {

        try {
            JSONObject obj2 = new JSONObject();
            obj2.put("UserID", SharedPrefrenceUtil.getUserID());
            obj2.put("Type", SharedPrefrenceUtil.getUserType());
            PantoHttpRequestUtils.request(this, PantoHttpRequestUtils.getUrl("EducationalService", "QueryLessons"),
                    obj2, new IPantoHttpRequestCallBack() {

                        @Override
                        public void onSuccess(String result) {
                            Gson gson = new Gson();
                            SemesterInfo = gson.fromJson(result, NewSemester.class).getRecordDetail();
                            // If QueryLessons returns no terms, XueQiID stays null and no exam
                            // request is sent.
                            if (!SemesterInfo.isEmpty()) {
                                XueQiID = SemesterInfo.get(0).getTermID();
                                tvTitle.setText(SemesterInfo.get(0).getTitle());
                                // 获取信息
                                initRequest(PageIndex);
                            }
                        }

                        @Override
                        public void onFailure() {
                            Toast.makeText(Exam_arrangementActivity.this, "连接服务器失败！", Toast.LENGTH_SHORT).show();
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public interface RefreshCallBack {
        /**
         * The flag decides whether the current page is requested again; false does nothing.
         */
        void click(boolean add);
    }

    /**
     * Re-requests the current PageIndex without resetting it, so with PageIndex at 3 it reloads
     * page 3 only.
     */
    public RefreshCallBack refresh = new RefreshCallBack() {

        @Override
        public void click(boolean add) {
            // 刷新
            if (add)
                initRequest(PageIndex);
        }
    };

    //网络请求data
    private void initRequest(int pageIndex) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("TermID", XueQiID);
            // Type here carries the stored user type, not a direction as it does in GetSemester.
            obj.put("Type", SharedPrefrenceUtil.getUserType());
            obj.put("PageIndex", pageIndex);
            // The page size is fixed at 9 for this screen instead of a shared constant.
            obj.put("PageSize", 9);

            String url = PantoHttpRequestUtils.getUrl("EducationalService",
                    "GetExamPlanByUserID");//获取考试页面数据的网络请求

            PantoHttpRequestUtils.request(Exam_arrangementActivity.this, url,
                    obj, new getExamPlan());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //获取考试页面数据的网络请求回调类
    private class getExamPlan implements IPantoHttpRequestCallBack {
        @Override
        public void onSuccess(String result) {
            ReturnResultEntity<SendRecordDetailEntity<ExamEntity>> entity = new Gson()
                    .fromJson(
                            result,
                            new TypeToken<ReturnResultEntity<SendRecordDetailEntity<ExamEntity>>>() {
                            }.getType());
            if (entity.isSuccess()) {
                // Each non-empty page replaces the list and the adapter. After a load-more to page
                // 2, only page 2's records are shown, not pages 1 and 2 together.
                if (entity.RecordDetail.size() > 0) {
                    list = entity.RecordDetail;
                    for (int i = 0; i < entity.RecordDetail.size(); i++) {
                    }
                    adapter = new ExamAdapter(Exam_arrangementActivity.this, list);
                    detailListAC.setAdapter(adapter);
                } else {
                    Toast.makeText(Exam_arrangementActivity.this, "没有更多了！", Toast.LENGTH_SHORT).show();
                    // On an empty first page (for example a term with no exams), the shown rows
                    // are cleared. On a later page, the empty result is appended, so nothing
                    // changes and PageIndex keeps its raised value.
                    if (PageIndex == 1) {
                        if (list != null) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        detailListAC.setCanLoadMore(true);
                    } else {
                        list.addAll(entity.RecordDetail);
                        adapter.notifyDataSetChanged();
                        detailListAC.setCanLoadMore(true);
                    }
                }
            } else {
                // A failure reported by the server undoes the increment from loadData, so the next
                // load-more asks for the same page again.
                if (PageIndex > 1)
                    PageIndex--;
                detailListAC.setCanLoadMore(true);
                Toast.makeText(Exam_arrangementActivity.this,
                        entity.RecordRemark, Toast.LENGTH_SHORT).show();
            }
            detailListAC.onRefreshComplete();
            detailListAC.onLoadMoreComplete();

        }

        @Override
        public void onFailure() {
            // On a connection failure, both indicators are stopped and load-more stays enabled, so
            // the user can retry the page that was rolled back.
            detailListAC.onRefreshComplete();
            detailListAC.setCanLoadMore(true);
            detailListAC.onLoadMoreComplete();
            if (PageIndex > 1)
                PageIndex--;
            Toast.makeText(Exam_arrangementActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // The top bar's left button closes the activity with the slide-out animation and returns
        // null instead of a listener.
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        // The top bar's right button opens ExamAddActivity, and this screen stays on the back
        // stack beneath it.
        Intent intent = new Intent(Exam_arrangementActivity.this, ExamAddActivity.class);
        startActivity(intent);
        return null;
    }

    @Override
    public void loadData(int type) {
        switch (type) {
            case 1:
                if (list != null) {
                    list.clear();
                }
                PageIndex = 1;
                initRequest(PageIndex);
                break;
            case 2:
                PageIndex += 1;
                initRequest(PageIndex);
                break;
        }
    }
}
