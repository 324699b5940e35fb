/*
 * Shows one work-schedule record. It reads a title and a PortalNewsInfo from the launching
 * intent's extras and fills the header texts. It then posts the record's ID to the NewsService
 * GetRecordByID endpoint and renders the returned HTML content in the WebView. Views must be
 * injected and siteNews set before requestDatas runs, because the request body is built from
 * siteNews. The nested callback parses the raw response with Gson and touches the WebView only
 * when there is content; a connection failure shows a toast instead.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.PortalNewsDetailInfo;
import com.peltenor.mobilecampus.entity.PortalNewsInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkScheduleDetailActivity extends BaseActivity {

    @ViewInject(R.id.content)
    private WebView webview;

    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;

    @ViewInject(R.id.tvDate)
    private TextView tvDate;

    @ViewInject(R.id.ivAtts)
    private ImageView ivAtts;
    @ViewInject(R.id.ivNoticeAtts)
    private ImageView ivNoticeAtts;
    @ViewInject(R.id.llAtts)
    private LinearLayout llAtts;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    private PortalNewsInfo siteNews;

    @ViewInject(R.id.iv_back)//顶部栏返回按钮
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_schedule_detail);
        ViewUtils.inject(this);

        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with both "title" and "siteNews" set.
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title");
        siteNews = (PortalNewsInfo) bundle.getSerializable("siteNews");
        tv_title.setText(title);
        // The literal "20" is prefixed to whatever getCreatedWhen returns, so a value "17-03-01"
        // is shown as "2017-03-01".
        tvDate.setText("日期：20"+siteNews.getCreatedWhen());
        tvTitle.setText(siteNews.getName());

        //返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Called last so that siteNews and all injected views are already in place when the
        // response arrives.
        requestDatas();

    }

    /**
     * 请求网络数据
     */
    private void requestDatas() {
        try {
            JSONObject obj = new JSONObject();
            // The request body is just {"RecordID": id}.
            obj.put("RecordID", siteNews.getID());
            String url = PantoHttpRequestUtils.getUrl("NewsService", "GetRecordByID");

            PantoHttpRequestUtils.request_PortalNews(WorkScheduleDetailActivity.this, url, obj,
                    new WorkScheduleDetailRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private class WorkScheduleDetailRequest implements IPantoHttpRequestCallBack {
        @Override
        public void onSuccess(String result) {
            System.out.println("详情结果是什么——》"+result);
            // A null or empty response leaves the WebView blank without any message.
            if (!TextUtils.isEmpty(result)) {
                Gson gson = new Gson();
                // The TypeToken yields the plain PortalNewsDetailInfo type, so this parses the
                // same way as passing the class directly.
                PortalNewsDetailInfo entity =
                        gson.fromJson(result, new TypeToken<PortalNewsDetailInfo>() {
                        }.getType());
                if (!TextUtils.isEmpty(entity.getContent())) {
                    String mimeType = "text/html";
                    String encoding = "UTF-8";
                    // The HTML string is loaded directly with an empty base URL, so relative links
                    // inside the content have no base to resolve against.
                    webview.loadDataWithBaseURL("", entity.getContent(), mimeType, encoding, "");
                }
            }
        }

        @Override
        public void onFailure() {
            Toast.makeText(WorkScheduleDetailActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }
}
