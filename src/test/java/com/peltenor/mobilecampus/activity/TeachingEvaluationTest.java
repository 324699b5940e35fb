/*
 * Drives the teaching-evaluation screens end to end under Robolectric. Each test signs in through
 * openModule with a user ID, a name and a role flag, which is 0 for the T accounts and 1 for the S
 * account here, and opens an app tile. It then follows each started screen with startNext. The
 * screens fill their lists asynchronously from the in-process test server, so the helpers poll
 * with idleUntil before reading rows. Every check looks either at the screen (texts, toasts,
 * isFinishing) or at the rows that a submission left in server.store.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.StudentEvalPaper;
import com.peltenor.mobilecampus.entity.TeachAssessment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Assessing and evaluating teaching from Home's 我的应用: teaching assessment (教学评价 and the
 * screens around it), the online evaluation of teaching (在线评教 and the 网上评教 page), the
 * teaching experience hall (教学经验) and the performance appraisal page (绩效考核).
 */
@RunWith(RobolectricTestRunner.class)
public class TeachingEvaluationTest extends TeachingTestBase {

	/** The position of the teacher in the assessment grid. */
	private static int tile(AdapterView<?> grid, String name) {
		// Walks the adapter rather than the laid-out rows, so a teacher scrolled out of view is
		// still found; every item must be a TeachAssessment or the cast fails.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((TeachAssessment) grid.getAdapter().getItem(i)).UserName)) {
				return i;
			}
		}
		// Failing with the name makes a missing fixture teacher obvious, instead of returning -1
		// and clicking a wrong tile.
		throw new AssertionError("no " + name);
	}

	/**
	 * The pull-to-refresh wrapper holds the real GridView, and getRefreshableView unwraps it; the
	 * method returns only after at least one row has loaded, so callers can index the grid at
	 * once.
	 */
	private static GridView teacherGrid(Activity a) throws Exception {
		GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.grid_assessment)).getRefreshableView();
		rowsOnceLoaded(grid);
		return grid;
	}

	/**
	 * Polls until the adapter has one row, then reads the count a single time after that wait.
	 */
	private static int rowsOnceLoaded(final AdapterView<?> grid) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(grid) > 0;
			}
		});
		return rows(grid);
	}

	/** Answers the questionnaire shown: the given level (0 优 .. 3 差) for every question. */
	private static void answerAll(Activity assess, int level) {
		// The array order is the level index: level 0 clicks radioYou and level 3 clicks radioCha,
		// and any level outside 0..3 throws ArrayIndexOutOfBoundsException.
		int[] radios = {R.id.radioYou, R.id.radioLiang, R.id.radioZhong, R.id.radioCha};
		ViewGroup questions = (ViewGroup) assess.findViewById(R.id.llContent);
		// Every child of llContent is one question that repeats the same radio ids, so
		// findViewById on the child reaches that question's own button.
		for (int i = 0; i < questions.getChildCount(); i++) {
			questions.getChildAt(i).findViewById(radios[level]).performClick();
		}
	}

	/**
	 * Waits for exactly n question views, so a screen that builds more or fewer than n never
	 * satisfies the wait.
	 */
	private static ViewGroup awaitQuestions(Activity a, final int n) throws Exception {
		final ViewGroup questions = (ViewGroup) a.findViewById(R.id.llContent);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return questions.getChildCount() == n;
			}
		});
		return questions;
	}

	/**
	 * Counts the finished assessments (Status 1) that one evaluator filed for one teacher; a task
	 * row that is still open has another status and is not counted.
	 */
	private int submitted(String evaluator, String teacher) {
		int n = 0;
		for (JsonObject t : server.store.where("teaching_assess_tasks", "EvaluatorID", evaluator)) {
			if (teacher.equals(t.get("TeacherID").getAsString()) && t.get("Status").getAsInt() == 1) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void teachersAndStudentsAssessTeachingAndATeacherReadsTheReport() throws Exception {
		// The teacher account opens its own assessment grid, and row 0 carries the "我" marker for
		// the signed-in user.
		Activity assessment = openModule("T001", "张明", 0, "教学评价");
		GridView grid = teacherGrid(assessment);
		assertEquals("我", text(row(grid, 0), R.id.tv_me));
		int suWan = tile(grid, "苏婉");
		// The tile's completion counter reads "2" before this teacher assesses, and it reads "1"
		// afterwards.
		assertEquals("2", text(row(grid, suWan), R.id.tvComplete));

		// the search box (top bar's right button) filters the teachers by name
		tapTopRight(assessment);
		type(assessment, R.id.etSearch, "苏");
		assertEquals(1, ((PullToRefreshGridView) assessment.findViewById(R.id.grid_search)).getRefreshableView()
				.getAdapter().getCount());
		// Typing an empty string clears the filter before the main grid is used again.
		type(assessment, R.id.etSearch, "");

		// A null view is enough here because the click listener only uses the position.
		grid.performItemClick(null, suWan, suWan);
		Activity assess = startNext(assessment);
		awaitQuestions(assess, 3);
		assertEquals("苏婉老师", text(assess, R.id.tvName));
		assertEquals(2, ((GridView) assess.findViewById(R.id.grid_right)).getAdapter().getCount());
		// On this screen tvBack is the submit button, and with nothing answered it only shows the
		// toast and leaves the screen open.
		assess.findViewById(R.id.tvBack).performClick();
		assertEquals("请做完所有的题目之后再提交", ShadowToast.getTextOfLatestToast());
		answerAll(assess, 0);
		assess.findViewById(R.id.tvBack).performClick();
		awaitToast("提交成功");
		assertTrue(assess.isFinishing());
		// Exactly one finished task now links T001 to the assessed tile's teacher ID, T110.
		assertEquals(1, submitted("T001", "T110"));

		Activity again = openApp("教学评价");
		grid = teacherGrid(again);
		assertEquals("1", text(row(grid, tile(grid, "苏婉")), R.id.tvComplete));
		// Tapping the user's own tile at position 0 opens the result report instead of a
		// questionnaire.
		grid.performItemClick(null, 0, 0);
		Activity report = startNext(again);
		ListView items = (ListView) report.findViewById(R.id.resultList);
		awaitRows(items, 8);
		assertEquals("5", text(report, R.id.tvCount));
		View first = row(items, 0);
		assertEquals("1.教学准备", text(first, R.id.tvTitle));
		// The percentages are read only after a little more than a second of idling, because the
		// test expects them to be filled in after the rows.
		idleFor(1100);
		assertEquals("50%", text(first, R.id.tvPresentYou));
		assertEquals("50%", text(first, R.id.tvPresentLiang));

		// The 评价学生 tile opens the class list, and its first entry starts the screen where a
		// teacher assesses students.
		Activity students = openApp("评价学生");
		((GridView) students.findViewById(R.id.grid_assessment)).performItemClick(null, 0, 0);
		assertTrue(startNext(students) instanceof AssessmentAddTeaToStuActivity);

		// a student assesses the class's teachers with the students' questionnaire
		Activity mine = openModule("S001", "李华", 1, "教学评价");
		// The student sees its class's teachers, so the grid is searched by name and not by
		// position.
		grid = teacherGrid(mine);
		int zhang = tile(grid, "张明");
		grid.performItemClick(null, zhang, zhang);
		Activity student = startNext(mine);
		awaitQuestions(student, 3);
		answerAll(student, 1);
		// The teacher's earlier 提交成功 toast is cleared, so that awaitToast can only match the toast
		// from the student's submission.
		ShadowToast.reset();
		student.findViewById(R.id.tvBack).performClick();
		awaitToast("提交成功");
		// The student's assessment is counted on its own evaluator ID, S001, and does not change
		// the teacher's count.
		assertEquals(1, submitted("S001", "T001"));
		assertTrue(openApp("评价老师") instanceof AssessmentStuAssessTeaListActivity);
		assertTrue(openApp("学生互评") instanceof AssessmentStuAssessStuListActivity);
	}

	@Test
	public void aStudentFindsTheFirstTeacherOfTheGridBySearch() throws Exception {
		// The test takes whatever teacher comes first, so it does not depend on the fixture order.
		Activity mine = openModule("S001", "李华", 1, "教学评价");
		String first = ((TeachAssessment) teacherGrid(mine).getAdapter().getItem(0)).UserName;
		tapTopRight(mine);
		type(mine, R.id.etSearch, first);
		AdapterView<?> found = ((PullToRefreshGridView) mine.findViewById(R.id.grid_search)).getRefreshableView();
		// Exactly one match is expected, which holds only while the names in the grid differ.
		assertEquals(1, found.getAdapter().getCount());
		assertEquals(first, ((TeachAssessment) found.getAdapter().getItem(0)).UserName);
	}

	@Test
	public void aStudentAnswersAnOnlineEvaluationPaper() throws Exception {
		Activity papers = openModule("S001", "李华", 1, "在线评教");
		ListView list = (ListView) papers.findViewById(R.id.lv_bus);
		int count = rowsOnceLoaded(list);
		// -1 marks "not found"; the loop keeps the last matching paper, and if no paper matches,
		// row(list, -1) fails.
		int java = -1;
		for (int i = 0; i < count; i++) {
			StudentEvalPaper p = (StudentEvalPaper) list.getAdapter().getItem(i);
			if ("Java程序设计".equals(p.EvalCourseName)) {
				java = i;
			}
		}
		assertEquals("授课老师：张明", text(row(list, java), R.id.tvTeacher));
		row(list, java).performClick();
		Activity paper = startNext(papers);
		ViewGroup questions = awaitQuestions(paper, 3);
		// Committing before every question has an answer only shows the toast.
		paper.findViewById(R.id.iv_commit).performClick();
		assertEquals("请做完所有的题目之后再提交", ShadowToast.getTextOfLatestToast());
		// Question 3 takes more than one option (check boxes), so two of its options are ticked.
		option(questions, 0, 0).performClick();
		option(questions, 1, 1).performClick();
		option(questions, 2, 0).performClick();
		option(questions, 2, 2).performClick();
		paper.findViewById(R.id.iv_commit).performClick();
		awaitToast("提交成功");
		assertTrue(paper.isFinishing());
		JsonObject saved = server.store.where("teaching_online_answers", "StudentID", "S001").get(0);
		// Answers maps each question number to option IDs, and several choices are joined with
		// ";": zero-based picks (0,0), (1,1), (2,0) and (2,2) become WP01-1-1, WP01-2-2 and
		// WP01-3-1;WP01-3-3.
		assertEquals("{\"1\":\"WP01-1-1\",\"2\":\"WP01-2-2\",\"3\":\"WP01-3-1;WP01-3-3\"}", saved.get("Answers").toString());

		Activity again = openApp("在线评教");
		// A paper that has been answered drops out of the student's list, so the list holds one
		// row fewer than before.
		assertEquals(count - 1, rowsOnceLoaded((ListView) again.findViewById(R.id.lv_bus)));
	}

	/** Option j of question i of the online paper (a radio button or a check box). */
	private static View option(ViewGroup questions, int i, int j) {
		// Child 1 of a question view holds its options; when that holder's first child is a
		// RadioGroup, the options are the group's children, otherwise they sit in the holder
		// directly, so j indexes within the right parent.
		ViewGroup options = (ViewGroup) ((ViewGroup) questions.getChildAt(i)).getChildAt(1);
		View first = options.getChildAt(0);
		return first instanceof RadioGroup ? ((ViewGroup) first).getChildAt(j) : options.getChildAt(j);
	}

	@Test
	public void theOnlineEvaluationPageOpensForTheUser() throws Exception {
		// The 网上评教 page loads its address with the user ID and the role as query parameters.
		Activity page = openModule("S001", "李华", 1, "网上评教");
		WebView web = (WebView) page.findViewById(R.id.tongji_webview);
		assertEquals("http://campus.example:8770/Ping_jiao/?UserID=S001&Type=1", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void theOnlineEvaluationPageCannotReadTheAppsFiles() throws Exception {
		Activity page = openModule("S001", "李华", 1, "网上评教");
		WebView web = (WebView) page.findViewById(R.id.tongji_webview);
		// The page's WebView must have both file access and content access switched off.
		assertFalse(web.getSettings().getAllowFileAccess());
		assertFalse(web.getSettings().getAllowContentAccess());
	}

	@Test
	public void aTeacherLikesAnExperienceAndComments() throws Exception {
		Activity hall = openModule("T001", "张明", 0, "教学经验");
		GridView teachers = (GridView) hall.findViewById(R.id.picGrid);
		// The hall shows one tile per teacher with experiences, and the badge on tile 1 counts
		// that teacher's posts.
		awaitRows(teachers, 3);
		assertEquals("苏婉", text(row(teachers, 1), R.id.tvName));
		assertEquals("2", text(row(teachers, 1), R.id.remindIcon));
		teachers.performItemClick(null, 1, 1);
		Activity posts = startNext(hall);
		ListView list = (ListView) posts.findViewById(R.id.detailList);
		awaitRows(list, 2);
		final View first = row(list, 1);
		assertEquals("如何上好第一节课", text(first, R.id.tvTitle));
		assertEquals("1", text(first, R.id.tvSupports));
		// Liking raises the shown count from 1 to 2 only once the server has answered, hence the
		// poll below.
		first.findViewById(R.id.ivSupport).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "2".equals(text(first, R.id.tvSupports));
			}
		});
		// The server keeps the likes as an array of user IDs on the experience record.
		assertTrue(server.store.first("teaching_experiences", "ID", "1").getAsJsonArray("Supports").toString().contains("T001"));

		// the text opens the comments as the title does
		first.findViewById(R.id.tvContent).performClick();
		Activity comments = startNext(posts);
		ListView replies = (ListView) comments.findViewById(R.id.detailList);
		awaitRows(replies, 1);
		// An empty comment is refused with a toast and sends nothing.
		comments.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
		type(comments, R.id.etComment, "第一节课的小任务很实用。");
		comments.findViewById(R.id.btnSubmit).performClick();
		awaitToast("发表成功！");
		// The new reply is put at row 0, ahead of the older one.
		assertEquals(2, rows(replies));
		assertEquals("第一节课的小任务很实用。", text(row(replies, 0), R.id.tvContent));
		assertEquals("评论 2", text(comments, R.id.tvComments));
		// The detail screen's static list must carry the new comment count too, so that the posts
		// list shows it when the user comes back.
		assertEquals(Integer.valueOf(2), TeachExperienceDetailActivity.list.get(1).CommentCount);
		// The server then holds two replies for record 1, the fixture reply and the new one.
		assertEquals(2, server.store.where("teaching_experience_replies", "RecordID", "1").size());
	}

	@Test
	public void aLikedExperienceKeepsItsNewCountWhenTheListIsRedrawn() throws Exception {
		Activity hall = openModule("T001", "张明", 0, "教学经验");
		GridView teachers = (GridView) hall.findViewById(R.id.picGrid);
		awaitRows(teachers, 3);
		teachers.performItemClick(null, 1, 1);
		Activity posts = startNext(hall);
		ListView list = (ListView) posts.findViewById(R.id.detailList);
		awaitRows(list, 2);
		final View first = row(list, 1);
		first.findViewById(R.id.ivSupport).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "2".equals(text(first, R.id.tvSupports));
			}
		});
		// The row is built again from the adapter, which shows that the data behind the list was
		// updated and not just the old row view.
		assertEquals("2", text(row(list, 1), R.id.tvSupports));
	}

	@Test
	public void theAppraisalPageScansACodeForThePage() throws Exception {
		// The login record is put into the LogXX preferences first, and the bridge's getUserInfo
		// must return that JSON unchanged.
		RuntimeEnvironment.getApplication().getSharedPreferences("LogXX", Context.MODE_PRIVATE).edit()
				.putString("log_xx", "{\"RecordStatus\":\"1\"}").commit();
		Activity job = openModule("T001", "张明", 0, "绩效考核");
		WebView web = (WebView) job.findViewById(R.id.Job_webview);
		assertEquals("http://www.campus.example:8781/GSW_performance_appraisal", shadowOf(web).getLastLoadedUrl());
		// The page reaches the app through the JavaScript interface registered under the name
		// "android".
		JobActivity.AndroidBridge bridge = (JobActivity.AndroidBridge) shadowOf(web).getJavascriptInterface("android");
		assertEquals("{\"RecordStatus\":\"1\"}", bridge.getUserInfo());

		// sweepCode starts a scanner screen; its form holds an EditText at child 0 and a confirm
		// button at child 1.
		bridge.sweepCode();
		Activity scanner = startNext(job);
		LinearLayout form = (LinearLayout) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText("EQ-2026-001");
		form.getChildAt(1).performClick();
		// When the scanner's result comes back, the code must reach the page as a getSweepCode
		// call with a JSON argument.
		returnResult(job, scanner);
		assertEquals("javascript:getSweepCode({\"code\":\"EQ-2026-001\"})", shadowOf(web).getLastEvaluatedJavascript());
	}

	@Test
	public void aLinkToAnotherSiteLeavesTheAppraisalPageForTheBrowser() throws Exception {
		Activity job = openModule("T001", "张明", 0, "绩效考核");
		WebView web = (WebView) job.findViewById(R.id.Job_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A link to another host is not loaded in the WebView: the last loaded URL stays the same,
		// and an ACTION_VIEW intent hands the link to a browser.
		client.shouldOverrideUrlLoading(web, "https://www.news.example/today");
		assertEquals("http://www.campus.example:8781/GSW_performance_appraisal", shadowOf(web).getLastLoadedUrl());
		Intent out = shadowOf(job).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("https://www.news.example/today", out.getDataString());

		// A link on the appraisal site's own host is loaded inside the WebView.
		client.shouldOverrideUrlLoading(web, "http://www.campus.example:8781/GSW_performance_appraisal/#/list");
		assertEquals("http://www.campus.example:8781/GSW_performance_appraisal/#/list", shadowOf(web).getLastLoadedUrl());
	}
}
