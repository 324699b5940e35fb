/*
 * Shows one day's internship attendance in a grid and lets the user step back or forward one day
 * at a time. The first request is sent before any date is chosen; the reply's StartDate becomes
 * both the stored today and the shown date. The arrows compute the neighbouring date from the text
 * view through getChangedDate, show it and request again, and moving forward stops at today. Each
 * successful reply builds a new adapter over the returned list, and a failed reply shows the
 * server's RecordRemark.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.peltenor.mobilecampus.adapter.PracticeAttendanceAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnPracticeAttendanceEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：实习考勤界面
 */
public class PracticeAttendanceActivity extends BaseActivity implements IPantoTopBarClickListener
{
	// title部分
	@ViewInject(R.id.topbar)
	TopBarView topBarView;

	@ViewInject(R.id.rl_timeControl)
	RelativeLayout timeControl;
	@ViewInject(R.id.img_preday)
	ImageView preday;
	@ViewInject(R.id.tv_date)
	TextView date;
	@ViewInject(R.id.img_nextday)
	ImageView nextday;

	@ViewInject(R.id.grid_practiceattendance)
	GridView gridView;
	PracticeAttendanceAdapter adapter;// 数据适配器
	private List<ReturnPracticeAttendanceEntity> datas;// 数据源

	/**
	 * Sent with every request and never changed here, so only the first page of 20 records is
	 * asked for.
	 */
	private Integer PageIndex = 1;
	private Integer PageSize = 20;

	/**
	 * Null until the first reply sets it, together with today.
	 */
	private String StartDate;// 查询日期
	private String today;// 今天日期
	
	/**
	 * 功能：手势监听对象
	 */
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practiceattendance);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
		requestDatas();
	}

	@OnClick({ R.id.img_preday, R.id.img_nextday })
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.img_preday:
			// getChangedDate parses the text shown in date, not StartDate, so that text must
			// already hold a year-month-day value.
			StartDate = getChangedDate("L");
			date.setText(StartDate);
			requestDatas();
			break;
		case R.id.img_nextday:
			// Forward is refused before the first reply (today is null) and when the shown date
			// equals today, so the user cannot move past the server's date.
			if (today == null || today.equals(StartDate))
			{
				Toast.makeText(PracticeAttendanceActivity.this, "已经是最后一天，不能再往后切了", Toast.LENGTH_SHORT).show();
			}
			else
			{
				StartDate = getChangedDate("R");
				date.setText(StartDate);
				requestDatas();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 功能： 根据type参数得到对应的前一天或者后一天日期
	 * 
	 * @return String 前一天或者后一天日期
	 */
	private String getChangedDate(String type)
	{
		// Expects exactly three dash-separated numbers; anything else makes parseInt or the array
		// index throw.
		String[] dateArray = date.getText().toString().split("-");
		int year = Integer.parseInt(dateArray[0]);
		int month = Integer.parseInt(dateArray[1]);
		int day = Integer.parseInt(dateArray[2]);
		if (type.equals("L"))
		{
			day--;// 当前日期减一
			// Example: going back from 2024-03-01 gives day 0 in month 3, 2024 is a leap year, so
			// the result is 2024-02-29.
			if (day == 0)
			{
				// 月初减一天时，日期取上个月的最后一天
				switch (month)
				{
				// January 1 goes back to December 31 of the year before.
				case 1:
					day = 31;
					month = 12;
					year--;
					break;
				case 3:// 上个月为2月，需区分闰年
					if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)// 闰年
					{
						day = 29;
					}
					else
					{
						day = 28;
					}
					month--;
					break;
				// These months follow a 31-day month (January, March, May, July, August, October),
				// so day 0 becomes 31 of the previous month.
				case 2:
				case 4:
				case 6:
				case 8:
				case 9:
				case 11:
					day = 31;
					month--;
					break;
				// These months follow a 30-day month (April, June, September, November), so day 0
				// becomes 30.
				case 5:
				case 7:
				case 10:
				case 12:
					day = 30;
					month--;
					break;
				default:
					break;
				}
			}
		}
		else if (type.equals("R"))
		{
			// Example: going forward from 2023-02-28 gives day 29, 2023 is not a leap year and 29
			// > 28, so the result is 2023-03-01.
			day++;
			switch (month)
			{
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
				if (day > 31)
				{
					day = 1;
					month++;
				}
				break;
			case 2:
				if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)// 闰年
				{
					if (day > 29)
					{
						day = 1;
						month++;
					}
				}
				else
				{// 平年
					if (day > 28)
					{
						day = 1;
						month++;
					}
				}
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				if (day > 30)
				{
					day = 1;
					month++;
				}
				break;
			// December 31 rolls to January 1 of the next year.
			case 12:
				if (day > 31)
				{
					day = 1;
					month = 1;
					year++;
				}
				break;
			default:
				break;
			}
		}
		String strMonth = "";
		String strDay = "";
		// 为了显示好看，要在月份和天数不够的地方添加0
		if (String.valueOf(month).length() == 1)
		{
			// Single-digit months and days get a leading zero, e.g. month 3, day 5 gives
			// 2024-03-05; the year is not padded.
			strMonth = "0" + month;
		}
		else
		{
			strMonth = String.valueOf(month);
		}
		if (String.valueOf(day).length() == 1)
		{
			strDay = "0" + day;
		}
		else
		{
			strDay = String.valueOf(day);
		}
		return year + "-" + strMonth + "-" + strDay;
	}

	/**
	 * 功能：数据请求
	 */
	private void requestDatas()
	{
		try
		{
			// An exception while building the body is only printed, and then no request is sent.
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("StartDate", StartDate);
			obj.put("PageIndex", PageIndex);
			obj.put("PageSize", PageSize);
			String url = PantoHttpRequestUtils.getUrl("InternShipService", "PracticeAttendances");
			PantoHttpRequestUtils.request(this, url, obj, new PracticeAttendances());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private class PracticeAttendances implements IPantoHttpRequestCallBack
	{
		@Override
		public void onSuccess(String result)
		{
			ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnPracticeAttendanceEntity>>> entity = new Gson().fromJson(result,
					new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnPracticeAttendanceEntity>>>>(){}.getType());
			if (entity.isSuccess())
			{
				// When there is no record, the grid is cleared.
				if (entity.isNotNull())
				{
					ReturnRecordDetailEntity<List<ReturnPracticeAttendanceEntity>> recordDetailEntity = entity.RecordDetail.get(0);
					// Only a reply that arrives with no date chosen sets today, so today stays
					// fixed after the first load.
					if (CommonUtil.isNullOrEmpty(StartDate))
					{
						today = recordDetailEntity.StartDate;
						StartDate = recordDetailEntity.StartDate;
						date.setText(StartDate);
					}
					// A null or empty Datas becomes an empty list, so the grid shows nothing
					// instead of failing.
					if (CommonUtil.isNotEmpty(recordDetailEntity.Datas))
					{
						datas = recordDetailEntity.Datas;
					}
					else
					{
						datas = new ArrayList<ReturnPracticeAttendanceEntity>();
					}
					// A new adapter is built for every reply rather than refreshing the old one.
					adapter = new PracticeAttendanceAdapter(PracticeAttendanceActivity.this, datas);
					gridView.setAdapter(adapter);
				}
				else
				{
					datas = new ArrayList<ReturnPracticeAttendanceEntity>();
					adapter = new PracticeAttendanceAdapter(PracticeAttendanceActivity.this, datas);
					gridView.setAdapter(adapter);
				}
			}
			else
			{
				// RecordRemark carries the server's own message for a failed reply.
				Toast.makeText(PracticeAttendanceActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure()
		{
			Toast.makeText(PracticeAttendanceActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public View.OnClickListener setOnLeftClickListener()
	{
		// Finishes the screen directly and plays the exit animation; null is returned, so no
		// listener object is supplied.
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener()
	{
		return null;
	}

	/**
	 * 功能：手势监听
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Lets RightSlideGestureListener see touches the activity handles itself, while the return
		// value comes from the default handling.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	/**
	 * 功能：使系统返回键也有动画效果
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Comes after super.onBackPressed so the slide-right-out animation replaces the default
		// exit animation.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

}
