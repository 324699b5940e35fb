/*
 * Lets the user add or edit one personal calendar entry with a title and a start and end date,
 * then saves it with one POST and returns RESULT_OK on success. onCreate decides the mode from the
 * "data" extra and fills the fields. The date fields open a picker that writes yyyy-MM-dd back,
 * and the top bar's right button runs save, which checks the fields before sending.
 */
package com.peltenor.mobilecampus.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.InterfaceConfig;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加或修改一条个人日程(校历). 添加时传入的"data"为空字符串, 修改时为一个Bundle, 其"data"为该日程
 * (ReturnRecordDetailEntity: RecordID, Title, StartDate, EndDate). 保存成功后带一个Intent返回.
 */
public class AddSchoolCalendarActivity extends BaseActivity implements IPantoTopBarClickListener {

	@ViewInject(R.id.includeTop)
	private TopBarView topBarView;
	@ViewInject(R.id.et_calendar_title)
	private EditText etTitle;
	@ViewInject(R.id.tv_calendar_start)
	private TextView tvStart;
	@ViewInject(R.id.tv_calendar_end)
	private TextView tvEnd;

	/**
	 * Used for the initial dates, the picker's start value and its result, so all date text on the
	 * screen has this one form.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/**
	 * 修改的日程; 添加时为null
	 */
	private ReturnRecordDetailEntity<?> entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_school_calendar);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);

		// getExtras is null when nothing was put in the intent; a "data" that is not a Bundle,
		// such as the empty string for a new entry, leaves entity null.
		Object data = getIntent().getExtras() == null ? null : getIntent().getExtras().get("data");
		if (data instanceof Bundle) {
			entity = (ReturnRecordDetailEntity<?>) ((Bundle) data).getSerializable("data");
		}
		if (entity != null) {
			((TextView) topBarView.findViewById(R.id.topbar_title)).setText("修改日程");
			etTitle.setText(entity.Title);
			tvStart.setText(entity.StartDate);
			tvEnd.setText(entity.EndDate);
		} else {
			String today = format.format(new Date());
			tvStart.setText(today);
			tvEnd.setText(today);
		}
	}

	@OnClick({ R.id.tv_calendar_start, R.id.tv_calendar_end })
	public void onClick(View v) {
		pickDate((TextView) v);
	}

	/**
	 * 选日期, 从框里已有的日期开始, 结果按 yyyy-MM-dd 写回
	 */
	private void pickDate(final TextView target) {
		Calendar c = Calendar.getInstance();
		try {
			// An empty or unreadable field throws ParseException, and the picker opens on the
			// current date.
			c.setTime(format.parse(target.getText().toString()));
		} catch (ParseException e) {
			// 从今天开始
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar picked = Calendar.getInstance();
				// clear drops the time of day and milliseconds, so only the picked year, month and
				// day are formatted.
				picked.clear();
				picked.set(year, monthOfYear, dayOfMonth);
				target.setText(format.format(picked.getTime()));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void save() {
		String title = etTitle.getText().toString().trim();
		String start = tvStart.getText().toString();
		String end = tvEnd.getText().toString();
		if (title.length() == 0) {
			Toast.makeText(this, "请输入日程内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// A string comparison is enough because zero-padded yyyy-MM-dd text sorts in date order,
		// for example month 09 before 10; equal dates pass.
		if (end.compareTo(start) < 0) {
			Toast.makeText(this, "结束日期不能早于开始日期", Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			// An empty RecordID for a new entry, or the existing ID when editing.
			obj.put("RecordID", entity == null ? "" : entity.RecordID);
			obj.put("Title", title);
			obj.put("StartDate", start);
			obj.put("EndDate", end);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = PantoHttpRequestUtils.getUrl(InterfaceConfig.SERVICE_SCHOOL_CALENDAR,
				InterfaceConfig.METHOD_ADD_MYCALENDAR);
		PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				// This local entity hides the field; the field is reached as
				// AddSchoolCalendarActivity.this.entity to pick the add or edit log text.
				ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = new Gson().fromJson(result,
						new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
						}.getType());
				// Gson gives null for an empty reply, which falls through to the generic 保存失败
				// toast.
				if (entity != null && entity.isSuccess()) {
					BjSjUtil.SCXX("SchoolCalendar001", "校历",
							AddSchoolCalendarActivity.this.entity == null ? "添加了校历计划" : "修改了校历计划",
							AddSchoolCalendarActivity.this);
					Toast.makeText(AddSchoolCalendarActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
					// An empty result intent with RESULT_OK tells the launching screen that the
					// save succeeded.
					setResult(RESULT_OK, new Intent());
					finish();
				} else {
					Toast.makeText(AddSchoolCalendarActivity.this,
							entity == null ? "保存失败" : entity.RecordRemark, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure() {
				Toast.makeText(AddSchoolCalendarActivity.this, "连接服务器失败！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		// The top bar's right button is the save action; if a check fails, it only shows a toast.
		save();
		return null;
	}
}
