/*
 * Displays one application's details. The header is first filled from the entity passed in the
 * intent under "data". A GetAPPDetailInfo request then replaces those values with the server's
 * copy and adds the download count and rating. Only after that response succeeds does
 * initViewPager build the two tabs: a details fragment given the fetched entity and a comment
 * fragment given the app id. Tab header clicks, page swipes and changePage all go through
 * ViewPagerUtils.changeTextViewStyle_AppDetail, which keeps the highlighted header in step with
 * the page.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ViewPagerFragmentAdapter;
import com.peltenor.mobilecampus.base.BaseFragmentActivity;
import com.peltenor.mobilecampus.entity.ReturnApplicationEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TabIndicator;
import com.peltenor.mobilecampus.fragment.ApplicationCommentFragment;
import com.peltenor.mobilecampus.fragment.ApplicationDetailFragment;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.utils.ViewPagerUtils;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationDetailActivity extends BaseFragmentActivity implements IPantoTopBarClickListener {

    @ViewInject(R.id.topbar)
    private TopBarView topBarView;
    @ViewInject(R.id.tv_details)
    private TextView tvDetails;
    @ViewInject(R.id.tv_comment)
    private TextView tvComment;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    @ViewInject(R.id.iv_icon)
    private ImageView ivIcon;
    @ViewInject(R.id.tv_appName)
    private TextView tvAppName;
    @ViewInject(R.id.tv_appInfo)
    private TextView tvAppInfo;
    @ViewInject(R.id.tv_appSize)
    private TextView tvAppSize;
    @ViewInject(R.id.tv_appcom)
    private TextView tv_appcom;
    @ViewInject(R.id.rb_start)
    private RatingBar rb_start;
    /**
     * Header views for the two tabs, index 0 for details and 1 for comments, matching the page
     * positions; this stays null until initViewPager runs, which onClick checks before switching
     * pages.
     */
    private List<TextView> textViews;

    private List<TabIndicator> list;
    private List<Fragment> fragmentList;
    //ImageLoader
    private ImageLoader imageloader;
    //手势识别
    private GestureDetector gestureDetector;
    /**传递过来的数据*/
    private ReturnApplicationEntity data;
    /**
     * Holds the server's copy after a successful request; it starts as an empty entity, so the
     * reference is not null before the response arrives.
     */
    private ReturnApplicationEntity data_to=new ReturnApplicationEntity();
    /**
     * App id for this screen, set first from the intent entity and then from the server response;
     * it is handed to the comment fragment under "AppId".
     */
    int appId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applicationdetail);
        // Fields are bound here, so every view access must come after this call.
        ViewUtils.inject(this);
        // Must be assigned before setValuesForViews, which loads the icon through it.
        imageloader=ImageLoader.getInstance();
        topBarView.setonTopBarClickListener(this);
        gestureDetector=new GestureDetector(this,new RightSlideGestureListener(this));
        Intent intent=getIntent();
        // Precondition: the caller must put a ReturnApplicationEntity under "data", because both
        // setValuesForViews and requestDatas dereference it right away.
        data= (ReturnApplicationEntity) intent.getSerializableExtra("data");
        setValuesForViews();
        requestDatas();
    }

    private void requestDatas() {
        try {
            JSONObject obj = new JSONObject();
            // The request body pairs the stored user id with the passed entity's AppID, sent as
            // RecordID.
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("RecordID", data.AppID);

            String url = PantoHttpRequestUtils.getUrl("ApplicationService", "GetAPPDetailInfo");
            System.out.println("版本详情接口——》"+url+"参数——》"+obj);

            // The response is handled asynchronously by ApplicationDetailRequest; if building the
            // body throws JSONException, only the trace is printed and no request is sent.
            PantoHttpRequestUtils.request(this, url, obj, new ApplicationDetailRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private class ApplicationDetailRequest implements IPantoHttpRequestCallBack{

        @Override
        public void onSuccess(String result) {
            ReturnResultEntity<ReturnRecordDetailEntity<ReturnApplicationEntity>> entity;
            // Gson needs the TypeToken to keep the nested generic types; the parsed wrapper holds
            // the entity in the Datas of each RecordDetail element.
            entity=new Gson().fromJson(result,new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<ReturnApplicationEntity>>>(){}.getType());
            // A null parse result is dropped silently, with no toast.
            if(entity!=null){
                if(entity.isSuccess()){
                    // Only the first record is used, and the header values set from the intent are
                    // overwritten with it.
                    data_to=entity.RecordDetail.get(0).Datas;
                    imageloader.displayImage(data_to.AppIco,ivIcon);
                    tvAppName.setText(data_to.AppName);
                    tvAppInfo.setText("版    本："+data_to.Version);
                    tvAppSize.setText("大    小："+ CommonUtil.converFileSize(data_to.FileLength + ""));
                    tv_appcom.setText(data_to.DownCount+"人已下载");
                    appId=data_to.AppID;
                    // AssessRank is turned into a string and parsed as a float, so a rank of 4
                    // becomes 4.0 stars.
                    rb_start.setRating(Float.parseFloat(data_to.AssessRank+""));
                    // Tabs are built only here, so an unsuccessful response leaves the screen
                    // without its pager and makes the tab header clicks do nothing.
                    initViewPager();
                }else{
                    Toast.makeText(ApplicationDetailActivity.this,entity.RecordRemark,Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure() {
            Toast.makeText(ApplicationDetailActivity.this,"亲，服务器连接失败了哦~",Toast.LENGTH_SHORT).show();
        }
    }

    private void setValuesForViews() {
        imageloader.displayImage(data.AppIco, ivIcon);
        tvAppName.setText(data.AppName);
        tvAppInfo.setText("版    本："+data.Version);
        tvAppSize.setText("大    小："+CommonUtil.converFileSize(data.FileLength + ""));

        appId=data.AppID;
    }

    private void initViewPager() {
        if (textViews == null) {
            textViews = new ArrayList<>();
        }
        textViews.add(tvDetails);
        textViews.add(tvComment);
        // The activity itself receives page changes, so a swipe ends up in onPageSelected.
        viewPager.setOnPageChangeListener(this);
        // With only two pages, a limit of 2 keeps both fragments alive while switching.
        viewPager.setOffscreenPageLimit(2);
        list = ViewPagerUtils.getTabIndicator(2);
        fragmentList = new ArrayList<>();
        // This local Bundle shadows the field data; it carries data_to, the server's entity, not
        // the one from the intent.
        Bundle data=new Bundle();
        data.putSerializable("data",data_to);
        Bundle data1=new Bundle();
        data1.putSerializable("AppId",appId);
        ApplicationDetailFragment fragment = new ApplicationDetailFragment();
        ApplicationCommentFragment fragment1 = new ApplicationCommentFragment();
        fragment.setArguments(data);
        fragmentList.add(fragment);
        fragment1.setArguments(data1);
        fragmentList.add(fragment1);
        ViewPagerFragmentAdapter viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), list, fragmentList);
        viewPager.setAdapter(viewPagerFragmentAdapter);
    }

    @Override
    public void onPageSelected(int position) {
        ViewPagerUtils.changeTextViewStyle_AppDetail(this, position, textViews);
    }


    @OnClick({R.id.tv_details,R.id.tv_comment})
    public void onClick(View v) {
        if (textViews == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_details://点击功能1时切换到功能1界面（viewPager）
                viewPager.setCurrentItem(0, false);//去掉切换动画
                ViewPagerUtils.changeTextViewStyle_AppDetail(this, 0, textViews);//改变功能1的样式使之处于选中状态
                break;
            case R.id.tv_comment://功能2
                viewPager.setCurrentItem(1, false);
                ViewPagerUtils.changeTextViewStyle_AppDetail(this, 1, textViews);
                break;
        }

    }
    //switch viewpagerItem
    public void changePage(int position){
        // Unlike onClick, this does not check textViews, so it should only be called after
        // initViewPager has run.
        viewPager.setCurrentItem(position,false);
        ViewPagerUtils.changeTextViewStyle_AppDetail(this, position, textViews);
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // Finishes the screen directly and returns null, so the top bar gets no listener object
        // from this method.
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every unconsumed touch reaches the right-slide detector first; its result is ignored and
        // the superclass's return value is reported.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so that the slide-out animation replaces the default exit transition.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
