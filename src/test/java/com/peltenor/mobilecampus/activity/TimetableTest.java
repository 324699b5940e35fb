/*
 * Drives the week timetable on Home's timetable tab: the block grid, week changes by popup and by
 * swipe, and the course popup for teachers and students. It also covers the settings screen's
 * background and weekend toggle, leave applications, and the holiday case past a term's end. Each
 * test logs a seed user in through the base class's helpers, then reads the views or the fake
 * server's store. Some first rewrite store rows, such as the terms' start dates, to place today
 * where the case needs it.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.concurrent.Callable;

/** The week timetable, its course popup, the settings and the leave screens. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest extends TimetableTestBase {

	/** A teacher picks a week, swipes to the next, and opens a course of two classes. */
	@Test
	public void aTeacherPicksAWeekSwipesAndOpensACourse() throws Exception {
		final HomePageActivity home = openWeek3("T001", "张明", 0);
		// Week 3 of T001 has five blocks, Monday to Friday; the teacher also sees table_tiao,
		// which students do not.
		assertEquals(5, blocks(home).getChildCount());
		assertText("Java程序设计", blocks(home).getChildAt(0), R.id.tv_name);
		assertEquals(View.VISIBLE, home.findViewById(R.id.table_tiao).getVisibility());
		View pop = openCourse(home, 3);
		assertText("Web前端开发", pop, R.id.tvCourse_Teacher);
		assertText("第7,8节", pop, R.id.tvLocal_Teacher);
		// Block 3 is taught to two classes, so the popup joins them with a comma, each with its
		// size.
		assertText("23级软件技术1班(42人),23级软件技术2班(38人)", pop, R.id.tvClass_Teacher);
		assertText("实训楼B201", pop, R.id.tvClassRoom_Teacher);
		assertTrue(text(pop, R.id.tvTime_Teacher).endsWith("星期四"));
		pop.findViewById(R.id.pop_beijing).performClick();

		// A left swipe moves to week 4 and a right swipe back to week 3; the title updates
		// asynchronously, hence the waits.
		swipe(home, 900, 100);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(home, R.id.topbar_subtitle).startsWith("第4周");
			}
		});
		swipe(home, 100, 900);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(home, R.id.topbar_subtitle).startsWith("第3周");
			}
		});
	}

	/** In a week over a month's end, the course popup of its Friday gives the next month's date. */
	@Test
	public void aWeekOverAMonthsEndDatesItsLaterDaysInTheNextMonth() throws Exception {
		HomePageActivity home = openTimetable("T001", "张明", 0);
		// Monday of the term's first week plus two weeks is Monday of week 3.
		LocalDate monday = LocalDate.parse(server.store.first("terms", "TermID", termId(home)).get("StartDate").getAsString())
				.with(DayOfWeek.MONDAY).plusWeeks(2);
		int week = 3;
		// Steps a week at a time until that week's Friday is in the next month. With Monday the
		// 21st of a 30-day month, Friday is the 25th, so the loop goes on; Monday the 28th has
		// Friday the 2nd, so it stops at week 4. A December to January week also stops it, as the
		// months differ.
		while (monday.plusDays(4).getMonthValue() == monday.getMonthValue()) {
			monday = monday.plusWeeks(1);
			week++;
		}
		pickWeek(home, week);
		LocalDate friday = monday.plusDays(4);
		// Block 4 is T001's Friday lesson; month and day are written without padding.
		assertText(friday.getYear() + "年" + friday.getMonthValue() + "月" + friday.getDayOfMonth() + "日， 星期五",
				openCourse(home, 4), R.id.tvTime_Teacher);
	}

	/** A swipe before the week has arrived does nothing; the week then shows. */
	@Test
	public void aSwipeBeforeTheWeekHasArrivedDoesNothing() throws Exception {
		logIn("T001", "张明", 0);
		final HomePageActivity home;
		// a slow server: the week has not arrived yet
		synchronized (server.store) {
			home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
			home.findViewById(R.id.tv_timeTable).performClick();
			swipe(home, 900, 100);
		}
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(home, R.id.topbar_subtitle).startsWith("第");
			}
		});
		assertEquals(5, blocks(home).getChildCount());
	}

	/** A student's course popup: teacher, room and homework; no homework reads 暂无. */
	@Test
	public void aStudentOpensTheCoursePopup() throws Exception {
		HomePageActivity home = openWeek3("S001", "李华", 1);
		assertEquals(View.GONE, home.findViewById(R.id.table_tiao).getVisibility());
		View pop = openCourse(home, 0);
		assertText("Java程序设计", pop, R.id.tvCourse_Student);
		assertText("张明", pop, R.id.tvTeacher_Student);
		assertText("实训楼B305", pop, R.id.tvClassRoom_Student);
		assertText("第1,2节", pop, R.id.tvLocal_Student);
		assertText("完成第6章课后习题1-5", pop, R.id.tvTask_Student);
		assertTrue(text(pop, R.id.tvTime_Student).endsWith("星期一"));
		assertText("暂无", openCourse(home, 5), R.id.tvTask_Student);
	}

	/** S052's class is set on the user alone (23级软件技术2班 does not list S052): that class's lessons show. */
	@Test
	public void aStudentWhoseClassIsSetOnTheUserSeesItsLessons() throws Exception {
		HomePageActivity home = openWeek3("S052", "赵一鸣", 1);
		// The class comes from the user row alone, giving that class's four week-3 lessons.
		assertEquals(4, blocks(home).getChildCount());
		assertText("数据库原理", blocks(home).getChildAt(0), R.id.tv_name);
	}

	/** The settings hide the weekend (the grid goes to five days) and pick a background, which shows. */
	@Test
	public void theSettingsHideTheWeekendAndPickABackground() throws Exception {
		HomePageActivity home = openWeek3("T001", "张明", 0);
		openMenu(home).findViewById(R.id.timeTableSettingLL_Teacher).performClick();
		Activity settings = startNext(home);
		settings.findViewById(R.id.backChangeRL).performClick();
		Activity back = startNext(settings);
		GridView skins = (GridView) back.findViewById(R.id.gv_time_table_back);
		// Waits for the four skins before tapping the second.
		awaitRows(skins, 4);
		skins.performItemClick(null, 1, 1);
		assertTrue(back.isFinishing());
		// The picked skin is saved as its server file URL under currentSkin; the settings
		// background then loads it asynchronously.
		assertEquals(server.fileUrl("skins/grass.png"), RuntimeEnvironment.getApplication()
				.getSharedPreferences("skin", Context.MODE_PRIVATE).getString("currentSkin", ""));
		final ImageView background = (ImageView) settings.findViewById(R.id.backImg);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return background.getDrawable() instanceof BitmapDrawable;
			}
		});

		// Reading the flag first makes the check hold for either starting value.
		boolean push = SharedPrefrenceUtil.getTimeTablePushFlag();
		settings.findViewById(R.id.pushToggle).performClick();
		assertEquals(!push, SharedPrefrenceUtil.getTimeTablePushFlag());
		settings.findViewById(R.id.weekendToggle).performClick();
		settings.findViewById(R.id.topbar_leftBtn).performClick();
		assertTrue(settings.isFinishing());
		// Handing the settings result to Home makes it redraw; with the weekend hidden both the
		// adapter and the column count are 5.
		returnResult(home, settings);
		idleFor(50);
		assertEquals(5, ((GridView) home.findViewById(R.id.grid_week)).getAdapter().getCount());
		assertEquals(5, ((GridView) home.findViewById(R.id.grid_week)).getNumColumns());
	}

	/** A student's leave list and a leave application. */
	@Test
	public void aStudentAppliesForLeave() throws Exception {
		HomePageActivity home = openTimetable("S001", "李华", 1);
		openMenu(home).findViewById(R.id.ll_leave).performClick();
		Activity leaves = startNext(home);
		awaitRows((ListView) leaves.findViewById(R.id.listView), 11);
		leaves.findViewById(R.id.iv_release).performClick();
		Activity apply = startNext(leaves);
		apply.findViewById(R.id.topbar_rightBtn).performClick();
		assertEquals("请选择开始日期", ShadowToast.getTextOfLatestToast());
		pickDate(apply, R.id.tv_leave_apply_start, 2026, 11, 21);
		pickDate(apply, R.id.tv_leave_apply_end, 2026, 11, 22);
		// DatePicker months are zero-based, so month 11 is shown as 12.
		assertEquals("结束日期：2026.12.22", text(apply, R.id.tv_leave_apply_end));
		type(apply, R.id.et_leave_apply_reason, "感冒发烧，需去医院");
		apply.findViewById(R.id.topbar_rightBtn).performClick();
		// Submitting asks for confirmation; the positive button sends the application.
		latestDialog().findViewById(R.id.btn_custom_dialog_positive).performClick();
		assertEquals("请假申请已提交", ShadowToast.getTextOfLatestToast());
		assertTrue(apply.isFinishing());
	}

	private static void pickDate(Activity a, int field, int year, int month, int day) throws Exception {
		a.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) latestDialog();
		picker.updateDate(year, month, day);
		// The positive button delivers the date to the screen; the short idle lets the field's
		// text update.
		picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idleFor(50);
	}

	/** Past the term's last week (the holidays), the timetable keeps the last week and says so once. */
	@Test
	public void inTheHolidaysTheLastWeekIsShown() throws Exception {
		// Every term is moved a year ahead except 2026-2027-1, which started 20 weeks ago, so it
		// is the only term begun and today is in its week 21.
		for (JsonElement e : server.store.table("terms")) {
			e.getAsJsonObject().addProperty("StartDate", LocalDate.now().plusYears(1).toString());
		}
		server.store.first("terms", "TermID", "2026-2027-1").addProperty("StartDate", LocalDate.now().minusWeeks(20).toString());
		HomePageActivity home = openTimetable("T001", "张明", 0);
		assertEquals("第21周", text(home, R.id.topbar_subtitle));
		assertEquals(View.VISIBLE, latestPopup().getContentView().findViewById(R.id.btn_holiday_Iknow).getVisibility());
		latestPopup().getContentView().findViewById(R.id.btn_holiday_Iknow).performClick();
		// After the holiday popup is dismissed, a left swipe cannot pass the last week and only
		// toasts.
		swipe(home, 900, 100);
		assertEquals("已经是最后一周了", ShadowToast.getTextOfLatestToast());
	}
}
