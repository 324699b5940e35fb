/*
 * Collects a leave application, which is checked and confirmed only on the device. Taps on the two
 * date fields go to pickDate, which opens a DatePickerDialog, keeps the chosen day in startDate or
 * endDate and writes it into the matching TextView. The top bar's right button calls submit, which
 * requires both dates, an end not before the start and a non-empty reason before a CustomDialog
 * asks for confirmation. Confirming shows a toast and closes the page.
 */
package com.peltenor.mobilecampus.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.dialog.CustomDialog;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.Calendar;

/**
 * 请假申请: start date, end date (date pickers, written like the leave list's "2015.9.22") and
 * the reason; the top bar's "提交" checks them and, once confirmed, closes the form. The leave
 * list is a sample the app builds itself and the server has no leave call, so the application is
 * not sent anywhere.
 */
public class LeaveApplyActivity extends BaseActivity implements IPantoTopBarClickListener {

	@ViewInject(R.id.topbar)
	private TopBarView topBarView;
	@ViewInject(R.id.tv_leave_apply_start)
	private TextView tvStart;
	@ViewInject(R.id.tv_leave_apply_end)
	private TextView tvEnd;
	@ViewInject(R.id.et_leave_apply_reason)
	private EditText etReason;

	/** 所选日期, 未选时为null */
	private Calendar startDate;
	/**
	 * Like startDate, this is set only by pickDate and stays null until the end date is picked.
	 */
	private Calendar endDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_apply);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
	}

	@OnClick({ R.id.tv_leave_apply_start, R.id.tv_leave_apply_end })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_leave_apply_start:
			pickDate(true);
			break;
		case R.id.tv_leave_apply_end:
			pickDate(false);
			break;
		default:
			break;
		}
	}

	private void pickDate(final boolean isStart) {
		Calendar shown = isStart ? startDate : endDate;
		if (shown == null) {
			// An unset start date opens on today; an unset end date opens on the start date when
			// there is one, otherwise on today.
			shown = isStart || startDate == null ? Calendar.getInstance() : startDate;
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar c = Calendar.getInstance();
				// clear() drops the time of day, so both dates sit at midnight and before()
				// compares whole days only.
				c.clear();
				c.set(year, month, dayOfMonth);
				// month is zero-based, so month 8 prints as 9, as in 2015.9.22, with no zero
				// padding.
				String text = year + "." + (month + 1) + "." + dayOfMonth;
				if (isStart) {
					startDate = c;
					tvStart.setText("开始日期：" + text);
				} else {
					endDate = c;
					tvEnd.setText("结束日期：" + text);
				}
			}
		}, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void submit() {
		// Trimmed, so a reason made only of spaces counts as empty.
		final String reason = etReason.getText().toString().trim();
		if (startDate == null) {
			Toast.makeText(this, "请选择开始日期", Toast.LENGTH_SHORT).show();
			return;
		}
		if (endDate == null) {
			Toast.makeText(this, "请选择结束日期", Toast.LENGTH_SHORT).show();
			return;
		}
		// Equal dates pass, so a one-day leave is accepted.
		if (endDate.before(startDate)) {
			Toast.makeText(this, "结束日期不能早于开始日期", Toast.LENGTH_SHORT).show();
			return;
		}
		if (reason.length() == 0) {
			Toast.makeText(this, "请输入请假事由", Toast.LENGTH_SHORT).show();
			return;
		}
		new CustomDialog.Builder(this).setTitle("提交请假申请？").setMessage(reason)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositionButton("提交", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Toast.makeText(LeaveApplyActivity.this, "请假申请已提交", Toast.LENGTH_SHORT).show();
						// The confirm button only closes the form; the dates and reason are
						// discarded with the page.
						finish();
						overridePendingTransition(0, R.anim.base_slide_right_out);
					}
				}).create().show();
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		// Returns null; the submit happens as a side effect of the top bar calling this method.
		submit();
		return null;
	}
}
