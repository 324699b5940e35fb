/*
 * Shows the signed-in user's campus card details and two paged record lists, switched by two tabs.
 * getCardData runs once in onCreate and writes the first returned card's fields into the text
 * views. Both lists are fetched from the same GetOneCardListInfo call and told apart only by the
 * Type value: 1 for the attendance list and 0 for the consumption list. Each list keeps its own
 * backing list, page counter and first-load flag, and a list is first fetched only when its tab is
 * first selected. After that, pulling down reloads page 1, and pulling up asks for the next page;
 * an empty or failed response steps the page counter back.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.OneCardAttendanceListAdapter;
import com.peltenor.mobilecampus.adapter.OneCardConsumptionListAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.CardInfo;
import com.peltenor.mobilecampus.entity.OneCardSoluationInfo;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一卡通历史
 *
 */

public class OneCardSolutionActivity extends BaseActivity implements IPantoTopBarClickListener {

    /**
     * The top bar reports button presses to this activity through the IPantoTopBarClickListener
     * callbacks at the end of the class.
     */
    @ViewInject(R.id.tbv_onecard)
    private TopBarView tbvOneCard;

    /**
     * Tab headers; clicking one runs OnClick, which swaps the tab highlight colours and which
     * record list is visible.
     */
    @ViewInject(R.id.tab0_onecard)
    private LinearLayout tab0;
    @ViewInject(R.id.tab1_onecard)
    private LinearLayout tab1;

    /**
     * Filled only by the success path of getCardData; views for fields the server leaves out keep
     * their layout text.
     */
    @ViewInject(R.id.tv_onecard_name)
    private TextView tvName;
    @ViewInject(R.id.tv_onecard_gender)
    private TextView tvGender;
    @ViewInject(R.id.tv_onecard_userid_lable)
    private TextView tvUserIdLable;
    @ViewInject(R.id.tv_onecard_userid)
    private TextView tvUserId;
    @ViewInject(R.id.tv_onecard_type)
    private TextView tvCardType;
    @ViewInject(R.id.tv_onecard_cardno)
    private TextView tvCardNo;
    @ViewInject(R.id.tv_onecard_status)
    private TextView tvCardStatus;
    @ViewInject(R.id.tv_onecard_balance)
    private TextView tvCardBalance;

    /**
     * Only one of these two lists is visible at a time; the other is set to GONE by OnClick.
     */
    @ViewInject(R.id.lv_attendance)
    private PullToRefreshListView lvAttendance;
    @ViewInject(R.id.lv_consumption)
    private PullToRefreshListView lvConsumption;

    /**
     * Each adapter is built over the matching list field below and is told of changes with
     * notifyDataSetChanged, so those lists are changed in place and never reassigned.
     */
    private OneCardAttendanceListAdapter attendanceAdapter;
    private OneCardConsumptionListAdapter consumptionAdapter;

    /**
     * Rows are appended page by page and cleared only by a pull-down refresh.
     */
    private List<OneCardSoluationInfo> attendanceList = new ArrayList<OneCardSoluationInfo>();
    private List<OneCardSoluationInfo> consumptionList = new ArrayList<OneCardSoluationInfo>();

    /**
     * Set as soon as a tab's first request is sent, whatever its outcome, so selecting that tab
     * again never refetches; after that, loading only happens by pulling.
     */
    private boolean hasGetAttendanceData;
    private boolean hasGetConsumptionData;

    /**
     * 1-based page numbers sent as PageIndex. Pull-up raises the counter before the request, and
     * the callbacks lower it again when the page is empty or the call fails. For example, if page
     * 3 comes back empty the counter returns to 2, so the next pull-up asks for page 3 again. The
     * counter is never lowered below 1.
     */
    private int attendancePageIndex = 1;
    private int consumptionPageIndex = 1;

    /**
     * Starts at -1 so that the first performClick on tab0 gets past the "tabIndex != 0" check and
     * loads the first list.
     */
    private int tabIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ViewUtils.inject, because injection looks up the annotated
        // views and click handlers in it; initView then depends on the injected fields.
        setContentView(R.layout.activity_onecard_solution);

        ViewUtils.inject(this);

        initView();

        getCardData();
    }

    private void initView() {
        tbvOneCard.setonTopBarClickListener(this);
        attendanceAdapter = new OneCardAttendanceListAdapter(this,
                attendanceList);
        lvAttendance.setAdapter(attendanceAdapter);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page) on the same list.
        lvAttendance.setMode(PullToRefreshBase.Mode.BOTH);
        lvAttendance
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The rows are cleared and the adapter notified before page 1 is
                        // requested, so the reloaded page replaces the old rows instead of being
                        // appended after them.
                        attendanceList.clear();
                        attendanceAdapter.notifyDataSetChanged();
                        attendancePageIndex = 1;
                        getAttendanceData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Raised before the request because getAttendanceData reads the field when
                        // it builds the body; the callbacks undo this on empty or failed results.
                        attendancePageIndex++;
                        getAttendanceData();
                    }

                });

        consumptionAdapter = new OneCardConsumptionListAdapter(this,
                consumptionList);
        lvConsumption.setAdapter(consumptionAdapter);
        lvConsumption.setMode(PullToRefreshBase.Mode.BOTH);
        lvConsumption
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Same reset as the attendance list: clear, notify, restart at page 1,
                        // then fetch.
                        consumptionList.clear();
                        consumptionAdapter.notifyDataSetChanged();
                        consumptionPageIndex = 1;
                        getConsumptionData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The consumption counter is advanced in the same way as the attendance
                        // counter.
                        consumptionPageIndex++;
                        getConsumptionData();
                    }

                });

        // Triggers the injected click handler, which selects the first tab and starts the first
        // attendance load. This only works after ViewUtils.inject has bound OnClick.
        tab0.performClick();

    }

    /**
     * A click on the tab that is already selected does nothing, because of the tabIndex checks.
     */
    @OnClick({R.id.tab0_onecard, R.id.tab1_onecard})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tab0_onecard:
                if (tabIndex != 0) {
                    tab0.setBackgroundResource(R.color.bg_text_record2);
                    tab1.setBackgroundResource(R.color.white);
                    lvAttendance.setVisibility(View.VISIBLE);
                    lvConsumption.setVisibility(View.GONE);
                    if (!hasGetAttendanceData) {
                        getAttendanceData();
                        hasGetAttendanceData = true;
                    }
                    tabIndex = 0;
                }
                break;
            case R.id.tab1_onecard:
                if (tabIndex != 1) {
                    tab0.setBackgroundResource(R.color.white);
                    tab1.setBackgroundResource(R.color.bg_text_record2);
                    lvAttendance.setVisibility(View.GONE);
                    lvConsumption.setVisibility(View.VISIBLE);
                    if (!hasGetConsumptionData) {
                        getConsumptionData();
                        hasGetConsumptionData = true;
                    }
                    tabIndex = 1;
                }
                break;
        }
    }

    /**
     * 获取一卡通信息
     */
    private void getCardData() {
        // Sends {UserID} to OneCardService/GetCustcardInfo and parses the reply as
        // ReturnResultEntity<CardInfo>. A JSONException from building the body is only logged, and
        // no request is sent.
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            String url = PantoHttpRequestUtils.getUrl("OneCardService",
                    "GetCustcardInfo");
            PantoHttpRequestUtils.request(this, url, obj,
                    new IPantoHttpRequestCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            ReturnResultEntity<CardInfo> entity = new Gson()
                                    .fromJson(
                                            result,
                                            new TypeToken<ReturnResultEntity<CardInfo>>() {
                                            }.getType());
                            if (entity.isSuccess()) {
                                // Only the first entry of RecordDetail is shown.
                                CardInfo cardInfo = entity.RecordDetail.get(0);
                                tvName.setText(cardInfo.custname);
                                // Gender is written only when sex is non-empty. "2" shows 女 and
                                // any other non-empty value shows 男; for example, "1" gives 男.
                                if (!TextUtils.isEmpty(cardInfo.sex))
                                    tvGender.setText("2".equals(cardInfo.sex) ? "女"
                                            : "男");
                                // The ID label follows the card type name. "老师卡" gives the 工号
                                // label, and any other type, including null, gives 学号.
                                tvUserIdLable
                                        .setText("老师卡".equals(cardInfo.cardtypename) ? "工号："
                                                : "学号：");
                                tvCardType.setText(cardInfo.cardtypename);
                                tvUserId.setText(cardInfo.stuempno);
                                tvCardNo.setText(cardInfo.cardno);
                                tvCardStatus.setText(cardInfo.status);
                                // String concatenation gives, for example, 余额：12.5元 when balance
                                // is 12.5.
                                tvCardBalance.setText("余额：" + cardInfo.balance
                                        + "元");
                            } else
                                Toast.makeText(OneCardSolutionActivity.this,
                                        entity.RecordRemark, Toast.LENGTH_SHORT)
                                        .show();
                        }

                        @Override
                        public void onFailure() {
                            // Transport failure only shows a toast, and the card fields keep their
                            // layout text.
                            Toast.makeText(OneCardSolutionActivity.this,
                                    "访问服务器失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取考勤记录
     */
    private void getAttendanceData() {
        // Builds {UserID, PageIndex, PageSize, Type} from the current attendancePageIndex and
        // sends it to OneCardService/GetOneCardListInfo. A JSONException here is only logged, and
        // no request is sent.
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("PageIndex", attendancePageIndex);
            obj.put("PageSize", Constant.PAGE_SIZE);
            // Type 1 selects the records for this list; getConsumptionData calls the same endpoint
            // with Type 0.
            obj.put("Type", 1);
            String url = PantoHttpRequestUtils.getUrl("OneCardService",
                    "GetOneCardListInfo");
            PantoHttpRequestUtils.request(this, url, obj,
                    new IPantoHttpRequestCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            ReturnResultEntity<ReturnRecordDetailEntity<List<OneCardSoluationInfo>>> entity = new Gson()
                                    .fromJson(
                                            result,
                                            new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<OneCardSoluationInfo>>>>() {
                                            }.getType());
                            if (entity.isSuccess()) {
                                // An empty RecordDetail means there are no more pages. The user
                                // sees "没有更多了！" and the counter steps back, unless it is already
                                // 1.
                                if (entity.RecordDetail.size() == 0) {
                                    Toast.makeText(OneCardSolutionActivity.this,
                                            "没有更多了！", Toast.LENGTH_SHORT)
                                            .show();
                                    if (attendancePageIndex > 1)
                                        attendancePageIndex--;
                                } else {
                                    // Each item in the first RecordDetail's Datas is copied field
                                    // by field into a new OneCardSoluationInfo and appended after
                                    // the rows already loaded.
                                    for (OneCardSoluationInfo info : entity.RecordDetail
                                            .get(0).Datas) {
                                        attendanceList.add(new OneCardSoluationInfo(
                                                info.getID(), info.getPlace(),
                                                info.getUserID(), info
                                                .getUserName(), info
                                                .getAmount(),
                                                info.getCreateDate()));
                                    }
                                    attendanceAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A server-reported failure also undoes the pull-up increment and
                                // shows the server's RecordRemark.
                                if (attendancePageIndex > 1)
                                    attendancePageIndex--;
                                Toast.makeText(OneCardSolutionActivity.this,
                                        entity.RecordRemark, Toast.LENGTH_SHORT)
                                        .show();
                            }
                            // Every success path ends here, which stops the refresh indicator
                            // whether rows were added or not; onFailure does the same.
                            lvAttendance.onRefreshComplete();
                        }

                        @Override
                        public void onFailure() {
                            // Undoes the increment made in onPullUpToRefresh, so the same page is
                            // asked for on the next pull-up.
                            if (attendancePageIndex > 1)
                                attendancePageIndex--;
                            Toast.makeText(OneCardSolutionActivity.this,
                                    "访问服务器失败！", Toast.LENGTH_SHORT).show();
                            lvAttendance.onRefreshComplete();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取消费记录
     */
    private void getConsumptionData() {
        // Mirrors getAttendanceData, using consumptionPageIndex, Type 0, consumptionList and
        // lvConsumption.
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("PageIndex", consumptionPageIndex);
            obj.put("PageSize", Constant.PAGE_SIZE);
            obj.put("Type", 0);
            String url = PantoHttpRequestUtils.getUrl("OneCardService",
                    "GetOneCardListInfo");
            PantoHttpRequestUtils.request(this, url, obj,
                    new IPantoHttpRequestCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            ReturnResultEntity<ReturnRecordDetailEntity<List<OneCardSoluationInfo>>> entity = new Gson()
                                    .fromJson(
                                            result,
                                            new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<OneCardSoluationInfo>>>>() {
                                            }.getType());
                            if (entity.isSuccess()) {
                                // An empty result shows "没有更多了！" and steps consumptionPageIndex
                                // back, but not below 1.
                                if (entity.RecordDetail.size() == 0) {
                                    Toast.makeText(OneCardSolutionActivity.this,
                                            "没有更多了！", Toast.LENGTH_SHORT)
                                            .show();
                                    if (consumptionPageIndex > 1)
                                        consumptionPageIndex--;
                                } else {
                                    // Rows from the first RecordDetail entry are copied and
                                    // appended to consumptionList.
                                    for (OneCardSoluationInfo info : entity.RecordDetail
                                            .get(0).Datas) {
                                        consumptionList.add(new OneCardSoluationInfo(
                                                info.getID(), info.getPlace(),
                                                info.getUserID(), info
                                                .getUserName(), info
                                                .getAmount(),
                                                info.getCreateDate()));
                                    }
                                    consumptionAdapter.notifyDataSetChanged();
                                }
                            } else {
                                if (consumptionPageIndex > 1)
                                    consumptionPageIndex--;
                                Toast.makeText(OneCardSolutionActivity.this,
                                        entity.RecordRemark, Toast.LENGTH_SHORT)
                                        .show();
                            }
                            lvConsumption.onRefreshComplete();
                        }

                        @Override
                        public void onFailure() {
                            // On transport failure the page counter is rolled back and the pull
                            // indicator is stopped.
                            if (consumptionPageIndex > 1)
                                consumptionPageIndex--;
                            Toast.makeText(OneCardSolutionActivity.this,
                                    "访问服务器失败！", Toast.LENGTH_SHORT).show();
                            lvConsumption.onRefreshComplete();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // Calling this callback finishes the activity at once and returns null instead of a
        // listener.
        finish();
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        // Returns null; the right button of the top bar has no action on this screen.
        return null;
    }

}
