package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的工资单 from Home's 我的应用, behind the gesture password: the months and the year's analysis. */
@RunWith(RobolectricTestRunner.class)
public class OfficePayrollTest extends OfficeTestBase {

	/** Draws the top row and then down the right column (1-2-3-6). */
	private static void drawGesture(Activity unlock) throws Exception {
		View pad = unlock.findViewById(R.id.gesturepwd_unlock_lockview);
		AppTestSupport.idleFor(50);
		float w = pad.getWidth() / 3f;
		float h = pad.getHeight() / 3f;
		float[][] cells = {{0, 0}, {0, 1}, {0, 2}, {1, 2}};
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			float x = (cells[i][1] + 0.5f) * w;
			float y = (cells[i][0] + 0.5f) * h;
			pad.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
					i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pad.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 2.5f * w, 1.5f * h, 0));
	}

	@Test
	public void monthlyPayslipAndItsYearAnalysis() throws Exception {
		SharedPrefrenceUtil.saveGesturePassword("1236");
		Activity unlock = openApp("我的工资单");
		assertTrue(unlock instanceof UnlockGesturePasswordActivity);
		drawGesture(unlock);
		Activity payroll = startNextController(unlock).get();
		assertTrue(payroll instanceof PayrollActivity);
		awaitText(payroll, R.id.tvTitle, "2018年09月");
		assertEquals("￥7050.0", text(payroll, R.id.tvTotal));
		assertEquals(2, rows((ListView) payroll.findViewById(R.id.payrollList)));

		payroll.findViewById(R.id.ivLeft).performClick();
		awaitText(payroll, R.id.tvTitle, "2018年08月");
		assertEquals("￥6850.0", text(payroll, R.id.tvTotal));

		tapTopRight(payroll);
		Activity analysis = startNextController(payroll).get();
		awaitText(analysis, R.id.tvYear, "2018年");
		assertEquals("全年合计：￥21250.0", text(analysis, R.id.tvYearTotal));
		assertEquals(3, rows((ListView) analysis.findViewById(R.id.monthList)));
		analysis.findViewById(R.id.ivLeft).performClick();
		awaitText(analysis, R.id.tvYear, "2017年");
		assertEquals("全年合计：￥6700.0", text(analysis, R.id.tvYearTotal));
	}
}
