/*
 * Drives the lesson actions behind a course block's popup from end to end: a student's question
 * and the teacher's answer, ratings, previews, and the swipes that move between the older lesson
 * screens. Each test logs a seed user in through openWeek3 and seeds store rows where it needs
 * them. It then taps through the activities that startNext hands over and checks both the screens
 * and the stored rows. Rows added through addRow are the objects the store itself holds, so fields
 * the app writes later can be read straight off them.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Base64;
import java.util.concurrent.Callable;

/** What the course popup opens for one lesson: questions, ratings and the preview. */
@RunWith(RobolectricTestRunner.class)
public class TimetableLessonTest extends TimetableTestBase {

	/**
	 * Template for block 0 of week 3 (Monday, K101, lessons 1 and 2, class C2301); addRow adds
	 * TermID, WeekID 3 and an ID. Its unquoted keys and single quotes rely on Gson's lenient
	 * parsing.
	 */
	private static final String MONDAY_JAVA = "{RecordID:'K101', ClassID:'C2301', Days:'1', LessonID:'1,2', StartDate:'2026-9-14'}";

	/**
	 * Counts the stored uploads filed under one GroupId. Questions, answers and previews point at
	 * their pictures through such a group, so 1 means the one photo arrived and 0 means it was
	 * removed.
	 */
	private int uploads(String group) {
		return server.store.where("uploads", "GroupId", group).size();
	}

	/** A student asks about a lesson with a photo; the list shows it; its picture opens with the photo's bytes. */
	@Test
	public void aStudentAsksAQuestionWithAPhoto() throws Exception {
		HomePageActivity home = openWeek3("S001", "李华", 1);
		// No one has asked yet, so the list opens with the empty-list toast, which must show
		// before asking.
		Activity questions = tapInCourse(home, 0, R.id.tvQuestion_Student);
		awaitToast("没有哦~");
		questions.findViewById(R.id.course_tiwen).performClick();
		Activity ask = startNext(questions);
		assertEquals("提出问题", text(ask, R.id.wen_tv_bt1));
		type(ask, R.id.previews_et_nr, "equals和==有什么区别？");
		// takePhoto hands back an 8 by 8 bitmap as the camera result, so exactly one upload is
		// expected under the question's GroupId.
		takePhoto(ask, R.id.previews_pz);
		ask.findViewById(R.id.previews_fabu).performClick();
		awaitToast("提问成功！");
		assertTrue(ask.isFinishing());
		JsonObject q = server.store.first("questions", "Content", "equals和==有什么区别？");
		assertEquals("S001", q.get("UserID").getAsString());
		// LessonID comes from the tapped block, so it holds Monday's K101 lessons, not anything
		// typed.
		assertEquals("1,2", q.get("LessonID").getAsString());
		assertEquals(1, uploads(q.get("GroupId").getAsString()));

		// Handing the ask screen's result back makes the question list reload, which is why the
		// row is awaited.
		returnResult(questions, ask);
		ListView list = listOf(questions, R.id.course_list_view);
		awaitRows(list, 1);
		View row = row(list, 0);
		assertText("李华", row, R.id.item_course_tvName);
		assertText("equals和==有什么区别？", row, R.id.item_course_tv_nr);
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_course_ll_tp).getVisibility());
		row.findViewById(R.id.item_course_iv_1).performClick();
		Activity picture = startNext(questions);
		assertTrue(picture instanceof TpYlActivity);
		String address = picture.getIntent().getStringExtra("tpdz");
		assertTrue(address.endsWith(".jpg"));
		JsonObject upload = server.store.first("uploads", "GroupId", q.get("GroupId").getAsString());
		// The picture screen gets an address, not bytes; fetching it must give exactly the
		// Base64-decoded Content of the stored upload.
		assertArrayEquals(Base64.getDecoder().decode(upload.get("Content").getAsString()), new URL(address).openStream().readAllBytes());
		final ImageView shown = (ImageView) picture.findViewById(R.id.tp_yl);
		// The image loads asynchronously, so the test idles until a BitmapDrawable is set.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shown.getDrawable() instanceof BitmapDrawable;
			}
		});
	}

	/** The teacher answers a question with a photo for the class, then edits it and drops the photo. */
	@Test
	public void theTeacherAnswersAndEditsTheAnswer() throws Exception {
		HomePageActivity home = openWeek3("T001", "张明", 0);
		// Seeded on block 0's lesson, addressed to T001 with Status 0, so it shows in T001's list
		// waiting for an answer.
		final JsonObject q = addRow(home, "questions", MONDAY_JAVA);
		q.addProperty("TeacherID", "T001");
		q.addProperty("UserID", "S050");
		q.addProperty("UserName", "陈思雨");
		q.addProperty("Content", "接口能有构造方法吗？");
		q.addProperty("Status", 0);
		Activity questions = tapInCourse(home, 0, R.id.llQuesetion_Teacher);
		ListView list = listOf(questions, R.id.course_list_view);
		awaitRows(list, 1);
		// Teachers get no ask button.
		assertEquals(View.GONE, questions.findViewById(R.id.course_tiwen).getVisibility());
		row(list, 0).findViewById(R.id.item_course_btnAnwser1).performClick();
		Activity answer = startNext(questions);
		type(answer, R.id.previews_et_nr, "不能，接口不能被实例化。");
		((CheckBox) answer.findViewById(R.id.cbChoose)).setChecked(true);
		takePhoto(answer, R.id.previews_pz);
		answer.findViewById(R.id.previews_fabu).performClick();
		awaitToast("成功！");
		// q is read directly: the answer moves Status from 0 to 2 and files its photo under a new
		// ReplyGroupId.
		assertEquals(2, q.get("Status").getAsInt());
		String group = q.get("ReplyGroupId").getAsString();
		assertEquals(1, uploads(group));

		returnResult(questions, answer);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// listOf is looked up on each check, so the condition reads the reloaded list as
				// it is now.
				return rows(listOf(questions, R.id.course_list_view)) == 1
						&& "不能，接口不能被实例化。".equals(text(row(listOf(questions, R.id.course_list_view), 0), R.id.item_course_hd_tv_nr));
			}
		});
		// The second answer button edits the existing reply; the edit screen is prefilled with its
		// text and ticked checkbox.
		row(list, 0).findViewById(R.id.item_course_btnAnwser2).performClick();
		final Activity edit = startNext(questions);
		assertEquals("修改回答", text(edit, R.id.wen_tv_bt1));
		assertEquals("不能，接口不能被实例化。", text(edit, R.id.previews_et_nr));
		assertTrue(((CheckBox) edit.findViewById(R.id.cbChoose)).isChecked());
		// A long press asks for confirmation; the positive button drops the photo and hides its
		// slot.
		edit.findViewById(R.id.previews_iv_1).performLongClick();
		latestDialog().findViewById(R.id.btn_custom_dialog_positive).performClick();
		assertEquals(View.GONE, edit.findViewById(R.id.previews_iv_1).getVisibility());
		type(edit, R.id.previews_et_nr, "不能，接口没有构造方法，也不能被实例化。");
		edit.findViewById(R.id.previews_fabu).performClick();
		// Publishing both ends the screen and deletes the dropped photo on the server, taking the
		// group's uploads from 1 to 0; both happen asynchronously, hence one wait for both.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return edit.isFinishing() && uploads(group) == 0;
			}
		});
		assertEquals("不能，接口没有构造方法，也不能被实例化。", q.get("ReplyDetail").getAsString());
	}

	/** A student rates a lesson once; the second time the rating is shown read-only. */
	@Test
	public void aStudentRatesALessonOnce() throws Exception {
		HomePageActivity home = openWeek3("S001", "李华", 1);
		// The dialog shown before, possibly null, is kept so awaitDialog returns the rating
		// dialog, not an older one.
		Dialog before = latestDialog();
		openCourse(home, 0).findViewById(R.id.tvPingjia_Student).performClick();
		Dialog rate = awaitDialog(before);
		rate.findViewById(R.id.txt_student_checkin_ok).performClick();
		// The empty-content check toasts synchronously, so the latest toast is read without
		// waiting.
		assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
		type(rate, R.id.etTitle, "讲得很清楚");
		AdapterView<?> scores = (AdapterView<?>) rate.findViewById(R.id.mygridview);
		// Grid positions are zero-based: position 3 stores a Score of 4.
		scores.performItemClick(null, 3, 3);
		rate.findViewById(R.id.txt_student_checkin_ok).performClick();
		awaitToast("提交成功");
		JsonObject a = server.store.first("assess", "UserID", "S001");
		assertEquals(4, a.get("Score").getAsInt());
		assertEquals("T001", a.get("TeacherID").getAsString());

		openCourse(home, 0).findViewById(R.id.tvPingjia_Student).performClick();
		// Opening again gives a new dialog, found by excluding the first, showing the saved text
		// locked and no submit button.
		Dialog shown = awaitDialog(rate);
		assertEquals("讲得很清楚", text(shown, R.id.etTitle));
		assertFalse(shown.findViewById(R.id.etTitle).isEnabled());
		assertEquals(View.GONE, shown.findViewById(R.id.txt_student_checkin_ok).getVisibility());
	}

	/** The teacher sees how many rated the lesson and reads the ratings, anonymous. */
	@Test
	public void theTeacherReadsTheRatingsOfALesson() throws Exception {
		HomePageActivity home = openWeek3("T001", "张明", 0);
		// Two ratings of Monday's K101 lesson; S051's, added second, is expected on top.
		for (String[] r : new String[][] { { "S050", "5", "很有收获" }, { "S051", "3", "有点快" } }) {
			JsonObject a = addRow(home, "assess", MONDAY_JAVA);
			a.addProperty("TeacherID", "T001");
			a.addProperty("UserID", r[0]);
			a.addProperty("Score", Integer.parseInt(r[1]));
			a.addProperty("Content", r[2]);
			a.addProperty("Date", "2026-09-14 10:00");
		}
		// The week was loaded before these rows were added, so going to week 2 and back to 3
		// refetches it and the block's rating count reads 2.
		pickWeek(home, 2);
		pickWeek(home, 3);
		assertText("2", openCourse(home, 0), R.id.tvEvaluate_Teacher);
		Activity ratings = tapInCourse(home, 0, R.id.llEvaluate_Teacher);
		ListView list = listOf(ratings, R.id.detailList);
		awaitRows(list, 2);
		View newest = row(list, 0);
		// Raters are shown as 匿名, not by their IDs.
		assertText("匿名", newest, R.id.tvName);
		assertText("有点快", newest, R.id.tvCotent);
		assertEquals(3f, ((RatingBar) newest.findViewById(R.id.evaluateRatingbar)).getRating(), 0f);
	}

	/** The teacher publishes a preview with a picture; it is there when the screen opens again. */
	@Test
	public void theTeacherPublishesAPreviewWithAPicture() throws Exception {
		HomePageActivity home = openWeek3("T001", "张明", 0);
		Activity preview = tapInCourse(home, 0, R.id.tvYuxi_Teacher);
		// Publishing with no text is refused with a toast.
		preview.findViewById(R.id.previews_fabu).performClick();
		awaitToast("请填写预习内容");
		type(preview, R.id.previews_et_nr, "预习第8章集合框架");
		// pickPicture checks that the album chooser was started and hands over ji_he.png, giving
		// one upload under the preview's GroupId.
		pickPicture(preview, R.id.previews_xc, "ji_he.png");
		preview.findViewById(R.id.previews_fabu).performClick();
		awaitToast("发布成功！");
		assertTrue(preview.isFinishing());
		JsonObject prep = server.store.first("preps", "Content", "预习第8章集合框架");
		assertEquals("T001", prep.get("UserID").getAsString());
		assertEquals(1, uploads(prep.get("GroupId").getAsString()));

		final Activity again = tapInCourse(home, 0, R.id.tvYuxi_Teacher);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "预习第8章集合框架".equals(text(again, R.id.previews_et_nr));
			}
		});
		// One picture was published, so the picture area shows while the second image slot stays
		// hidden.
		assertEquals(View.VISIBLE, again.findViewById(R.id.previews_ll_tp).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.previews_iv_2).getVisibility());
	}

	/** A preview first sent without text, with its picture, is published once the text is typed. */
	@Test
	public void aPreviewSentFirstWithoutTextIsPublishedOnceTheTextIsTyped() throws Exception {
		HomePageActivity home = openWeek3("T001", "张明", 0);
		Activity preview = tapInCourse(home, 0, R.id.tvYuxi_Teacher);
		// The picture is chosen before the refused publish and must survive it.
		pickPicture(preview, R.id.previews_xc, "ji_he.png");
		preview.findViewById(R.id.previews_fabu).performClick();
		awaitToast("请填写预习内容");
		type(preview, R.id.previews_et_nr, "预习第8章集合框架");
		preview.findViewById(R.id.previews_fabu).performClick();
		awaitToast("发布成功！");
		JsonObject prep = server.store.first("preps", "Content", "预习第8章集合框架");
		// Exactly one upload: the picture went up once, not also with the refused attempt.
		assertEquals(1, uploads(prep.get("GroupId").getAsString()));
	}

	/** A student sees the preview mark and reads the teacher's preview; without one, a notice. */
	@Test
	public void aStudentReadsThePreview() throws Exception {
		HomePageActivity home = openWeek3("S001", "李华", 1);
		JsonObject prep = addMondayPreview(home);
		// A known CreateDate lets the read screen's date be checked.
		prep.addProperty("CreateDate", "2026-09-13 20:00");
		// Switching weeks reloads the grid, so block 0 picks up the preview and shows its mark.
		pickWeek(home, 2);
		pickWeek(home, 3);
		assertEquals(View.VISIBLE, blocks(home).getChildAt(0).findViewById(R.id.ivPreview).getVisibility());
		// Block 1 is Monday's K201 lesson, which has no preview, so its button only toasts.
		openCourse(home, 1).findViewById(R.id.tvContentRL).performClick();
		assertEquals("老师还没发布预习..", ShadowToast.getTextOfLatestToast());

		final Activity read = tapInCourse(home, 0, R.id.tvContentRL);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "预习第8章集合框架".equals(text(read, R.id.xsckyu_tv_nr));
			}
		});
		// assertText takes a View, so the content view serves as root; the name is the author
		// T001's.
		assertText("张明", read.findViewById(android.R.id.content), R.id.xsckyu_tvName);
		assertText("2026-09-13 20:00", read.findViewById(android.R.id.content), R.id.xsckyu_tvDate);
	}

	/**
	 * Swiping between the lesson screens reaches the older ones: questions (with the answer in the
	 * row), the text-only preview and the discipline list, which without a teaching log stays
	 * read-only.
	 */
	@Test
	public void swipingReachesTheOlderLessonScreens() throws Exception {
		HomePageActivity home = openWeek3("T001", "张明", 0);
		JsonObject q = addRow(home, "questions", MONDAY_JAVA);
		q.addProperty("TeacherID", "T001");
		q.addProperty("UserName", "陈思雨");
		q.addProperty("Content", "接口能有构造方法吗？");
		q.addProperty("Status", 0);
		Activity ratings = tapInCourse(home, 0, R.id.llEvaluate_Teacher);
		// A right swipe (100 to 900) from ratings opens the questions; left swipes walk questions,
		// ratings, preview, discipline list.
		swipe(ratings, 100, 900);
		Activity questions = startNext(ratings);
		assertTrue(questions instanceof CourseQuestionActivity);
		ListView list = listOf(questions, R.id.detailList);
		awaitRows(list, 1);
		assertText("接口能有构造方法吗？", row(list, 0), R.id.tvCotent);

		swipe(questions, 900, 100);
		Activity ratingsAgain = startNext(questions);
		swipe(ratingsAgain, 900, 100);
		Activity preview = startNext(ratingsAgain);
		assertTrue(preview instanceof PreviewActivity);
		type(preview, R.id.etPreview, "预习接口与抽象类");
		preview.findViewById(R.id.btn_Submit).performClick();
		awaitToast("发布成功！");
		// The preview is stored against the lesson's record K101, carried along the swipes.
		assertEquals("K101", server.store.first("preps", "Content", "预习接口与抽象类").get("RecordID").getAsString());

		swipe(preview, 900, 100);
		Activity discipline = startNext(preview);
		assertTrue(discipline instanceof StudentAttitudeActivity);
		// Without a teaching log the discipline list is read-only, so its more button only toasts.
		discipline.findViewById(R.id.iv_more).performClick();
		assertEquals("已经提交不可操作", ShadowToast.getTextOfLatestToast());
	}

	/** Swiping back from the discipline list opens the preview of the same lesson. */
	@Test
	public void swipingBackFromTheDisciplineListShowsTheLessonsPreview() throws Exception {
		HomePageActivity home = openWeek3("T001", "张明", 0);
		addMondayPreview(home);
		Activity ratings = tapInCourse(home, 0, R.id.llEvaluate_Teacher);
		swipe(ratings, 900, 100);
		Activity preview = startNext(ratings);
		swipe(preview, 900, 100);
		Activity discipline = startNext(preview);
		// Swiping right from the discipline list reopens the preview, filled from the seeded row.
		swipe(discipline, 100, 900);
		awaitText(startNext(discipline), R.id.etPreview, "预习第8章集合框架");
	}

	/** The teacher's preview of Monday's Java lesson, put on the server. */
	private JsonObject addMondayPreview(HomePageActivity home) {
		JsonObject prep = addRow(home, "preps", MONDAY_JAVA);
		prep.addProperty("UserID", "T001");
		prep.addProperty("Content", "预习第8章集合框架");
		prep.addProperty("GroupId", "");
		return prep;
	}
}
