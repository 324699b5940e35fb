/*
 * Shows a month calendar of school events and the entries for one chosen day. Each resume (and the
 * adapter's Refresh callback) rebuilds the layout, binds views and calls requestData, whose
 * success handler sets up the calendar through initCalendar and then calls selectDay on the day
 * the server returned. selectDay loads that day's entries into dayList and a new list adapter. The
 * field date holds the most recently chosen day, and day responses for any other day are dropped.
 * thisDate keeps the first server day and decides whether the jump-to-today button shows.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.peltenor.mobilecampus.adapter.MySchoolCalendarListAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.ReturnSchoolCalendarDayEntity;
import com.peltenor.mobilecampus.inter.OnSuccessCallBack;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.KCalendar;
import com.peltenor.mobilecampus.view.SwipeListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Top-bar callbacks are implemented below: the left button closes with a slide-out and the right
 * button opens the add screen.
 */
public class SchoolCalendarActivity extends BaseActivity implements IPantoTopBarClickListener {
    @ViewInject(R.id.includeTop)
    private TopBarView toptitleView;
    @ViewInject(R.id.mCalendar)
    private KCalendar mCalendar;
    @ViewInject(R.id.tv_month)
    private TextView tv_month;
    @ViewInject(R.id.tv_week)
    private TextView tv_week;
    @ViewInject(R.id.ll_week)
    private LinearLayout ll_week;

    @ViewInject(R.id.ll_main)
    private LinearLayout ll_main;
    /**
     * Static, so every instance shares this field; onDestroy clears it only while it still holds
     * this instance's view.
     */
    @ViewInject(R.id.tv_calendar_now)
    public static TextView tv_calendar_now;
    @ViewInject(R.id.detailList)
    private SwipeListView detailList;
    /**
     * Month response; initCalendar reads RecordDetail.get(0).Date from it, so it must be assigned
     * before initCalendar runs.
     */
    private ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnSchoolCalendarDayEntity>>> entity;
    /**
     * Marked days for the month; may be null, in which case no marks are added.
     */
    private List<ReturnSchoolCalendarDayEntity> list;
    /**
     * Entries for the selected day; the item click indexes it by list position, so it must match
     * the adapter's data.
     */
    private ArrayList<ReturnRecordDetailEntity> dayList;
    /**
     * Day most recently chosen; selectDay discards any response whose day differs from this, so
     * set it before calling selectDay.
     */
    private String date = null;
    private boolean isFirst = true;//用于判断画面初始化时是否选中此日
    private String thisDate;//此日
    private GestureDetector gestureDetector;// 用于右滑手势
    private MySchoolCalendarListAdapter adapter;

    /**
     * Day count of the shown month, passed to each new list adapter; it starts at 0 and only the
     * month-changed listener sets it.
     */
    private int day_month = 0;

    //用于对滑动的listview定义的回调
    public interface  Refresh{
        void refresh(boolean isRefresh);
    }

    /**
     * Given to the adapter through getRefresh; it repeats onResume's setup without the usage log
     * call and reloads the data. The boolean argument is ignored.
     */
    Refresh refresh = new Refresh() {
        @Override
        public void refresh(boolean isrefresh) {
            // Replacing the view tree leaves the injected fields pointing at old views, so the
            // inject and listener setup must follow.
            setContentView(R.layout.activity_school_calendar);
            ViewUtils.inject(SchoolCalendarActivity.this);
            toptitleView.setonTopBarClickListener(SchoolCalendarActivity.this);
            // 初始化手势
            gestureDetector = new GestureDetector(SchoolCalendarActivity.this,
                    new RightSlideGestureListener(SchoolCalendarActivity.this));
            detailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(SchoolCalendarActivity.this,AddSchoolCalendarActivity.class);
                    Bundle bundle = new Bundle();
                    // The entry is stored in a Bundle under "data", and that Bundle is put in the
                    // Intent under "data" as well.
                    bundle.putSerializable("data",dayList.get(position));
                    intent.putExtra("data",bundle);
                    startActivity(intent);
                }
            });
            requestData();
        }
    };

    /**
     * The month arrows only page the calendar; the today button also reselects thisDate.
     */
    @OnClick({R.id.ll_last_month, R.id.ll_next_month, R.id.tv_calendar_now})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_last_month:
                mCalendar.lastMonth();
                break;
            case R.id.ll_next_month:
                mCalendar.nextMonth();
                break;
            case R.id.tv_calendar_now:
                mCalendar.toNow();
                // date must match before selectDay, or its response would be discarded as stale.
                date = thisDate;
                selectDay(thisDate); //选中今日
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here means views and listeners are rebound on every resume.
        setContentView(R.layout.activity_school_calendar);
        ViewUtils.inject(this);
        toptitleView.setonTopBarClickListener(this);
        BjSjUtil.SCXX("SchoolCalendar001", "校历", "查看了校历", this);
        // 初始化手势
        gestureDetector = new GestureDetector(this,
                new RightSlideGestureListener(this));
        detailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SchoolCalendarActivity.this,AddSchoolCalendarActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data",dayList.get(position));
                intent.putExtra("data",bundle);
                startActivity(intent);
            }
        });
        requestData();
    }

    /**
     * Asks for the marked days of the device's current month, sent as a four-digit year followed
     * by a two-digit month.
     */
    private void requestData() {
        JSONObject object = new JSONObject();
        try {

            //获取当前时间"yyyyMM"形式
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
            Date curDate = new Date(System.currentTimeMillis());
            String nowdate = formatter.format(curDate);

            object.put("UserID", SharedPrefrenceUtil.getUserID());
            object.put("YearMonth",nowdate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = PantoHttpRequestUtils.getUrl("SchoolCalendarService", "GetCalendarByMonth");
        PantoHttpRequestUtils.request(this, url, object, new IPantoHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The TypeToken keeps the nested generic types so Gson builds the correct list
                // element class.
                entity =
                        new Gson().fromJson
                                (result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnSchoolCalendarDayEntity>>>>() {
                                }.getType());

                // Only the first RecordDetail element is read.
                if (entity.isSuccess()) {
                    //判断Datas是否有数据，没有为null
                    list = entity.RecordDetail.get(0).Datas;
                    //判断Date是否有数据
                    if (entity.RecordDetail.get(0).Date != null
                            && entity.RecordDetail.get(0).Date.length() > 0) {
                        // With an empty Date nothing is drawn and no day is selected.
                        initCalendar(); // 初始化校历
                        //标识第一次进入画面
                        if (isFirst) {
                            // Set only on the first successful load, so later reloads keep the
                            // original today.
                            isFirst = false;
                            thisDate = entity.RecordDetail.get(0).Date;
                        }
                        //选中现在日期
                        date=entity.RecordDetail.get(0).Date;
                         // date was assigned just above, so this day's response passes the
                         // staleness check.
                         selectDay(entity.RecordDetail.get(0).Date);
                    }
                }
            }

            @Override
            public void onFailure() {
                Toast.makeText(SchoolCalendarActivity.this, "连接服务器失败！", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    private void initCalendar() {
        /**
         * 1、设置选中的日期
         */
        long thisDay = CommonUtil.getStrDate2Long(entity.RecordDetail.get(0).Date);
        // The server day string is turned into milliseconds and marks the calendar's today.
        mCalendar.setThisday(new Date(thisDay));
        /**
         * 2、设置启用日期
         */
        mCalendar.init( new OnSuccessCallBack() {
            @Override
            public void onSuccess(boolean isToNow) {
                // Highlights are kept only when the calendar jumped to now; the day list is
                // emptied in either case.
                if(!isToNow){
                    mCalendar.removeAllBgColor();
                }
                //清空listView中数据
                if(dayList != null){
                    dayList.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        /**
         * 3、显示最大日期
         */
        SimpleDateFormat ft1 = new SimpleDateFormat("yyyy-MM-dd");
        Date maxDate = null;
        try {
            // A far-future bound leaves paging forward with no practical upper limit.
            maxDate = ft1.parse("9999-12-31");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mCalendar.setMaxDay(maxDate);



        /**
         * 4、显示
         */
        int month = CommonUtil.getMonthFromDate(entity.RecordDetail.get(0).Date);
        // Year and month for the header come from the server day, not the device clock.
        int year = CommonUtil.getYearFromDate(entity.RecordDetail.get(0).Date);
        // Slides the main area in each time the calendar is set up.
        ll_main.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in_1));

        tv_month.setText(year + "年" + month + "月");
        /**
         * 5、添加标记的日期
         */
        if (list != null && list.size() > 0) {
            // Marks are added only when the month has at least one.
            mCalendar.addMarks(list);
        }


        /**
         * 监听所选中的日期
         */
        mCalendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
            public void onCalendarClick(int row, int col, String dateFormat) {

                // Takes the text between the first and last dash, so a value shaped "YYYY-03-DD"
                // yields 3.
                int month = Integer.parseInt(dateFormat
                        .substring(dateFormat.indexOf("-") + 1,
                                dateFormat.lastIndexOf("-")));

                // A tapped day from the previous month pages back instead of selecting: shown 4
                // and tapped 3 gives 1; shown 1 and tapped 12 gives -11.
                if (mCalendar.getCalendarMonth() - month == 1//跨年跳转
                        || mCalendar.getCalendarMonth() - month == -11) {
                    mCalendar.lastMonth();

                } else if (month - mCalendar.getCalendarMonth() == 1 //跨年跳转
                        || month - mCalendar.getCalendarMonth() == -11) {
                    // A tapped day from the next month pages forward: tapped 1 while showing 12
                    // gives 1 - 12 = -11.
                    mCalendar.nextMonth();

                } else {
                    // Same-month day: date is recorded before selectDay so its response is
                    // accepted.
                    date=dateFormat;
                    selectDay(dateFormat);
                }
            }

            @Override
            public void onCalendarNorClick() {
                // The message appends the previously chosen date, not the tapped cell.
                Toast.makeText(SchoolCalendarActivity.this, "不可选" + date, Toast.LENGTH_SHORT).show();
            }
        });
        /**
         * 监听当前月份
         */
        mCalendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
            // Updates the header and day_month whenever the calendar pages to another month.
            public void onCalendarDateChanged(int year, int month) {
                tv_month.setText(year + "年" + month + "月");
                Boolean is = false;
                // Gregorian leap rule: 2000 is leap (divisible by 400), 1900 is not (divisible by
                // 100 but not 400).
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    is = true;
                }
                // A month outside 1 to 12 matches no case and leaves day_month unchanged.
                if(is){
                    switch (month) {
                        case 1:
                        case 3:
                        case 5:
                        case 7:
                        case 8:
                        case 10:
                        case 12:

                            day_month = 31;
                            break;
                        case 4:
                        case 6:
                        case 9:
                        case 11:
                            day_month = 30;
                            break;
                        case 2:
                            // February gets 29 only in a leap year; the else branch gives 28.
                            day_month = 29;
                            break;
                    }
                }else {
                    switch (month) {
                        case 1:
                        case 3:
                        case 5:
                        case 7:
                        case 8:
                        case 10:
                        case 12:
                            day_month = 31;
                            break;
                        case 4:
                        case 6:
                        case 9:
                        case 11:
                            day_month = 30;
                            break;
                        case 2:
                            day_month = 28;
                            break;
                    }

                }
            }
        });

    }

    /**
     * thisDate must already be set, because it is dereferenced before any other work.
     */
    protected void selectDay(final String dateFormat) {
        // 如果当前选中的日期不是此日
        if (!( thisDate).equals(dateFormat)) {
            // The jump-to-today button shows only while another day is selected.
            tv_calendar_now.setVisibility(View.VISIBLE);
        } else {
            tv_calendar_now.setVisibility(View.GONE);
        }
        // Clearing first keeps exactly one day focused.
        mCalendar.removeAllBgColor();
        mCalendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
        JSONObject object = new JSONObject();
        try {
            object.put("UserID", SharedPrefrenceUtil.getUserID());
            object.put("StartDate", dateFormat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = PantoHttpRequestUtils.getUrl("SchoolCalendarService", "GetCalendarDetailByDay");
        PantoHttpRequestUtils.request(this, url, object, new IPantoHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // If another day was chosen while this request was in flight, its response is
                // dropped.
                if (!dateFormat.equals(date)) {
                    return;
                }
                ReturnResultEntity<ReturnRecordDetailEntity<ArrayList<ReturnRecordDetailEntity>>> entity =
                                new Gson().fromJson(result,
                                new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<ArrayList<ReturnRecordDetailEntity>>>>() {
                                }.getType());
                System.out.println(result);
                if (entity.isSuccess()) {
                    ll_week.setVisibility(View.VISIBLE);
                    //设置周次
                    if (entity.RecordDetail.get(0).Title != null) {
                        tv_week.setText(entity.RecordDetail.get(0).Title);
                    }else{
                        tv_week.setText("当前不在教学周内");
                    }
                    if (entity.RecordDetail != null ) {
                        if(dayList == null) {
                            dayList = new ArrayList<ReturnRecordDetailEntity>();
                        }
                        //先清空list中数据
                        dayList.clear();
                        dayList = entity.RecordDetail.get(0).Datas;

                        if(dayList != null) {
                            // A new adapter is built per day with the current day_month.
                            adapter = new MySchoolCalendarListAdapter(SchoolCalendarActivity.this,
                                    dayList,detailList,day_month);
                            detailList.setAdapter(adapter);
                            // Lets the adapter trigger the full reload defined in refresh.
                            adapter.getRefresh(refresh);
                            detailList.setVisibility(View.VISIBLE);
                        }else{
                            // The list is hidden when the day has no entries.
                            detailList.setVisibility(View.GONE);
                        }

                    }
                }
            }

            @Override
            public void onFailure() {
                Toast.makeText(SchoolCalendarActivity.this, "连接服务器失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called by the top bar; it performs the action itself and returns null instead of a listener.
     */
    public View.OnClickListener setOnLeftClickListener() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    public View.OnClickListener setOnRightClickListener() {

        // An empty "data" string marks a new entry, unlike the item click, which passes a Bundle.
        Intent intent = new Intent(this, AddSchoolCalendarActivity.class);
        intent.putExtra("data", "");
        startActivityForResult(intent,1);
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        switch(requestCode){
            case 1:
                if (data != null){
                    selectDay(date);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 滑动判断左滑右划的监听器
    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        // Feeds every touch to the right-swipe detector, but the result comes from the superclass.
        gestureDetector.onTouchEvent(paramMotionEvent);
        return super.onTouchEvent(paramMotionEvent);
    }


    /**
     * 下层动画
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Overrides the default exit with the slide-to-the-right animation.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The context check stops a newer instance's view from being cleared by an older instance
        // being destroyed.
        if (tv_calendar_now != null && tv_calendar_now.getContext() == this) {
            tv_calendar_now = null;
        }
    }
}
