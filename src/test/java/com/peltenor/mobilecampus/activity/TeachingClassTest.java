/*
 * Covers a teacher's class visits, open classes, substitute and swapped lessons, and patrol
 * checks, each opened from the home app list as T001 张明. Most flows pass through a timetable
 * screen. pickWeek opens its week popup from the title and waits for the subtitle and the course
 * blocks; a tapped block is the chosen lesson, and returnResult hands the timetable's result back.
 * Forms are first submitted incomplete to check the refusal toasts, then filled with typed text,
 * picked teachers and pictures. The saved rows are read from the server store through newest.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The teacher's lesson work from Home's 我的应用: class visits (评课) and open classes,
 * substitute and swapped lessons (调代课), teaching patrol checks (巡堂).
 */
@RunWith(RobolectricTestRunner.class)
public class TeachingClassTest extends TeachingTestBase {

	/**
	 * Picks the week in the timetable screen's week popup (the title opens it) and waits for its
	 * course blocks; returns their container.
	 */
	private static RelativeLayout pickWeek(Activity timetable, int week) throws Exception {
		// The subtitle fills once the timetable has loaded, and the popup is opened only after
		// that.
		final TextView subtitle = (TextView) timetable.findViewById(R.id.topbar_subtitle);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return subtitle.getText().length() > 0;
			}
		});
		timetable.findViewById(R.id.topbar_middle).performClick();
		PopupWindow weeks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(weeks.isShowing());
		((GridView) weeks.getContentView().findViewById(R.id.termGrid)).performItemClick(null, week - 1, week - 1);
		// Picking a week closes the popup.
		assertFalse(weeks.isShowing());
		// After the reload the subtitle starts with 第3周 for week 3, which shows the chosen week's
		// blocks are being loaded.
		final String shown = "第" + week + "周";
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return subtitle.getText().toString().startsWith(shown);
			}
		});
		// Blocks are looked up by their container, so callers get children by index: child 0 is
		// the first block laid out.
		return awaitBlocks(timetable);
	}

	/** Taps a dialog's button; the dialog acts on it through the main looper. */
	private static void tapButton(int which) throws Exception {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		// A short idle lets the button's action run on the main looper before the test reads the
		// screen.
		idleFor(50);
	}

	/** Waits for the course blocks of the timetable screen; returns their container. */
	private static RelativeLayout awaitBlocks(Activity timetable) throws Exception {
		final RelativeLayout blocks = (RelativeLayout) timetable.findViewById(R.id.rel_layout);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return blocks.getChildCount() > 0;
			}
		});
		return blocks;
	}

	/** The newest row of a server table. */
	private JsonObject newest(String table) {
		// nextId minus one is the last ID handed out, so with nextId 8 this finds the row with ID
		// 7, the most recent insert when IDs rise by one.
		List<JsonObject> rows = server.store.where(table, "ID", String.valueOf(server.store.nextId(table) - 1));
		return rows.get(0);
	}

	@Test
	public void aTeacherRecordsAClassVisitFromTheObservedTeachersTimetable() throws Exception {
		Activity lectures = openModule("T001", "张明", 0, "评课");
		ListView visits = listOf(lectures, R.id.listView);
		awaitRows(visits, 1);
		assertEquals("苏婉", text(row(visits, 0), R.id.tvName));
		// T001 starts with one seeded visit, of teacher 苏婉.
		assertEquals("1次", text(lectures, R.id.tvCounts));

		lectures.findViewById(R.id.iv_release).performClick();
		Activity add = startNext(lectures);
		tapTopRight(add);
		// Submitting with no teacher chosen is refused.
		assertEquals("请选择授课老师", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.teacherRL).performClick();
		pickTeacher(add, "苏婉");
		assertEquals("苏婉", text(add, R.id.tvTeacher));

		// the observed teacher's timetable, moved to week 3 with the week popup
		add.findViewById(R.id.courseRL).performClick();
		Activity timetable = startNext(add);
		RelativeLayout blocks = pickWeek(timetable, 3);
		assertEquals("大学语文", text(blocks.getChildAt(0), R.id.tv_name));
		blocks.getChildAt(0).performClick();
		// Tapping a block chooses it and finishes the timetable at once; returnResult gives its
		// result to the add screen.
		assertTrue(timetable.isFinishing());
		returnResult(add, timetable);
		assertEquals("24级计算机网络1班", text(add, R.id.tvClass));
		assertEquals("星期1", text(add, R.id.tvWeek));
		// The block's lessons 3 and 4 show as 第3-4节 and are stored below as LessonID 3,4.
		assertEquals("第3-4节", text(add, R.id.tvLesson));

		add.findViewById(R.id.teachStyleRL).performClick();
		((ListView) dialogView().findViewById(R.id.lv_dialog)).performItemClick(null, 1, 1);
		assertEquals("理论课", text(add, R.id.tvTeachStyle));
		((RatingBar) add.findViewById(R.id.scoreRatingbar)).setRating(5);
		type(add, R.id.etRecord, "案例贴近学生，讨论环节时间偏短。");
		add.findViewById(R.id.ivAdd).performClick();
		// ivImage in the add-picture dialog leads to pickPicture, which supplies visit.jpg.
		dialogView().findViewById(R.id.ivImage).performClick();
		pickPicture(add, "visit.jpg");
		tapTopRight(add);
		awaitToast("提交成功");
		assertTrue(add.isFinishing());

		JsonObject saved = newest("teaching_visits");
		// The visit is stored under the observed teacher's ID T110 (苏婉), the same ID the
		// substitute test stores for her.
		assertEquals("T110", saved.get("UserID").getAsString());
		assertEquals("3", saved.get("WeekID").getAsString());
		assertEquals("3,4", saved.get("LessonID").getAsString());
		assertEquals(2, saved.get("Type").getAsInt());
		assertEquals(5, saved.get("Score").getAsInt());
		// The one picture is stored in uploads and linked to the visit by its GroupId.
		assertEquals(1, server.store.where("uploads", "GroupId", saved.get("GroupId").getAsString()).size());

		// the list shows the new visit first; its detail has the record and the picture
		Activity again = openApp("评课");
		visits = listOf(again, R.id.listView);
		awaitRows(visits, 2);
		assertEquals("（理论课）", text(row(visits, 0), R.id.tvType));
		assertEquals("大学语文", text(row(visits, 0), R.id.tvTitle));
		tapRow(visits, 0);
		Activity detail = startNext(again);
		assertEquals("案例贴近学生，讨论环节时间偏短。", text(detail, R.id.tv_jilu));
		assertEquals("理论课", text(detail, R.id.tv_describe));
		assertEquals(1, ((GridView) detail.findViewById(R.id.gvPic)).getAdapter().getCount());
	}

	@Test
	public void oneStarIsAClassVisitsScore() throws Exception {
		Activity lectures = openModule("T001", "张明", 0, "评课");
		lectures.findViewById(R.id.iv_release).performClick();
		Activity add = startNext(lectures);
		((RatingBar) add.findViewById(R.id.scoreRatingbar)).setRating(1);
		// One star must not raise the minimum-star warning, so it counts as a score.
		assertFalse(ShadowToast.showedToast("至少选择一颗星"));
	}

	@Test
	public void theVisitsMenuOpensTheOpenClasses() throws Exception {
		Activity lectures = openModule("T001", "张明", 0, "评课");
		// The top-right button opens a popup menu; tv_OpenClass closes it and starts
		// OpenClassActivity.
		tapTopRight(lectures);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.tv_OpenClass).performClick();
		assertFalse(menu.isShowing());
		Activity open = startNext(lectures);
		assertTrue(open instanceof OpenClassActivity);
		// The seed has three waiting open classes, and the first finished one has the theme 文学研究.
		assertEquals(3, rows((ListView) open.findViewById(R.id.waitListView)));
		assertEquals("主题：文学研究", text(row((ListView) open.findViewById(R.id.finishListView), 0), R.id.tvTitle));
	}

	@Test
	public void aTeacherHandsALessonToASubstitute() throws Exception {
		Activity arrangements = openModule("T001", "张明", 0, "调代课");
		AdapterView<?> rows = (AdapterView<?>) arrangements.findViewById(R.id.detailList);
		awaitRows(rows, 1);
		// The seeded arrangement is a substitute lesson by 韩磊.
		assertEquals("韩磊", text(row(rows, 0), R.id.tvTeacher));
		assertEquals("代课老师", text(row(rows, 0), R.id.tvTeacherTitle));

		tapTopRight(arrangements);
		Activity timetable = startNext(arrangements);
		View block = pickWeek(timetable, 3).getChildAt(0);
		String course = text(block, R.id.tv_name);
		block.performClick();
		// With a lesson chosen, the top-right button opens the arrangement popup; submitting there
		// with no teacher is refused.
		tapTopRight(timetable);
		PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View popup = choose.getContentView();
		popup.findViewById(R.id.btn_Submit).performClick();
		assertEquals("请选择调课老师", ShadowToast.getTextOfLatestToast());
		((ToggleButton) popup.findViewById(R.id.typeToggle)).performClick();
		popup.findViewById(R.id.chooseTeacherRL).performClick();
		pickTeacher(timetable, "苏婉");
		assertEquals("苏婉", text(popup, R.id.tvTeacher));
		popup.findViewById(R.id.btn_Submit).performClick();
		awaitToast("提交成功");
		assertTrue(timetable.isFinishing());
		returnResult(arrangements, timetable);
		// The returned result updates the list in place, with the new substitute at row 0.
		assertEquals(2, rows(rows));
		assertEquals("苏婉", text(row(rows, 0), R.id.tvTeacher));

		JsonObject saved = newest("teaching_arrangements");
		assertEquals(1, saved.get("Type").getAsInt());
		assertEquals("T001", saved.get("FromTeacherID").getAsString());
		assertEquals("T110", saved.get("ToTeacherID").getAsString());
		// FromCourseName must equal the name read from the tapped block, so the check holds
		// whatever the seed puts in week 3.
		assertEquals(course, saved.get("FromCourseName").getAsString());
		Activity again = openApp("调代课");
		AdapterView<?> reloaded = (AdapterView<?>) again.findViewById(R.id.detailList);
		awaitRows(reloaded, 2);
		assertEquals(course, text(row(reloaded, 0), R.id.tvSubject));
	}

	@Test
	public void aSwapTakesOnlyALessonOfTheSameLength() throws Exception {
		Activity arrangements = openModule("T001", "张明", 0, "调代课");
		tapTopRight(arrangements);
		Activity timetable = startNext(arrangements);
		pickWeek(timetable, 3).getChildAt(0).performClick();
		tapTopRight(timetable);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.chooseTeacherRL).performClick();
		pickTeacher(timetable, "韩磊");
		// For a swap, submit starts the other teacher's timetable, where one of their lessons must
		// be chosen.
		popup.findViewById(R.id.btn_Submit).performClick();

		// the other teacher's week: Python (2 lessons) on Tuesday and Thursday, 职业生涯规划 (1) on Friday
		Activity theirs = startNext(timetable);
		RelativeLayout blocks = pickWeek(theirs, 3);
		tapTopRight(theirs);
		// Submitting with no lesson chosen is refused.
		assertEquals("请选择课程", ShadowToast.getTextOfLatestToast());
		assertEquals("职业生涯规划", text(blocks.getChildAt(2), R.id.tv_name));
		blocks.getChildAt(2).performClick();
		tapTopRight(theirs);
		// Child 2 is the one-lesson 职业生涯规划 and doesn't match the length of the teacher's own
		// lesson, so it is refused; child 0, a two-lesson Python block, is accepted.
		assertEquals("选择课程不匹配，请重新选择", ShadowToast.getTextOfLatestToast());
		blocks.getChildAt(0).performClick();
		tapTopRight(theirs);
		awaitToast("提交成功");
		// Results go back in two steps: the other teacher's timetable to the first one, which then
		// finishes, and the first one to the list.
		returnResult(timetable, theirs);
		assertTrue(timetable.isFinishing());
		returnResult(arrangements, timetable);

		AdapterView<?> rows = (AdapterView<?>) arrangements.findViewById(R.id.detailList);
		assertEquals("调课老师", text(row(rows, 0), R.id.tvTeacherTitle));
		assertEquals("Python程序设计", text(row(rows, 0), R.id.tvToSubject));
		JsonObject saved = newest("teaching_arrangements");
		assertEquals(0, saved.get("Type").getAsInt());
		assertEquals("T111", saved.get("ToTeacherID").getAsString());
		// The swap stores the other teacher T111 (韩磊) and the course ID K1102 of the chosen Python
		// block.
		assertEquals("K1102", saved.get("ToCourseID").getAsString());
	}

	@Test
	public void aTeacherRecordsAPatrolCheckAndDeletesIt() throws Exception {
		Activity checks = openModule("T001", "张明", 0, "巡堂");
		ListView rows = listOf(checks, R.id.lv_moralEducation);
		awaitRows(rows, 2);
		// Each row's name ends with a space and the class name.
		assertTrue(text(row(rows, 0), R.id.tv_name).endsWith(" 24级计算机网络1班"));

		checks.findViewById(R.id.iv_add).performClick();
		Activity submit = startNext(checks);
		tapTopRight(submit);
		assertEquals("请选择巡堂日期", ShadowToast.getTextOfLatestToast());
		// teacherRL here opens the date dialog; the positive button fills tvXunDate with the
		// chosen date.
		submit.findViewById(R.id.teacherRL).performClick();
		tapButton(DialogInterface.BUTTON_POSITIVE);
		String date = text(submit, R.id.tvXunDate);
		assertFalse(date.isEmpty());
		type(submit, R.id.tvCourseTime, "第2节");
		type(submit, R.id.tvClass, "23级软件技术1班");
		tapTopRight(submit);
		// The record is the last required field; the picture stays optional for this check.
		assertEquals("请填写巡堂记录", ShadowToast.getTextOfLatestToast());
		type(submit, R.id.etRecord, "学生认真听讲，实训设备运行正常。");
		submit.findViewById(R.id.ivAdd).performClick();
		dialogView().findViewById(R.id.ivImage).performClick();
		pickPicture(submit, "check.jpg");
		tapTopRight(submit);
		awaitToast("提交成功");
		assertTrue(submit.isFinishing());

		Activity again = openApp("巡堂");
		rows = listOf(again, R.id.lv_moralEducation);
		awaitRows(rows, 3);
		// The list's time shows the chosen date and the typed lesson, joined by a space.
		assertEquals(date + " 第2节", text(row(rows, 0), R.id.tv_time));
		tapRow(rows, 0);
		Activity detail = startNext(again);
		assertEquals("23级软件技术1班", text(detail, R.id.tv_class));
		assertEquals("学生认真听讲，实训设备运行正常。", text(detail, R.id.tv_describe));
		assertEquals(1, ((GridView) detail.findViewById(R.id.gvPic)).getAdapter().getCount());

		// a long press asks, then deletes it on the server and in the list
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		tapButton(DialogInterface.BUTTON_POSITIVE);
		awaitToast("删除成功");
		awaitRows(rows, 2);
		assertEquals(2, server.store.where("teaching_looks", "CurrentUserID", "T001").size());
	}

	@Test
	public void aCameraPhotoIsAttachedOnce() throws Exception {
		// External storage is reported as mounted before the photo choice is tapped.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity lectures = openModule("T001", "张明", 0, "评课");
		lectures.findViewById(R.id.iv_release).performClick();
		Activity add = startNext(lectures);
		add.findViewById(R.id.ivAdd).performClick();
		dialogView().findViewById(R.id.ivPhoto).performClick();
		// The photo choice starts an image-capture intent whose EXTRA_OUTPUT uri names the file
		// the camera is to write.
		Intent camera = shadowOf(add).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The test writes a 320 by 240 JPEG at quality 90 to that path itself.
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// RESULT_OK arrives with no data intent, so the screen has to take the photo from the
		// file; the grid must then hold exactly one picture.
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(1, ((GridView) add.findViewById(R.id.picGrid)).getAdapter().getCount());
	}
}
