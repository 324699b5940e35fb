/*
 * Shows two pull-to-refresh lists of notice and inform items, each paged from the "GetNewsNotice"
 * service, and opens a detail screen when a row is tapped. onCreateView injects the views, reads
 * the user type and starts the first requests. The refresh listeners then move the page counters
 * and call requestData again. The request callback clears a list when its counter is 1, appends
 * the parsed rows and redraws both adapters; on failure the counter steps back by one. A
 * page-change listener, a width helper and a fragment pager adapter drive a sliding tab indicator;
 * they share the pixel offsets kept in the fields.
 */
package com.peltenor.mobilecampus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.OAInformationSingleInfoActivity;
import com.peltenor.mobilecampus.activity.PersonCenterActivity;
import com.peltenor.mobilecampus.adapter.InformationItemAdapter;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.InformationItemInfo;
import com.peltenor.mobilecampus.entity.InformationItemListInfo;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.InformationViewPager;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationFragment extends BaseFragment {

    /**
     * Intent extra key under which the tapped InformationItemListInfo is handed to
     * OAInformationSingleInfoActivity.
     */
    public static final String OA_INFORMATION_INFO_KEY = "InformationFragment_key";
    protected static final String TAG = "InformationFragment";

    @ViewInject(R.id.information_oa_title_tv)
    private TextView mTitleTv;
    @ViewInject(R.id.information_oa_inform_list_view)
    private PullToRefreshListView mOaInformListView;
    @ViewInject(R.id.information_oa_notice_list_view)
    private PullToRefreshListView mOaNoticeListView;
    @ViewInject(R.id.information_oa_notice_top_ly)
    private LinearLayout mNoticeTopLy;
    @ViewInject(R.id.information_oa_information_top_ly)
    private LinearLayout mInformationTopLy;

    private View mView;
    /**
     * Backing lists owned by this fragment: mNoticeList receives results of types 2 and 3,
     * mInformList results of type 1, and both are filled only in the requestData callback.
     */
    private ArrayList<InformationItemListInfo> mNoticeList = new ArrayList<InformationItemListInfo>();
    private ArrayList<InformationItemListInfo> mInformList = new ArrayList<InformationItemListInfo>();

    private InformationItemAdapter mNoticeListAdapter = null;
    private InformationItemAdapter mInforListAdapter = null;
    /**
     * Page counters start at 1; pull-down resets them to 1, pull-up increments them before the
     * request, and rollBackPageIndex undoes the increment on failure.
     */
    protected int mNoticePageIndex = 1;
    protected int mInformationPageIndex = 1;

    @ViewInject(R.id.img1)
    private ImageView mImageView;
    @ViewInject(R.id.hsv_view)
    private HorizontalScrollView mHorizontalScrollView;
    @ViewInject(R.id.hsv_content)
    private LinearLayout mLinearLayout;
    @ViewInject(R.id.pager)
    private InformationViewPager pager;

    private ArrayList<Fragment> fragments;// Tab页面列表

    /**
     * Pixel x offsets used as the from and to values of the indicator's TranslateAnimation; each
     * step starts where the last one ended.
     */
    private int endPosition;
    private int beginPosition;
    /**
     * 当前选项卡的index
     */
    private int currentFragmentIndex;
    /**
     * Set by onPageScrollStateChanged; while true, onPageScrolled stops moving the indicator.
     */
    private boolean isEnd = false;
    /**
     * 每个item的宽度
     */
    private int item_width;
    /**
     * imageview的layout参数
     */
    private RelativeLayout.LayoutParams mParams;
    private int mScreenWidth;
    private String[] icon_image;
    /**
     * Defaults to 4 and becomes 3 for user type 1; the refresh listeners check it to send type 3
     * for both lists.
     */
    private int xuesheng = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView =  inflater.inflate(R.layout.fragment_information, container, false);
        ViewUtils.inject(this, mView);
        // InformationFragmentRequest sets this flag back to false when its response succeeds.
        Constant.Information_hasLoadedOnce = true;
        // Kept so getwidth can change the indicator width and reapply the same params object.
        mParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        Log.e(TAG, "getUserType = " + SharedPrefrenceUtil.getUserType());

        // For user type 1 only type 3 is requested, and the inform section and the notice toggle
        // button are hidden; otherwise types 1 and 2 are both requested.
        if (SharedPrefrenceUtil.getUserType() ==  1) {
            mTitleTv.setText("公	告");
            mInformationTopLy.setVisibility(View.GONE);
            mView.findViewById(R.id.information_oa_notice_btn).setVisibility(View.GONE);
            xuesheng = 3;	//通过xuesheng判断，如果为3，则请求数据的type为3
            requestData(3);
        } else {
            requestData(1);
            requestData(2);
        }

        initListViews();

        return mView;
    }

    private void initListViews() {
        // Both adapters wrap the fragment's own lists; refreshListViews passes the same lists
        // again through setData to redraw them.
        mNoticeListAdapter = new InformationItemAdapter(getActivity(), mNoticeList);
        mInforListAdapter = new InformationItemAdapter(getActivity(), mInformList);

        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
        mOaNoticeListView.setMode(PullToRefreshBase.Mode.BOTH);
        mOaInformListView.setMode(PullToRefreshBase.Mode.BOTH);

        mOaNoticeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the callback clear mNoticeList before adding the fresh
                // first page.
                mNoticePageIndex = 1;
                if(xuesheng==3) {
                    requestData(3);
                }else {
                    requestData(2);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request, e.g. from 1 to 2; if page 2 fails,
                // rollBackPageIndex returns it to 1.
                mNoticePageIndex ++;
                if(xuesheng==3) {
                    requestData(3);
                }else {
                    requestData(2);
                }
            }
        });
        mOaInformListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With xuesheng 3 the type 3 request reads mNoticePageIndex and fills mNoticeList,
                // so this counter is not the one sent.
                mInformationPageIndex = 1;
                if(xuesheng==3) {
                    requestData(3);
                }else {
                    requestData(1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mInformationPageIndex ++;
                if(xuesheng==3) {
                    requestData(3);
                }else {
                    requestData(1);
                }
            }
        });

        mOaNoticeListView.setAdapter(mNoticeListAdapter);
        mOaInformListView.setAdapter(mInforListAdapter);
    }

    private void refreshListViews() {
        mNoticeListAdapter.setData(mNoticeList);
        mInforListAdapter.setData(mInformList);
    }

    /**
     * Type 1 maps to the information counter and every other type to the notice counter; neither
     * drops below 1, so a failed reload of page 1 stays at 1.
     */
    private void rollBackPageIndex(int type) {
        if (type == 1) {
            if (mInformationPageIndex > 1) mInformationPageIndex--;
        } else {
            if (mNoticePageIndex > 1) mNoticePageIndex--;
        }
    }

    /**
     * Steps the page back, redraws whatever rows were added before the exception, and tells the
     * user loading failed.
     */
    private void onParseError(int type) {
        rollBackPageIndex(type);
        refreshListViews();
        Toast.makeText(getActivity(), "亲，数据加载失败了哦~", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.information_center_person_top_tv)
    public void onIcvClick (View view) {
        startActivity(new Intent(getActivity(), PersonCenterActivity.class));
    }

    /**
     * The button label is the only toggle state: when it reads "<<返回" it switches back to "更多>>"
     * and shows the other section; otherwise it switches to "<<返回" and hides it. The notice button
     * controls the information block and the inform button controls the notice block.
     */
    @OnClick({R.id.information_oa_notice_btn, R.id.information_oa_inform_btn})
    public void onClick (View view) {
        Button button = (Button) view;
        switch (view.getId()) {
            case R.id.information_oa_notice_btn:
                if ("<<返回".equals(button.getText())) {
                    button.setText("更多>>");
                    mInformationTopLy.setVisibility(View.VISIBLE);
                } else {
                    button.setText("<<返回");
                    mInformationTopLy.setVisibility(View.GONE);
                }
                break;
            case R.id.information_oa_inform_btn:
                if ("<<返回".equals(button.getText())) {
                    button.setText("更多>>");
                    mNoticeTopLy.setVisibility(View.VISIBLE);
                } else {
                    button.setText("<<返回");
                    mNoticeTopLy.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @OnItemClick(R.id.information_oa_inform_list_view)
    public void onInformationItemClick (AdapterView<?> parent, View view, int position, long id) {
        // List positions are one higher than indexes into mInformList, so position 1 maps to
        // element 0.
        InformationItemListInfo info = mInformList.get(position-1);
        // Tags the item with the request type that produced its list before it is sent to the
        // detail screen.
        info.setType(1);
        if (info != null) {
            Intent intent = new Intent(getActivity(), OAInformationSingleInfoActivity.class);
            intent.putExtra(OA_INFORMATION_INFO_KEY, info);
            startActivity(intent);
        }
    }

    @OnItemClick(R.id.information_oa_notice_list_view)
    public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
        InformationItemListInfo info = mNoticeList.get(position-1);
        // Mirrors onCreateView: notice rows came from type 3 for user type 1 and from type 2
        // otherwise.
        if(SharedPrefrenceUtil.getUserType() == 1) {
            info.setType(3);
        }else {
            info.setType(2);
        }

        if (info != null) {
            Intent intent = new Intent(getActivity(), OAInformationSingleInfoActivity.class);
            intent.putExtra(OA_INFORMATION_INFO_KEY, info);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Loading here is driven by onCreateView and the refresh listeners, not by this BaseFragment
     * hook.
     */
    @Override
    protected void requestDatas() {
    }

    /**
     * Builds a JSON body of UserID, Type, PageIndex and PageSize; types 2 and 3 page with
     * mNoticePageIndex and type 1 with mInformationPageIndex. Synchronized on the fragment
     * instance.
     */
    private synchronized void requestData(final int type) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("Type", type);
            if (type == 2 || type == 3) {
                obj.put("PageIndex", mNoticePageIndex);
            } else {
                obj.put("PageIndex", mInformationPageIndex);
            }
            obj.put("PageSize", Constant.PAGE_SIZE);

            // Service and method names are combined by PantoHttpRequestUtils.getUrl into the
            // endpoint address.
            String url = PantoHttpRequestUtils.getUrl("WorkFlowListService",
                    "GetNewsNotice");
            System.out.println("接口为——》" + url + "参数为" + obj);
            PantoHttpRequestUtils.request(getActivity(), url, obj,
                    new IPantoHttpRequestCallBack() {

                        @Override
                        public void onSuccess(String result) {
                            System.out.println("结果——》" + result);
                            Log.e(TAG, "result = " + result.toString());

                            // Both refresh indicators are stopped because the same callback shape
                            // serves every list and type.
                            mOaNoticeListView.onRefreshComplete();
                            mOaInformListView.onRefreshComplete();
                            if (result != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // Only RecordStatus "1" touches the lists; any other status
                                    // falls through to refreshListViews with the lists unchanged.
                                    if ("1".equals(jsonObject.getString("RecordStatus"))) {
                                        // The first element of RecordDetail is itself the array of
                                        // item objects for this page.
                                        JSONArray array = (JSONArray) jsonObject.getJSONArray("RecordDetail").opt(0);
                                        // Warns when this page is empty while at least one of the
                                        // two lists holds nothing.
                                        if (array.length() == 0 && (mInformList.size() == 0 || mNoticeList.size() == 0)) {
                                            Toast.makeText(getActivity(), "该项没有数据哦~", Toast.LENGTH_SHORT).show();
                                        }
                                        // Clearing waits until a successful response for page 1
                                        // arrives, so a pull-down keeps the old rows on screen
                                        // until then.
                                        if (type == 1) {
                                            if (mInformationPageIndex == 1)
                                                mInformList.clear();
                                        } else {
                                            if (mNoticePageIndex == 1)
                                                mNoticeList.clear();
                                        }
                                        // Each object goes through the InformationItemListInfo
                                        // constructor, which can throw the ParseException caught
                                        // below.
                                        for (int i = 0; i < array.length(); i ++) {
                                            JSONObject object = (JSONObject) array.opt(i);
                                            InformationItemListInfo info =
                                                    new InformationItemListInfo(object);

                                            if (type == 1) {
                                                mInformList.add(info);
                                            } else {
                                                mNoticeList.add(info);
                                            }
                                        }
                                    }
                                    refreshListViews();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    onParseError(type);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    onParseError(type);
                                }
                            }
                        }

                        @Override
                        public void onFailure() {
                            Log.e(TAG, "result error!!!!");
                            mOaNoticeListView.onRefreshComplete();
                            mOaInformListView.onRefreshComplete();
                            rollBackPageIndex(type);
                            Toast.makeText(
                                    getActivity(),
                                    "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the screen width into i equal slots and sizes the indicator image to one slot, e.g.
     * 1080 px with i = 4 gives 270 px.
     */
    private void getwidth(int i){
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        item_width = mScreenWidth / i;
        mParams.width = item_width;
        mImageView.setLayoutParams(mParams);
    }

    /**
     * Gson parses the response into nested generic entities; on success it reads Datas and Url
     * from the first RecordDetail, splits Url into icon_image, and sizes the indicator by the
     * notice count. On failure the server's RecordRemark is shown.
     */
    private class InformationFragmentRequest implements
            IPantoHttpRequestCallBack {

        @Override
        public void onSuccess(String result) {
            ReturnResultEntity<ReturnRecordDetailEntity<ArrayList<InformationItemInfo>>> entity = new Gson()
                    .fromJson(
                            result,
                            new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<ArrayList<InformationItemInfo>>>>() {
                            }.getType());
            if (entity.isSuccess()) {
                Constant.Information_hasLoadedOnce = false;
                ArrayList<InformationItemInfo> item_list = entity.RecordDetail.get(0).Datas;
                String url_list = entity.RecordDetail.get(0).Url;
                if (TextUtils.isEmpty(url_list)) {
                }
                // "[|]" is a character class matching a literal pipe, since a bare | means
                // alternation in a regex; "a|b" becomes ["a", "b"].
                icon_image = url_list.split("[|]");
                for (int i = 0; i < item_list.size(); i++) {
                    if (item_list.get(i).getStatus() == 1) {
                    }
                }

                // One to four notices give that many slots, more than four give four, and zero
                // leaves the width unchanged; e.g. 3 notices give screen width / 3.
                if(mNoticeList.size() <= 4){
                    for(int i = 1;i<=4;i++){
                        if(mNoticeList.size()==i){
                            getwidth(i);
                        }
                    }
                }else{
                    getwidth(4);
                }

            } else {
                Toast.makeText(getActivity(), entity.RecordRemark, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure() {
            Toast.makeText(
                    getActivity(),
                    "亲，服务器连接失败了哦~",
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Keeps the indicator under the selected tab, whose x offset is item_width * index.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Jumps from the last tracked x to the selected slot; duration 0 makes it immediate
            // and setFillAfter keeps the image there.
            Animation animation = new TranslateAnimation(endPosition,
                    item_width * position, 0, 0);
            beginPosition = item_width * position;
            currentFragmentIndex = position;
            if (animation != null) {
                animation.setFillAfter(true);
                animation.setDuration(0);
                mImageView.startAnimation(animation);
                // Scrolls so the tab before the selected one sits at the left edge, e.g. index 2
                // with 270 px slots scrolls to 270.
                mHorizontalScrollView.smoothScrollTo((currentFragmentIndex - 1) * item_width,
                        0);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // While dragging, the offset follows the finger: forward from tab 1 at offset 0.5
            // gives 270 + 135 = 405; backward, position is current minus 1 and (1 - offset) of a
            // slot is subtracted.
            if (isEnd == false) {
                if (currentFragmentIndex == position) {
                    endPosition = item_width * currentFragmentIndex
                            + (int) (item_width * positionOffset);
                }
                if (currentFragmentIndex == position + 1) {
                    endPosition = item_width * currentFragmentIndex
                            - (int) (item_width * (1 - positionOffset));
                }
                Animation mAnimation = new TranslateAnimation(beginPosition,
                        endPosition, 0, 0);
                mAnimation.setFillAfter(true);
                mAnimation.setDuration(0);
                mImageView.startAnimation(mAnimation);
                mHorizontalScrollView.invalidate();
                // Remembered so the next frame animates from where this one stopped.
                beginPosition = endPosition;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 1 is ViewPager dragging and 2 is settling; settling stops the tracking and
            // snaps the indicator to the current tab's slot if the pager agrees on the current
            // item.
            if (state == 1) {
                isEnd = false;
            } else if (state == 2) {
                isEnd = true;
                beginPosition = currentFragmentIndex * item_width;
                if (pager.getCurrentItem() == currentFragmentIndex) {
                    mImageView.clearAnimation();
                    Animation animation = new TranslateAnimation(endPosition,
                            currentFragmentIndex * item_width, 0, 0);
                    animation.setFillAfter(true);
                    // A 1 ms animation with setFillAfter moves the image to its final slot almost
                    // at once.
                    animation.setDuration(1);
                    mImageView.startAnimation(animation);
                    mHorizontalScrollView.invalidate();
                    endPosition = currentFragmentIndex * item_width;
                }
            }
        }
    }

    /**
     * Serves pages from a fragment list; POSITION_NONE makes the pager rebuild every page after
     * notifyDataSetChanged, so setFragments replaces all pages.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;
        private FragmentManager fm;

        /**
         * This constructor leaves fragments null, so setFragments must run before the pager asks
         * getCount.
         */
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        public MyFragmentPagerAdapter(FragmentManager fm,
                                      ArrayList<Fragment> fragments) {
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
            return POSITION_NONE;
        }

        public void setFragments(ArrayList<Fragment> fragments) {
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

    }
}
