/*
 * Checks the attendance punch screen against the test server's office_attendance table. The first
 * test seeds location details into shared preferences, punches, and compares the stored address
 * and time with the record screen. The second adds a row for another user and picks that user
 * through the record screen's colleague search. The third logs in a user whose department has no
 * punch times. Rows are matched to today by yyyy-MM-dd strings.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.constant.InterfaceConfig;
import com.peltenor.mobilecampus.entity.DaKaHQXxInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 考勤打卡 from Home's 我的应用: punching with the location, the record, picking a colleague. */
@RunWith(RobolectricTestRunner.class)
public class OfficePunchClockTest extends OfficeTestBase {

	private static String today() {
		// The date uses the default time zone and must equal the AttendanceDateStr stored with the
		// punch.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	@Test
	public void aPunchIsStoredWithTheAddressAndShownInTheRecord() throws Exception {
		// The stored address joins district and street directly and adds the description after a
		// comma, giving 渝北区金开大道,在学校正门附近.
		RuntimeEnvironment.getApplication().getSharedPreferences("baidu_location", Context.MODE_PRIVATE).edit()
				.putString("district", "渝北区").putString("street", "金开大道").putString("describe", "在学校正门附近").commit();
		Activity daKa = openApp("考勤打卡");
		awaitText(daKa, R.id.da_ka_dksj, "没有打卡");
		daKa.findViewById(R.id.da_ka_tv_daka).performClick();
		awaitText(daKa, R.id.da_ka_tv_daka, "已打卡");

		JsonObject row = null;
		// Keeps T001's last row for today. If there is none, row stays null and the reads below
		// fail.
		for (JsonObject a : server.store.where("office_attendance", "UserID", "T001")) {
			if (today().equals(a.get("AttendanceDateStr").getAsString())) {
				row = a;
			}
		}
		// Which slot holds the punch depends on when the test runs, so it is chosen by the address
		// field the row has.
		String slot = row.has("MorningGoWorkAddress") ? "MorningGoWork" : "AfternoonGoWork";
		assertEquals("渝北区金开大道,在学校正门附近", row.get(slot + "Address").getAsString());

		daKa.findViewById(R.id.da_ka_lsjl).performClick();
		Activity record = startNextController(daKa).get();
		ListView days = (ListView) record.findViewById(R.id.lv_records);
		awaitRowsAtLeast(days, 1);
		// Today's record is taken to be the last row of the list.
		DaKaHQXxInfo.RecordDetailBean day = (DaKaHQXxInfo.RecordDetailBean) item(days, rows(days) - 1);
		assertEquals(today(), day.getAttendanceDateStr());
		assertEquals(row.get(slot + "TimeStr").getAsString(),
				slot.startsWith("Morning") ? day.getMorningGoWorkTimeStr() : day.getAfternoonGoWorkTimeStr());
	}

	@Test
	public void aPickedColleaguesRecordIsShown() throws Exception {
		JsonObject other = new JsonObject();
		// nextId gives the added T080 row a fresh ID. The row has only a morning punch at 08:03.
		other.addProperty("ID", server.store.nextId("office_attendance"));
		other.addProperty("UserID", "T080");
		other.addProperty("AttendanceDateStr", today());
		other.addProperty("MorningGoWorkTimeStr", today() + " 08:03:00");
		server.store.table("office_attendance").add(other);

		Activity daKa = openApp("考勤打卡");
		daKa.findViewById(R.id.da_ka_lsjl).performClick();
		org.robolectric.android.controller.ActivityController<Activity> record = startNextController(daKa);
		// the user's own month has been answered (a late answer would replace the colleague's)
		settle();
		tapTopRight(record.get());
		Activity pick = startNextController(record.get()).get();
		ListView people = listOf(pick, R.id.dk_bm_list_view);
		awaitRowsAtLeast(people, 2);
		((EditText) pick.findViewById(R.id.dk_etSearch)).setText("王芳");
		assertEquals(1, rows(people));
		// the row of the only match
		people.getAdapter().getView(people.getHeaderViewsCount(), null, people).findViewById(R.id.item_tzgg_rl).performClick();
		assertTrue(pick.isFinishing());
		// Picking stores the colleague's ID in the static InterfaceConfig.CKgqID.
		assertEquals("T080", InterfaceConfig.CKgqID);

		// Pausing and resuming the record screen makes it show the picked colleague.
		record.pause().resume();
		awaitText(record.get(), R.id.tv_name, "王芳");
		final ListView days = (ListView) record.get().findViewById(R.id.lv_records);
		// the name shows at once; the list follows when the server's answer for 王芳 arrives
		idleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				// The morning line drops the seconds from 08:03:00 and marks the missing second
				// time as 未打卡.
				return rows(days) > 0 && ((android.widget.TextView) days.getAdapter().getView(0, null, days)
						.findViewById(R.id.tv_morning)).getText().toString().equals("上午：08:03 - 未打卡");
			}
		});
	}

	@Test
	public void withoutPunchTimesForTheDepartmentNothingCanBePunched() throws Exception {
		logIn("T081", "赵强", 0);
		Activity daKa = openApp("考勤打卡");
		awaitToast("没有设置打卡时间");
		// For T081's department no punch times are set, so the punch button stays disabled after
		// the toast.
		assertFalse(daKa.findViewById(R.id.da_ka_tv_daka).isEnabled());
	}
}
