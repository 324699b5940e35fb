/*
 * Shows one year's net pay month by month, with a year total and a monthly average. requestDatas
 * posts the user, type and year to the salary list call. On success the returned RecordRemark
 * becomes year, and showYear turns the item rows into per-month totals. The arrow taps in onClick
 * set type to -1 or 1 and request again from the year last returned, so year is the state that
 * carries each step.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.peltenor.mobilecampus.entity.ReturnPayrollAnalyzeEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 工资分析：一年中每月的实发工资（各项小计之和），按月列出并用横条比较，另有全年合计和月平均。
 * 与工资单相同，Type 2 为首次（服务器给出有工资的最近一年），-1 / 1 为上一年 / 下一年，
 * RecordRemark 为返回的年份。
 */
public class PayrollAnalyzeActivity extends BaseActivity implements IPantoTopBarClickListener {

	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;
	@ViewInject(R.id.tvYear)
	private TextView tvYear;
	@ViewInject(R.id.tvYearTotal)
	private TextView tvYearTotal;
	@ViewInject(R.id.tvMonthAverage)
	private TextView tvMonthAverage;
	@ViewInject(R.id.monthList)
	private ListView monthList;

	/**
	 * 2 only for the first request; after any arrow tap it is -1 or 1 for good.
	 */
	private int type = 2;
	/**
	 * Empty until the first reply, then the year the server returned; it is sent back so -1 and 1
	 * move from it.
	 */
	private String year = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payroll_analyze);
		ViewUtils.inject(this);
		toptitleView.setonTopBarClickListener(this);
		requestDatas();
	}

	@OnClick({ R.id.ivLeft, R.id.ivRight })
	public void onClick(View v) {
		type = v.getId() == R.id.ivLeft ? -1 : 1;
		requestDatas();
	}

	private void requestDatas() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("Type", type);
			obj.put("Year", year);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = PantoHttpRequestUtils.getUrl("OAService", InterfaceConfig.METHOD_GET_HR_SALARY_LIST);
		PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				ReturnResultEntity<ReturnPayrollAnalyzeEntity> entity = new Gson().fromJson(result,
						new TypeToken<ReturnResultEntity<ReturnPayrollAnalyzeEntity>>() {}.getType());
				if (entity.isSuccess()) {
					// The shown year follows the reply, not the request, so an arrow tap that
					// returns the same year leaves the page unchanged.
					year = entity.RecordRemark;
					showYear(entity.RecordDetail);
				} else {
					GeneralUtils.getDataFailToast(PayrollAnalyzeActivity.this);
				}
			}

			@Override
			public void onFailure() {
				GeneralUtils.connectServerFailToast(PayrollAnalyzeActivity.this);
			}
		});
	}

	/** 按月份合计各项，月份按返回的先后 */
	private void showYear(List<ReturnPayrollAnalyzeEntity> items) {
		Map<String, BigDecimal> totals = new LinkedHashMap<String, BigDecimal>();
		if (items != null) {
			for (ReturnPayrollAnalyzeEntity item : items) {
				BigDecimal sum = totals.get(item.YearMonth);
				// Each amount is built from its text form, so it keeps its printed digits and
				// adding 0.1 and 0.2 yields exactly 0.3. Items with the same YearMonth add into
				// one month.
				totals.put(item.YearMonth, (sum == null ? BigDecimal.ZERO : sum).add(new BigDecimal(String.valueOf(item.ItemValue))));
			}
		}
		BigDecimal yearTotal = BigDecimal.ZERO;
		// Largest month total as a float; the bars in MonthAdapter scale against it.
		float max = 0;
		List<String[]> rows = new ArrayList<String[]>();
		for (Map.Entry<String, BigDecimal> e : totals.entrySet()) {
			yearTotal = yearTotal.add(e.getValue());
			max = Math.max(max, e.getValue().floatValue());
			// Each row holds the month key and its total rounded half up to two places, e.g.
			// 1234.565 becomes 1234.57.
			rows.add(new String[] { e.getKey(), e.getValue().setScale(2, RoundingMode.HALF_UP).toPlainString() });
		}
		tvYear.setText(year + "年");
		tvYearTotal.setText("全年合计：￥" + yearTotal.setScale(2, RoundingMode.HALF_UP).toPlainString());
		// The year total is summed from the unrounded month totals and rounded only at the end.
		tvMonthAverage.setText("月平均：￥" + (totals.isEmpty() ? "0.00"
				: yearTotal.divide(new BigDecimal(totals.size()), 2, RoundingMode.HALF_UP).toPlainString()));
		monthList.setAdapter(new MonthAdapter(rows, max));
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}

	/** 一行一月：月份、与最高月相比的横条、金额 */
	private class MonthAdapter extends PantoAdapter<String[]> {
		private final float max;

		MonthAdapter(List<String[]> rows, float max) {
			super(PayrollAnalyzeActivity.this, rows, R.layout.adapter_payroll_analyze);
			this.max = max;
		}

		@Override
		public void convert(PantoViewHolder holder, String[] row) {
			String yearMonth = row[0];
			// A six-character key such as 201509 shows only its last two characters, as 09 with
			// the month suffix; any other form is shown unchanged.
			holder.setTextForTextView(R.id.tvMonth, yearMonth.length() == 6 ? yearMonth.substring(4) + "月" : yearMonth);
			holder.setTextForTextView(R.id.tvMoney, "￥" + row[1]);
			ProgressBar bar = holder.getView(R.id.pbMoney);
			bar.setMax(100);
			// Bar length is a percentage of the highest month, taken from the rounded amount: with
			// max 8000, a 6000.00 month gives 75. A max of 0 or less leaves every bar empty and
			// avoids dividing by zero.
			bar.setProgress(max <= 0 ? 0 : Math.round(Float.parseFloat(row[1]) * 100 / max));
		}
	}
}
