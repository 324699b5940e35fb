/*
 * Shows the current user's notices in a pull-to-refresh list with a text filter, opens a detail
 * screen for a tapped notice, and opens a release screen from the add icon. The base
 * ListAndDetailModeActivity drives the flow: it calls requestDatas for each page, and the request
 * callback passes the parsed list to handleResponseDatas or a message to handleResponseFailed. The
 * other overrides supply the layouts, the list and search views, the filter test, the row binding
 * and the detail Intent.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.ListAndDetailModeActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.NoticeInfo;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnounceActivity extends ListAndDetailModeActivity<NoticeInfo> {

    @Override
    protected void requestDatas() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("Type",SharedPrefrenceUtil.getUserType());
            // Clamps the page to 1, so an unset or zero pageIndex still asks for the first page.
            if (pageIndex<=0) pageIndex = 1;
            obj.put("PageIndex",pageIndex);
            obj.put("PageSize",Constant.PAGE_SIZE);
            obj.put("Status", 2);
            String url = PantoHttpRequestUtils.getUrl("NoticeService", "GetNotice");
            PantoHttpRequestUtils.request(context, url, obj, new IPantoHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    ReturnResultEntity<List<NoticeInfo>> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<List<NoticeInfo>>>() {}.getType());
                    if (entity.isSuccess()) {
                        //成功，填充数据
                        List<NoticeInfo> list = entity.RecordDetail.get(0);
                        handleResponseDatas(list);
                    } else {
                        handleResponseFailed(entity.RecordRemark);
                    }
                }

                @Override
                public void onFailure() {
                    // A transport failure takes the same path as a server-side error, with a fixed
                    // message in place of RecordRemark.
                    handleResponseFailed("亲，服务器连接失败了哦~");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected PullToRefreshListView getListView() {
        return (PullToRefreshListView) findViewById(R.id.ptlv_notice_listView);
    }

    @Override
    protected EditText getSearchEditText() {
        return (EditText) findViewById(R.id.et_notice_search);
    }

    @Override
    protected boolean getSearchFilter(NoticeInfo data, String str) {
        // Matches by case-sensitive substring of the notice body only; the announcer is not
        // searched.
        return data.NoticeContent.contains(str);
    }

    @Override
    protected PullToRefreshBase.Mode getListViewMode() {
        // BOTH lets the list be pulled at the top and at the bottom, so one gesture refreshes and
        // the other loads the next page.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_my_notice;
    }

    @Override
    protected void initOtherViews() {
        setTitleText("我的公告");
        ImageView ivAdd = (ImageView)findViewById(R.id.iv_notice_add);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AnnounceReleaseActivity.class));
            }
        });
    }

    @Override
    protected int getListItemLayoutRes() {
        return R.layout.adapter_base_one;
    }

    @Override
    protected void setListItemView(PantoViewHolder holder, NoticeInfo data) {
        holder.setTextForTextView(R.id.tv_title, "【" + data.Announcer + "公告】");
        holder.setTextForTextView(R.id.tv_content,data.NoticeContent);
        // CreateDate arrives wrapped, as in "/Date(<millis>)/": the substring drops the first six
        // and last two characters, leaving the epoch milliseconds for the formatter. A string of
        // another shape makes substring or parseLong throw.
        long time = Long.parseLong(data.CreateDate.substring(6,data.CreateDate.length()-2));
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
        String date = formatter.format(time);
        holder.setTextForTextView(R.id.tv_time, date);
    }

    @Override
    protected Intent getDetailActivityIntent(NoticeInfo data) {
        Intent intent = new Intent(context, AnnounceDetailsActivity.class);
        // The detail screen reads the notice id under the key RecordID.
        intent.putExtra("RecordID",data.NoticeID);
        return intent;
    }

}
