/*
 * Shows one school news item in full. onCreate takes the summary entry passed in the intent extra
 * "siteNews", and requestDatas asks the OA service for the full record by its RecordID.
 * GetNewsDetailRequest then puts the returned title and date into text views and the content into
 * a WebView.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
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
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.notice.utils.WebViewUtils;
import com.peltenor.mobilecampus.view.TopBarView;

import org.json.JSONObject;

/**
 * 学校新闻详情界面
 */
public class SchoolNewsDetailActivity extends BaseActivity implements IPantoTopBarClickListener {
    @ViewInject(R.id.includeTop)
    private TopBarView toptitleView;
    /**
     * Summary entry handed over by the caller; only its RecordID is read here.
     */
    private ReturnRecordDetailEntity<?> siteNews;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolnewsdetail);
        ViewUtils.inject(this);
        toptitleView.setonTopBarClickListener(this);
        // The caller must put a serializable ReturnRecordDetailEntity in the extras under
        // "siteNews".
        siteNews= (ReturnRecordDetailEntity<?>) getIntent().getExtras().getSerializable("siteNews");
        requestDatas();
    }
    /**
     * Requests the full record from "OAService"/"GetRecordByID" by RecordID. It reads siteNews, so
     * it runs at the end of onCreate, after siteNews is set.
     */
    private void requestDatas() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("RecordID", siteNews.RecordID);
            String url = PantoHttpRequestUtils.getUrl("OAService", "GetRecordByID");
            PantoHttpRequestUtils.request(this, url, obj, new GetNewsDetailRequest());
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // The left top-bar action closes the screen; no listener object is returned.
        finish();
        return null;
    }
    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }
    /**
     * 获取信息详情请求
     */
    private class GetNewsDetailRequest implements IPantoHttpRequestCallBack {
        @Override
        public void onSuccess(String result) {
            Gson mGson = new Gson();
            java.lang.reflect.Type type = new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
            }.getType();
            ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = mGson.fromJson(result, type);
            if (entity.isSuccess()) {
                // Only the first record of RecordDetail is shown, so a successful response has to
                // hold at least one record. An unsuccessful response leaves the screen as it is
                // and shows no message.
                ReturnRecordDetailEntity<?> news = entity.RecordDetail.get(0);
                ((TextView) findViewById(R.id.tvTitle)).setText(news.Title);
                ((TextView) findViewById(R.id.tvDate)).setText(news.Date);
                WebViewUtils.loadAdaptiveScreen((WebView) findViewById(R.id.content), news.Content);
            }
        }
        @Override
        public void onFailure() {
            // A connection failure is the only case that shows a toast.
            Toast.makeText(SchoolNewsDetailActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }
}
