/*
 * Covers 错题集 for learner S150: the courses with mistakes, the bar chart built from their counts,
 * and one course's mistakes checked, deleted and reloaded. The first test keeps the list's
 * ActivityController, so it can run the list's lifecycle after the question screen closes and read
 * the lower count. Constant.ERROR_COUNT_DEL is static, so that test sets it to 0 first. The second
 * test checks that a multiple-choice answer ticked in another order is marked right.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.constant.Constant;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** 错题集: the courses with mistakes, the bar chart, a course's mistakes reviewed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MiniCourseErrorsTest extends MiniCourseTestBase {

	@Test
	public void aLearnerReviewsAndDeletesMistakes() throws Exception {
		Constant.ERROR_COUNT_DEL = 0;
		logIn("S150");
		TabActivity main = openMiniCourse();
		main.findViewById(R.id.rdobtn_main_4).performClick();
		Activity person = currentTab(main);
		person.findViewById(R.id.widgt_personcenter_errorcollections).performClick();
		// The controller is kept so the list can later be taken from pause back to resume.
		ActivityController<? extends Activity> errorsController = nextController(person);
		Activity errors = errorsController.get();
		ListView courses = (ListView) errors.findViewById(R.id.my_listview);
		awaitRows(courses, 2);
		View java = row(courses, 0);
		assertEquals("Java程序设计入门", ((TextView) java.findViewById(R.id.txt_errcolmain_coursename)).getText().toString());
		// Java程序设计入门 has six mistakes and rank 2.
		assertEquals("错题6道", ((TextView) java.findViewById(R.id.txt_errcolmain_totalerror)).getText().toString());
		assertEquals("排名：2", ((TextView) java.findViewById(R.id.txt_errcolmain_ranking)).getText().toString());

		// 统计: the bar chart of the counts
		tapTopRight(errors);
		Intent chart = AppTestSupport.nextIntent(errors);
		// The chart gets one value per course in list order and the course names as x labels. yMax
		// is the largest count, 6.
		assertArrayEquals(new double[] {6, 1}, chart.getDoubleArrayExtra("doubles"), 0);
		assertArrayEquals(new String[] {"Java程序设计入门", "会计基础"}, chart.getStringArrayExtra("xParam"));
		assertEquals(6, chart.getDoubleExtra("yMax", 0), 0);
		// show runs the chart activity, whose barchart layout gets a GraphicalView.
		Activity bars = MiniCourseMineTest.show(chart);
		assertTrue(((LinearLayout) bars.findViewById(R.id.barchart)).getChildAt(0) instanceof GraphicalView);

		// the course's mistakes, five at first; 查看答案 shows the answers and the delete icons
		tapRow(courses, 0);
		final Activity questions = next(errors);
		// The mistakes are added as child views of this layout, five to start with.
		final LinearLayout shown = (LinearLayout) questions.findViewById(R.id.linear_upgrade_questions);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shown.getChildCount() == 5;
			}
		});
		questions.findViewById(R.id.btn_errorcol_checkanswer).performClick();
		View first = shown.getChildAt(0);
		assertEquals("正确答案：A", ((TextView) first.findViewById(R.id.txt_errorcol_rightanswer)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.imgview_errorcolletion_rdobtn_del).getVisibility());

		// deleting the first slides it out, renumbers the rest and fetches the sixth
		first.findViewById(R.id.imgview_errorcolletion_rdobtn_del).performClick();
		// Confirming the delete removes question 1, moves the rest up and fetches the sixth
		// question to fill place five.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_mydialog_ok).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The wait needs both the count back at five and the new last question.
				return shown.getChildCount() == 5 && "(单选)Java源文件的扩展名是".equals(question(shown.getChildAt(4)));
			}
		});
		assertEquals("(判断)运行Java程序需要安装JRE", question(shown.getChildAt(0)));
		// Rows number from 1 again. Single-choice and multiple-choice rows show their number in
		// different views, rdobtn_no and checkbox_no.
		assertEquals("1", ((TextView) shown.getChildAt(0).findViewById(R.id.txt_errorcol_rdobtn_no)).getText().toString());
		assertEquals("2", ((TextView) shown.getChildAt(1).findViewById(R.id.txt_errorcol_checkbox_no)).getText().toString());
		// The server records the removal under TaskID Q150.
		assertNotNull(server.store.first("mc_error_removed", "TaskID", "Q150"));
		assertEquals("5", ((TextView) shown.getChildAt(4).findViewById(R.id.txt_errorcol_rdobtn_no)).getText().toString());

		// back in the list the course has one mistake less
		questions.finish();
		// Stopping and restarting the list reloads it with 6 - 1 = 5 mistakes.
		errorsController.pause().stop().restart().start().resume();
		assertEquals("错题5道", ((TextView) row(courses, 0).findViewById(R.id.txt_errcolmain_totalerror)).getText().toString());
		// the chart opened again is scaled to the counts now
		drainStarted(errors);
		tapTopRight(errors);
		assertEquals(5, AppTestSupport.nextIntent(errors).getDoubleExtra("yMax", 0), 0);
	}

	@Test
	public void rightAnswersTickedInAnotherOrderAreMarkedRight() throws Exception {
		logIn("S150");
		TabActivity main = openMiniCourse();
		main.findViewById(R.id.rdobtn_main_4).performClick();
		Activity person = currentTab(main);
		person.findViewById(R.id.widgt_personcenter_errorcollections).performClick();
		Activity errors = next(person);
		ListView courses = (ListView) errors.findViewById(R.id.my_listview);
		awaitRows(courses, 2);
		tapRow(courses, 0);
		Activity questions = next(errors);
		final LinearLayout shown = (LinearLayout) questions.findViewById(R.id.linear_upgrade_questions);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shown.getChildCount() == 5;
			}
		});

		// (多选)JDK中包含哪些部分: both right answers, JRE ticked first
		View jdk = shown.getChildAt(2);
		((CheckBox) findText(jdk, "B:JRE")).performClick();
		((CheckBox) findText(jdk, "A:编译器")).performClick();
		// Checking the answer colours the title qst_right when the ticked options are the right
		// ones, here ticked B before A.
		questions.findViewById(R.id.btn_errorcol_checkanswer).performClick();
		assertEquals(questions.getResources().getColor(R.color.qst_right),
				((TextView) jdk.findViewById(R.id.txt_errorcol_checkbox_title)).getCurrentTextColor());
	}

	private static String question(View row) {
		TextView q = (TextView) row.findViewById(R.id.txt_errorcol_rdobtn_question);
		// Only single-choice rows have this question view, so for other rows this returns null.
		return q == null ? null : q.getText().toString();
	}
}
