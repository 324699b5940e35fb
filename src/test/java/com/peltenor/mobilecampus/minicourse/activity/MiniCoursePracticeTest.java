/*
 * Robolectric tests of the 练习 page in the course player, opened for S141 on Java程序设计入门. The first
 * test submits with nothing answered, then answers all three questions. It checks the grade in the
 * dialog and in the server's mc_task_results, mc_answer_records and mc_task_answers. The second
 * test stops the server before the page loads, and the score text stays empty.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** 练习: the chapter's questions are answered and the grade shown. */
@RunWith(RobolectricTestRunner.class)
public class MiniCoursePracticeTest extends MiniCourseTestBase {

	@Test
	public void aLearnerAnswersTheChapterAndSeesTheGrade() throws Exception {
		logIn("S141");
		final Activity player = MiniCourseDiscussionTest.openCourse(this, "Java程序设计入门");
		tapPageTab(player, "练习");
		final LinearLayout questions = (LinearLayout) player.findViewById(R.id.linear_upgrade_questions);
		// The three questions arrive as child views of the layout after loading, so their count is
		// polled.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return questions.getChildCount() == 3;
			}
		});
		// A chapter with no earlier result shows 历史成绩：无.
		awaitText(player.getWindow().getDecorView(), R.id.txt_upgrade_score, "历史成绩：无");

		// nothing answered yet
		player.findViewById(R.id.btn_upgrade_submit).performClick();
		// An empty submission is refused with a dialog, which is dismissed before any answer is
		// given.
		assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还没有做任何的题目，请做题后再提交") != null);
		ShadowDialog.getLatestDialog().dismiss();

		// 单选 and 判断 by radio buttons, 多选 by check boxes
		((RadioButton) findText(questions.getChildAt(0), "A:main")).performClick();
		((RadioButton) findText(questions.getChildAt(1), "A:对")).performClick();
		((CheckBox) findText(questions.getChildAt(2), "A:int")).performClick();
		((CheckBox) findText(questions.getChildAt(2), "C:boolean")).performClick();
		// One radio button, one radio button and two check boxes give four answers, matching the
		// four mc_answer_records rows checked below.
		player.findViewById(R.id.btn_upgrade_submit).performClick();
		awaitText(player.getWindow().getDecorView(), R.id.txt_upgrade_score, "历史成绩：优");
		Dialog grade = ShadowDialog.getLatestDialog();
		assertEquals("优", ((TextView) grade.findViewById(R.id.txt_mydialog_score)).getText().toString());
		grade.findViewById(R.id.btn_mydialog_cancel).performClick();

		JsonObject result = server.store.first("mc_task_results", "UserID", "S141");
		assertEquals("CH102", result.get("CapterID").getAsString());
		assertEquals("优", result.get("Grade").getAsString());
		assertEquals(4, server.store.where("mc_answer_records", "UserID", "S141").size());
		assertEquals("4", server.store.first("mc_task_answers", "TaskAnswerID", "A11").get("Totals").getAsString());
	}

	@Test
	public void aRefusedGradeRequestShowsNoErrorWordAsTheGrade() throws Exception {
		logIn("S141");
		Activity player = MiniCourseDiscussionTest.openCourse(this, "Java程序设计入门");
		// The server stops after the course has opened but before 练习 is tapped, so only the page's
		// own requests fail.
		server.stop();
		tapPageTab(player, "练习");
		AppTestSupport.settle();
		// The score text stays empty rather than showing an error word.
		assertEquals("", text(player, R.id.txt_upgrade_score));
	}
}
