/*
 * Shows news columns as a row of tabs over a ViewPager, with one InformationItemFragment per
 * column and a sliding indicator image under the tabs. On each resume while hasLoadedOnce is set,
 * it requests all columns from the news service. The callback splits them by status into shown and
 * hidden lists, sizes the tabs from the screen width, and builds the tabs and pages.
 * MyOnPageChangeListener moves the indicator with TranslateAnimation using beginPosition,
 * endPosition and item_width, and scrolls the tab strip to follow the chosen tab. The change
 * button opens the configuration screen with both lists and marks the data for reload.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.peltenor.mobilecampus.adapter.ViewPagerFragmentAdapter;
import com.peltenor.mobilecampus.base.BaseFragmentActivity;
import com.peltenor.mobilecampus.entity.InformationItemInfo;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TabIndicator;
import com.peltenor.mobilecampus.fragment.InformationItemFragment;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.utils.ViewPagerUtils;
import com.peltenor.mobilecampus.view.InformationViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationActivtity extends BaseFragmentActivity{


    @ViewInject(R.id.hsv_view)
    private HorizontalScrollView mHorizontalScrollView;
    @ViewInject(R.id.img1)
    private ImageView mImageView;
    @ViewInject(R.id.hsv_content)
    private LinearLayout mLinearLayout;
    @ViewInject(R.id.pager)
    private InformationViewPager pager;
    private List<Fragment> fragmentList;

    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    private int fragmentPosition = 0;

    /**
     * Indicator x offsets in pixels, for where the last animation started and where it ended; each
     * scroll step starts from the previous end.
     */
    private int beginPosition;
    private int endPosition;

    /**
     * Width of one tab and of the indicator: the screen width divided by the number of tabs shown
     * at once.
     */
    private int item_width;
    private int mScreenWidth;
    private int currentFragmentIndex;
    /**
     * Set while the pager is settling, which stops onPageScrolled from moving the indicator.
     */
    private boolean isEnd;
    private List<TabIndicator> list_item;
    private RelativeLayout.LayoutParams mParams;
    private ArrayList<InformationItemInfo> list = new ArrayList<>();
    private ArrayList<InformationItemInfo> list_no = new ArrayList<>();
    /**
     * Parts of the reply's Url field, split on '|'; every page fragment receives the whole array.
     */
    private String[] icon_image;
    /**
     * True means the next onResume reloads the columns. It is cleared after a successful load and
     * set again when the configuration screen is opened.
     */
    private boolean hasLoadedOnce = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        ViewUtils.inject(this);
        // Kept so that getwidth can change the indicator's width later.
        mParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();


    }

    @Override
    public void onResume(){
        super.onResume();
        if(hasLoadedOnce) {
            // Both lists start empty, so a reload does not append columns to the previous result.
            list=new ArrayList<>();
            list_no=new ArrayList<>();
           list.clear();
            list_no.clear();
            try {
                JSONObject obj = new JSONObject();

                obj.put("UserID", SharedPrefrenceUtil.getUserID());
                String url = PantoHttpRequestUtils.getUrl("NewsService", "GetNewsColumnAll");
                // The reply arrives in InformationFragmentRequest. A JSONException while building
                // the body only prints a stack trace, and no request is sent.
                PantoHttpRequestUtils.request(this, url, obj, new InformationFragmentRequest());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 新闻栏目请求回调
     */
    private class InformationFragmentRequest implements IPantoHttpRequestCallBack {
        @Override
        public void onSuccess(String result) {
            Gson gson = new Gson();
            // The reply is parsed as a result wrapper whose first RecordDetail entry holds the
            // column list in Datas and the icon string in Url.
            ReturnResultEntity<ReturnRecordDetailEntity<ArrayList<InformationItemInfo>>> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<ArrayList<InformationItemInfo>>>>() {
            }.getType());
            if (entity.isSuccess()) {
                // Only a successful reply stops later resumes from reloading; after a failure the
                // flag stays set, so the next resume retries.
                hasLoadedOnce = false;
                ArrayList<InformationItemInfo>  item_list = entity.RecordDetail.get(0).Datas;
                        String url_list=entity.RecordDetail.get(0).Url;
                // The bracketed pattern splits on a literal pipe, since a bare | would be regex
                // alternation.
                icon_image = url_list.split("[|]");
                for (int i=0;i<item_list.size();i++)
                {
                    // Status 1 columns become tabs; every other status goes to list_no, the hidden
                    // columns passed to the configuration screen.
                    if (item_list.get(i).getStatus()==1)
                    {
                        list.add(new InformationItemInfo(item_list.get(i).getRecordID(),item_list.get(i).getName(),
                                item_list.get(i).getStatus(),item_list.get(i).getNewsType()));
                    }else{
                        list_no.add(new InformationItemInfo(item_list.get(i).getRecordID(),item_list.get(i).getName(),
                                item_list.get(i).getStatus(),item_list.get(i).getNewsType()));
                    }

                }
                // At most four tabs share the screen width. Example: three shown columns match
                // i=3, so each tab is a third of the screen. Six columns use four slots, so on a
                // 1080-pixel screen each tab is 270 pixels wide and the strip scrolls.
                if (list.size()<=4)
                {
                    for (int i=1;i<=4;i++)
                    {
                        if (list.size()==i)
                        {
                            getwidth(i);
                            initNav(list,i);
                        }
                    }
                }else{
                    getwidth(4);
                    initNav(list,4);
                }
            } else {
                Toast.makeText(InformationActivtity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure() {
            Toast.makeText(InformationActivtity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化加载fragment
     */
    private void initViewPager(ArrayList<InformationItemInfo> list) {
        fragmentList = new ArrayList<>();

        pager.setOnPageChangeListener(this);
        // Keeping every page alive means switching tabs does not recreate column fragments.
        pager.setOffscreenPageLimit(list.size());

        // Tab indicators come from ViewPagerUtils, one per column, and go to the adapter together
        // with the fragments.
        list_item=ViewPagerUtils.getTabIndicator(list.size());
        for (int i=0;i<list.size();i++) {
            Bundle data = new Bundle();
            data.putSerializable("text",list.get(i));
            data.putSerializable("icon_image",icon_image);
            InformationItemFragment fragment = new InformationItemFragment();

            fragment.setArguments(data);
            fragmentList.add(fragment);
        }
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), list_item, fragmentList);
        pager.setAdapter(viewPagerFragmentAdapter);

        pager.setOnPageChangeListener(new MyOnPageChangeListener());
        pager.setCurrentItem(0);
        pager.setNoScroll(true);
    }
    /**
     * 加载头部导航,画图
     */
    private void initNav(ArrayList<InformationItemInfo> list,int count)
    {
        // Old tabs are removed first, so a reload does not add a second set.
        mLinearLayout.removeAllViews();

        for (int i=0;i<list.size();i++)
        {
            RelativeLayout layout=new RelativeLayout(this);
            TextView view=new TextView(this);
            view.setText(list.get(i).getName());
            view.setGravity(Gravity.CENTER);
            view.setPadding(5,0,5,0);

            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(view,params);
            // Each tab is the screen width divided by count and 115 pixels high, matching the
            // indicator width set by getwidth.
            mLinearLayout.addView(layout,mScreenWidth/count,115);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem((Integer)view.getTag());
                }
            });
            // The tag holds the tab's index, which the click listener passes to setCurrentItem.
            layout.setTag(i);

        }
            initViewPager(list);
    }
    @Override
    public void onPageSelected(int position) {
        fragmentPosition = position;
    }

    /**
     * 设置图片大小
     *
     * @param i 平分的份数*/
    private void getwidth(int i) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;

        // Example: a 1080-pixel-wide screen with i=4 gives item_width 270, and the indicator is
        // resized to that width.
        item_width = mScreenWidth / i;
        mParams.width = item_width;
        mImageView.setLayoutParams(mParams);
    }


    @OnClick({R.id.icv_header, R.id.iv_change})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.icv_header:
                finish();
                break;
            case R.id.iv_change:
                // Setting the flag before opening the configuration screen makes onResume reload
                // the columns on return, picking up any changes.
                hasLoadedOnce = true;
                Intent intent1= new Intent(new Intent(this,InformationConfigTitleActivity.class));
                // Shown and hidden columns are passed as serializable extras under name and
                // name_no.
                intent1.putExtra("name",list);
                intent1.putExtra("name_no",list_no);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }
    /**
     * 实现bar图片滚动
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // The indicator jumps from its last end position to the selected tab with no duration.
            // Example: with item_width 270, selecting page 2 moves it to 540.
            Animation animation = new TranslateAnimation(endPosition, item_width * position, 0, 0);
            beginPosition = item_width * position;
            currentFragmentIndex = position;
            if (animation != null) {
                animation.setFillAfter(true);
                animation.setDuration(0);
                mImageView.startAnimation(animation);
                // Scrolling to one tab before the selected one keeps its left neighbour visible;
                // for page 2 with width 270, that scroll is 270 pixels.
                mHorizontalScrollView.smoothScrollTo((currentFragmentIndex - 1) * item_width, 0);
            }
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!isEnd) {
                if (currentFragmentIndex == position) {
                    // Dragging toward the next page, where position equals the current index.
                    // Example: current 1, offset 0.5 and width 270 give 270 + 135 = 405.
                    endPosition = item_width * currentFragmentIndex + (int) (item_width * positionOffset);
                }
                if (currentFragmentIndex == position + 1) {
                    // Dragging toward the previous page, where position is one less. Example:
                    // current 1, position 0, offset 0.25 and width 270 give 270 - (int)(270*0.75)
                    // = 270 - 202 = 68.
                    endPosition = item_width * currentFragmentIndex - (int) (item_width * (1 - positionOffset));
                }
                Animation mAnimation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
                mAnimation.setFillAfter(true);
                mAnimation.setDuration(0);
                mImageView.startAnimation(mAnimation);
                mHorizontalScrollView.invalidate();
                beginPosition = endPosition;
            }
        }
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // A new drag lets onPageScrolled move the indicator again.
                    isEnd = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    isEnd = true;
                    beginPosition = currentFragmentIndex * item_width;
                    // If the page snaps back to the current one, the indicator is placed exactly
                    // on that tab and endPosition is reset, so the next drag starts from a tab
                    // edge.
                    if (pager.getCurrentItem() == (currentFragmentIndex)) {
                        mImageView.clearAnimation();
                        Animation animation = new TranslateAnimation(endPosition, currentFragmentIndex * item_width, 0, 0);
                        animation.setFillAfter(true);
                        animation.setDuration(1);
                        mImageView.startAnimation(animation);
                        mHorizontalScrollView.invalidate();
                        endPosition = currentFragmentIndex * item_width;
                    }
                    break;
            }
        }
    }
}
