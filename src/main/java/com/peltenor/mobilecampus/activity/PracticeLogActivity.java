/*
 * Shows a paged list of practice log records from the InternShipService PracticeRecordsByTeacher
 * endpoint, filtered by the start date shown in tvTitle. onCreate sends the first request with an
 * empty StartDate, and the first returned record's StartDate then fills tvTitle. The left and
 * right arrows move that date by one day and ask for page 1 again, while pull-to-refresh and
 * load-more from the base list class call loadData. Every request goes through requestDatas, whose
 * callback shares mList, mAdapter, PageIndex and currentDate with these entry points, so tvTitle
 * must hold a year-month-day date before the arrows or loadData run.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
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
import com.peltenor.mobilecampus.adapter.PracticeLogListAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实习日志
 * 
 * @ClassName: PracticeLogActivity
 * 
 */
public class PracticeLogActivity extends BaseListActivity implements IPantoTopBarClickListener {

	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;

	@ViewInject(R.id.detailList)
	private SingleLayoutListView detailList;

	@ViewInject(R.id.tvFresh)
	private TextView tvFresh;

	@ViewInject(R.id.tvTitle) // 时间的控件
	private TextView tvTitle;

	/**
	 * Created together with mList on the first non-empty response and only notified after that;
	 * both stay null until then.
	 */
	private PracticeLogListAdapter mAdapter;
	/** 页码 */
	private int PageIndex = 1;
	/**
	 * Holds the rows shown by mAdapter; the first response's list becomes this field, and later
	 * pages are appended to it.
	 */
	private List<ReturnRecordDetailEntity<Object>> mList;

	private GestureDetector gestureDetector;

	/** 点击左右键，改变时间 */
	private String currentDate = "";

	/**
	 * Reads the day shown in tvTitle, moves it back or forward by one calendar day, and asks for
	 * page 1 of that date with requestType 2 so the callback replaces the rows instead of
	 * appending.
	 */
	@OnClick({ R.id.ivLeft, R.id.ivRight })
	public void onClick(View view) {
		PageIndex = 1;
		String arrdate = tvTitle.getText().toString();
		String[] arrdates = arrdate.split("-");
		// Expects tvTitle to read year, month and day separated by dashes; any other text makes
		// parseInt or the array index throw.
		int year = Integer.parseInt(arrdates[0]);
		int month = Integer.parseInt(arrdates[1]);
		int day = Integer.parseInt(arrdates[2]);
		switch (view.getId()) {
		case R.id.ivLeft: {
			day -= 1;
			// The month changes only when the day drops to 0; the inner switch is keyed on the
			// current month and picks the length of the previous one, e.g. 2024-03-01 gives day 0
			// in month 3, and 2024 is a leap year, so the result is 2024-02-29.
			if (day == 0) {
				// 跳到上个月的最后一天
				switch (month) {
				// January wraps to 31 December of the year before, e.g. 2023-01-01 becomes
				// 2022-12-31.
				case 1:
					day = 31;
					month = 12;
					year--;
					break;
				case 3:
					// Gregorian leap year test: divisible by 4 but not by 100, or divisible by
					// 400, so 2000 gives 29 and 1900 gives 28.
					if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
						day = 29;
					} else {
						day = 28;
					}
					month--;
					break;
				// Each of these months follows a 31-day month.
				case 2:
				case 4:
				case 6:
				case 8:
				case 9:
				case 11:
					day = 31;
					month--;
					break;
				// Each of these months follows a 30-day month.
				case 5:
				case 7:
				case 10:
				case 12:
					day = 30;
					month--;
					break;
				}
			}
			break;
		}
		case R.id.ivRight: {
			day += 1;
			// Here the switch is on the month being advanced, and a day past its length rolls to
			// day 1 of the next month, e.g. 2023-04-30 plus one gives day 31 > 30, so 2023-05-01.
			switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
				if (day > 31) {
					day = 1;
					month++;
				}
				break;
			case 2:
				if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
					if (day > 29) {
						day = 1;
						month++;
					}
				} else {
					if (day > 28) {
						day = 1;
						month++;
					}
				}
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				if (day > 30) {
					day = 1;
					month++;
				}
				break;
			// December rolls into January of the next year, e.g. 2023-12-31 becomes 2024-01-01.
			case 12:
				if (day > 31) {
					day = 1;
					month = 1;
					year++;
				}
				break;
			}
			break;
		}

		default:
			break;
		}
		String day2;
		String month2;
		// Pads month and day to two digits so currentDate has the same dashed form the next click
		// parses, e.g. 2024, 3, 5 becomes 2024-03-05.
		if (String.valueOf(month).length() == 1) {
			month2 = "0" + month;
		} else {
			month2 = String.valueOf(month);
		}
		if (String.valueOf(day).length() == 1) {
			day2 = "0" + day;
		} else {
			day2 = String.valueOf(day);
		}
		// Set before the request so the callback can show the new date even when no records come
		// back.
		currentDate = year + "-" + month2 + "-" + day2;

		JSONObject obj = new JSONObject();
		try {
			obj.put("StartDate", currentDate);
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("PageIndex", PageIndex);
			obj.put("PageSize", Constant.PAGE_SIZE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestDatas(obj, 2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practice_log);
		ViewUtils.inject(this);
		toptitleView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
		super.setListViewFunction(detailList, true, true);
		// 请求数据
		JSONObject obj = new JSONObject();
		try {
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			// An empty StartDate leaves the date to the server; the first returned record's
			// StartDate then becomes the title.
			obj.put("StartDate", "");
			obj.put("PageIndex", PageIndex);
			obj.put("PageSize", Constant.PAGE_SIZE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestDatas(obj, 1);
	}

	/**
	 * Posts params to PracticeRecordsByTeacher and updates the list in the callback; requestType 1
	 * appends to the current rows (first load, refresh, load more) and 2 replaces them (date
	 * change).
	 */
	private void requestDatas(JSONObject params, final int requestType) {
		String url = PantoHttpRequestUtils.getUrl("InternShipService", "PracticeRecordsByTeacher");
		PantoHttpRequestUtils.request(this, url, params, new IPantoHttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = gson.fromJson(result,
						new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {
						}.getType());
				if (entity.isSuccess()) {
					if (entity.RecordDetail != null && entity.RecordDetail.size() > 0) {
						// After any arrow click currentDate is non-empty and takes precedence over
						// the server's date.
						if (currentDate.length() > 0) {
							tvTitle.setText(currentDate);
						} else {
							tvTitle.setText(entity.RecordDetail.get(0).StartDate);
						}
						// After a refresh has cleared mList this branch also runs, so a new list
						// and adapter replace the old ones.
						if (CommonUtil.isNullOrEmpty(mList)) {
							mList = entity.RecordDetail;
							mAdapter = new PracticeLogListAdapter(mList, PracticeLogActivity.this);
							detailList.setAdapter(mAdapter);
						} else {
							if (requestType == 2) {
								mList.clear();
							}
							mList.addAll(entity.RecordDetail);
							mAdapter.notifyDataSetChanged();
						}
						tvFresh.setVisibility(View.GONE);
						detailList.setVisibility(View.VISIBLE);
						detailList.setCanLoadMore(true);
					} else {
						// An empty result for a new date still shows that date and empties the
						// previous day's rows; for requestType 1 the rows are kept.
						if (requestType == 2) {
							tvTitle.setText(currentDate);
							if (mList != null) {
								mList.clear();
								mAdapter.notifyDataSetChanged();
							}
						}
						// With no rows at all tvFresh replaces the list; otherwise an extra page
						// came back empty, so the user is told there is no more.
						if (CommonUtil.isNullOrEmpty(mList)) {
							tvFresh.setVisibility(View.VISIBLE);
							detailList.setVisibility(View.GONE);
						} else {
							tvFresh.setVisibility(View.GONE);
							detailList.setVisibility(View.VISIBLE);
							Toast.makeText(PracticeLogActivity.this, "没有更多了！", Toast.LENGTH_SHORT).show();
						}
						detailList.setisRemoveView(true);
						detailList.setCanLoadMore(false);
					}
				} else {
					// Undoes the increment from loadData so the failed page is asked for again on
					// the next load more; page 1 is never lowered.
					if (PageIndex > 1) {
						PageIndex = PageIndex - 1;
					}
					tvFresh.setVisibility(View.GONE);
					detailList.setVisibility(View.VISIBLE);
					detailList.setCanLoadMore(true);
					GeneralUtils.getDataFailToast(PracticeLogActivity.this);
				}
				// Runs after every parsed response so the list's refresh and load-more indicators
				// stop.
				detailList.onRefreshComplete();
				detailList.onLoadMoreComplete();
			}

			@Override
			public void onFailure() {
				detailList.onRefreshComplete();
				detailList.setCanLoadMore(true);
				detailList.onLoadMoreComplete();
				if (PageIndex > 1) {
					PageIndex = PageIndex - 1;
				}
				GeneralUtils.connectServerFailToast(PracticeLogActivity.this);
			}
		});
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// Finishes the activity as a side effect of this call and returns null as the listener.
		this.finish();
		PracticeLogActivity.this.overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}

	@Override
	public void loadData(int who) {
		switch (who) {
		case 1:
			// Clearing first makes the callback see an empty list and rebuild the adapter.
			if (mList != null) {
				mList.clear();
				mAdapter.notifyDataSetChanged();
			}
			PageIndex = 1;
			JSONObject obj1 = new JSONObject();
			try {
				obj1.put("UserID", SharedPrefrenceUtil.getUserID());
				obj1.put("StartDate", tvTitle.getText().toString());
				obj1.put("PageIndex", PageIndex);
				obj1.put("PageSize", Constant.PAGE_SIZE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			requestDatas(obj1, 1);
			detailList.setCanLoadMore(true);
			break;
		case 2:
			PageIndex++;
			JSONObject obj2 = new JSONObject();
			try {
				obj2.put("UserID", SharedPrefrenceUtil.getUserID());
				obj2.put("StartDate", tvTitle.getText().toString());
				obj2.put("PageIndex", PageIndex);
				obj2.put("PageSize", Constant.PAGE_SIZE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			requestDatas(obj2, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every touch, and the event still goes on to the default handling.
		this.gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		PracticeLogActivity.this.overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
