/*
 * Guest home screen shown before login. On creation it asks NewsService/GetHomeInfo for home info,
 * and SurveyRequest loads the first record's Datas into the logo view. Four bottom tabs drive a
 * four-page NoScrollViewPager. Tab clicks and onPageSelected both keep fragmentPosition and the
 * tab icons in sync. The fourth tab opens a "more" popup whose three entries start other screens.
 * Every touch is also passed to the registered MyOnTouchListeners, and pressing back ends the
 * whole app.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltenor.independent.utils.ActivityHelper;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ViewPagerFragmentAdapter;
import com.peltenor.mobilecampus.base.BaseFragmentActivity;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TabIndicator;
import com.peltenor.mobilecampus.fragment.LeadsFragment;
import com.peltenor.mobilecampus.fragment.ProfessionalFragment;
import com.peltenor.mobilecampus.fragment.SurveyFragment;
import com.peltenor.mobilecampus.utils.ViewPagerUtils;
import com.peltenor.mobilecampus.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个Activity是针对未登录的情况用户点击"游客登录"进行的页面
 */
public class TouristBeforLoginAc extends BaseFragmentActivity {
    private View main_view;
    private View more_view_view;
    @ViewInject(R.id.viewPager)
    public NoScrollViewPager mViewPager;
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    private List<TabIndicator> list;
    /**
     * Order matches page indexes 0 to 3, which ViewPagerUtils.changeImageViewStyle_Main uses to
     * pick the highlighted icon.
     */
    private List<ImageView> imageViews;
    /**
     * Index of the selected tab, written by the tab clicks and by onPageSelected.
     */
    private int fragmentPosition = 0;
    @ViewInject(R.id.iv_professional)
    private ImageView iv_professional;
    @ViewInject(R.id.iv_survey)
    private ImageView iv_survey;
    @ViewInject(R.id.iv_message)
    private ImageView iv_message;
    @ViewInject(R.id.iv_more)
    private ImageView iv_more;

    @ViewInject(R.id.iv_logo)
    private ImageView iv_logo;

    private PopupWindow more;//"更多"界面
    /**
     * Measured before layout and read again from ll_button_bar.getHeight() when the popup opens.
     */
    private int button_high = 0;//底部选项卡的高
    private View button_view;//底部选项卡

    @ViewInject(R.id.ll_button_bar)
    private LinearLayout ll_button_bar;

    private List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_tourist_beforlogin);
        ViewUtils.inject(this);
        // The list is created only once; onCreate then adds the four tab icons in page order.
        if (imageViews == null) {
            imageViews = new ArrayList<ImageView>();
        }
        //底部选项卡
        imageViews.add(iv_professional);
        imageViews.add(iv_survey);
        imageViews.add(iv_message);
        imageViews.add(iv_more);

        // If building the body throws JSONException, the home info request is not sent and the
        // logo stays as laid out.
        try {
            JSONObject obj = new JSONObject();
            obj.put("", "");
            String url = PantoHttpRequestUtils.getUrl("NewsService","GetHomeInfo");
            PantoHttpRequestUtils.request(url, obj, new SurveyRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initTeacherViewPager();
    }

    private void initTeacherViewPager() {
        // Page changes come back to onPageSelected, which updates fragmentPosition and the icons.
        mViewPager.setOnPageChangeListener(this);
        // With four pages, a limit of 4 keeps every other page alive instead of recreating it on
        // each switch.
        mViewPager.setOffscreenPageLimit(4);
        // Four tab indicators paired one-to-one with the four entries in fragmentList.
        list = ViewPagerUtils.getTabIndicator(4);
        fragmentList = new ArrayList<>();
        fragmentList.add(new SurveyFragment());//固定页面
        fragmentList.add(new SchoolPosistionAc());
        fragmentList.add(new SchoolProfessionalAc());
        fragmentList.add(new SurveyFragment());


        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), list, fragmentList);
        mViewPager.setAdapter(viewPagerFragmentAdapter);
        main_view = findViewById(R.id.mainLL);
        // The popup's content is inflated once and reused each time the "more" tab opens it.
        more_view_view = getLayoutInflater().inflate(R.layout.popupwindow_tourist_more, null);
        more_view_view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv_item = (TextView) more_view_view.findViewById(R.id.tv_item);

        //测量需要的控件的大小
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        tv_item.measure(w, h);
        int height = tv_item.getMeasuredHeight();
        int width = tv_item.getMeasuredWidth();
        button_high = ll_button_bar.getMeasuredHeight();
        button_view = findViewById(R.id.ll_more);
        // The popup size is derived from one item: width × 4/3 and height × 7/2 in integer
        // arithmetic. For example, a 90×40 item gives a 120×140 popup.
        more = createBottomPopupWindow(more_view_view, main_view,
                width * 4 / 3, height * 7 / 2);
        moreViewonClick();
    }

    private void moreViewonClick() {
        // The three "more" entries; each starts a new screen by class and leaves this activity
        // running underneath.
        LinearLayout ll_school_position = (LinearLayout) more_view_view.findViewById(R.id.ll_school_position);//校园指示牌
        LinearLayout ll_school_news = (LinearLayout) more_view_view.findViewById(R.id.ll_school_news);//校园通知
        LinearLayout ll_school_students = (LinearLayout) more_view_view.findViewById(R.id.ll_school_students);//校园风采

        ll_school_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TouristBeforLoginAc.this, ProfessionalFragment.class);
                TouristBeforLoginAc.this.startActivity(intent);
            }
        });
        ll_school_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TouristBeforLoginAc.this, LeadsFragment.class);
                TouristBeforLoginAc.this.startActivity(intent);
            }
        });
        ll_school_students.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TouristBeforLoginAc.this, SchoolSceneryAc.class);
                TouristBeforLoginAc.this.startActivity(intent);
            }
        });

    }

    @OnClick({
            R.id.iv_to_login,
            R.id.ll_professional,
            R.id.ll_survey,
            R.id.ll_message,
            R.id.ll_button_more
    })
    public void onClick(View view) {
        // The first three tabs switch pages without animation. The "more" tab sets index 3 for the
        // icons and opens the popup without changing the page.
        switch (view.getId()) {
            case R.id.iv_to_login:
                startActivity(new Intent(this,LoginActivity.class));
                break;
            case R.id.ll_professional:
                fragmentPosition = 0;
                mViewPager.setCurrentItem(fragmentPosition, false);
                ViewPagerUtils.changeImageViewStyle_Main(this, fragmentPosition, imageViews);
                break;
            case R.id.ll_survey:
                fragmentPosition = 1;
                mViewPager.setCurrentItem(fragmentPosition, false);
                ViewPagerUtils.changeImageViewStyle_Main(this, fragmentPosition, imageViews);
                break;
            case R.id.ll_message:
                fragmentPosition = 2;
                mViewPager.setCurrentItem(fragmentPosition, false);
                ViewPagerUtils.changeImageViewStyle_Main(this, fragmentPosition, imageViews);

                break;
            case R.id.ll_button_more:
                fragmentPosition = 3;
                ViewPagerUtils.changeImageViewStyle_Main(this, fragmentPosition, imageViews);

                // Read at click time, after layout, and used as a negative x offset so the popup
                // shifts left of button_view by the bar's height.
                button_high = ll_button_bar.getHeight();
                more.showAsDropDown(button_view, -button_high, 0);
                // Closing the "more" popup also dismisses the shared StaticCache.mCoverAllPop.
                more.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        StaticCache.mCoverAllPop.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * @param contentView
     * @param parentView
     * @param width
     * @param height
     * @Description: 创建底部PopupWindow
     */
    public PopupWindow createBottomPopupWindow(View contentView, View parentView,
                                               int width, int height) {
        // The popup is focusable and touchable outside with a background set, so a touch outside
        // it or back closes it and onDismiss runs.
        PopupWindow popupWindow = new PopupWindow(contentView, width, height,
                true);
        popupWindow.setAnimationStyle(R.style.more_popwindow_bottom_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }
    private Fragment getCurrentFragment() {
        // Returns whatever the adapter supplies for the currently selected index.
        return viewPagerFragmentAdapter.getItem(fragmentPosition);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab icons matching the page shown when the page is changed through the pager.
        fragmentPosition = position;
        ViewPagerUtils.changeImageViewStyle_Main(this, position, imageViews);
    }


    //-----------------------------------------------------
    //将在Activity中实现dispatchTouchEvent方法，并将Touch事件分发。
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<>();


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each listener sees the event before normal dispatch; their return values are ignored,
        // and the result comes from the default dispatch.
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    // 提供给Fragment进行注册
    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        // No duplicate check: registering the same listener twice delivers each event twice until
        // it is removed.
        onTouchListeners.add(myOnTouchListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }

    /**
     * 接收本Activity分发的Touch事件
     */
    public interface MyOnTouchListener {
        public boolean onTouch(MotionEvent ev);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back finishes this activity, closes the activities tracked by ActivityHelper and then
        // kills the process, so leaving the guest screen ends the app.
        ActivityHelper.getInstance().exit();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    private class SurveyRequest implements IPantoHttpRequestCallBack {

        @Override
        public void onSuccess(String result) {
            // Parses the whole response; a null result from Gson is ignored with no message.
            ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
            }.getType());
            if (entity != null) {
                if (entity.isSuccess()) {
                    // Only the first record is used, and its Datas value is turned into a string
                    // and used as the logo image address.
                    if(entity.RecordDetail.size()>0){
                        ImageLoader.getInstance().displayImage(""+entity.RecordDetail.get(0).Datas,iv_logo);
                    }
                } else {
                    // When the server reports failure, its RecordRemark text is shown to the user.
                    Toast.makeText(TouristBeforLoginAc.this,entity.RecordRemark,Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure() {
            // Called when the request itself fails, as opposed to a server reply that reports
            // failure.
            Toast.makeText(TouristBeforLoginAc.this,"亲，服务器连接失败了哦~",Toast.LENGTH_SHORT).show();
        }
    };
}
