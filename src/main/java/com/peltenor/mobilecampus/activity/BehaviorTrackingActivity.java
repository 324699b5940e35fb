/*
 * Behavior tracking list with a day switcher. requestDatas fills the list with four records built
 * in code, sets a new BehaviorTrackingAdapter and ends the list's refresh and load-more states.
 * loadData runs it again for type 1 (pull-down) and type 2 (pull-up). The arrows move one date
 * held in two forms: the label text and the string time, which getChangedDate parses and rewrites.
 * Moving forward stops at today.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.BehaviorTrackingAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 行为追踪
 *
 */
public class BehaviorTrackingActivity extends BaseListActivity implements IPantoTopBarClickListener {


    @ViewInject(R.id.topbar)
    TopBarView topBarView;//topbar

    @ViewInject(R.id.img_preday)
    ImageView preday;//前一天

    @ViewInject(R.id.img_nextday)
    ImageView nextday;//后一天

    @ViewInject(R.id.tv_date)
    TextView date;//日期

    @ViewInject(R.id.rl_timeControl)
    RelativeLayout timeControl;

    @ViewInject(R.id.listView)
    SingleLayoutListView listView;

    private BehaviorTrackingAdapter adapter;

    /**
     * Kept up to date by loadData, but requestDatas does not read it.
     */
    private int PageIndex = 1;
    /**
     * Selected day as "yyyy-MM-dd". getChangedDate splits it on "-", and the next-day check
     * compares it with today's string in the same format, so it must keep this shape.
     */
    private String time;
    private List<ReturnRecordDetailEntity<?>> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_behaviortracking);
        ViewUtils.inject(this);
        topBarView.setonTopBarClickListener(this);
        // Both forms start on today. The label's year-month-day characters are for display only
        // and are never parsed.
        date.setText(CommonUtil.getCurrentDateString("yyyy年MM月dd日"));
        time = CommonUtil.getCurrentDateString("yyyy-MM-dd");
        super.setListViewFunction(listView, true, true);

        requestDatas();
    }

    /**
     * Builds a new list and adapter on each call, so the list shows the same four rows whatever
     * page or day is selected.
     */
    private void requestDatas() {
        list = new ArrayList<>();
        ReturnRecordDetailEntity<?> entity = new ReturnRecordDetailEntity<>();
        entity.StartDate = "14:12";
        entity.EndDate = "14:00-14:45";
        entity.UserName = "学生甲";
        entity.Remark = "示例一教师";
        entity.Title = "语文";
        entity.Source = "门卫考勤机";
        entity.Type = 1;
        list.add(entity);
        ReturnRecordDetailEntity<?> entity1 = new ReturnRecordDetailEntity<>();
        entity1.StartDate = "14:12";
        entity1.EndDate = "14:00-14:45";
        entity1.UserName = "学生乙";
        entity1.Remark = "示例二教师";
        entity1.Title = "数学";
        entity1.Source = "食堂刷卡机";
        entity1.Type = 1;
        list.add(entity1);
        ReturnRecordDetailEntity<?> entity2 = new ReturnRecordDetailEntity<>();
        entity2.StartDate = "14:12";
        entity2.EndDate = "14:00-14:45";
        entity2.UserName = "学生丙";
        entity2.Remark = "示例二教师";
        entity2.Title = "数学";
        entity2.Source = "超市消费";
        entity2.Type = 1;
        list.add(entity2);
        ReturnRecordDetailEntity<?> entity3 = new ReturnRecordDetailEntity<>();
        entity3.StartDate = "14:12";
        entity3.EndDate = "14:00-14:45";
        entity3.UserName = "学生乙";
        entity3.Remark = "示例二教师";
        entity3.Title = "数学";
        entity3.Source = "门卫考勤机";
        entity3.Type = 1;
        list.add(entity3);

        adapter = new BehaviorTrackingAdapter(this, list);
        listView.setAdapter(adapter);
        // Both completions are signalled because this method returns at once for either pull
        // direction.
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        finish();
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }

    @OnClick({R.id.img_preday, R.id.img_nextday})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_preday://向前

                // Only the label and time change here; the list is not requested again for the new
                // day.
                date.setText(getChangedDate("L"));
                break;
            case R.id.img_nextday://向后

                // Moving forward is blocked only when time equals today's date string, so the
                // switcher cannot go past today.
                if (time.equals(CommonUtil.getCurrentDateString("yyyy-MM-dd"))) {
                    Toast.makeText(this, "已经是最后一天，不能再往后切了", Toast.LENGTH_SHORT).show();
                } else {
                    date.setText(getChangedDate("R"));
                }
                break;
        }
    }

    /**
     * "L" steps one day back and "R" one day forward; any other value keeps the day but still
     * rewrites time with zero padding. Returns the display form, for example "2024年02月29日", and
     * stores "2024-02-29" in time.
     */
    private String getChangedDate(String type) {
        String[] dateArray = time.split("-");
        int year = Integer.parseInt(dateArray[0]);
        int month = Integer.parseInt(dateArray[1]);
        int day = Integer.parseInt(dateArray[2]);

        if (type.equals("L")) {
            day -= 1;
            // Day 0 means the step crossed into the previous month, so each case sets the last day
            // of the month before. Example: "2024-03-01" becomes day 0 of March; 2024 is a leap
            // year, so the result is "2024-02-29".
            if (day == 0) {
                switch (month) {
                    // January wraps to December 31 of the previous year, for example "2024-01-01"
                    // to "2023-12-31".
                    case 1:
                        day = 31;
                        month = 12;
                        year -= 1;
                        break;
                    case 2:
                        day = 31;
                        month -= 1;
                        break;
                    case 3:
                        // Gregorian leap rule: 2000 is a leap year and 1900 is not, so stepping
                        // back from March 1 gives February 29 or 28 respectively.
                        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                            day = 29;
                        } else {
                            day = 28;
                        }

                        month -= 1;
                        break;
                    case 4:
                        day = 31;
                        month -= 1;
                        break;
                    case 5:
                        day = 30;
                        month -= 1;
                        break;
                    case 6:
                        day = 31;
                        month -= 1;
                        break;
                    case 7:
                        day = 30;
                        month -= 1;
                        break;
                    case 8:
                        day = 31;
                        month -= 1;
                        break;
                    case 9:
                        day = 31;
                        month -= 1;
                        break;
                    case 10:
                        day = 30;
                        month -= 1;
                        break;
                    case 11:
                        day = 31;
                        month -= 1;
                        break;
                    case 12:
                        day = 30;
                        month -= 1;
                        break;
                }
            }
        } else if (type.equals("R")) {
            // Only a day past the month's length resets to 1 and moves the month on. Example:
            // "2023-02-28" gives 29, which is over 28 in a non-leap year, so the result is
            // "2023-03-01".
            day += 1;
            switch (month) {
                case 1:
                    if (day > 31) {
                        day = 1;
                        month += 1;
                    }
                    break;
                case 2:
                    if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                        if (day > 29) {
                            day = 1;
                            month += 1;
                        }
                    } else {
                        if (day > 28) {
                            day = 1;
                            month += 1;
                        }
                    }
                    break;
                case 3:
                    if (day > 31) {
                        day = 1;
                        month += 1;
                    }
                    break;
                case 4:
                    if (day > 30) {
                        day = 1;
                        month += 1;
                    }
                    break;
                case 5:
                    if (day > 31) {
                        day = 1;
                        month += 1;
                    }
                    break;
                case 6:
                    if (day > 30) {
                        day = 1;
                        month += 1;
                    }
                    break;
                case 7:
                    if (day > 31) {
                        day = 1;
                        month += 1;
                    }
                    break;
                case 8:
                    if (day > 31) {
                        day = 1;
                        month += 1;
                    }
                    break;
                case 9:
                    if (day > 30) {
                        day = 1;
                        month += 1;
                    }
                    break;
                case 10:
                    if (day > 31) {
                        day = 1;
                        month += 1;
                    }
                    break;
                case 11:
                    if (day > 30) {
                        day = 1;
                        month += 1;
                    }
                    break;
                case 12:
                    // December 31 rolls over to January 1 of the next year, for example
                    // "2023-12-31" to "2024-01-01".
                    if (day > 31) {
                        day = 1;
                        month = 1;
                        year += 1;
                    }
                    break;
            }
        }
        // Pads to two digits so time keeps the "yyyy-MM-dd" shape that the next split and the
        // today comparison rely on; month 3 becomes "03" and day 9 becomes "09".
        String strMonth = String.valueOf(month).length() == 1 ? ("0" + month) : String.valueOf(month);
        String strDay = String.valueOf(day).length() == 1 ? ("0" + day) : String.valueOf(day);
        time = year + "-" + strMonth + "-" + strDay;
        return year + "年" + strMonth + "月" + strDay + "日";
    }

    @Override
    public void loadData(int type) {
        // Type 1 clears the list and resets PageIndex, and type 2 raises PageIndex. Both then
        // rebuild through requestDatas, which replaces the list anyway. Other type values do
        // nothing.
        switch (type) {
            case 1://下拉刷新
                list.clear();
                PageIndex = 1;
                requestDatas();
                break;
            case 2://上拉加载
                PageIndex += 1;
                requestDatas();
                break;
        }
    }
}
