/*
 * Robolectric tests for the exam screens reached from Home's app grid: the student's term
 * schedule, the teacher's exam plans and add form, and the teacher's exam rooms. Each test seeds
 * or reads tables of the fake server's in-memory store and opens a screen through the inherited
 * openModule, startNext or a direct Robolectric build. It then waits for the asynchronous load
 * with awaitText or idleUntil and compares rows that rowTexts flattens into "|"-joined strings.
 * Dates come from LocalDate.now(), so the seeded exams always sit a fixed number of days from the
 * day the test runs.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.Callable;

/** 考试安排, 考试计划 (and adding one), 我的考场: opened from Home's 我的应用. */
@RunWith(RobolectricTestRunner.class)
public class ExamsTest extends AcademicExamsTestBase {

	@Test
	public void theStudentSeesATermsExamsWithDaysLeftOrScoresAndStepsToTheTermBefore() throws Exception {
		// Everything is anchored on today, so the expected rows and day counts hold on any run
		// date.
		LocalDate today = LocalDate.now();
		JsonObject term = termOf(today);
		// Both seeded plans carry this term's ID, so they belong to the term the schedule opens
		// on.
		String termId = term.get("TermID").getAsString();
		// an exam of the class in three days, and one sat yesterday with the student's score
		server.store.table("academic_exam_plans").add(row("ID", "901", "TermID", termId, "ClassID", "C2301", "UserID", "T001",
				"Title", "软件测试", "StartDate", today.plusDays(3) + " 09:00", "EndDate", today.plusDays(3) + " 11:00",
				"ExamType", "期末", "ExamForm", "闭卷", "ExamStyle", "笔试", "ExamLocations", "教学楼A101", "Invigilate", "张明"));
		// The second plan was yesterday and has an empty ExamForm, so its expected row below has
		// no form segment and ends with the score instead of a day count.
		server.store.table("academic_exam_plans").add(row("ID", "902", "TermID", termId, "ClassID", "C2301", "UserID", "T001",
				"Title", "软件工程", "StartDate", today.minusDays(1) + " 09:00", "EndDate", today.minusDays(1) + " 11:00",
				"ExamType", "期中", "ExamForm", "", "ExamStyle", "机试", "ExamLocations", "实训楼B305", "Invigilate", "张明"));
		// The score row joins to plan 902 by ExamID and to the logged-in student by UserID; Score
		// is added separately so it is stored as a JSON number.
		JsonObject score = row("ExamID", "902", "UserID", "S001");
		score.addProperty("Score", 93);
		server.store.table("academic_exam_scores").add(score);

		// Logged in as S001, the student whose score was seeded.
		Activity schedule = openModule("S001", "李华", 1, "考试安排");
		assertTrue(schedule instanceof ExamScheduleActivity);
		// The title turning into the term's Title is the sign that the schedule has loaded.
		awaitText(schedule, R.id.tvTitle, term.get("Title").getAsString());
		ListView list = (ListView) schedule.findViewById(R.id.detailList);
		List<String> rows = rowTexts(list);
		// The whole row list is the assertion message, so a failure prints every row.
		assertTrue(rows.toString(), rows.contains("软件工程|" + today.minusDays(1) + " 09:00,实训楼B305|期中|机试|93分"));
		// the days left count up to 3
		int index = 0;
		// If no row starts with the subject, rows.get runs past the end and the test fails with
		// IndexOutOfBoundsException.
		while (!rows.get(index).startsWith("软件测试|")) {
			index++;
		}
		// A null convertView makes the adapter build a fresh row view that nothing has drawn yet.
		View toCome = adapter(list).getView(index, null, list);
		// Idling 1.5 s lets the row's queued updates run before its texts are read.
		idleFor(1500);
		assertEquals("软件测试|" + today.plusDays(3) + " 09:00,教学楼A101|期末|笔试|闭卷|3", texts(toCome));

		// previousTitle returns null when the store has no earlier term, and then the stepping
		// check is skipped.
		String before = previousTitle(term);
		if (before != null) {
			schedule.findViewById(R.id.ivLeft).performClick();
			awaitText(schedule, R.id.tvTitle, before);
			for (String r : rowTexts(list)) {
				// The prefix "软件" matches both seeded titles, so no row of the earlier term may
				// show either of them.
				assertFalse(r, r.startsWith("软件"));
			}
		}
	}

	@Test
	public void theTeacherAddsAnExamPlanAndTheRefreshedListShowsIt() throws Exception {
		// Logged in as T001, the teacher whose ID the saved plan must carry.
		Activity plans = openModule("T001", "张明", 0, "考试计划");
		assertTrue(plans instanceof Exam_arrangementActivity);
		awaitText(plans, R.id.tvTitle_exam, termOf(LocalDate.now()).get("Title").getAsString());

		plans.findViewById(R.id.topbar_rightBtn).performClick();
		// startNext builds the activity that the button's click started, because Robolectric
		// records intents but does not launch them.
		Activity add = startNext(plans);
		assertTrue(add instanceof ExamAddActivity);
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		((Spinner) add.findViewById(R.id.exam_term)).setSelection(1);
		((EditText) add.findViewById(R.id.course_kind)).setText("计算机网络基础");
		((EditText) add.findViewById(R.id.inputDate)).setText(tomorrow + " 09:00");
		((EditText) add.findViewById(R.id.overtime)).setText(tomorrow + " 11:00");
		((EditText) add.findViewById(R.id.address)).setText("实训楼B402");
		// The short idle lets queued main-looper work, such as the spinner's selection callback,
		// run before the form is saved.
		idleFor(100);
		add.findViewById(R.id.topbar_rightBtn).performClick();

		// the saved plan's list takes the place of the form and of the list that opened it
		Intent next = nextIntent(add);
		// CLEAR_TOP is what removes the form and the old list above the new list instance on a
		// device.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// Robolectric does not follow the intent, so the test builds the list from it to check
		// what that list shows.
		Activity refreshed = Robolectric.buildActivity(Exam_arrangementActivity.class, next).setup().get();
		final ListView list = (ListView) refreshed.findViewById(R.id.listView_exam);
		// The exam is tomorrow, so its row reads "还剩下1天", one day left.
		final String added = "计算机网络基础|期末|" + tomorrow + " 09:00 实训楼B402|还剩下1天";
		// The list fills after a server round trip, so the test polls instead of reading once.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rowTexts(list).contains(added);
			}
		});
		JsonObject saved = server.store.first("academic_exam_plans", "Title", "计算机网络基础");
		assertEquals("T001", saved.get("UserID").getAsString());
		// The saved TermID must be the term that holds the exam's date, tomorrow, not just today's
		// term.
		assertEquals(termOf(tomorrow).get("TermID").getAsString(), saved.get("TermID").getAsString());
	}

	@Test
	public void theAddFormRefusesAnEmptySubjectAndAnEndBeforeTheStart() throws Exception {
		// The form is built directly with no list behind it, so only its own validation is
		// exercised.
		logIn("T001", "张明", 0);
		// The table size is kept so that the final check proves no rejected save reached the
		// store.
		int plans = server.store.table("academic_exam_plans").size();
		Activity add = Robolectric.buildActivity(ExamAddActivity.class).setup().get();
		add.findViewById(R.id.topbar_rightBtn).performClick();
		// With every field blank, the subject is the first field checked.
		assertEquals("科目不能为空", ShadowToast.getTextOfLatestToast());

		LocalDate tomorrow = LocalDate.now().plusDays(1);
		((EditText) add.findViewById(R.id.course_kind)).setText("高等数学");
		((EditText) add.findViewById(R.id.inputDate)).setText(tomorrow + " 11:00");
		((EditText) add.findViewById(R.id.overtime)).setText(tomorrow + " 09:00");
		((EditText) add.findViewById(R.id.address)).setText("教学楼A201");
		add.findViewById(R.id.topbar_rightBtn).performClick();
		// The end, 09:00, is two hours before the start, 11:00, on the same day.
		assertEquals("考试结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
		// A short idle gives any stray request time to land before the store is counted.
		idleFor(300);
		assertEquals(plans, server.store.table("academic_exam_plans").size());
		assertFalse(add.isFinishing());
	}

	@Test
	public void theTeacherSeesTheInvigilationAndPatrolOfTheExamWeekAndStepsADay() throws Exception {
		Activity room = openModule("T001", "张明", 0, "我的考场");
		assertTrue(room instanceof MyExaminationAvtivity);
		final ListView list = (ListView) room.findViewById(R.id.a_my_e_list_view);
		// The rooms load asynchronously, so the test waits for at least one row.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		boolean patrol = false;
		boolean invigilation = false;
		for (String r : rowTexts(list)) {
			// A patrol row has the type 楼栋巡考, a non-empty building and floor, and a numeric
			// student count; |= keeps the result true once any row matches.
			patrol |= r.matches(".*类型：楼栋巡考\\|.*\\|楼栋：.+,楼层：.+\\|考生人数：\\|\\d+ 人");
			// Invigilation rows carry an exam style, 笔试 or 机试, in place of the building and floor.
			invigilation |= r.matches(".*类型：(笔试|机试)\\|.*\\|考生人数：\\|\\d+ 人");
		}
		assertTrue(rowTexts(list).toString(), patrol && invigilation);

		// The date label must be in ISO yyyy-MM-dd form, or LocalDate.parse below throws.
		String day = text(room, R.id.a_my_e_riqi);
		room.findViewById(R.id.a_my_e_xyb).performClick();
		assertEquals(LocalDate.parse(day).plusDays(1).toString(), text(room, R.id.a_my_e_riqi));
		// The seed data has no exams on the day after, so the screen shows the empty toast and
		// clears its list.
		awaitToast("没有考试哦~");
		assertEquals(0, list.getAdapter().getCount());
	}

	/** The Title of the term before this one, or null. */
	private String previousTitle(JsonObject term) {
		// Picks the term with the latest StartDate that is still earlier than the given term's.
		JsonObject found = null;
		String start = term.get("StartDate").getAsString();
		for (JsonElement e : server.store.table("terms")) {
			String s = e.getAsJsonObject().get("StartDate").getAsString();
			// The StartDate strings are compared as text, which follows date order as long as
			// every term uses the same zero-padded date format; on equal starts the first one
			// found is kept.
			if (s.compareTo(start) < 0 && (found == null || s.compareTo(found.get("StartDate").getAsString()) > 0)) {
				found = e.getAsJsonObject();
			}
		}
		return found == null ? null : found.get("Title").getAsString();
	}
}
