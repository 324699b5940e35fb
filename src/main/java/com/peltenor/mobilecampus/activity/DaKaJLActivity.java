/*
 * Shows one month of attendance punches for one person, with one list row per day. Each onResume
 * and each month-arrow tap runs requestDatas. requestDatas relabels the month and name headers,
 * posts UserID and YearAndMonth to the OA service, and on success refills the records list that
 * RecordAdapter renders. The person comes from the static InterfaceConfig.CKgqID/KQmingzi pair; an
 * empty CKgqID falls back to the logged-in user. onDestroy blanks that pair, so a chosen person
 * lasts only while this screen is alive.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.InterfaceConfig;
import com.peltenor.mobilecampus.entity.DaKaHQXxInfo;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 考勤记录：一个月里每天的上下班打卡时间。默认看自己的；右上角“选择人员”打开 DaKaSxActivity，
 * 选中的人放在 InterfaceConfig.CKgqID / KQmingzi，回到这里时改看这个人的记录。
 * 离开时清掉选中的人，下次打开仍看自己的。
 */
public class DaKaJLActivity extends BaseActivity implements IPantoTopBarClickListener {

	/** 没有打卡的时间 */
	private static final String NOT_PUNCHED = "1900-01-01";

	@ViewInject(R.id.topbar)
	private TopBarView topBarView;
	@ViewInject(R.id.tv_month)
	private TextView tvMonth;
	@ViewInject(R.id.tv_name)
	private TextView tvName;
	@ViewInject(R.id.lv_records)
	private ListView lvRecords;

	/** 正在看的月份 */
	private Calendar month = Calendar.getInstance();
	/**
	 * The adapter holds this same list object, so replies must clear and refill it in place rather
	 * than assign a new list, or the view would keep showing the old rows.
	 */
	private List<DaKaHQXxInfo.RecordDetailBean> records = new ArrayList<DaKaHQXxInfo.RecordDetailBean>();
	private RecordAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_da_ka_jl);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		adapter = new RecordAdapter(records);
		lvRecords.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate also picks up a person chosen on the selection
		// screen when the user comes back.
		requestDatas();
	}

	@Override
	protected void onDestroy() {
		// Blanked before super so the next visit starts again from the logged-in user.
		InterfaceConfig.CKgqID = "";
		InterfaceConfig.KQmingzi = "";
		super.onDestroy();
	}

	@OnClick({ R.id.iv_left, R.id.iv_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			// Calendar.add rolls the year as needed, so January minus one month gives December of
			// the previous year.
			month.add(Calendar.MONTH, -1);
			break;
		case R.id.iv_right:
			month.add(Calendar.MONTH, 1);
			break;
		default:
			break;
		}
		// Runs for every click, including an unmatched id, which just reloads the same month.
		requestDatas();
	}

	/** 选中的人，没有选时为自己 */
	private String personId() {
		// equals is called on CKgqID itself, so the field must be non-null; onDestroy resets it to
		// an empty string.
		return InterfaceConfig.CKgqID.equals("") ? SharedPrefrenceUtil.getUserID() : InterfaceConfig.CKgqID;
	}

	private void requestDatas() {
		// The header shows year and month in Chinese form, while the request below sends the same
		// month as a four-digit year, a dash and a two-digit month.
		tvMonth.setText(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(month.getTime()));
		// Uses the same empty-ID test as personId, so the shown name and the requested ID stay in
		// step.
		tvName.setText(InterfaceConfig.CKgqID.equals("") ? SharedPrefrenceUtil.getUserName() : InterfaceConfig.KQmingzi);
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", personId());
			obj.put("YearAndMonth", new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(month.getTime()));
			String url = PantoHttpRequestUtils.getUrl("OAService", InterfaceConfig.GetMonthDKXX);
			PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
				@Override
				public void onSuccess(String result) {
					// Status "1" with a detail list counts as success; any other reply shows the
					// server's remark text.
					DaKaHQXxInfo info = new Gson().fromJson(result, DaKaHQXxInfo.class);
					// Cleared before the status check, so a failed or empty reply leaves an empty
					// list instead of the previous month's rows.
					records.clear();
					if ("1".equals(info.getRecordStatus()) && info.getRecordDetail() != null) {
						records.addAll(info.getRecordDetail());
						// Status 1 with an empty detail list is still success; only a notice is
						// shown.
						if (records.isEmpty()) {
							Toast.makeText(DaKaJLActivity.this, "本月没有考勤记录", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(DaKaJLActivity.this, info.getRecordRemark(), Toast.LENGTH_SHORT).show();
					}
					// Runs on both branches so the list reflects the cleared or refilled data.
					adapter.notifyDataSetChanged();
				}

				@Override
				public void onFailure() {
					// On a connection failure the previous rows stay on screen, because records is
					// not cleared on this path.
					Toast.makeText(DaKaJLActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		startActivity(new Intent(this, DaKaSxActivity.class));
		return null;
	}

	/** "yyyy-MM-dd HH:mm:ss" 取 "HH:mm"，没有打卡时为 "未打卡" */
	private static String time(String str) {
		// Any value containing the no-punch placeholder, or too short to hold hours and minutes,
		// counts as not punched. Otherwise characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" string
		// are the hours, colon and minutes, so a time part of 08:31:12 yields 08:31.
		if (str == null || str.indexOf(NOT_PUNCHED) != -1 || str.length() < 16) {
			return "未打卡";
		}
		return str.substring(11, 16);
	}

	/** 每天一行：日期、上午上下班、下午上下班 */
	private class RecordAdapter extends PantoAdapter<DaKaHQXxInfo.RecordDetailBean> {

		RecordAdapter(List<DaKaHQXxInfo.RecordDetailBean> datas) {
			super(DaKaJLActivity.this, datas, R.layout.adapter_da_ka_jl);
		}

		@Override
		public void convert(PantoViewHolder holder, DaKaHQXxInfo.RecordDetailBean data) {
			// Each end of the morning and afternoon ranges goes through time separately, so one
			// missing punch marks only that side as not punched.
			holder.setTextForTextView(R.id.tv_date, data.getAttendanceDateStr());
			holder.setTextForTextView(R.id.tv_morning,
					"上午：" + time(data.getMorningGoWorkTimeStr()) + " - " + time(data.getMorningOffWorkTimeStr()));
			holder.setTextForTextView(R.id.tv_afternoon,
					"下午：" + time(data.getAfternoonGoWorkTimeStr()) + " - " + time(data.getAfternoonOffWorkTimeStr()));
		}
	}
}
