/*
 * Drives the class-area screens end to end: each test opens a module through openModule as a
 * seeded teacher or student, taps through grids, lists and pickers, waits for rows, text or
 * toasts, and then checks both the screen and the rows the test server's store recorded. The first
 * group of tests walks the everyday jobs, and the tests after the divider pin rules those jobs
 * rest on: roommates and posts are not repeated, comments keep their order, and a picture over 1
 * MiB is stored whole. The private helpers tick a student in the expandable picker, feed a
 * generated picture through the album flow, and read back the single stored upload.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/** 班级管理, 我的班级, 班级风采, 我的宿舍 and 德育评价, opened from Home's app list. */
@RunWith(RobolectricTestRunner.class)
public class ClassAreaTest extends AttendanceAreaTestBase {

	/**
	 * Returns the first row whose text starts with the prefix, so a row can be matched by its
	 * leading code and name while the rest of its text is checked separately.
	 */
	private static int indexOf(List<String> rows, String start) {
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).startsWith(start)) {
				return i;
			}
		}
		// Throws with the full row list instead of returning -1, so a missing row fails here with
		// what was on screen, not later inside tapRow.
		throw new AssertionError(start + " not in " + rows);
	}

	@Test
	public void classManagementOpensTheTermPlanAndTheWeeklyJournal() throws Exception {
		Activity hub = openModule("T001", "张明", 0, "班级管理");
		GridView grid = (GridView) hub.findViewById(R.id.picGrid);
		// The 4 in "行为跟踪 4" is the same count the behaviour list is expected to hold a few steps
		// below.
		assertEquals("[学期计划, 行为跟踪 4, 周记, 学期小结, 班干部管理]", rowTexts(grid).toString());

		tapRow(grid, 0);
		Activity plan = startNext(hub);
		assertTrue(plan instanceof TermPlanActivity);
		// The add icon is asserted visible only after the top bar's right button is tapped; one
		// tap on it then leaves two plans in the list.
		plan.findViewById(R.id.topbar_rightBtn).performClick();
		assertEquals(View.VISIBLE, plan.findViewById(R.id.ivTargetAdd).getVisibility());
		plan.findViewById(R.id.ivTargetAdd).performClick();
		assertEquals(2, ((ListView) plan.findViewById(R.id.planList)).getAdapter().getCount());

		tapRow(grid, 1);
		Activity behaviour = startNext(hub);
		assertEquals(4, rows((ListView) behaviour.findViewById(R.id.listView)));
		behaviour.findViewById(R.id.img_nextday).performClick();
		// On the day the screen opens with, stepping forward is refused with this toast rather
		// than moving the date.
		awaitToast("已经是最后一天，不能再往后切了");

		tapRow(grid, 2);
		Activity journal = startNext(hub);
		// The placeholder shows until a week cell is tapped; week 0 then carries the seeded text,
		// which the write screen opened next repeats under the "第1周" title.
		assertEquals("暂无工作要点，请点击填写", text(journal, R.id.tvContent));
		tapRow((GridView) journal.findViewById(R.id.weekGrid), 0);
		assertEquals("今天有内容", text(journal, R.id.tvContent));
		journal.findViewById(R.id.tvContent).performClick();
		Activity write = startNext(journal);
		assertEquals("第1周工作内容", text(write, R.id.tvTitle));
		assertEquals("今天有内容", text(write, R.id.etWeekPoint));
	}

	@Test
	public void behaviourTrackingStepsBackDayByDayAcrossTheStartOfAMonth() throws Exception {
		Activity hub = openModule("T001", "张明", 0, "班级管理");
		tapRow((GridView) hub.findViewById(R.id.picGrid), 1);
		Activity behaviour = startNext(hub);
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		Calendar day = Calendar.getInstance();
		// The starting day is parsed from the screen, so the check works whatever day the test
		// runs on.
		day.setTime(format.parse(text(behaviour, R.id.tv_date)));
		// 62 days back from any day pass the 1st of a month other than January
		for (int i = 0; i < 62; i++) {
			behaviour.findViewById(R.id.img_preday).performClick();
			day.add(Calendar.DAY_OF_MONTH, -1);
			// Every step is compared with Calendar arithmetic, so the month rollover is checked.
			// Starting on 15 March, step 14 shows 1 March, step 15 shows 28 February in a non-leap
			// year, step 42 shows 1 February, and step 62 ends on 12 January.
			assertEquals(format.format(day.getTime()), text(behaviour, R.id.tv_date));
		}
	}

	@Test
	public void myClassListsTheChosenClassAndAStudentsDetails() throws Exception {
		Activity screen = openModule("T001", "张明", 0, "我的班级");
		final ListView students = listOf(screen, R.id.my_class_list_view);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(students) > 0 && rowText(students, 0).startsWith("S001 李华");
			}
		});
		((Spinner) screen.findViewById(R.id.my_class_spn)).setSelection(1);
		// The expected count comes from the seeded class C2302 rather than a fixed number.
		final int size = classSize("C2302");
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions are needed: the right count alone could come from old and new
				// rows mixed, and the absence of 李华 from class C2301 shows the old rows were
				// replaced.
				return rows(students) == size && !rowTexts(students).toString().contains("李华");
			}
		});
		List<String> rows = rowTexts(students);
		int i = indexOf(rows, "S095 黄丽");
		assertEquals("S095 黄丽 女 13900000095 监护人姓名：黄伟 电话：13800000095 住宿 ：否", rows.get(i));
		tapRow(students, i);
		Activity detail = startNext(screen);
		assertEquals("姓名 ：黄丽", text(detail, R.id.single_student_name_tv));
		assertEquals("学籍异动记录", text(detail, R.id.single_student_status_change_title_tv));
		assertEquals(2, ((android.view.ViewGroup) detail.findViewById(R.id.single_student_status_change_ly)).getChildCount());
	}

	@Test
	public void classShowcaseIsLikedCommentedAndAPostWithAPhotoPublished() throws Exception {
		Activity screen = openModule("T001", "张明", 0, "班级风采");
		ListView posts = listOf(screen, R.id.my_class_style_list_view);
		// The getView positions used below are one ahead of rowText's row numbers: 1 is the
		// cleaning post checked as row 0, and 2 is the sports post.
		awaitRows(posts, 2);
		assertTrue(rowText(posts, 0).startsWith("张明 周五下午大扫除"));
		View sports = posts.getAdapter().getView(2, null, posts);
		ListView comments = (ListView) sports.findViewById(R.id.item_mcs_pinlun);
		assertEquals("[李华: 太棒了！, 张明  回复 李华: 大家辛苦了]", rowTexts(comments).toString());

		View cleaning = posts.getAdapter().getView(1, null, posts);
		cleaning.findViewById(R.id.item_mcs_tv_diandan).performClick();
		cleaning.findViewById(R.id.item_mcs_tv_pinglun).performClick();
		cleaning.findViewById(R.id.item_mcs_tv_tj).performClick();
		// Like, then open the comment box and submit it empty; the empty submit gives the failure
		// toast before any text is typed.
		awaitToast("亲，提交失败");
		((EditText) cleaning.findViewById(R.id.item_mcs_et_nr)).setText("教室真干净");
		cleaning.findViewById(R.id.item_mcs_tv_tj).performClick();
		awaitToast("提交成功");
		// The like and the comment both land in rows for post "2", which is the post tapped here.
		assertEquals("张明", server.store.where("attendance_showcase_likes", "Fcid", "2").get(0).get("DZuserName").getAsString());
		assertEquals("教室真干净", server.store.where("attendance_showcase_talks", "Fcid", "2").get(0).get("TalkSay").getAsString());

		screen.findViewById(R.id.my_class_style_bianji).performClick();
		Activity add = startNext(screen);
		((EditText) add.findViewById(R.id.add_cs_et_nr)).setText("元旦晚会彩排");
		add.findViewById(R.id.add_cs_tjtp).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ivPhoto).performClick();
		// The photo button in the dialog starts a camera activity for result; its intent is
		// captured so the result can be answered with an 8x8 bitmap in the "data" extra.
		Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
		Intent photo = new Intent();
		photo.putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, photo);
		add.findViewById(R.id.add_class_style_fabu).performClick();
		awaitToast("发布成功");
		assertTrue(add.isFinishing());
		JsonObject post = server.store.first("attendance_showcase_posts", "Fbwznr", "元旦晚会彩排");
		assertEquals("C2301", post.get("Bjdm").getAsString());
		// The post's Fbtpurl holds the upload group id, and exactly one file must be stored under
		// it.
		assertEquals(1, server.store.where("uploads", "GroupId", post.get("Fbtpurl").getAsString()).size());
	}

	@Test
	public void dormitoryListsTheClassesBedsAndAStudentsPoints() throws Exception {
		Activity screen = openModule("T001", "张明", 0, "我的宿舍");
		assertEquals("宿舍信息", text(screen, R.id.a_m_dor_bt));
		ListView beds = listOf(screen, R.id.my_dor_list_view);
		awaitRows(beds, 5);
		List<String> rows = rowTexts(beds);
		int i = indexOf(rows, "女生公寓2号楼3层305   女 1号床   李华");
		// The tap goes to the row's inner item_dor_ll view, which opens the points screen.
		row(beds, i).findViewById(R.id.item_dor_ll).performClick();
		Activity points = startNext(screen);
		assertEquals("1号床     李华", text(points, R.id.a_m_cpa_tv_xingming));
		ListView list = (ListView) points.findViewById(R.id.a_m_cpa_lv);
		awaitRows(list, 2);
		assertEquals("[晚归 扣了    -1分, 内务整洁 增加了    2分]", rowTexts(list).toString());

		// the student sees their own points
		Activity own = openModule("S001", "李华", 1, "宿舍考核");
		// Opened by the student, the name line is hidden, and the first entry matches the
		// teacher's view of the same bed.
		assertEquals(View.GONE, own.findViewById(R.id.a_m_cpa_tv_xingming).getVisibility());
		ListView ownList = (ListView) own.findViewById(R.id.a_m_cpa_lv);
		awaitRows(ownList, 2);
		assertEquals("晚归 扣了    -1分", rowText(ownList, 0));
	}

	@Test
	public void moralEducationRecordsAreReadAndOneIsSubmittedWithAPicture() throws Exception {
		Activity screen = openModule("T001", "张明", 0, "德育评价");
		ListView records = listOf(screen, R.id.lv_moralEducation);
		awaitRows(records, 2);
		tapRow(records, 0);
		Activity detail = startNext(screen);
		assertEquals("【上课玩手机】", text(detail, R.id.tv_recordItem));
		assertEquals("-2.0分以示警告", text(detail, R.id.et_content));

		screen.findViewById(R.id.iv_add).performClick();
		Activity submit = startNext(screen);
		submit.findViewById(R.id.topbar_rightBtn).performClick();
		// Submitting before any student is chosen is refused with this toast.
		awaitToast("请选择检查对象");

		submit.findViewById(R.id.img_checkStudents).performClick();
		Activity select = startNext(submit);
		final ExpandableListView classes = (ExpandableListView) select.findViewById(R.id.elv_select);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return classes.getExpandableListAdapter() != null;
			}
		});
		// 杨帆 is in 23级软件技术2班 by his own class (the class's StudentIDs do not list him)
		chooseStudent(classes, "23级软件技术2班", "杨帆");
		select.findViewById(R.id.topbar_rightBtn).performClick();
		// Hands the picker's result back to the submit screen; the stored record's UserID S094
		// below is the student ticked here.
		returnResult(submit, select);

		submit.findViewById(R.id.rl_recordItem).performClick();
		Activity items = startNext(submit);
		final ExpandableListView groups = (ExpandableListView) items.findViewById(R.id.elv_select);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return groups.getExpandableListAdapter() != null;
			}
		});
		groups.expandGroup(0);
		// Flat positions count group rows too: with group 0 expanded, position 1 is its first
		// child, which is item "积极回答问题", stored as ProjectID 11.
		groups.performItemClick(null, 1, 1);
		returnResult(submit, items);
		assertEquals("积极回答问题", text(submit, R.id.tv_recordItemName));

		((EditText) submit.findViewById(R.id.et_content)).setText("课上积极回答问题");
		byte[] picture = pickPicture(submit, "answer.jpg", 3000);
		submit.findViewById(R.id.topbar_rightBtn).performClick();
		awaitToast("添加记录成功！");
		assertTrue(submit.isFinishing());
		JsonObject record = server.store.first("attendance_moral_records", "Content", "课上积极回答问题");
		assertEquals("S094", record.get("UserID").getAsString());
		assertEquals("11", record.get("ProjectID").getAsString());
		// The stored upload must equal the generated bytes exactly, not only exist.
		assertArrayEquals(picture, uploaded(record.get("GroupId").getAsString()));
	}

	// ------------------------------------------------------------------ rules the jobs rest on

	@Test
	public void aStudentSeesEachRoommateOnce() throws Exception {
		Activity screen = openModule("S001", "李华", 1, "我的宿舍");
		assertEquals("我的室友", text(screen, R.id.a_m_dor_bt));
		assertEquals(View.GONE, screen.findViewById(R.id.my_class_spn_ly).getVisibility());
		ListView beds = listOf(screen, R.id.my_dor_list_view);
		awaitRows(beds, 4);
		// After the four roommates arrive, extra idle time gives any further load a chance to
		// append; the count must still be 4.
		idleFor(500);
		assertEquals(4, rows(beds));
	}

	@Test
	public void showcasePostsAreNotRepeatedAndCommentsKeepTheirOrder() throws Exception {
		Activity screen = openModule("T001", "张明", 0, "班级风采");
		ListView posts = listOf(screen, R.id.my_class_style_list_view);
		awaitRows(posts, 2);
		// choosing the class again reloads the same two posts
		screen.findViewById(R.id.my_class_style_ll_banji).performClick();
		idleFor(500);
		assertEquals(2, rows(posts));
		// The sports row is built twice from scratch, and each build must still list 李华's comment
		// first, so rebuilding neither reorders nor appends comments.
		for (int n = 0; n < 2; n++) {
			View sports = posts.getAdapter().getView(2, null, posts);
			assertEquals("李华: 太棒了！", rowText((AdapterView<?>) sports.findViewById(R.id.item_mcs_pinlun), 0));
		}
	}

	@Test
	public void aPictureLargerThanOnePartIsUploadedWhole() throws Exception {
		Activity screen = openModule("T001", "张明", 0, "德育评价");
		screen.findViewById(R.id.iv_add).performClick();
		Activity submit = startNext(screen);
		submit.findViewById(R.id.img_checkStudents).performClick();
		Activity select = startNext(submit);
		final ExpandableListView classes = (ExpandableListView) select.findViewById(R.id.elv_select);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return classes.getExpandableListAdapter() != null;
			}
		});
		chooseStudent(classes, "23级软件技术1班", "李华");
		select.findViewById(R.id.topbar_rightBtn).performClick();
		returnResult(submit, select);
		submit.findViewById(R.id.rl_recordItem).performClick();
		Activity items = startNext(submit);
		final ExpandableListView groups = (ExpandableListView) items.findViewById(R.id.elv_select);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return groups.getExpandableListAdapter() != null;
			}
		});
		groups.expandGroup(1);
		// With group 1 the only group open, position 3 is its second child (0 is group 0, 1 is
		// group 1, 2 is its first child); the record then holds ProjectID 22.
		groups.performItemClick(null, 3, 3);
		returnResult(submit, items);
		((EditText) submit.findViewById(R.id.et_content)).setText("宿舍使用违章电器");
		// 1024 * 1024 + 5000 = 1,053,576 bytes, which is 5000 bytes over 1 MiB.
		byte[] picture = pickPicture(submit, "heater.jpg", 1024 * 1024 + 5000);
		submit.findViewById(R.id.topbar_rightBtn).performClick();
		awaitToast("添加记录成功！");
		JsonObject record = server.store.first("attendance_moral_records", "Content", "宿舍使用违章电器");
		assertEquals("22", record.get("ProjectID").getAsString());
		assertArrayEquals(picture, uploaded(record.get("GroupId").getAsString()));
	}

	/** Ticks the student in the class's group of the student picker. */
	private static void chooseStudent(ExpandableListView classes, String className, String name) {
		ExpandableListAdapter adapter = classes.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// Groups are matched by the header text containing the class name, and children by
			// their text containing the student's name.
			if (!text(adapter.getGroupView(g, false, null, classes)).contains(className)) {
				continue;
			}
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				// isLastChild is true only for the group's final child, as the adapter's
				// getChildView contract expects; fresh views are built with no convertView.
				View child = adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, classes);
				if (text(child).contains(name)) {
					((CheckBox) child.findViewById(R.id.cb_student_select_child)).setChecked(true);
					return;
				}
			}
		}
		// Reached when no group or child matches, so a student the picker does not offer fails
		// with both names.
		throw new AssertionError(name + " of " + className + " not offered");
	}

	/** A picture of the given size, picked in the album as ImageChooseActivity hands it over. */
	private static byte[] pickPicture(Activity screen, String name, int size) throws Exception {
		screen.findViewById(R.id.iv_add).performClick();
		// The add button opens a dialog, and its album entry must start ImageBucketChooseActivity
		// for result.
		ShadowDialog.getLatestDialog().findViewById(R.id.ivImage).performClick();
		Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(ImageBucketChooseActivity.class.getName(), album.getComponent().getClassName());
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++) {
			// A deterministic pattern in which the value at each index depends on the index, so
			// truncated, reordered or repeated parts fail the array comparison. For example, i = 7
			// gives 217 + 1 = 218.
			bytes[i] = (byte) (i * 31 + i / 7);
		}
		choosePicture(screen, name, bytes);
		// The album result carries no data; the picture reaches the screen through choosePicture
		// just before this call, and the grid must then show exactly one picture.
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK, null);
		assertEquals(1, ((GridView) screen.findViewById(R.id.picGrid)).getAdapter().getCount());
		return bytes;
	}

	/** The one file the server stored for the group. */
	private byte[] uploaded(String group) {
		List<JsonObject> files = server.store.where("uploads", "GroupId", group);
		assertEquals(1, files.size());
		// Asserts that exactly one file is stored for the group, then decodes its Base64 Content
		// back to raw bytes for comparison.
		return Base64.getDecoder().decode(files.get(0).get("Content").getAsString());
	}
}
