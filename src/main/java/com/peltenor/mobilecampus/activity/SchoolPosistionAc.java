/*
 * Shows two campus locations as a two-page pager, with the texts tv_one and tv_two as tabs.
 * requestDatas posts a guest request to BranchSchoolService GetBranchSchoolListInfo, and
 * SchoolPositionRequest copies the returned records into list_info. When at least two records
 * arrive, initTeacherViewPager builds one fragment for each of the first two and attaches the
 * adapter. flag blocks further requests after the first successful non-empty response. Tab clicks
 * switch the page and restyle the tabs, while MyOnPageChangeListener turns page positions and
 * scroll offsets into pixel offsets through item_width.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SchoolPositionInfo;
import com.peltenor.mobilecampus.entity.TabIndicator;
import com.peltenor.mobilecampus.fragment.SchoolPositionFragment;
import com.peltenor.mobilecampus.fragment.SchoolPositionFragment_;
import com.peltenor.mobilecampus.utils.ViewPagerUtils;
import com.peltenor.mobilecampus.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学校校区位置
 *
 */
public class SchoolPosistionAc extends BaseFragment {

    private View mView;
    @ViewInject(R.id.viewPager)
    private NoScrollViewPager mViewPager;

    @ViewInject(R.id.tv_one)
    private TextView tv_one;
    @ViewInject(R.id.tv_two)
    private TextView tv_two;
    /**
     * Tab texts in page order, so index 0 is page 0; changeTextViewStyle_scenery relies on this
     * order.
     */
    private List<TextView> imageViews;

    private MyFragmentPagerAdapter viewPagerFragmentAdapter;

    private List<TabIndicator> list;
    private int fragmentPosition = 0;

    /**
     * Rebuilt from scratch on each successful response.
     */
    private ArrayList<SchoolPositionInfo> list_info = new ArrayList<>();
    /**
     * True until a successful response with data arrives; after that requestDatas sends nothing.
     */
    private Boolean flag = true;
    /**
     * Pixel width of one tab, used to turn page indexes into horizontal offsets.
     */
    private int item_width;

    /**
     * Offset the indicator starts from; updated after each scroll step and reset on page selection
     * and settling.
     */
    private int beginPosition;
    private int endPosition;
    /**
     * Page the offset calculations treat as current; set in onPageSelected.
     */
    private int currentFragmentIndex;

    /**
     * True while the pager settles on its own (state 2) and false while dragging (state 1);
     * onPageScrolled computes offsets only when it is false.
     */
    private boolean isEnd;
    private ArrayList<Fragment> fragmentList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to
        // container itself.
        mView = inflater.inflate(R.layout.activity_school_posistion, container, false);
        ViewUtils.inject(this, mView);

        // The view can be created again for the same fragment, so the list is reused and cleared
        // to keep exactly the two current tab views.
        if (imageViews == null) {
            imageViews = new ArrayList<>();
        }
        imageViews.clear();
        imageViews.add(tv_one);
        imageViews.add(tv_two);
        return mView;
    }


    /**
     * Needs mViewPager, so onCreateView must have run before a response arrives.
     */
    private void initTeacherViewPager(SchoolPositionInfo info, SchoolPositionInfo info_) {
        // 为ViewPager添加监听事件
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // A limit of 2 keeps both pages alive instead of recreating them when the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(2);
        // 标签的指示
        list = ViewPagerUtils.getTabIndicator(2);

        fragmentList = new ArrayList<>();

        SchoolPositionFragment f1 = new SchoolPositionFragment();
        Bundle data = new Bundle();
        // The two fragment classes read different argument keys, "info" and "info_".
        data.putSerializable("info", info);
        f1.setArguments(data);

        SchoolPositionFragment_ f2 = new SchoolPositionFragment_();
        Bundle data_ = new Bundle();
        data_.putSerializable("info_", info_);
        f2.setArguments(data_);

        fragmentList.add(f1);
        fragmentList.add(f2);
        // 设置ViewPager的适配器
        viewPagerFragmentAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(viewPagerFragmentAdapter);
    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private FragmentManager fm;
        private ArrayList<Fragment> fragments;

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and recreate every page after
            // notifyDataSetChanged, for example after setFragments.
            return POSITION_NONE;
        }

        /**
         * Replaces the page list and tells the pager to rebuild.
         */
        public void setFragments(ArrayList<Fragment> fragments) {
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    /**
     * Either tab sets the pager to its page and restyles both tab texts to mark the selected one.
     */
    @OnClick({R.id.tv_one, R.id.tv_two})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_one:
                fragmentPosition = 0;
                mViewPager.setCurrentItem(fragmentPosition);
                ViewPagerUtils.changeTextViewStyle_scenery(getActivity(), fragmentPosition, imageViews);
                break;
            case R.id.tv_two:
                fragmentPosition = 1;
                mViewPager.setCurrentItem(fragmentPosition);
                ViewPagerUtils.changeTextViewStyle_scenery(getActivity(), fragmentPosition, imageViews);
                break;

        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            if (!isEnd) {
                // Dragging from the current page toward the next: with item_width 100, index 0 and
                // offset 0.25, endPosition = 0 + 25 = 25.
                if (currentFragmentIndex == position) {
                    endPosition = item_width * currentFragmentIndex
                            + (int) (item_width * positionOffset);
                }
                // Dragging back toward the previous page: with item_width 100, index 1, position 0
                // and offset 0.5, endPosition = 100 - 50 = 50.
                if (currentFragmentIndex == position + 1) {
                    endPosition = item_width * currentFragmentIndex
                            - (int) (item_width * (1 - positionOffset));
                }
                // A zero-duration translation from beginPosition to endPosition; beginPosition
                // then moves to endPosition so the next step continues from here.
                Animation mAnimation = new TranslateAnimation(beginPosition,
                        endPosition, 0, 0);
                mAnimation.setFillAfter(true);
                mAnimation.setDuration(0);

                beginPosition = endPosition;

            }

        }

        // position：当前选中的页面
        @Override
        public void onPageSelected(int position) {
            // Translation from the last scroll offset to the selected page's offset; beginPosition
            // and currentFragmentIndex are then updated for that page.
            Animation animation = new TranslateAnimation(
                    endPosition, item_width * position, 0, 0);

            beginPosition = item_width * position;
            currentFragmentIndex = position;

            if (animation != null) {
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(0);
            }
        }

        // state滑动中的状态 有三种状态（0，1，2） 0：空闲 1：正在拖动 2：自动滑向目标页面
        @Override
        public void onPageScrollStateChanged(int state) {
            // Settling (state 2) stops offset tracking and snaps beginPosition to the current
            // page's offset.
            if (state == 1) {
                isEnd = false;
            } else if (state == 2) {
                isEnd = true;
                beginPosition = currentFragmentIndex * item_width;
            }
        }

    }


    @Override
    protected void requestDatas() {
        // Only sends while no successful non-empty response has been received.
        if (flag == true) {
            try {

                JSONObject obj = new JSONObject();
                // Asks as user "GUEST" for page Constant.PAGE_INDEX with a page size of 9.
                obj.put("UserID", "GUEST");
                obj.put("PageIndex", Constant.PAGE_INDEX);
                obj.put("PageSize", 9);
                String url = PantoHttpRequestUtils.getUrl("BranchSchoolService", "GetBranchSchoolListInfo");
                PantoHttpRequestUtils.request(url, obj, new SchoolPositionRequest());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class SchoolPositionRequest implements IPantoHttpRequestCallBack {
        @Override
        public void onSuccess(String result) {
            // The response is dropped if the fragment is no longer attached, since the later steps
            // need an activity.
            if (getActivity() == null) {
                return;
            }
            list_info.clear();
            ReturnResultEntity<ReturnRecordDetailEntity< List< SchoolPositionInfo >>> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity< List< SchoolPositionInfo >>>>() {
            }.getType());
            // Only a successful, non-null result whose first record has at least one data entry is
            // used; anything else leaves list_info empty and flag unchanged.
            if (entity != null && entity.isSuccess() && entity.RecordDetail.get(0).Datas.size() > 0) {
                // Cleared before the pager is built, so even a response with a single entry stops
                // later requests.
                flag = false;
                for (int i = 0; i < entity.RecordDetail.get(0).Datas.size(); i++) {
                    // Copies six fields of each received entry into a new SchoolPositionInfo.
                    list_info.add(new SchoolPositionInfo(entity.RecordDetail.get(0).Datas.get(i).getID(),
                            entity.RecordDetail.get(0).Datas.get(i).getXqdm(),
                            entity.RecordDetail.get(0).Datas.get(i).getXqmc(),
                            entity.RecordDetail.get(0).Datas.get(i).getXqdz(),
                            entity.RecordDetail.get(0).Datas.get(i).getJd(),
                            entity.RecordDetail.get(0).Datas.get(i).getWd()));
                }
                // Needs at least two entries; any entries beyond the second are ignored, and with
                // only one entry no pager is built.
                if (list_info.size() > 1 && list_info.get(0) != null && list_info.get(1) != null) {
                    initTeacherViewPager(list_info.get(0), list_info.get(1));
                }
            }
        }

        @Override
        public void onFailure() {
            // Skips the toast when the fragment has no activity to show it in.
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }
}
