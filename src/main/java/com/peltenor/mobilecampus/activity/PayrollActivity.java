/*
 * Shows a user's payroll for one month. requestDatas posts the user ID, a Type value and the
 * current YearMonth to the OAService GetHrSalaryItem endpoint, and the reply fills a list, a
 * summed total and a year-month title. type starts at 2 for the first load and is set to -1 or 1
 * by the left and right arrows before each later request. The reply's RecordRemark then replaces
 * YearMonth, so the month shown is whichever one the server names. The top bar's left button
 * closes the screen and its right button opens PayrollAnalyzeActivity.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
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
import com.peltenor.mobilecampus.adapter.PayrollListAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnPayrollEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.MyListview;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 工资单
 */
public class PayrollActivity extends BaseActivity implements IPantoTopBarClickListener{

	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;

	@ViewInject(R.id.payrollList)
	private MyListview payrollList;
	
	@ViewInject(R.id.tvTotal)
	private TextView tvTotal;
	
	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;

	private GestureDetector gestureDetector;

	/**
	 * Sent as Type on every request. It is 2 only until the first arrow tap, after which it keeps
	 * the last arrow's value.
	 */
	private int type = 2;
	/**
	 * Four year digits followed by month digits. setDate relies on this layout, and each
	 * successful reply overwrites the value.
	 */
	private String YearMonth = "201809";
	
	@OnClick({ R.id.ivLeft, R.id.ivRight })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			// The arrows only set the step and reload; the month itself changes only when the
			// reply's RecordRemark arrives.
			type = -1;
			break;
		case R.id.ivRight:
			type = 1;
			break;
		default:
			break;
		}
		requestDatas();
	}

	private List<ReturnRecordDetailEntity<List<ReturnPayrollEntity>>> payrollListData;
	private PayrollListAdapter plAdp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payroll);
		ViewUtils.inject(this);
		toptitleView.setonTopBarClickListener(this);

		gestureDetector = new GestureDetector(this,
				new RightSlideGestureListener(this));

		BjSjUtil.SCXX("Payroll001", "我的工资单", "查看了我的工资单", PayrollActivity.this);
		requestDatas();
	}

	private void requestDatas() {
		JSONObject obj = new JSONObject();
		try {
			// A JSONException is only logged, and the request is still sent with whatever fields
			// were put before it.
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("Type", type);
			obj.put("YearMonth", YearMonth);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = PantoHttpRequestUtils.getUrl("OAService",
				"GetHrSalaryItem");
		System.out.println("工资单接口123——》" + url + "参数——》" + obj);
		PantoHttpRequestUtils.request(PayrollActivity.this, url, obj,
				new IPantoHttpRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						System.out.println("工资单结果——》" + result);
						Gson gson = new Gson();
						ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnPayrollEntity>>> entity = gson
								.fromJson(
										result,
										new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnPayrollEntity>>>>() {
										}.getType());
						// A false isSuccess leaves the list, total and title unchanged and shows
						// only a failure toast.
						if (entity.isSuccess()) {
							if (entity.isNotNull()) {
								// The adapter is replaced only when records arrive. isNotNull is
								// false for an empty list, which the branch below clears.
								if (entity.RecordDetail.size() > 0) {
									payrollListData = entity.RecordDetail;
									getTotal();
									plAdp = new PayrollListAdapter(payrollListData,
											PayrollActivity.this);
									payrollList.setAdapter(plAdp);
								}
							} else {
								// The data list is cleared in place, so the existing adapter,
								// which received this list, shows no rows after
								// notifyDataSetChanged.
								if(payrollListData != null){
									payrollListData.clear();
								}
								if (plAdp != null) {
									plAdp.notifyDataSetChanged();
								}
								// The total is reset directly here because getTotal runs only when
								// records arrive.
								tvTotal.setText("￥0");
							}
							// RecordRemark must have at least four characters, or the substring in
							// setDate throws.
							YearMonth = entity.RecordRemark;
							setDate();
						} else {
							GeneralUtils.getDataFailToast(PayrollActivity.this);
						}
					}

					@Override
					public void onFailure() {
						GeneralUtils
								.connectServerFailToast(PayrollActivity.this);
					}
				});
	}

	private void getTotal() {
		float total = 0;
		for (int i = 0; i < payrollListData.size(); i++) {
			// Each record's Title must parse as a float, or NumberFormatException stops the
			// update. Titles "1200.5" and "300" add up to 1500.5, shown as "￥1500.5".
			total += Float.parseFloat(payrollListData.get(i).Title);
		}
		tvTotal.setText("￥" + total);
	}
	
	private void setDate(){
		// The first four characters become the year and the rest the month, joined with 年 and 月
		// for the title.
		String year = YearMonth.substring(0, 4);
		String month = YearMonth.substring(4,YearMonth.length());
		tvTitle.setText(year + "年" + month + "月");
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// The top bar calls this as its left action, so closing happens here and null is returned
		// instead of a listener.
		finish();
		overridePendingTransition(0,R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		// Each tap starts a new PayrollAnalyzeActivity on top of this screen, which stays open.
		startActivity(new Intent(this, PayrollAnalyzeActivity.class));
		return null;
	}

	// 监听右滑事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Feeds the right-slide detector and ignores its result, leaving the return value to the
		// superclass.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	//点击返回键退出动画
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0,R.anim.base_slide_right_out);

	}
}
