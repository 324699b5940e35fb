/*
 * Drives the 工作量, 课堂答题 and 选课 screens against the test server. Quiz tests follow one path: the
 * teacher enters minutes and taps start, the test waits for the class names to appear, and the
 * student opens the same module until the answer button is enabled. The checks then read the
 * academic_quiz and academic_quiz_answers tables. Two helpers set up the shared states: one starts
 * a two-minute quiz for the student, and the other rewrites a running quiz's EndDate to two
 * seconds ahead, so time-out paths run quickly. Several quiz tests close the teacher's timer with
 * its top-left button at the end.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.dialog.AnswerStudentSubmitDialog;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/** 工作量, 课堂答题 (the teacher's and the students'), 选课. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest extends AcademicExamsTestBase {

	@Test
	public void theTeacherSeesTheTermsLessonsPerCourse() throws Exception {
		Activity load = openModule("T001", "张明", 0, "工作量");
		assertTrue(load instanceof WorkLoadActivity);
		ListView list = (ListView) load.findViewById(R.id.courseLessonDetailList);
		awaitRows(list, 3);
		List<String> rows = rowTexts(list);
		// The added and missing lesson counts vary, so they are matched by pattern, while the
		// course name, hours and third field are fixed.
		assertTrue(rows.get(0), rows.get(0).matches("Java程序设计\\|72\\|1\\|\\+\\d+\\|-\\d+"));
		assertTrue(rows.get(1), rows.get(1).matches("数据库原理\\|64\\|1\\|\\+\\d+\\|-\\d+"));
		assertTrue(rows.get(2), rows.get(2).matches("Web前端开发\\|64\\|2\\|\\+\\d+\\|-\\d+"));
		// The plan total 200 is the sum of the three courses' hours: 72 + 64 + 64.
		assertEquals("200", text(load, R.id.tvPlanCourse));
		assertTrue(text(load, R.id.tvComplete).matches("\\d+"));
		assertTrue(text(load, R.id.tvTi).matches("\\+\\d+"));
	}

	@Test
	public void theTeacherTimesAQuizAStudentAnswersAndTheCountsShow() throws Exception {
		Activity timer = openModule("T001", "张明", 0, "课堂答题");
		assertTrue(timer instanceof Answer_TimerActivity);
		((EditText) timer.findViewById(R.id.putmin)).setText("1");
		timer.findViewById(R.id.timerbu).performClick();
		awaitText(timer, R.id.className, "23级软件技术1班、23级软件技术2班");
		idleFor(300);
		// After 300 ms the timer must read HH:MM:SS under an hour and no longer show zero.
		assertTrue(text(timer, R.id.Timer), text(timer, R.id.Timer).matches("00:[0-5]\\d:\\d\\d") && !"00:00:00".equals(text(timer, R.id.Timer)));
		JsonObject quiz = server.store.first("academic_quiz", "UserID", "T001");
		// One minute entered is stored as a Total of 60.
		assertEquals(60, quiz.get("Total").getAsInt());

		final Activity student = openModule("S001", "李华", 1, "课堂答题");
		assertTrue(student instanceof AnswerStudentActivity);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return student.findViewById(R.id.tv_answer).isEnabled();
			}
		});
		assertEquals("23级软件技术1班、23级软件技术2班", text(student, R.id.tv_classname));
		assertTrue(text(student, R.id.tv_answer_time).matches("剩余时间\\d+秒"));
		student.findViewById(R.id.tv_answer_b).performClick();
		student.findViewById(R.id.tv_answer).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d instanceof AnswerStudentSubmitDialog && d.isShowing();
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		Activity counts = startNext(student);
		assertTrue(counts instanceof Answer_questionsActivity);
		awaitText(counts, R.id.YiPeople, "已答1人");
		assertEquals("总人数80人", text(counts, R.id.sumPeople));
		// 80 students in all, with 1 answered, leaves 79 unanswered.
		assertEquals("未答79人", text(counts, R.id.WeiPeople));
		// The counts chart is a chart view placed as the first child of awsFl.
		assertTrue(((FrameLayout) counts.findViewById(R.id.awsFl)).getChildAt(0) instanceof GraphicalView);
		assertEquals("B", server.store.first("academic_quiz_answers", "UserID", "S001").get("Content").getAsString());

		timer.findViewById(R.id.topbar_leftBtn).performClick();
	}

	@Test
	public void theStudentsCountdownGoesOnAfterLeavingTheQuizBriefly() throws Exception {
		Activity timer = openModule("T001", "张明", 0, "课堂答题");
		final Activity student = studentOfATwoMinuteQuiz(timer);
		// A full pause, stop, restart and resume cycle; the remaining time must then still change,
		// showing that the countdown restarts after the student returns.
		controller(student).pause().stop().restart().start().resume();
		final String shown = text(student, R.id.tv_answer_time);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !shown.equals(text(student, R.id.tv_answer_time));
			}
		});

		timer.findViewById(R.id.topbar_leftBtn).performClick();
	}

	@Test
	public void theQuizRefusesBadMinutesAnUnchosenAnswerAndASecondAnswer() throws Exception {
		Activity timer = openModule("T001", "张明", 0, "课堂答题");
		((EditText) timer.findViewById(R.id.putmin)).setText("40");
		timer.findViewById(R.id.timerbu).performClick();
		// 40 is over the 30-minute limit; the "." entered next is not a number and gets the format
		// toast instead.
		assertEquals("时间不能小于1分钟或者大于30分钟", ShadowToast.getTextOfLatestToast());
		((EditText) timer.findViewById(R.id.putmin)).setText(".");
		timer.findViewById(R.id.timerbu).performClick();
		assertEquals("设置时间格式不正确", ShadowToast.getTextOfLatestToast());
		final Activity student = studentOfATwoMinuteQuiz(timer);
		student.findViewById(R.id.tv_answer).performClick();
		assertEquals("请先选择答案再提交", ShadowToast.getTextOfLatestToast());
		student.findViewById(R.id.tv_answer_a).performClick();
		student.findViewById(R.id.tv_answer).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.store.first("academic_quiz_answers", "UserID", "S001") != null;
			}
		});

		// coming back to the quiz: it was answered already
		Activity again = openModule("S001", "李华", 1, "课堂答题");
		// Reopening the quiz shows this toast, disables the answer button and leaves a single
		// stored answer.
		awaitToast("已答题，不能再次提交！");
		assertFalse(again.findViewById(R.id.tv_answer).isEnabled());
		assertEquals(1, server.store.where("academic_quiz_answers", "UserID", "S001").size());

		timer.findViewById(R.id.topbar_leftBtn).performClick();
	}

	@Test
	public void aQuizRunningOutOnTheTimerOpensTheCountsOnce() throws Exception {
		Activity timer = comeBackToAQuizWithTwoSecondsLeft();
		assertTrue(startNext(timer) instanceof Answer_questionsActivity);
		// Extra idle time after the time-out start must bring no second counts screen.
		idleFor(500);
		assertNull(shadowOf(timer).getNextStartedActivity());
	}

	@Test
	public void startTakesNoSecondTapBeforeTheAnswerButAnotherAfterAFailure() throws Exception {
		Activity timer = openModule("T001", "张明", 0, "课堂答题");
		View start = timer.findViewById(R.id.timerbu);
		// nothing listens on port 1: the request fails and start can be tapped again
		SharedPrefrenceUtil.saveHost(1, "127.0.0.1", "1");
		start.performClick();
		awaitToast("连接服务器失败");
		assertTrue(start.isClickable());
		// Points back at the running test server so the second tap succeeds.
		SharedPrefrenceUtil.saveHost(1, "127.0.0.1", String.valueOf(server.port()));
		start.performClick();
		// While the successful request is under way, start is not clickable, so a second tap is
		// not taken.
		assertFalse(start.isClickable());
		awaitText(timer, R.id.className, "23级软件技术1班、23级软件技术2班");
	}

	@Test
	public void aQuizTimerLeftWithTheBackButtonOpensNoCountsLater() throws Exception {
		Activity timer = comeBackToAQuizWithTwoSecondsLeft();
		awaitText(timer, R.id.className, "23级软件技术1班、23级软件技术2班");
		timer.onBackPressed();
		controller(timer).pause().stop().destroy();
		// 4000 ms is well past the two seconds left; a destroyed timer must not start the counts
		// screen.
		idleFor(4000);
		assertNull(shadowOf(timer).getNextStartedActivity());
	}

	/** The teacher starts a quiz, leaves it, and taps start again when about two seconds are left. */
	private Activity comeBackToAQuizWithTwoSecondsLeft() throws Exception {
		Activity first = openModule("T001", "张明", 0, "课堂答题");
		first.findViewById(R.id.timerbu).performClick();
		awaitText(first, R.id.className, "23级软件技术1班、23级软件技术2班");
		first.findViewById(R.id.topbar_leftBtn).performClick();
		Activity timer = openModule("T001", "张明", 0, "课堂答题");
		// Moves the stored quiz's end to two seconds from now, in the server's date format, before
		// start is tapped on the new screen.
		server.store.first("academic_quiz", "UserID", "T001").addProperty("EndDate",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 2000)));
		timer.findViewById(R.id.timerbu).performClick();
		return timer;
	}

	@Test
	public void aStudentChoosesACourseAndSeesTheChosenOnesAndADetail() throws Exception {
		Activity choose = openModule("S001", "李华", 1, "选课");
		assertTrue(choose instanceof SelectingCoursesActivity);
		ListView list = (ListView) choose.findViewById(R.id.lv_courses);
		List<String> rows = rowTexts(list);
		assertEquals(3, rows.size());
		// Row texts are the row's views joined with "|".
		assertEquals("语言文明(1)|课程类型：|限选课|任课教师：|李四|上课地点：|一号教学楼|上课时间：|第五周、周三、第六节", rows.get(1));
		ImageView open = (ImageView) adapter(list).getView(1, null, list).findViewById(R.id.iv_status);
		open.performClick();
		// Tapping row 1 shows the selected green box; the same tap on row 2 leaves the unselected
		// one.
		assertEquals(R.drawable.checkbox_green_selected, shadowOf(open.getDrawable()).getCreatedFromResId());
		ImageView full = (ImageView) adapter(list).getView(2, null, list).findViewById(R.id.iv_status);
		full.performClick();
		assertEquals(R.drawable.checkbox_green_noselect, shadowOf(full.getDrawable()).getCreatedFromResId());

		choose.findViewById(R.id.topbar_rightBtn).performClick();
		Activity chosen = startNext(choose);
		assertTrue(chosen instanceof SelectedCoursesActivity);
		ListView success = (ListView) chosen.findViewById(R.id.lv_selectCoursesSuccess);
		assertEquals("足球|张三——一号教学楼——第五周、周一、第六节|退选", rowTexts(success).get(0));
		assertEquals("语言文明|李四——一号教学楼——第五周、周三、第六节|不可退选", rowTexts(success).get(1));
		// The chosen screen lists two successes, one marked 退选 and one marked 不可退选, plus one
		// failure.
		assertEquals(1, rowTexts((ListView) chosen.findViewById(R.id.lv_selectCoursesFailure)).size());
		success.performItemClick(null, 0, 0);
		assertTrue(startNext(chosen) instanceof CourseDetailActivity);
		// The top bar of the chosen-courses screen is still visible after the detail screen is
		// opened from it.
		assertEquals(View.VISIBLE, chosen.findViewById(R.id.topbar).getVisibility());
	}

	/** The teacher starts a 2-minute quiz; the student's 课堂答题 once it can be answered. */
	private Activity studentOfATwoMinuteQuiz(Activity timer) throws Exception {
		((EditText) timer.findViewById(R.id.putmin)).setText("2");
		timer.findViewById(R.id.timerbu).performClick();
		awaitText(timer, R.id.className, "23级软件技术1班、23级软件技术2班");

		final Activity student = openModule("S001", "李华", 1, "课堂答题");
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The student's answer button is enabled only once the quiz can be answered, so
				// the helper waits for that before returning.
				return student.findViewById(R.id.tv_answer).isEnabled();
			}
		});
		return student;
	}
}
