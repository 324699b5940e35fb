/*
 * Loads the signed-in user's evaluation report and lists its entries together with a total count.
 * onCreate wires the views and top bar, then calls requestDatas. GetAssessOf parses the reply,
 * writes TotalCount into tvCount and builds a fresh AssessmentOfMeAdapter over the returned list.
 * Touches go to a right-slide gesture detector, and both the back key and the top bar's left
 * button leave with a slide-out animation.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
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
import com.peltenor.mobilecampus.adapter.AssessmentOfMeAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.AssessOfInfo;
import com.peltenor.mobilecampus.entity.CommentEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @FileName AssessmentOfMelActivity.java
 */
public class AssessmentOfMelActivity extends BaseActivity implements IPantoTopBarClickListener{

    @ViewInject(R.id.resultList)
    private ListView listView;
    @ViewInject(R.id.includeTop)
    private TopBarView toptitleView;
    @ViewInject(R.id.tvCount)
    private TextView tvCount;
    /**
     * Entries from the last successful reply; the adapter reads from this list.
     */
    private List<AssessOfInfo> mList;
    private AssessmentOfMeAdapter adp;
    private GestureDetector gestureDetector;
    /**
     * Filled only by setAdapter, with fixed records.
     */
    private List<ReturnRecordDetailEntity<Object>> list;
    /**
     * The page to request; it stays 1.
     */
    int PageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_of_me);
        ViewUtils.inject(this);
        toptitleView.setonTopBarClickListener(this);
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
        requestDatas();
    }

    /**
     * Builds seven fixed records with preset names and counts into list, then attaches whatever
     * adp currently holds. list itself is never passed to the adapter.
     */
    private void setAdapter() {
        list = new ArrayList<>();
        ReturnRecordDetailEntity<Object> obj = new ReturnRecordDetailEntity<>();
        obj.Name = "工作态度";
        obj.ArrivedCount = 60;
        obj.CommentCount = 20;
        obj.CompleteCount = 10;
        obj.LeaveCount = 10;
        list.add(obj);

        ReturnRecordDetailEntity<Object> obj1 = new ReturnRecordDetailEntity<>();
        obj1.Name = "工作纪律";
        obj1.ArrivedCount = 40;
        obj1.CommentCount = 30;
        obj1.CompleteCount = 20;
        obj1.LeaveCount = 10;
        list.add(obj1);

        ReturnRecordDetailEntity<Object> obj2 = new ReturnRecordDetailEntity<>();
        obj2.Name = "授课态度";
        obj2.ArrivedCount = 80;
        obj2.CommentCount = 10;
        obj2.CompleteCount = 10;
        obj2.LeaveCount = 0;
        list.add(obj2);

        ReturnRecordDetailEntity<Object> obj3 = new ReturnRecordDetailEntity<>();
        obj3.Name = "授课质量";
        obj3.ArrivedCount = 30;
        obj3.CommentCount = 40;
        obj3.CompleteCount = 10;
        obj3.LeaveCount = 20;
        list.add(obj3);

        // The last four records repeat the same name and counts.
        ReturnRecordDetailEntity<Object> obj4 = new ReturnRecordDetailEntity<>();
        obj4.Name = "授课质量";
        obj4.ArrivedCount = 30;
        obj4.CommentCount = 40;
        obj4.CompleteCount = 10;
        obj4.LeaveCount = 20;
        list.add(obj4);

        ReturnRecordDetailEntity<Object> obj5 = new ReturnRecordDetailEntity<>();
        obj5.Name = "授课质量";
        obj5.ArrivedCount = 30;
        obj5.CommentCount = 40;
        obj5.CompleteCount = 10;
        obj5.LeaveCount = 20;
        list.add(obj5);

        ReturnRecordDetailEntity<Object> obj6 = new ReturnRecordDetailEntity<>();
        obj6.Name = "授课质量";
        obj6.ArrivedCount = 30;
        obj6.CommentCount = 40;
        obj6.CompleteCount = 10;
        obj6.LeaveCount = 20;
        list.add(obj6);

        listView.setAdapter(adp);
    }


    /**
     * Requests the report for the current user with Type 0, an empty TermID and page PageIndex.
     * The request body is printed to standard output before it is sent.
     */
    private void requestDatas() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("TermID", "");
            obj.put("Type", 0);
            obj.put("PageIndex", PageIndex);
            obj.put("PageSize", Constant.PAGE_SIZE);
            System.out.println("obj:"+obj);
            String url = PantoHttpRequestUtils.getUrl("TeachingEvaluationService", "GetPGXHReport");
            PantoHttpRequestUtils.request(this, url, obj, new GetAssessOf());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Passes touches to the right-slide detector before the default handling.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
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
     * Reply handler for the report request.
     */
    class GetAssessOf implements IPantoHttpRequestCallBack{

        @Override
        public void onSuccess(String result) {
            System.out.println("线图："+result);
            ReturnResultEntity<CommentEntity<AssessOfInfo>> entity = new Gson().fromJson(result, new
                    TypeToken<ReturnResultEntity<CommentEntity<AssessOfInfo>>>() {
            }.getType());
            // An unsuccessful reply leaves the screen unchanged. A successful one needs at least
            // one RecordDetail entry, because the first one supplies both the count and the list.
            if (entity.isSuccess()){
                tvCount.setText(entity.RecordDetail.get(0).TotalCount+"");
                mList = entity.RecordDetail.get(0).Datas;
                // Each reply gets a new adapter instead of an update to the old one.
                adp = new AssessmentOfMeAdapter(AssessmentOfMelActivity.this,mList);
                listView.setAdapter(adp);
            }

        }

        @Override
        public void onFailure() {
            // Only connection failures show a message; server-reported errors are silent.
            Toast.makeText(AssessmentOfMelActivity.this, "访问服务器失败", Toast.LENGTH_SHORT).show();

        }
    }
}
