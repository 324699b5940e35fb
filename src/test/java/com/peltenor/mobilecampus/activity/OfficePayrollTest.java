/*
 * Unlocks the payroll app with a gesture password saved just before opening it. It then checks a
 * month's payslip, the previous month, and the year analysis with its previous year. Each screen
 * fills in after a server answer, so titles are awaited before totals and row counts are read.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的工资单 from Home's 我的应用, behind the gesture password: the months and the year's analysis. */
@RunWith(RobolectricTestRunner.class)
public class OfficePayrollTest extends OfficeTestBase {

	@Test
	public void monthlyPayslipAndItsYearAnalysis() throws Exception {
		SharedPrefrenceUtil.saveGesturePassword("1236");
		Activity unlock = openApp("我的工资单");
		assertTrue(unlock instanceof UnlockGesturePasswordActivity);
		idleFor(50);
		// The cells drawn, 1, 2, 3 and 6, match the saved password 1236, so the unlock screen goes
		// on to the payroll screen.
		draw(unlock.findViewById(R.id.gesturepwd_unlock_lockview), 1, 2, 3, 6);
		Activity payroll = startNextController(unlock).get();
		assertTrue(payroll instanceof PayrollActivity);
		awaitText(payroll, R.id.tvTitle, "2018年09月");
		assertEquals("￥7050.0", text(payroll, R.id.tvTotal));
		assertEquals(2, rows((ListView) payroll.findViewById(R.id.payrollList)));

		// Here the left arrow steps back one month. On the analysis screen it steps back one year.
		payroll.findViewById(R.id.ivLeft).performClick();
		awaitText(payroll, R.id.tvTitle, "2018年08月");
		assertEquals("￥6850.0", text(payroll, R.id.tvTotal));

		tapTopRight(payroll);
		Activity analysis = startNextController(payroll).get();
		awaitText(analysis, R.id.tvYear, "2018年");
		// The year total shows two decimals, while a month's total shows one, as in 7050.0.
		assertEquals("全年合计：￥21250.00", text(analysis, R.id.tvYearTotal));
		assertEquals(3, rows((ListView) analysis.findViewById(R.id.monthList)));
		analysis.findViewById(R.id.ivLeft).performClick();
		awaitText(analysis, R.id.tvYear, "2017年");
		assertEquals("全年合计：￥6700.00", text(analysis, R.id.tvYearTotal));
	}
}
