/*
 * Robolectric tests for the internship module, first through the teacher's hub of four tiles and
 * then through the student's tabbed screen and its top-right menu. Tests seed attendance and log
 * rows into the fake server's store, or edit internship rows there. They open the module through
 * the inherited openModule, step into screens with openTile or the popup menu, and wait for loads
 * with awaitRows, awaitRow and awaitText. Rows are compared as strings that rowTexts and collect
 * build by walking each row's TextViews. The final store rows are asserted wherever a screen
 * writes something.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.fragment.PracticeStudentBackSchoolFragment;
import com.peltenor.mobilecampus.fragment.PracticeStudentLogFragment;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 顶岗实习, from Home's 我的应用: the teacher's hub (visits, attendance, logs, back to school) and
 * the student's internship (logs, back-to-school notices, writing a log, checking in).
 */
@RunWith(RobolectricTestRunner.class)
public class InternshipTest extends AppTestSupport {

	/**
	 * JUnit makes a new instance for each test, so these ISO date strings are computed fresh for
	 * every test and serve both as seed values and as expected texts.
	 */
	private final String today = LocalDate.now().toString();
	private final String yesterday = LocalDate.now().minusDays(1).toString();

	// ------------------------------------------------------------------ teacher

	@Test
	public void theHubOpensTheFourTeacherScreens() throws Exception {
		// Logged in as the teacher T001, whose interns the seed data links to this hub.
		Activity hub = openModule("T001", "张明", 0, "顶岗实习");
		assertTrue(hub instanceof PostPracticeActivity);
		GridView grid = (GridView) hub.findViewById(R.id.picGrid);
		// The tile labels fix the positions that openTile uses in the other tests: 0 visits, 1
		// attendance, 2 logs, 3 back to school.
		assertEquals("[实习巡访, 实习考勤, 实习记录, 返校活动]", rowTexts(grid).toString());
		Class<?>[] screens = {PracticeVisitListActivity.class, PracticeAttendanceActivity.class,
				PracticeLogActivity.class, PracticeTeacherBackSchoolActivity.class};
		// Each pass taps a tile on the same hub and checks the class of the activity that the tap
		// started.
		for (int i = 0; i < screens.length; i++) {
			assertEquals(screens[i], openTile(hub, i).getClass());
		}
	}

	@Test
	public void aTeacherRecordsAVisitAndReadsItBack() throws Exception {
		Activity hub = openModule("T001", "张明", 0, "顶岗实习");
		Activity list = openTile(hub, 0);
		// only this teacher's visits, newest first
		awaitRows((AdapterView<?>) list.findViewById(R.id.listView), 2);
		// The expected order shows that the 2024-11-06 visit comes before the 2024-10-15 one.
		assertEquals("[陈静|重庆长江数控机床厂(电访)|2024-11-06 15:00, 李华,王芳|重庆云帆软件有限公司(走访)|2024-10-15 10:30]",
				rowTexts((AdapterView<?>) list.findViewById(R.id.listView)).toString());

		list.findViewById(R.id.iv_release).performClick();
		Activity visit = startNext(list);
		visit.findViewById(R.id.topbar_rightBtn).performClick();
		// Submitting an empty visit is refused with the enterprise prompt, before any other field
		// is checked.
		assertEquals("请选择企业", ShadowToast.getTextOfLatestToast());

		visit.findViewById(R.id.practiceEnterpriseRL).performClick();
		// The enterprise choice dialog must hold exactly three rows before its first row is
		// tapped.
		ListView enterprises = awaitDialogList(3);
		enterprises.performItemClick(null, 0, 0);
		// Choosing the enterprise fills in its students by itself, so the test waits for that
		// text.
		awaitText((TextView) visit.findViewById(R.id.tvVisitStudent), "李华,王芳");
		assertEquals("重庆云帆软件有限公司", text(visit, R.id.tvEnterprise));
		visit.findViewById(R.id.visitStyleRL).performClick();
		// Position 1 of the two-row style dialog is 走访, as the next assertion confirms.
		awaitDialogList(2).performItemClick(null, 1, 1);
		assertEquals("走访", text(visit, R.id.tvVisitStyle));
		((EditText) visit.findViewById(R.id.etVisitRecord)).setText("检查实习周记，与企业导师交流。");
		visit.findViewById(R.id.topbar_rightBtn).performClick();
		awaitToast("提交成功");
		// A successful submit closes the form.
		assertTrue(visit.isFinishing());

		Activity again = openTile(hub, 0);
		AdapterView<?> rows = (AdapterView<?>) again.findViewById(R.id.listView);
		awaitRows(rows, 3);
		// The new visit is stamped with today's date, so it sorts before the two seeded visits.
		assertTrue(rowTexts(rows).get(0).startsWith("李华,王芳|重庆云帆软件有限公司(走访)|" + today));
		// The click position counts the list's header, which rowTexts strips, so position 1 opens
		// the newest visit, the one just recorded.
		rows.performItemClick(null, 1, 1);
		Activity detail = startNext(again);
		awaitText((TextView) detail.findViewById(R.id.tvVisitRecord), "检查实习周记，与企业导师交流。");
		assertEquals("重庆云帆软件有限公司", text(detail, R.id.tvEnterprise));
		assertEquals("李华,王芳", text(detail, R.id.tvVisitStudent));
		assertEquals("走访", text(detail, R.id.tvVisitStyle));
	}

	@Test
	public void aTeacherSeesTheStudentsAttendanceDayByDay() throws Exception {
		// Only S001 has a record today, with type "1", which the grid shows as 正常.
		attendance("S001", today, "08:30", "1");
		// S132 has a type "2" record yesterday with no time, shown as 病假 in the third row.
		attendance("S132", yesterday, "", "2");
		Activity hub = openModule("T001", "张明", 0, "顶岗实习");
		Activity screen = openTile(hub, 1);
		TextView date = (TextView) screen.findViewById(R.id.tv_date);
		// The screen opens on today.
		awaitText(date, today);
		AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.grid_practiceattendance);
		awaitRows(grid, 3);
		assertEquals("[李华|正常|08:30 签到, 王芳|未签到|, 陈静|未签到|]", rowTexts(grid).toString());

		screen.findViewById(R.id.img_nextday).performClick();
		// Today is the last day the screen allows, so stepping forward is refused with a toast.
		assertEquals("已经是最后一天，不能再往后切了", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.img_preday).performClick();
		assertEquals(yesterday, date.getText().toString());
		// The grid reloads after the step back, so the test waits for the third row's leave
		// record.
		awaitRow(grid, 2, "陈静|病假|未签到");
		assertEquals("李华|未签到|", rowTexts(grid).get(0));
	}

	@Test
	public void aTeacherReadsTheStudentsLogsDayByDay() throws Exception {
		// S001 writes today and S130 writes yesterday, so each day has exactly one written log.
		log("S001", today, "完成接口测试报告。");
		log("S130", yesterday, "整理需求文档。");
		Activity hub = openModule("T001", "张明", 0, "顶岗实习");
		Activity screen = openTile(hub, 2);
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.detailList);
		awaitRows(list, 3);
		assertEquals(today, text(screen, R.id.tvTitle));
		// Students without a log that day show the placeholder text instead of a log.
		assertEquals("[李华|完成接口测试报告。, 王芳|这位同学偷懒还没写..., 陈静|这位同学偷懒还没写...]", rowTexts(list).toString());

		screen.findViewById(R.id.ivLeft).performClick();
		awaitRow(list, 1, "王芳|整理需求文档。");
		assertEquals(yesterday, text(screen, R.id.tvTitle));
		// S001's log is dated today, so on the day before that student's row shows the
		// placeholder.
		assertEquals("李华|这位同学偷懒还没写...", rowTexts(list).get(0));
	}

	@Test
	public void aTeacherStepsToADayWithoutInterns() throws Exception {
		// Setting every T001 internship's StartDate to today makes yesterday earlier than all of
		// them.
		for (JsonObject in : server.store.where("internships", "TeacherID", "T001")) {
			in.addProperty("StartDate", today);
		}
		Activity hub = openModule("T001", "张明", 0, "顶岗实习");
		Activity screen = openTile(hub, 2);
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.detailList);
		awaitRows(list, 3);

		screen.findViewById(R.id.ivLeft).performClick();
		awaitText((TextView) screen.findViewById(R.id.tvTitle), yesterday);
		// No internship had started yesterday, so the day's list is empty rather than filled with
		// placeholders.
		assertEquals(0, rowTexts(list).size());
	}

	@Test
	public void aTeacherChecksTheStudentsBackToSchool() throws Exception {
		Activity hub = openModule("T001", "张明", 0, "顶岗实习");
		Activity notices = openTile(hub, 3);
		AdapterView<?> list = (AdapterView<?>) notices.findViewById(R.id.detailList);
		// The two notices come newest first.
		awaitRows(list, 2);
		assertEquals("[2024-12-27 14:00|返校参加实习总结交流会。, 2024-11-20 09:00|返校参加实习中期检查，请带好实习日志。]",
				rowTexts(list).toString());

		// As with the visits list, the header counts in the click position, so position 1 opens
		// the first notice, dated 2024-12-27.
		list.performItemClick(null, 1, 0);
		Activity check = startNext(notices);
		AdapterView<?> grid = (AdapterView<?>) check.findViewById(R.id.detailGrid);
		awaitRows(grid, 3);
		// Each student's row starts with the status; the first student has not signed yet.
		assertEquals("未签|李华|2024-12-27 14:00返校", rowTexts(grid).get(0));

		grid.performItemClick(null, 0, 0);
		// The grid tap opens a popup window, which the shadow application records as the latest
		// one.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.tv_sickLeave).performClick();
		awaitToast("提交成功！");
		// Marking sick leave re-dates the row to today and changes its status.
		assertTrue(rowTexts(grid).get(0).startsWith("病假|李华|" + today));
		// The stored Status of the back-to-school row with ID "4" must change as well, not just
		// the screen.
		assertEquals(2, server.store.first("internship_back_students", "ID", "4").get("Status").getAsInt());
	}

	// ------------------------------------------------------------------ student

	@Test
	public void aStudentReadsTheLogsAndWritesTodays() throws Exception {
		// The student opens the module by the label 我的实习 and reaches a different activity than the
		// teacher's hub.
		Activity practice = openModule("S001", "李华", 1, "我的实习");
		assertTrue(practice instanceof PostPracticeStudentActivity);
		AdapterView<?> logs = tab(practice, PracticeStudentLogFragment.class);
		awaitRows(logs, 3);
		// The seeded logs come newest first.
		assertEquals("2024-11-06|学习自动化测试脚本的编写。", rowTexts(logs).get(0));

		practice.findViewById(R.id.topbar_rightBtn).performClick();
		// The top-right button opens a popup menu whose entries start the log and check-in
		// screens.
		menu().findViewById(R.id.tv_writeLog).performClick();
		Activity write = startNext(practice);
		write.findViewById(R.id.topbar_rightBtn).performClick();
		// An empty log is refused before anything is sent.
		assertEquals("请填写日志内容", ShadowToast.getTextOfLatestToast());
		((EditText) write.findViewById(R.id.etLogContent)).setText("参与上线前的冒烟测试。");
		write.findViewById(R.id.topbar_rightBtn).performClick();
		awaitToast("提交成功");
		assertTrue(write.isFinishing());

		// The screen is built again rather than reopened from Home, so the logs tab reloads from
		// the server.
		Activity reopened = Robolectric.buildActivity(PostPracticeStudentActivity.class).setup().get();
		AdapterView<?> again = tab(reopened, PracticeStudentLogFragment.class);
		awaitRows(again, 4);
		// The new log is dated today and is listed first, ahead of the three seeded ones.
		assertEquals(today + "|参与上线前的冒烟测试。", rowTexts(again).get(0));
	}

	@Test
	public void aStudentSeesTheNoticesAndChecksInWhereTheLocationIs() throws Exception {
		// The check-in screen reads its location from the "baidu_location" preferences; commit
		// writes them at once, before the screen opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("baidu_location", Context.MODE_PRIVATE).edit()
				.putString("district", "江北区").putString("street", "观音桥步行街").commit();
		Activity practice = openModule("S001", "李华", 1, "我的实习");
		// Tapping this label shows the back-to-school tab before tab() looks up its fragment.
		practice.findViewById(R.id.tv_alreadyHandle).performClick();
		AdapterView<?> notices = tab(practice, PracticeStudentBackSchoolFragment.class);
		awaitRows(notices, 2);
		assertEquals("2024-12-27 14:00|返校参加实习总结交流会。", rowTexts(notices).get(0));

		practice.findViewById(R.id.topbar_rightBtn).performClick();
		menu().findViewById(R.id.tv_checkIn).performClick();
		Activity checkIn = startNext(practice);
		assertEquals("重庆云帆软件有限公司", text(checkIn, R.id.tvContent));
		// The location line joins district and street with no separator.
		awaitText((TextView) checkIn.findViewById(R.id.tvCurrentLocationcContent), "江北区观音桥步行街");
		((EditText) checkIn.findViewById(R.id.etVisitRecord)).setText("今天在客户现场");
		checkIn.findViewById(R.id.topbar_rightBtn).performClick();
		awaitToast("签到成功！");
		assertTrue(checkIn.isFinishing());
		JsonObject row = server.store.first("internship_attendances", "Date", today);
		assertEquals("S001", row.get("UserID").getAsString());
		// The stored attendance keeps the location text in Remark and the typed note in Title.
		assertEquals("江北区观音桥步行街", row.get("Remark").getAsString());
		assertEquals("今天在客户现场", row.get("Title").getAsString());
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void checkingInIsRefusedAfterTheInternshipAndTwiceADay() throws Exception {
		// S131's internship has ended, so the menu's check-in entry refuses at once.
		Activity ended = openModule("S131", "赵强", 1, "我的实习");
		ended.findViewById(R.id.topbar_rightBtn).performClick();
		menu().findViewById(R.id.tv_checkIn).performClick();
		awaitToast("实习已经结束了，不能签到了！");
		// No check-in screen is started for an ended internship.
		assertNull(shadowOf(ended).getNextStartedActivity());

		// A record for today already exists for S001, so the check-in that follows is a second one
		// on the same day.
		attendance("S001", today, "08:10", "1");
		// Saving the user ID switches the logged-in student without going through Home.
		SharedPrefrenceUtil.saveUserID("S001");
		Activity practice = Robolectric.buildActivity(PostPracticeStudentActivity.class).setup().get();
		practice.findViewById(R.id.topbar_rightBtn).performClick();
		menu().findViewById(R.id.tv_checkIn).performClick();
		Activity checkIn = startNext(practice);
		// Waiting for the location keeps the submit from happening before the screen has loaded.
		awaitText((TextView) checkIn.findViewById(R.id.tvCurrentLocationcContent), "沙坪坝区大学城中路");
		checkIn.findViewById(R.id.topbar_rightBtn).performClick();
		awaitToast("签到失败！");
		// A refused check-in keeps the screen open.
		assertFalse(checkIn.isFinishing());
	}

	// ------------------------------------------------------------------ helpers

	private Activity openTile(Activity hub, int position) throws Exception {
		((GridView) hub.findViewById(R.id.picGrid)).performItemClick(null, position, position);
		// Returns the screen that the tile's tap started.
		return startNext(hub);
	}

	/** The list of the student's tab that the fragment of the class shows. */
	private static AdapterView<?> tab(Activity practice, Class<? extends Fragment> c) {
		// Finds the first fragment of the class among the activity's support fragments.
		for (Fragment f : ((FragmentActivity) practice).getSupportFragmentManager().getFragments()) {
			if (c.isInstance(f)) {
				// Every student tab keeps its list under the id lv_oa, so the class alone selects
				// which tab is read.
				return (AdapterView<?>) f.getView().findViewById(R.id.lv_oa);
			}
		}
		// The test fails here if the tab's fragment was never added.
		throw new AssertionError("no tab " + c.getSimpleName());
	}

	/** The right menu that the top bar's right button opened. */
	private View menu() {
		// Relies on the popup opened by the tap just before being the latest popup window the
		// application recorded.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * Adds an attendance row under the table's next ID; time may be empty to stand for no check-in
	 * time.
	 */
	private void attendance(String student, String day, String time, String type) {
		JsonObject row = new JsonObject();
		row.addProperty("ID", server.store.nextId("internship_attendances"));
		row.addProperty("UserID", student);
		row.addProperty("Date", day);
		row.addProperty("Time", time);
		row.addProperty("Type", type);
		server.store.table("internship_attendances").add(row);
	}

	/**
	 * Adds a log row under the table's next ID, dated by its StartDate.
	 */
	private void log(String student, String day, String content) {
		JsonObject row = new JsonObject();
		row.addProperty("ID", server.store.nextId("internship_logs"));
		row.addProperty("UserID", student);
		row.addProperty("StartDate", day);
		row.addProperty("Content", content);
		server.store.table("internship_logs").add(row);
	}

	/** Each row of the list (headers left out) as the texts of its TextViews joined by "|". */
	private static List<String> rowTexts(AdapterView<?> view) {
		Adapter a = view.getAdapter();
		// Header rows are left out by reading the adapter that the header wrapper holds.
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		List<String> rows = new ArrayList<String>();
		// A list that has no adapter yet yields an empty list rather than throwing, so the wait
		// helpers can poll it.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			StringBuilder sb = new StringBuilder();
			// Each call builds fresh row views with a null convertView, so the rows reflect the
			// adapter's current data.
			collect(a.getView(i, null, view), sb);
			rows.add(sb.toString());
		}
		return rows;
	}

	/**
	 * Walks the view tree depth first and appends the text of every TextView, including subclasses
	 * such as buttons.
	 */
	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			// A "|" goes before each text except when nothing has been written yet; for example
			// 王芳, 未签到 and an empty time give "王芳|未签到|", while an empty first text leaves no mark
			// at all.
			sb.append(sb.length() > 0 ? "|" : "").append(((TextView) v).getText());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	private static void awaitRow(final AdapterView<?> view, final int index, final String row) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				List<String> rows = rowTexts(view);
				// The size check lets the wait keep polling while the list is still shorter than
				// the index.
				return rows.size() > index && rows.get(index).equals(row);
			}
		});
	}

	private static void awaitText(final TextView view, final String text) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(view.getText().toString());
			}
		});
	}

	/** The list of the choice dialog that is showing, once it holds the rows. */
	private static ListView awaitDialogList(final int count) throws Exception {
		// A one-slot array lets the anonymous Callable hand the list back, since it can only
		// capture final variables.
		final ListView[] list = new ListView[1];
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Only a dialog that is still showing counts, so a dismissed earlier dialog is not
				// read.
				list[0] = d != null && d.isShowing() ? (ListView) d.findViewById(R.id.lv_dialog) : null;
				// The row count must match exactly, which also waits until the dialog's list has
				// loaded.
				return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() == count;
			}
		});
		return list[0];
	}
}
