/*
 * Shows a freshman report screen: a ViewPager of icon grids with one indicator dot per page, above
 * a ListView of five text rows that depend on the selected grid item. onCreate fills the bottom
 * rows, builds the page data, turns each data list into a five-column GridView page with its own
 * adapter, and only then installs the pager adapter, which serves those prebuilt views. Tapping a
 * grid item or switching pages calls setListAdp, which rebuilds the bottom rows behind a new list
 * adapter. Each page's grid adapter keeps its selected index, so returning to a page restores that
 * page's bottom rows.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.FreshmenReportGridAdapter;
import com.peltenor.mobilecampus.adapter.FreshmenReportListAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class FreshmenReportActivity extends BaseListActivity implements IPantoTopBarClickListener {
    private GestureDetector gestureDetector;
    @ViewInject(R.id.include_topbar)
    private TopBarView topBarView;
    @ViewInject(R.id.detailList)
    private ListView detailList;
    @ViewInject(R.id.guidePages)
    private ViewPager viewPager;
    @ViewInject(R.id.viewGroup)
    private ViewGroup group;
    /**
     * One inner list per pager page; initData builds two, holding five and four entries.
     */
    private List<List<ReturnRecordDetailEntity<Object>>> allList;
    private List<ReturnRecordDetailEntity<Object>> bottomList;
    private ArrayList<View> pageViews;
    private ImageView[] imageViews;
    private ImageView imageView;
    private FreshmenReportListAdapter listAdp;
    /**
     * Grid adapters in page order, so faList.get(i) belongs to the page at pageViews.get(i);
     * onPageSelected depends on this match.
     */
    private List<FreshmenReportGridAdapter> faList = new ArrayList<FreshmenReportGridAdapter>();

    /**
     * Has no body; this screen's data is built locally in initData and setListAdp.
     */
    @Override
    public void loadData(int type) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freshmenreport);
        ViewUtils.inject(this);
        //实例化手势
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
        // Shows the default bottom rows before any page is selected, matching each grid's starting
        // index of 0.
        setListAdp(null);
        // initData must run before initView, which loops over allList and would fail on a null
        // list.
        initData();
        initView();
        //设置cListener帮定
        topBarView.setonTopBarClickListener(this);

        // Set after initView so getCount sees the filled pageViews.
        viewPager.setAdapter(new GuidePageAdapter());
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    /**
     * Rebuilds the five bottom rows: null gives five rows with the default title, and any other
     * text gives five rows titled with that text, e.g. "演示内容2" gives five "演示内容2" rows. The list
     * is cleared and reused, but a new adapter is created and set on every call.
     */
    private void setListAdp(String rightText) {
        // Created on the first call only; later calls clear and refill the same list.
        if (bottomList == null) {
            bottomList = new ArrayList<ReturnRecordDetailEntity<Object>>();
        }
        bottomList.clear();
        ReturnRecordDetailEntity<Object> ReturnRecordDetailEntity;
        if (rightText == null) {
            ReturnRecordDetailEntity = new ReturnRecordDetailEntity<>();
            ReturnRecordDetailEntity.Title = "新生怎么从图书馆借书看";
            bottomList.add(ReturnRecordDetailEntity);
            ReturnRecordDetailEntity = new ReturnRecordDetailEntity<>();
            ReturnRecordDetailEntity.Title = "新生怎么从图书馆借书看";
            bottomList.add(ReturnRecordDetailEntity);
            ReturnRecordDetailEntity = new ReturnRecordDetailEntity<>();
            ReturnRecordDetailEntity.Title = "新生怎么从图书馆借书看";
            bottomList.add(ReturnRecordDetailEntity);
            ReturnRecordDetailEntity = new ReturnRecordDetailEntity<>();
            ReturnRecordDetailEntity.Title = "新生怎么从图书馆借书看";
            bottomList.add(ReturnRecordDetailEntity);
            ReturnRecordDetailEntity = new ReturnRecordDetailEntity<>();
            ReturnRecordDetailEntity.Title = "新生怎么从图书馆借书看";
            bottomList.add(ReturnRecordDetailEntity);
            listAdp = new FreshmenReportListAdapter(this, bottomList);
            detailList.setAdapter(listAdp);
        } else {
            ReturnRecordDetailEntity = new ReturnRecordDetailEntity<>();
            ReturnRecordDetailEntity.Title = rightText;
            bottomList.add(ReturnRecordDetailEntity);
            ReturnRecordDetailEntity = new ReturnRecordDetailEntity<>();
            ReturnRecordDetailEntity.Title = rightText;
            bottomList.add(ReturnRecordDetailEntity);
            ReturnRecordDetailEntity = new ReturnRecordDetailEntity<>();
            ReturnRecordDetailEntity.Title = rightText;
            bottomList.add(ReturnRecordDetailEntity);
            ReturnRecordDetailEntity = new ReturnRecordDetailEntity<>();
            ReturnRecordDetailEntity.Title = rightText;
            bottomList.add(ReturnRecordDetailEntity);
            ReturnRecordDetailEntity = new ReturnRecordDetailEntity<>();
            ReturnRecordDetailEntity.Title = rightText;
            bottomList.add(ReturnRecordDetailEntity);
            listAdp = new FreshmenReportListAdapter(this, bottomList);
            detailList.setAdapter(listAdp);
        }
    }

    /**
     * Creates one grid page per inner list of allList, then one indicator dot per page in group,
     * with the first dot selected.
     */
    private void initView() {
        pageViews = new ArrayList<View>();
        for (int i = 0; i < allList.size(); i++) {
            LinearLayout layout = new LinearLayout(this);
            // The grid spans the page width and takes the height of its content.
            LinearLayout.LayoutParams ltp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ltp.gravity = Gravity.CENTER;
            GridView gd = new GridView(this);
            gd.setNumColumns(5);
            gd.setGravity(Gravity.CENTER);
            // A transparent cache hint and selector remove the grid's default background and press
            // highlight.
            gd.setCacheColorHint(getResources().getColor(R.color.transparent));
            gd.setSelector(R.color.transparent);
            final FreshmenReportGridAdapter fa = new FreshmenReportGridAdapter(this,
                    allList.get(i));
            gd.setAdapter(fa);
            layout.addView(gd, ltp);
            pageViews.add(layout);
            // Each page starts with its first item selected, matching the default rows from
            // setListAdp(null).
            fa.setCurrentIndex(0);
            gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                        long arg3) {
                    // Position 0 restores the default rows; any other position n gives rows titled
                    // 演示内容n, e.g. position 3 gives 演示内容3. Positions count within the page, so the
                    // same n on either page gives the same text.
                    if (position == 0) {
                        setListAdp(null);
                    } else {
                        setListAdp("演示内容" + position);
                    }
                    // setListAdp has already installed a fresh adapter; this call refreshes that
                    // new adapter.
                    listAdp.notifyDataSetChanged();
                    // Records the choice on this page's adapter; onPageSelected reads it back
                    // through the adapter's index field.
                    fa.setCurrentIndex(position);
                    fa.notifyDataSetChanged();
                }
            });

            faList.add(fa);
        }
        imageViews = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            // addView below installs these params on the dot and replaces lp, so each dot is 15×15
            // pixels with a 10-pixel left gap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.setMargins(10, 0, 0, 0);
            imageView = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
            imageView.setLayoutParams(lp);
            imageViews[i] = imageView;
            // Page 0 is shown first, so only its dot starts selected.
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.icon_yuan_selected);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.icon_yuan);
            }
            group.addView(imageViews[i], params);
        }
    }

    /**
     * Builds two pages of grid entries, with Rank holding a drawable resource id and Name the
     * label. Both lists hold the same first four entity objects, so a change to one shows on both
     * pages; only the fifth, 校园地图, appears on page 0 alone.
     */
    private void initData() {
        int[] res = new int[]{
                R.drawable.aaaa,
                R.drawable.aaaa,
                R.drawable.cccc,
                R.drawable.dddd,
                R.drawable.gym_bg,
        };

        allList = new ArrayList<>();
        List<ReturnRecordDetailEntity<Object>> list01 = new ArrayList<>();
        List<ReturnRecordDetailEntity<Object>> list02 = new ArrayList<>();

        ReturnRecordDetailEntity<Object> ReturnRecordDetailEntity = new ReturnRecordDetailEntity<>();
        ReturnRecordDetailEntity.Rank = R.drawable.report_pic1;
        ReturnRecordDetailEntity.Name = "公告信息";
        list01.add(ReturnRecordDetailEntity);
        list02.add(ReturnRecordDetailEntity);

        ReturnRecordDetailEntity = new ReturnRecordDetailEntity<>();
        ReturnRecordDetailEntity.Rank = R.drawable.report_pic2;
        ReturnRecordDetailEntity.Name = "校园风光";
        list01.add(ReturnRecordDetailEntity);
        list02.add(ReturnRecordDetailEntity);

        ReturnRecordDetailEntity = new ReturnRecordDetailEntity<>();
        ReturnRecordDetailEntity.Rank = R.drawable.report_pic3;
        ReturnRecordDetailEntity.Name = "报到须知";
        list01.add(ReturnRecordDetailEntity);
        list02.add(ReturnRecordDetailEntity);

        ReturnRecordDetailEntity = new ReturnRecordDetailEntity<>();
        ReturnRecordDetailEntity.Rank = R.drawable.report_pic4;
        ReturnRecordDetailEntity.Name = "缴费流程";
        list01.add(ReturnRecordDetailEntity);
        list02.add(ReturnRecordDetailEntity);

        ReturnRecordDetailEntity = new ReturnRecordDetailEntity<>();
        ReturnRecordDetailEntity.Rank = R.drawable.report_pic5;
        ReturnRecordDetailEntity.Name = "校园地图";
        list01.add(ReturnRecordDetailEntity);

        // The add order fixes page order: list01 is page 0 and list02 is page 1.
        allList.add(list01);
        allList.add(list02);
    }

    /**
     * Serves the views built in initView rather than creating new ones, so each page and its grid
     * selection survive being scrolled out of range.
     */
    class GuidePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // The base PagerAdapter returns POSITION_UNCHANGED, so pages are never re-created on a
            // data change.
            return super.getItemPosition(object);
        }

        /**
         * Detaches the page from the pager but leaves it in pageViews for reuse.
         */
        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView(pageViews.get(position));
        }

        /**
         * Attaches the cached page view and returns it as that page's key.
         */
        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        /**
         * No pager state is saved, and restoreState ignores what it is given.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

        @Override
        public void finishUpdate(View arg0) {

        }
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Reloads the bottom rows from the new page's own stored selection: index 0 gives the
         * default rows and index n gives 演示内容n rows. Example: if item 2 was picked on page 1,
         * selecting page 1 again shows five 演示内容2 rows.
         */
        @Override
        public void onPageSelected(int arg0) {
            if (FreshmenReportActivity.this.faList.get(arg0).index == 0) {
                setListAdp(null);
            } else {
                setListAdp("演示内容" + FreshmenReportActivity.this.faList.get(arg0).index);
            }

            // Each pass marks the selected page's dot and resets dot i if it belongs to another
            // page, so after the loop exactly one dot is selected.
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[arg0].setBackgroundResource(R.drawable.icon_yuan_selected);
                if (arg0 != i) {
                    imageViews[i].setBackgroundResource(R.drawable.icon_yuan);
                }
            }
        }

    }

    /**
     * Calling this finishes the activity with a slide-out to the right and returns null instead of
     * a listener.
     */
    @Override
    public View.OnClickListener setOnLeftClickListener() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    /**
     * Returns null and does nothing else, unlike the left button.
     */
    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }

    //对手势进行滑动监听
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the activity goes to the detector, and its result is returned
        // as whether the event was consumed.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; overridePendingTransition takes effect only when
        // called right after finish.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
