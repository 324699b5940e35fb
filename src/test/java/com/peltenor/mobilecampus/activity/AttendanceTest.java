/*
 * Opens each attendance module from Home as the seed teacher T001 through openModule and checks
 * its screens against the seed data on the local SchoolServer. Lists are read through rows and
 * rowTexts, which wait on each data row and join its visible texts with spaces, so expected rows
 * are written as space-separated fields. The chart tests read the shown tab's item list through
 * awaitItem, which polls until a row holds the text, because answers reach the screen
 * asynchronously.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.net.URL;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.Callable;

/** 课堂考勤, 课堂纪律, 班级考勤, 考勤统计 and 考勤情况, opened from Home's app list. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest extends AttendanceAreaTestBase {

	/**
	 * Today's date in ISO form, the date that today's records show in their row texts.
	 */
	private static final String TODAY = LocalDate.now().toString();

	@Test
	public void classroomAttendanceShowsTheDayPageByPageAndByLesson() throws Exception {
		Activity screen = openModule("T001", "张明", 0, "课堂考勤");
		assertTrue(screen instanceof KTKQActivity);
		ListView records = listOf(screen, R.id.my_kaoqin_list_view);
		// the teacher's first class, today: ten records, nine a page
		awaitRows(records, 9);
		assertEquals("23级软件技术1班", text(screen, R.id.kaoqin_tv_banji));
		PullToRefreshListView ptr = (PullToRefreshListView) screen.findViewById(R.id.my_kaoqin_list_view);
		// Calls the list's pull-up listener directly, which asks for page 2; its one record brings
		// the rows from 9 to 10.
		pullUp(ptr);
		awaitRows(records, 10);

		// Opens the lesson chooser; the second tap picks lesson 2, which narrows the day to 5
		// records.
		screen.findViewById(R.id.kaoqin_tv_kejie).performClick();
		screen.findViewById(R.id.kaoqin_tv_erjie).performClick();
		awaitRows(records, 5);
		assertEquals("第2课次", text(screen, R.id.kaoqin_tv_kejie));
		List<String> rows = rowTexts(records);
		assertTrue(rows.toString(), rows.contains("刘思远 " + TODAY + " Java程序设计 第2节 旷课"));
		for (String row : rows) {
			assertTrue(row, row.contains("第2节") && !row.contains("良好"));
		}
	}

	@Test
	public void classroomDisciplineShowsTheChosenClass() throws Exception {
		Activity screen = openModule("T001", "张明", 0, "课堂纪律");
		assertTrue(screen instanceof KTJLActivity);
		ListView records = listOf(screen, R.id.my_kaoqin_list_view);
		awaitRows(records, 9);
		screen.findViewById(R.id.kaoqin_tv_banji).performClick();
		ListView classes = (ListView) screen.findViewById(R.id.my_kaoqin_list_clss);
		assertEquals(View.VISIBLE, classes.getVisibility());
		assertEquals("[23级软件技术1班, 23级软件技术2班]", rowTexts(classes).toString());
		// Clicks the layout of a freshly built row 1, the second class; the reload then shows 4
		// records.
		classes.getAdapter().getView(1, null, classes).findViewById(R.id.item_my_dor_rl).performClick();
		awaitRows(records, 4);
		assertEquals("23级软件技术2班", text(screen, R.id.kaoqin_tv_banji));
		// the discipline part shows, the attendance part (黄丽 事假) does not
		List<String> rows = rowTexts(records);
		assertTrue(rows.toString(), rows.contains("周杰 " + TODAY + " 数据库原理 第3节 讲话"));
		assertFalse(rows.toString(), rows.toString().contains("事假"));
	}

	@Test
	public void classAttendanceOpensClassroomDiscipline() throws Exception {
		Activity screen = openModule("T001", "张明", 0, "班级考勤");
		assertTrue(screen instanceof KaoQinActivity);
		// This module only hands over: it starts classroom discipline and finishes itself.
		Activity next = startNext(screen);
		assertTrue(next instanceof KTJLActivity);
		assertTrue(screen.isFinishing());
		awaitRows(listOf(next, R.id.my_kaoqin_list_view), 9);
	}

	@Test
	public void attendanceStatisticsPageShowsTheLoggedInUsersFigures() throws Exception {
		// logIn writes only the account, id, name and type, yet the expected URL carries a
		// department, so the real log in runs first and what it stores stays when openModule logs
		// in again.
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Activity login = startNext(welcome);
		((EditText) login.findViewById(R.id.edt_login_name)).setText("T001");
		((EditText) login.findViewById(R.id.edt_login_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		startNext(login);
		Activity screen = openModule("T001", "张明", 0, "考勤统计");
		assertTrue(screen instanceof TongJiActivity);
		WebView web = (WebView) screen.findViewById(R.id.tongji_webview);
		String port = String.valueOf(server.port());
		// The names are percent-encoded by Uri.encode; dz and dk are the host and port in Base64
		// without line breaks.
		assertEquals("http://127.0.0.1:" + port + "/attendance_statistics?UserID=T001&UserName=" + Uri.encode("张明")
				+ "&ID=D01&DepName=" + Uri.encode("信息工程系") + "&dz=" + Base64.encodeToString("127.0.0.1".getBytes("UTF-8"), Base64.NO_WRAP)
				+ "&dk=" + Base64.encodeToString(port.getBytes("UTF-8"), Base64.NO_WRAP),
				shadowOf(web).getLastLoadedUrl());
		// the page, asked as the WebView asks it: T001's punches of 3 days, one off-work punch missing
		String html = new String(new URL(new URI(shadowOf(web).getLastLoadedUrl()).toASCIIString()).openStream().readAllBytes(), "UTF-8");
		// Eleven normal punches plus one missing make twelve over three days, four a day.
		assertTrue(html.contains("<h3>张明 考勤统计</h3><p>部门：信息工程系</p><p>出勤天数：3</p><p>正常：11</p><p>迟到：0</p><p>早退：0</p><p>缺卡：1</p>"));
	}

	@Test
	public void attendanceChartsCountTheWeekAndTheTerm() throws Exception {
		Activity figure = openModule("T001", "张明", 0, "考勤情况");
		assertTrue(figure instanceof Attent_figureActivity);
		figure.findViewById(R.id.layout_ketang_attence).performClick();
		final Activity charts = startNext(figure);
		assertTrue(charts instanceof AchartengineActivity);
		assertEquals("课堂考勤情况", text(charts, R.id.topbar_title));

		// this week: 迟到 1, 旷课 2, 事假 1 (正常 is left out)
		awaitItem(charts, 2, "旷课 2人次");
		awaitItem(charts, 0, "迟到 1人次");
		final ListView ranking = (ListView) charts.findViewById(R.id.listView);
		// Three ranking rows for the week's three items (迟到, 旷课, 事假); 早退 is absent this week, and
		// adding it makes the term's 4.
		awaitRows(ranking, 3);
		assertEquals("迟到", rowText(ranking, 0));
		assertEquals("旷课", rowText(ranking, 1));
		FrameLayout pie = (FrameLayout) charts.findViewById(R.id.fl);
		assertTrue(pie.getChildAt(0) instanceof GraphicalView);
		// Lets the chart's posted work run before the tab changes.
		idleFor(500);

		// the term so far also counts the records of earlier weeks
		charts.findViewById(R.id.tv_term).performClick();
		awaitItem(charts, 1, "早退 1人次");
		// 迟到 goes from 1 this week to 3 over the term, so the earlier weeks hold 2 more.
		awaitItem(charts, 0, "迟到 3人次");
		awaitRows((ListView) charts.findViewById(R.id.listView), 4);
		idleFor(500);
	}

	@Test
	public void theTermTappedBeforeTheWeeksAnswerShowsTheTerm() throws Exception {
		Activity figure = openModule("T001", "张明", 0, "考勤情况");
		Activity charts;
		// a slow server: the week's answers arrive after its tab has gone
		synchronized (server.store) {
			figure.findViewById(R.id.layout_ketang_attence).performClick();
			charts = startNext(figure);
			// While this thread holds the store's monitor, any server code that locks the same
			// object waits, so the term tab is tapped before the week's answers can arrive.
			charts.findViewById(R.id.tv_term).performClick();
		}
		awaitItem(charts, 1, "早退 1人次");
		// Lets the held week answers land; the term figure checked next must still show after
		// them.
		settle();
		awaitItem(charts, 0, "迟到 3人次");
	}

	@Test
	public void anItemNeverGivenShowsNoCount() throws Exception {
		Activity figure = openModule("T001", "张明", 0, "考勤情况");
		figure.findViewById(R.id.layout_evening_attence).performClick();
		Activity charts = startNext(figure);
		settle(); // the week's answer is shown before the term tab replaces it
		// this term's evening study: one 旷课 and no 迟到
		charts.findViewById(R.id.tv_term).performClick();
		awaitItem(charts, 2, "旷课 1人次");
		// Gives any late answer 1.5 s to arrive, then checks that 迟到 still shows with no count.
		idleFor(1500);
		awaitItem(charts, 0, "迟到");
	}

	/** Waits until row i of the shown tab's item list reads text. */
	private static void awaitItem(final Activity charts, final int i, final String text) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Looked up on each poll and null until the tab has built it; its children are the
				// item rows, read with the base class's space-joined text.
				ViewGroup items = (ViewGroup) charts.findViewById(R.id.listViewHo);
				return items != null && items.getChildCount() > i && text.equals(text(items.getChildAt(i)));
			}
		});
	}
}
