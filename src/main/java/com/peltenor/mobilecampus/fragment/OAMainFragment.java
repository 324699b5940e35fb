/*
 * Hosts the OA section of the app: it inflates the main layout plus a separate popup layout,
 * injects annotated views from both, and fills a three-page ViewPager with the waiting,
 * already-handled and my-apply child fragments. Tab rows and the pager stay in step in both
 * directions: a tap on a row moves the pager, and a page change restyles the rows through
 * ViewPagerUtils. The fragment registers itself as the top bar's click listener, and a pre-draw
 * listener records a horizontal position for the popup. A nested callback can fetch the count of
 * unfinished works and show it on a given TextView.
 */
package com.peltenor.mobilecampus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.peltenor.mobilecampus.activity.OAClassificationActivity;
import com.peltenor.mobilecampus.activity.OAGrantActivity;
import com.peltenor.mobilecampus.activity.PersonCenterActivity;
import com.peltenor.mobilecampus.adapter.ViewPagerFragmentAdapter;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnOAProcessInformation;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TabIndicator;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.utils.ViewPagerUtils;
import com.peltenor.mobilecampus.view.ImageCircleView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OAMainFragment extends BaseFragment  implements ViewPager.OnPageChangeListener,IPantoTopBarClickListener {
    /**
     * 控件初始化
     */
    @ViewInject(R.id.tv_totle)
    private  TextView tv_totle;
    @ViewInject(R.id.tv_totle2)
    private   TextView tv_totle2;
    @ViewInject(R.id.tv_totle3)
    private  TextView tv_totle3;
    @ViewInject(value = R.id.mainRL)
    private LinearLayout mainRL;
    @ViewInject(value = R.id.icv_header)
    private ImageCircleView icvHeader;
    /**
     * 是否初始化成功
     */
    private boolean isPrepared;
    /**
     * 是否已经加载过一次，第二次就不再去请求数据了
     */
    private boolean hasLoadedOnce;

    private View popupView;
    private PopupWindow popupWindow;

    @ViewInject(R.id.vp_oa)
    ViewPager viewPager;
    @ViewInject(R.id.tv_classification)
    TextView classification;
    @ViewInject(R.id.tv_grant)
    TextView grant;
    @ViewInject(R.id.tv_waitingHandle)
    TextView waitingHandle;
    @ViewInject(R.id.tv_alreadyHandle)
    TextView alreadyHandle;
    @ViewInject(R.id.tv_my_apply)
    private   TextView myApply;

    @ViewInject(R.id.rl_waitingHandle)
    RelativeLayout rlWaitingHandle;
    @ViewInject(R.id.rl_alreadyHandle)
    RelativeLayout rlAlreadyHandle;
    @ViewInject(R.id.rl_my_apply)
    RelativeLayout rlMyApply;

    /**
     * Parallel lists indexed by page: 0 waiting, 1 already handled, 2 my apply. This order must
     * match fragmentList and the indices used in onClick, since ViewPagerUtils restyles entries by
     * position.
     */
    private List<TextView> textViews;
    private List<RelativeLayout> layoutViews;

    private List<Fragment> fragmentList;

    @ViewInject(R.id.topbar)
    TopBarView topBarView;

    /**
     * Tab indicator data for three tabs, handed to the adapter alongside fragmentList.
     */
    private List<TabIndicator> list;
    /**
     * PopupWindow显示时的左侧位置（屏幕宽度减去PopupWindow宽度）
     */
    private int leftPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_oa, container, false);
        // The popup layout is inflated without a parent, so it is not part of this view tree.
        // Injecting it separately lets the classification and grant TextViews inside it reach the
        // @OnClick handler.
        popupView = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_oa, null);
        ViewUtils.inject(this, view);
        ViewUtils.inject(this, popupView);
        // Set before any data request, so requestDatas can tell that the injected views exist.
        isPrepared = true;
        topBarView.setonTopBarClickListener(this);
        ViewTreeObserver observer = view.getViewTreeObserver();
        // Runs before each frame, but leftPosition is only computed while it is still 0. For
        // example, a 1080-pixel ScreenWidth and a 300-pixel measured popup give 780, and later
        // frames keep that value; returning true lets the frame draw.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (leftPosition == 0) {
                    leftPosition = StaticCache.ScreenWidth
                            - popupView.getMeasuredWidth();
                }
                return true;
            }
        });

        // The lists are created only when null, then filled in page order.
        if (null == textViews) textViews = new ArrayList<>();
        textViews.add(waitingHandle);
        textViews.add(alreadyHandle);
        textViews.add(myApply);
        if (null == layoutViews) layoutViews = new ArrayList<>();
        layoutViews.add(rlWaitingHandle);
        layoutViews.add(rlAlreadyHandle);
        layoutViews.add(rlMyApply);

        // Builds the pager right away, which also sets hasLoadedOnce, so later requestDatas calls
        // return early.
        initViewPager();
        return view;
    }

    /**
     * Posts the user ID with the constant page index and size to OAService/GetAllUnfinishedWorks;
     * the callback writes the total into the TextView passed here. JSON errors are only printed.
     */
    private  void  datarequest(final  TextView  tv_totle){
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("PageIndex", Constant.PAGE_INDEX);
            obj.put("PageSize", Constant.PAGE_SIZE);
            String url = PantoHttpRequestUtils.getUrl("OAService", "GetAllUnfinishedWorks");
            PantoHttpRequestUtils.request(getActivity(), url, obj, new GetAllUnfinishedWorks(tv_totle));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void requestDatas() {
        // Proceeds only once the views are injected, BaseFragment reports the fragment visible,
        // and the pager has not been built yet.
        if (!isPrepared || !isVisible || hasLoadedOnce) {
            return;
        }
        initViewPager();
    }

    private void initViewPager() {
        viewPager.setOnPageChangeListener(this);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // recreate the child fragments.
        viewPager.setOffscreenPageLimit(3);

        list = ViewPagerUtils.getTabIndicator(3);
        fragmentList = new ArrayList<>();
        fragmentList.add(new OAWaitingHandleFragment());
        fragmentList.add(new OAAlreadyHandleFragment());
        fragmentList.add(new OAMyApplyFragment());
        // getChildFragmentManager nests the pages under this fragment, so their lifecycle follows
        // it.
        ViewPagerFragmentAdapter viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), list, fragmentList);
        viewPager.setAdapter(viewPagerFragmentAdapter);
        hasLoadedOnce = true;
    }

    @OnClick({R.id.icv_header, R.id.rl_my_apply, R.id.rl_alreadyHandle, R.id.rl_waitingHandle, R.id.tv_classification, R.id.tv_grant})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icv_header:
                //点击头像，进入个人中心
                Intent intent = new Intent(getActivity(), PersonCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_waitingHandle:
                BjSjUtil.SCXX("OA001", "OA流程", "查询OA待办流程", getActivity());
                // false jumps without the slide animation; a change of page also fires
                // onPageSelected, which applies the same style again.
                viewPager.setCurrentItem(0, false);
                ViewPagerUtils.changeTextViewStyle_OA(getActivity(), 0, textViews, layoutViews);
                break;
            case R.id.rl_alreadyHandle:
                BjSjUtil.SCXX("OA001", "OA流程", "查询OA已办流程", getActivity());
                viewPager.setCurrentItem(1, false);
                ViewPagerUtils.changeTextViewStyle_OA(getActivity(), 1, textViews, layoutViews);
                break;
            case R.id.rl_my_apply:
                BjSjUtil.SCXX("OA001", "OA流程", "查询OA我的申请", getActivity());
                viewPager.setCurrentItem(2, false);
                ViewPagerUtils.changeTextViewStyle_OA(getActivity(), 2, textViews, layoutViews);
                break;
            case  R.id.tv_classification:
                 //分类
                Intent  intent1 =new Intent(getActivity(),OAClassificationActivity.class);
                 startActivity(intent1);
                 popupWindow.dismiss();
                break;
            case  R.id.tv_grant:
                //授权
                Intent intent2=new Intent(getActivity(),OAGrantActivity.class);
                 startActivity(intent2);
                   popupWindow.dismiss();
                break;
        }
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // Returning null supplies no listener for the top bar's left side; the right side below
        // does the same.
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab rows styled to match the page reached by swiping.
        ViewPagerUtils.changeTextViewStyle_OA(getActivity(), position, textViews, layoutViews);
    }
    /**
     * Callback for datarequest; it holds the TextView to update because one instance is created
     * per request.
     */
    private  class GetAllUnfinishedWorks implements IPantoHttpRequestCallBack {
        private  TextView tv_totle;
         public  GetAllUnfinishedWorks(TextView  tv){
               this.tv_totle=tv;
         }
        @Override
        public void onSuccess(String result) {
            // TypeToken keeps the nested generic type so Gson can build the result, its
            // RecordDetail list and the process entries.
            Type type = new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<ArrayList<ReturnOAProcessInformation>>>>() {
            }.getType();
            ReturnResultEntity<ReturnRecordDetailEntity<ArrayList<ReturnOAProcessInformation>>> entity = new Gson().fromJson(result, type);
            if (entity.isSuccess()) {
                // Only the first RecordDetail entry is read. A TotalCount of 5 makes the view
                // visible with text "5", while 0 or an unsuccessful result leaves it unchanged.
                if(entity.RecordDetail.get(0).TotalCount>0){
                    tv_totle.setVisibility(View.VISIBLE);
                    tv_totle.setText(entity.RecordDetail.get(0).TotalCount+"");
                    return;
                }
            }
        }

        @Override
        public void onFailure() {
            // Shows a short toast on connection failure; the TextView is not touched.
            Toast.makeText(getActivity(), "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }
}
