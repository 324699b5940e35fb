/*
 * Robolectric tests of a logged-in learner's own screens: pinning, deleting and playing in 我的课程,
 * the points of 个人中心, the paged message list and the 成长树 months. Each test logs in, opens the mini
 * course, clicks a main tab radio button and reads the tab's Activity. It then follows started
 * screens through next or AppTestSupport.nextIntent. The static longPress and choose are used as a
 * pair, also by MiniCourseMineRulesTest: the first opens a choice dialog from a list row and the
 * second clicks one item in the latest dialog.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** A learner's own part of the sub-app: 我的课程, 个人中心, 消息, 成长树. */
@RunWith(RobolectricTestRunner.class)
public class MiniCourseMineTest extends MiniCourseTestBase {

	@Test
	public void aLearnerPinsDeletesAndPlaysOwnCourses() throws Exception {
		logIn("S150");
		TabActivity main = openMiniCourse();
		main.findViewById(R.id.rdobtn_main_2).performClick();
		Activity mine = currentTab(main);
		ListView list = (ListView) mine.findViewById(R.id.my_listview);
		// S150's three courses are listed with the last added first, so 素描基础 is at row 2.
		awaitRows(list, 3);
		// the last added first
		assertEquals(0, rowWith(list, "Python数据分析"));
		assertEquals(2, rowWith(list, "素描基础"));

		// Pinning row 2 moves 素描基础 to row 0, ahead of the newer courses.
		longPress(list, 2);
		choose("置顶");
		assertEquals(0, rowWith(list, "素描基础"));

		// The row is looked up by name because pinning has moved the rows.
		longPress(list, rowWith(list, "网页设计与制作"));
		choose("删除");
		awaitToast("删除成功");
		awaitRows(list, 2);
		// The delete reaches the server: no mc_mycourses row for S150 and C2 is left.
		assertNull(courseOf("S150", "C2"));

		// Row 0 is now the pinned 素描基础; the tap starts MediaPlayMinAty with the course as the obj
		// extra and sets BROWSEMODE to "2".
		tapRow(list, 0);
		Intent play = AppTestSupport.nextIntent(mine);
		assertEquals(MediaPlayMinAty.class.getName(), play.getComponent().getClassName());
		assertEquals("素描基础", ((NewCourseEntity) play.getSerializableExtra("obj")).CourseName);
		assertEquals("2", Constant.BROWSEMODE);
	}

	@Test
	public void aTeachersCentreShowsTheCrownsOfThePoints() throws Exception {
		logIn("T150");
		TabActivity main = openMiniCourse();
		main.findViewById(R.id.rdobtn_main_4).performClick();
		final Activity person = currentTab(main);
		// The name, points and unread mark are checked only after 消息(0) shows; with no messages
		// the unread mark stays hidden.
		awaitText(person.getWindow().getDecorView(), R.id.text_msg, "消息(0)");
		assertTrue(findText(person.findViewById(R.id.person_name), "郑华") != null);
		assertEquals("1260分", text(person, R.id.user_integral));
		assertEquals(View.GONE, person.findViewById(R.id.imgview_personcenter_unreadmsg).getVisibility());
		// 1260 points: a crown, two and one stars, a flower
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The level images are counted by polling, because they appear in lin_iamge_level
				// only after the points have loaded.
				return ((LinearLayout) person.findViewById(R.id.lin_iamge_level)).getChildCount() == 5;
			}
		});
	}

	@Test
	public void theMessagesComeTenAPageAndAreReadOnceShown() throws Exception {
		logIn("S150");
		TabActivity main = openMiniCourse();
		main.findViewById(R.id.rdobtn_main_4).performClick();
		// tab returns the ActivityController, kept so the centre can be paused and resumed at the
		// end of the test.
		ActivityController<? extends Activity> center = tab(main);
		Activity person = center.get();
		awaitText(person.getWindow().getDecorView(), R.id.text_msg, "消息(12)");
		// With 12 messages, some of them unread, the unread mark is visible.
		assertEquals(View.VISIBLE, person.findViewById(R.id.imgview_personcenter_unreadmsg).getVisibility());

		person.findViewById(R.id.rel_personcenter_msg).performClick();
		Activity messages = next(person);
		ListView list = (ListView) messages.findViewById(R.id.my_listview);
		// The first page holds ten of the twelve messages, newest first, so row 0 is 答疑回复（12）.
		awaitRows(list, 10);
		View newest = row(list, 0);
		assertEquals("答疑回复（12）", ((TextView) newest.findViewById(R.id.txt_msg_title)).getText().toString());
		assertEquals("课程：会计基础    课程专业：财经商务类", ((TextView) newest.findViewById(R.id.txt_msg_position)).getText().toString());

		// the list comes to rest at its end: the second page
		list.setSelection(list.getCount() - 1);
		MiniCourseRulesTest.layOut(messages);
		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page adds the last two for 12 in all, and row 11 is the oldest, 新课程上线（1）.
		awaitRows(list, 12);
		awaitToast("全部加载完成");
		assertEquals("新课程上线（1）", ((TextView) row(list, 11).findViewById(R.id.txt_msg_title)).getText().toString());

		// back in 个人中心 nothing is unread
		messages.finish();
		// Pausing and resuming the centre, then idling 300 ms, lets it show fresh counts: the
		// total stays 12 but the unread mark is gone.
		center.pause().resume();
		AppTestSupport.idleFor(300);
		awaitText(person.getWindow().getDecorView(), R.id.text_msg, "消息(12)");
		assertEquals(View.GONE, person.findViewById(R.id.imgview_personcenter_unreadmsg).getVisibility());
	}

	@Test
	public void theGrowthTreeShowsTheMonthsOfActivity() throws Exception {
		logIn("S150");
		TabActivity main = openMiniCourse();
		main.findViewById(R.id.rdobtn_main_4).performClick();
		Activity person = currentTab(main);
		person.findViewById(R.id.widgt_personcenter_tree).performClick();
		Activity tree = next(person);
		ListView months = (ListView) tree.findViewById(R.id.tree_listview);
		// Two months of activity give two rows, with 2024年10月 at row 0.
		awaitRows(months, 2);
		View october = row(months, 0);
		assertEquals("2024年10月", ((TextView) october.findViewById(R.id.tree_time)).getText().toString());
		// Within a month the entries are listed one per line as text:date, the newest date first:
		// 15, 12 and then 08 October.
		assertEquals("完成练习“1.2 开发环境”，成绩差:2024-10-15\n学习《Python数据分析》40分钟:2024-10-12\n加入课程《Python数据分析》:2024-10-08",
				((TextView) october.findViewById(R.id.textView2)).getText().toString());

		// Tapping the month shows a PopupWindow with the same text, found as the application's
		// latest popup through its Robolectric shadow.
		october.performClick();
		PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("完成练习“1.2 开发环境”，成绩差:2024-10-15\n学习《Python数据分析》40分钟:2024-10-12\n加入课程《Python数据分析》:2024-10-08",
				((TextView) popup.getContentView().findViewById(R.id.tv_comment)).getText().toString());
	}

	/** A long press on data row i (from 0) of a list with one header row. */
	static void longPress(ListView list, int i) {
		// Data row i is at adapter position i plus the header count; the same value is passed as
		// the item id.
		int position = i + list.getHeaderViewsCount();
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, i), position, position);
	}

	/** Taps the choice of the MyDialog list that is showing. */
	static void choose(String choice) {
		// Only the latest dialog is searched, so this must run right after the long press that
		// opened it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView choices = (ListView) dialog.findViewById(R.id.listv_content);
		for (int i = 0; i < choices.getAdapter().getCount(); i++) {
			// Choices are matched with equals against the adapter's items, so the adapter must
			// hold the choice strings themselves.
			if (choice.equals(choices.getAdapter().getItem(i))) {
				choices.performItemClick(null, i, i);
				return;
			}
		}
		// A choice that is not offered fails the test instead of clicking nothing.
		throw new AssertionError("no choice " + choice);
	}

	private com.google.gson.JsonObject courseOf(String userId, String courseId) {
		// Returns the first mc_mycourses row of the user whose CourseID matches, or null when
		// there is none.
		for (com.google.gson.JsonObject m : server.store.where("mc_mycourses", "UserID", userId)) {
			if (courseId.equals(m.get("CourseID").getAsString())) {
				return m;
			}
		}
		return null;
	}

	/** Creates and shows the screen the Intent names, as Android would start it. */
	static Activity show(Intent intent) throws Exception {
		// The class is loaded from the Intent's component name and must be an Activity; setup()
		// takes it through create, start and resume.
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return org.robolectric.Robolectric.buildActivity(c, intent).setup().get();
	}
}
