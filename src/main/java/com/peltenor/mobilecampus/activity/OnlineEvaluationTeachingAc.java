/*
 * Shows the signed-in student's evaluation papers in a list. Each onResume posts {MethodName:
 * GetStudentEvalPaper, XH: user id} to PantoSchoolService/MobileSupport.
 * OnlineEvaluationTeachingRequest replaces the contents of mInfos with the parsed JSON array.
 * While startIndex is 1, it creates and sets a fresh adapter; after that, it only notifies the
 * existing adapter. Scrolling to the last row raises startIndex and sends the same request body
 * again. Both the back icon and the system back button leave with a slide-right animation.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.LvStudentEvalPaperAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.StudentEvalPaper;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineEvaluationTeachingAc extends BaseActivity {

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.lv_bus)
    private ListView lv_bus;
    /**
     * Shared with the adapter and cleared at the start of every successful response, so the list
     * shows only the latest reply.
     */
    private ArrayList<StudentEvalPaper> mInfos = new ArrayList<StudentEvalPaper>();
    private LvStudentEvalPaperAdapter lv_adapter;
    /**
     * Only decides how the callback updates the view: 1 builds a new adapter, and higher values
     * notify the existing one. It is not part of the request body.
     */
    private int startIndex = 1;
    private int maximumRows = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_eval);
        ViewUtils.inject(this);
        lv_bus.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops with the last row visible. For example, with 15
                // rows, a last visible position of 14 triggers a request.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        // Raised before the request; the callback lowers it again when the reply
                        // is an empty array.
                        startIndex++;
                        try {
                            String userid = SharedPrefrenceUtil.getUserID();
                            JSONObject p = new JSONObject();
                            p.put("MethodName", "GetStudentEvalPaper");
                            p.put("XH", userid);
                            String url = PantoHttpRequestUtils.getUrl("PantoSchoolService", "MobileSupport");
                            PantoHttpRequestUtils.request_online_evaluation(OnlineEvaluationTeachingAc.this, url, p, new OnlineEvaluationTeachingRequest());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            String userid = SharedPrefrenceUtil.getUserID();
            JSONObject p = new JSONObject();
            p.put("MethodName", "GetStudentEvalPaper");
            p.put("XH", userid);
            String url = PantoHttpRequestUtils.getUrl("PantoSchoolService", "MobileSupport");
            PantoHttpRequestUtils.request_online_evaluation(OnlineEvaluationTeachingAc.this, url, p, new OnlineEvaluationTeachingRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                // Called after finish() to replace the default exit with a slide-right-out and no
                // enter animation; onBackPressed does the same for the system back key.
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    private class OnlineEvaluationTeachingRequest implements IPantoHttpRequestCallBack {

        @Override
        public void onSuccess(String result) {
            // Cleared before parsing, so a non-null reply replaces all rows rather than adding to
            // them.
            mInfos.clear();
            ArrayList<StudentEvalPaper> entity = new Gson().fromJson(result, new TypeToken<ArrayList<StudentEvalPaper>>() {
            }.getType());
            if (entity != null) {
                mInfos.addAll(entity);
                if (startIndex == 1) {
                    lv_adapter = new LvStudentEvalPaperAdapter(OnlineEvaluationTeachingAc.this, mInfos);
                    lv_bus.setAdapter(lv_adapter);
                } else {
                    // Both branches notify the adapter. An empty page also steps startIndex back
                    // and shows "没有更多了".
                    if (!entity.isEmpty()) {
                        lv_adapter.notifyDataSetChanged();
                    } else {
                        lv_adapter.notifyDataSetChanged();
                        startIndex--;
                        Toast.makeText(OnlineEvaluationTeachingAc.this, "没有更多了", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void onFailure() {
            // Failure only shows a toast. startIndex keeps any increment made by the scroll
            // listener.
            Toast.makeText(OnlineEvaluationTeachingAc.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();

        }


    }
}
