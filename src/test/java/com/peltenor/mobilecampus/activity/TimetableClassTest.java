/*
 * Exercises a teacher's per-lesson work on a course block: the teaching log, check-in, attitude
 * and homework. openWeek3 signs in and shows the week, and tapInCourse opens one tool of the first
 * block by its icon id. Most actions open a picker dialog, and each test keeps latestDialog before
 * the tap and hands it to awaitDialog, so the dialog the tap opens can be told apart from an
 * earlier one. Choices are saved on the test server asynchronously, so the checks read the
 * lesson-1 rows in timetable_teach_details through detail or poll them with awaitDetail. Once a
 * lesson is submitted, a lock is stored and later taps on a student are refused with a toast.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The teacher's class work for a lesson block: teaching log, check-in, attitude, homework. */
@RunWith(RobolectricTestRunner.class)
public class TimetableClassTest extends TimetableTestBase {

	/** The row the server keeps for a student in lesson 1 of the block's log. */
	private JsonObject detail(String student) {
		// Returns the first of the student's rows whose Lesson is "1", and fails the test when
		// there is none.
		for (JsonObject d : server.store.where("timetable_teach_details", "UserID", student)) {
			if ("1".equals(d.get("Lesson").getAsString())) {
				return d;
			}
		}
		throw new AssertionError("no row of " + student);
	}

	/** Waits until the server keeps this value for a student in lesson 1. */
	private void awaitDetail(final String student, final String field, final int value) throws Exception {
		// A save reaches the server after the tap, so the check is repeated on each idle until
		// some lesson-1 row of the student holds the value as an int.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (JsonObject d : server.store.where("timetable_teach_details", "UserID", student)) {
					if ("1".equals(d.get("Lesson").getAsString()) && d.get(field).getAsInt() == value) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Waits until at least one student has loaded, so callers can look students up by name at
	 * once.
	 */
	private static AdapterView<?> awaitGrid(final Activity screen, int id) throws Exception {
		final AdapterView<?> grid = (AdapterView<?>) screen.findViewById(id);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(grid) > 0;
			}
		});
		return grid;
	}

	private static void tapStudent(AdapterView<?> grid, String name) {
		int i = student(grid, name);
		// Unlike the other taps here, this passes a freshly built row view instead of null, so a
		// listener that uses the clicked view gets one.
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
	}

	/** Writes a text of the teaching log in its bottom text box. */
	private static void writeLog(Activity log, int row, String text) {
		// Tapping a log row opens a comment dialog; the text goes into etCommentbox, and
		// tv_queding confirms it.
		log.findViewById(row).performClick();
		Dialog box = latestDialog();
		type(box, R.id.etCommentbox, text);
		box.findViewById(R.id.tv_queding).performClick();
	}

	/** The teacher fills in the teaching log of the first lesson, saves and submits it. */
	@Test
	public void theTeacherWritesAndSubmitsTheTeachingLog() throws Exception {
		HomePageActivity home = openWeek3("T001", "张明", 0);
		final Activity log = tapInCourse(home, 0, R.id.tvRiZhi);
		// The log's main panel becomes visible only after its data has loaded.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return log.findViewById(R.id.ll_jsrz_sy).getVisibility() == View.VISIBLE;
			}
		});
		// This block has two lessons, so the log shows two lesson tabs.
		assertEquals(2, ((ViewGroup) log.findViewById(R.id.jsrz_hsv_content)).getChildCount());
		assertEquals("请填写", text(log, R.id.tv_jsrz_jxnr));
		log.findViewById(R.id.rl_jsrz_ktjl).performClick();
		Dialog picker = latestDialog();
		((NumberPicker) picker.findViewById(R.id.np_num_picker)).setValue(1);
		picker.findViewById(R.id.tv_num_picker_comfirm).performClick();
		assertEquals("良", text(log, R.id.tv_jsrz_ktjl));
		writeLog(log, R.id.rl_jsrz_jxnr, "方法重载与重写");
		// Submitting checks the fields first: the homework entry is still empty, so only a toast
		// appears.
		log.findViewById(R.id.bt_jsrz_tj).performClick();
		awaitToast("请填写作业情况");
		writeLog(log, R.id.rl_jsrz_zyqk, "完成习题6-3");
		writeLog(log, R.id.rl_jsrz_bjpf, "8");
		// Saving stores the log with Status "0"; submitting later changes it to "1".
		log.findViewById(R.id.bt_jsrz_bc).performClick();
		awaitToast("保存成功");
		JsonObject saved = server.store.first("timetable_teaching_logs", "UserID", "T001");
		assertEquals("方法重载与重写", saved.get("JXNR").getAsString());
		assertEquals(2, saved.get("KTJL").getAsInt());
		assertEquals("0", saved.get("Status").getAsString());

		log.findViewById(R.id.bt_jsrz_tj).performClick();
		latestDialog().findViewById(R.id.btn_custom_dialog_positive).performClick();
		awaitToast("提交成功");
		// saved is not read again; the server changes the stored object in place, so the same
		// reference shows the new status.
		assertEquals("1", saved.get("Status").getAsString());
		// After the submit the log is read-only: the bar with the buttons is hidden, and tapping a
		// row shows the text in a message dialog.
		assertEquals(View.GONE, log.findViewById(R.id.rl_jsrz_tb).getVisibility());
		log.findViewById(R.id.rl_jsrz_jxnr).performClick();
		assertEquals("方法重载与重写", text(latestDialog(), R.id.tv_nr_tankuang_message));
	}

	/** Check-in of one student, then of two at once; submitting locks the lesson. */
	@Test
	public void theTeacherTakesTheRollOfALesson() throws Exception {
		HomePageActivity home = openWeek3("T001", "张明", 0);
		Activity roll = tapInCourse(home, 0, R.id.tvKaoQin);
		final AdapterView<?> grid = awaitGrid(roll, R.id.grid_student_checkin);
		Dialog before = latestDialog();
		tapStudent(grid, "陈思雨");
		((AdapterView<?>) awaitDialog(before).findViewById(R.id.mygridview)).performItemClick(null, 1, 1);
		awaitToast("保存成功");
		assertEquals(2, detail("S050").get("Status").getAsInt());
		// a cell reused for a student not yet called shows 未点名, not the other's status
		View cell = grid.getAdapter().getView(student(grid, "陈思雨"), null, grid);
		View reused = grid.getAdapter().getView(student(grid, "刘子轩"), cell, grid);
		assertEquals(View.GONE, reused.findViewById(R.id.tv_studentStatus).getVisibility());
		assertEquals(View.VISIBLE, reused.findViewById(R.id.img_other).getVisibility());

		// iv_more switches to multi-select, so the two taps that follow mark students instead of
		// opening the picker.
		roll.findViewById(R.id.iv_more).performClick();
		tapStudent(grid, "陈思雨");
		tapStudent(grid, "刘子轩");
		before = latestDialog();
		roll.findViewById(R.id.tvSubmit).performClick();
		((AdapterView<?>) awaitDialog(before).findViewById(R.id.mygridview)).performItemClick(null, 4, 4);
		awaitDetail("S051", "Status", 5);
		assertEquals(5, detail("S050").get("Status").getAsInt());
		// the rows take the status on the save's answer, which may come just after the server stored it
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "请假".equals(text(grid.getAdapter().getView(student(grid, "刘子轩"), null, grid), R.id.tv_studentStatus));
			}
		});

		// Committing locks the lesson, after which tapping any student only shows the 已提交 toast.
		roll.findViewById(R.id.iv_commit).performClick();
		awaitToast("提交成功");
		tapStudent(grid, "李华");
		awaitToast("已提交，不能修改！");
		assertNotNull(server.store.first("timetable_teach_locks", "Lesson", "1"));
	}

	/** A check-in the server refuses (the lesson was submitted elsewhere) leaves the student not called. */
	@Test
	public void aRefusedCheckInLeavesTheStudentNotCalled() throws Exception {
		HomePageActivity home = openWeek3("T001", "张明", 0);
		Activity roll = tapInCourse(home, 0, R.id.tvKaoQin);
		AdapterView<?> grid = awaitGrid(roll, R.id.grid_student_checkin);
		// A lock for lesson 1 of the block's log is added before the check-in, so the server
		// refuses the save; the log ID is taken from the first student row.
		JsonObject lock = new JsonObject();
		lock.addProperty("LogID", ((ReturnRecordDetailEntity<?>) grid.getAdapter().getItem(0)).RecordID);
		lock.addProperty("Lesson", "1");
		server.store.table("timetable_teach_locks").add(lock);
		Dialog before = latestDialog();
		tapStudent(grid, "陈思雨");
		Dialog pick = awaitDialog(before);
		((AdapterView<?>) pick.findViewById(R.id.mygridview)).performItemClick(null, 1, 1);
		awaitToast("保存失败");
		pick.dismiss();
		View cell = grid.getAdapter().getView(student(grid, "陈思雨"), null, grid);
		// The status label stays hidden, as it is for a student who has not been called, so the
		// refused choice was not kept.
		assertEquals(View.GONE, cell.findViewById(R.id.tv_studentStatus).getVisibility());
	}

	/** The roll of a class with no students yet: the commit icon tells so. */
	@Test
	public void committingTheRollOfAClassWithoutStudents() throws Exception {
		HomePageActivity home = openWeek3("T001", "张明", 0);
		// Class C2301 loses its student list and every member loses the class, so the roll loads
		// with no students.
		server.store.first("classes", "ClassID", "C2301").add("StudentIDs", new JsonArray());
		for (JsonObject u : server.store.where("users", "ClassID", "C2301")) {
			u.addProperty("ClassID", "");
		}
		final Activity roll = tapInCourse(home, 0, R.id.tvKaoQin);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The search box becomes visible once the empty roll has finished loading.
				return roll.findViewById(R.id.etSearch).getVisibility() == View.VISIBLE;
			}
		});
		roll.findViewById(R.id.iv_commit).performClick();
		awaitToast("暂无学生");
	}

	/** Attitude of one student, then of two at once; submitting locks the lesson. */
	@Test
	public void theTeacherScoresTheClassAttitude() throws Exception {
		HomePageActivity home = openWeek3("T001", "张明", 0);
		Activity attitude = tapInCourse(home, 0, R.id.tvTaiDu);
		AdapterView<?> grid = awaitGrid(attitude, R.id.grid_student_attitude);
		Dialog before = latestDialog();
		tapStudent(grid, "李华");
		((AdapterView<?>) awaitDialog(before).findViewById(R.id.mygridview)).performItemClick(null, 4, 4);
		awaitToast("保存成功");
		assertEquals(5, detail("S001").get("AttitudeScore").getAsInt());

		attitude.findViewById(R.id.iv_more).performClick();
		tapStudent(grid, "陈思雨");
		tapStudent(grid, "刘子轩");
		before = latestDialog();
		attitude.findViewById(R.id.tvSubmit).performClick();
		((AdapterView<?>) awaitDialog(before).findViewById(R.id.mygridview)).performItemClick(null, 1, 1);
		awaitDetail("S051", "AttitudeScore", 2);
		assertEquals(2, detail("S050").get("AttitudeScore").getAsInt());

		attitude.findViewById(R.id.iv_commit).performClick();
		awaitToast("提交成功");
		tapStudent(grid, "李华");
		// A locked attitude list refuses the tap with 已锁定 instead of the check-in screen's
		// message.
		awaitToast("已锁定");
	}

	/** A homework grade for one student, then for two at once. */
	@Test
	public void theTeacherGradesTheHomework() throws Exception {
		HomePageActivity home = openWeek3("T001", "张明", 0);
		Activity homework = tapInCourse(home, 0, R.id.tvScore);
		// Homework reuses the attitude grid's id.
		final AdapterView<?> grid = awaitGrid(homework, R.id.grid_student_attitude);
		Dialog before = latestDialog();
		tapStudent(grid, "李华");
		Dialog grade = awaitDialog(before);
		type(grade, R.id.etTitle, "第6章习题");
		((AdapterView<?>) grade.findViewById(R.id.mygridview)).performItemClick(null, 3, 3);
		grade.findViewById(R.id.txt_student_checkin_ok).performClick();
		awaitToast("提交成功");
		assertEquals(4, detail("S001").get("TaskScore").getAsInt());
		assertEquals("第6章习题", detail("S001").get("Content").getAsString());

		// On this screen the top bar's right button starts multi-select instead of iv_more.
		homework.findViewById(R.id.topbar_rightBtn).performClick();
		tapStudent(grid, "陈思雨");
		tapStudent(grid, "刘子轩");
		before = latestDialog();
		homework.findViewById(R.id.tvSubmit).performClick();
		Dialog batch = awaitDialog(before);
		type(batch, R.id.etTitle, "第6章习题");
		((AdapterView<?>) batch.findViewById(R.id.mygridview)).performItemClick(null, 1, 1);
		batch.findViewById(R.id.txt_student_checkin_ok).performClick();
		awaitDetail("S051", "TaskScore", 2);
		assertEquals(2, detail("S050").get("TaskScore").getAsInt());
		// the rows take the grade on the submit's answer, which may come just after the server stored it
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Position 1 (TaskScore 2) is shown in the row as 中.
				return "中".equals(text(grid.getAdapter().getView(student(grid, "陈思雨"), null, grid), R.id.tv_studentStatus));
			}
		});
	}

	/** The older check-in list: the teaching log's 出勤 opens the class list of that log. */
	@Test
	public void theTeachingLogOpensItsCheckInList() throws Exception {
		HomePageActivity home = openWeek3("T001", "张明", 0);
		final Activity log = tapInCourse(home, 0, R.id.tvRiZhi);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return log.findViewById(R.id.ll_jsrz_sy).getVisibility() == View.VISIBLE;
			}
		});
		log.findViewById(R.id.bt_jsrz_cq).performClick();
		Activity roll = startNext(log);
		AdapterView<?> grid = awaitGrid(roll, R.id.grid_student_checkin);
		// -1 marks "not found", and the loop keeps the last student with this name.
		int i = -1;
		for (int k = 0; k < grid.getAdapter().getCount(); k++) {
			if ("刘子轩".equals(((ReturnRecordDetailEntity<?>) grid.getAdapter().getItem(k)).XM)) {
				i = k;
			}
		}
		Dialog before = latestDialog();
		grid.performItemClick(null, i, i);
		((AdapterView<?>) awaitDialog(before).findViewById(R.id.mygridview)).performItemClick(null, 3, 3);
		awaitToast("保存成功");
		assertEquals(4, server.store.first("timetable_log_students", "UserID", "S051").get("KQ").getAsInt());
	}

	/**
	 * With three lessons in a block, the third lesson's log is not shown as the second's:
	 * each tab shows its own lesson.
	 */
	@Test
	public void eachLessonTabOfALongBlockShowsItsOwnLog() throws Exception {
		// The T050 account's first block has three lessons, so its log has three tabs.
		HomePageActivity home = openWeek3("T050", "周涛", 0);
		final Activity log = tapInCourse(home, 0, R.id.tvRiZhi);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return log.findViewById(R.id.ll_jsrz_sy).getVisibility() == View.VISIBLE;
			}
		});
		ViewGroup tabs = (ViewGroup) log.findViewById(R.id.jsrz_hsv_content);
		assertEquals(3, tabs.getChildCount());
		tabs.getChildAt(2).performClick();
		// Opening the third tab makes the server create a log row for lesson 3; the wait holds
		// until exactly one exists.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.store.where("timetable_teaching_logs", "Lesson", "3").size() == 1;
			}
		});
		// A further half second of idling passes before writing, after the row exists.
		idleFor(500);
		writeLog(log, R.id.rl_jsrz_jxnr, "第三节：需求评审");
		log.findViewById(R.id.bt_jsrz_bc).performClick();
		awaitToast("保存成功");
		assertEquals("第三节：需求评审", server.store.first("timetable_teaching_logs", "Lesson", "3").get("JXNR").getAsString());

		// The second tab must show the empty placeholder, and going back to the third must show
		// its own saved text, not the other lesson's.
		tabs.getChildAt(1).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "请填写".equals(text(log, R.id.tv_jsrz_jxnr));
			}
		});
		tabs.getChildAt(2).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "第三节：需求评审".equals(text(log, R.id.tv_jsrz_jxnr));
			}
		});
	}
}
