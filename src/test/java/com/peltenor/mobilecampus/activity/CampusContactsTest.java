/*
 * Exercises the contacts app: the teacher and student expandable lists with their swipe menus, the
 * detail pages they open, the student search and the service phone book. Tests find a group by its
 * Source name, expand it and lay out the activity so rows get real positions, then swipe or tap
 * and read the intent or toast that follows. awaitGroups and idleUntil cover lists that fill from
 * server replies, and one test holds the server store's lock while it switches tabs.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Contacts: teachers and students, their details and calls; the service phone book. */
@RunWith(RobolectricTestRunner.class)
public class CampusContactsTest extends CampusTestBase {

	@Test
	public void teachersAreCalledFromTheirSwipeMenuAndStudentsFoundBySearch() throws Exception {
		final Activity contacts = openApp("通讯录");
		final ExpandableListView teachers = (ExpandableListView) contacts.findViewById(R.id.elv_teacherContacts);
		awaitGroups(teachers);
		// Laying out is needed before any swipe, since swipeOpen takes the row's centre and the
		// list's width from measured views.
		layOut(contacts);

		// no phone for 张明: the swipe menu's phone says so
		swipeOpenAndTapMenuItem(contacts, teachers, group(teachers, "信息工程系"), 2);
		awaitToast("没有老师电话号码");
		int office = group(teachers, "学生处");
		swipeOpenAndTapMenuItem(contacts, teachers, office, 2);
		Intent call = nextIntent(contacts);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800001201", call.getDataString());

		// Child 0 of the office group is turned into a flat list position; its on-screen view is
		// that position minus the first visible one.
		int flat = teachers.getFlatListPosition(ExpandableListView.getPackedPositionForChild(office, 0));
		teachers.performItemClick(teachers.getChildAt(flat - teachers.getFirstVisiblePosition()), flat, 0);
		Activity teacher = startNextParcelled(contacts);
		awaitText(teacher, R.id.tv_tel, "13800001201");
		assertEquals("副教授", text(teacher, R.id.tv_title));
		teacher.findViewById(R.id.rl_tel).performClick();
		assertEquals("tel:13800001201", nextIntent(teacher).getDataString());

		contacts.findViewById(R.id.tv_student).performClick();
		// page is a one-slot array so the anonymous Callable can hand back the student list's
		// parent, where the search box lives.
		final View[] page = new View[1];
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				View list = contacts.findViewById(R.id.elv_studentContacts);
				page[0] = list == null ? null : (View) list.getParent();
				return list != null && ((ExpandableListView) list).getExpandableListAdapter() != null;
			}
		});
		((EditText) page[0].findViewById(R.id.etSearch)).setText("陈晨");
		ListView found = (ListView) page[0].findViewById(R.id.lv_search);
		// Typing filters lv_search at once: rows is read with no wait, and exactly one match must
		// show.
		assertEquals(1, rows(found));
		tapRow(found, 0);
		Activity student = startNextParcelled(contacts);
		awaitText(student, R.id.tv_className, "23级计算机应用1班");
		assertEquals("王建国", text(student, R.id.tv_headmaster));
		assertEquals("13900001200", text(student, R.id.tv_tel));
	}

	@Test
	public void aTeachersPhonesAreHiddenFromStudentsWhenHeSaysSo() throws Exception {
		logIn("S001", "李华", 1);
		// The detail starts straight from a record holding only T120's id and name. By this test's
		// name, T120 hides his phones from students, so the phone block is gone and a tap on the
		// phone row only toasts.
		ReturnRecordDetailEntity<String> data = new ReturnRecordDetailEntity<String>();
		data.UserID = "T120";
		data.UserName = "王建国";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetailActivity.class).putExtra("data", data);
		Activity teacher = Robolectric.buildActivity(TeacherDetailActivity.class, intent).setup().get();
		awaitText(teacher, R.id.tv_userName, "王建国");
		assertEquals(View.GONE, teacher.findViewById(R.id.ll_phone).getVisibility());
		teacher.findViewById(R.id.rl_tel).performClick();
		awaitToast("没有教师手机号码");
	}

	@Test
	public void theServicePhoneBookIsSearchedAndCalled() throws Exception {
		Activity contacts = openApp("通讯录");
		contacts.findViewById(R.id.tv_service).performClick();
		final ListView offices = (ListView) contacts.findViewById(R.id.lv_serviceContacts);
		// The book lists 8 offices; the filter 办公 leaves 2, and a tap on the second calls its
		// number.
		awaitRows(offices, 8);
		((EditText) ((View) offices.getParent()).findViewById(R.id.etSearch)).setText("办公");
		assertEquals(2, rows(offices));
		tapRow(offices, 1);
		Intent call = nextIntent(contacts);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:18888888888", call.getDataString());
	}

	@Test
	public void eachDepartmentAndClassIsListedOnceWhenTheTabsAreSwitchedEarly() throws Exception {
		Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		tapApp(home, "通讯录");
		Activity contacts;
		// a slow server: to and fro before the lists have arrived, each page asks again
		synchronized (server.store) {
			contacts = startNext(home);
			contacts.findViewById(R.id.tv_student).performClick();
			contacts.findViewById(R.id.tv_teacher).performClick();
			contacts.findViewById(R.id.tv_student).performClick();
		}
		ExpandableListView teachers = (ExpandableListView) contacts.findViewById(R.id.elv_teacherContacts);
		ExpandableListView students = (ExpandableListView) contacts.findViewById(R.id.elv_studentContacts);
		awaitGroups(teachers);
		awaitGroups(students);
		settle();
		// group returns the first index with a given Source, so group(name) equals i for every i
		// only when no name appears twice in the list.
		for (ExpandableListView list : new ExpandableListView[] {teachers, students}) {
			ExpandableListAdapter adapter = list.getExpandableListAdapter();
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				assertEquals(i, group(list, ((ReturnRecordDetailEntity<?>) adapter.getGroup(i)).Source));
			}
		}
	}

	@Test
	public void anOpenSwipeMenuDoesNotPassToAnotherTeacher() throws Exception {
		Activity contacts = openApp("通讯录");
		ExpandableListView teachers = (ExpandableListView) contacts.findViewById(R.id.elv_teacherContacts);
		awaitGroups(teachers);
		layOut(contacts);
		swipeOpen(contacts, teachers, group(teachers, "学生处"));
		// a department above opens: its teachers' rows show no menu
		int it = group(teachers, "信息工程系");
		teachers.expandGroup(it);
		layOut(contacts);
		// Child 0 of each row is its content. A left of 0 means the menu is closed, while an open
		// row has it at minus the menu's width, as swipeOpen asserts.
		for (int c = 0; c < teachers.getExpandableListAdapter().getChildrenCount(it); c++) {
			int flat = teachers.getFlatListPosition(ExpandableListView.getPackedPositionForChild(it, c));
			ViewGroup row = (ViewGroup) teachers.getChildAt(flat - teachers.getFirstVisiblePosition());
			assertEquals(0, row.getChildAt(0).getLeft());
		}
	}

	/**
	 * Idles until the list has an adapter with at least one group.
	 */
	private static void awaitGroups(final ExpandableListView list) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0;
			}
		});
	}

	/** The group (department or class) of that name. */
	private static int group(ExpandableListView list, String name) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			if (name.equals(((ReturnRecordDetailEntity<?>) adapter.getGroup(i)).Source)) {
				return i;
			}
		}
		// A name that is not found fails the test instead of returning -1.
		throw new AssertionError("no group " + name);
	}

	/** Opens the group and swipes its first person's row to the left; returns that row. */
	private static ViewGroup swipeOpen(Activity a, ExpandableListView list, int group) {
		// The group is expanded and laid out before the child's flat position is taken. The list
		// is then scrolled to that child and laid out again, so getChildAt finds the row on
		// screen.
		list.expandGroup(group);
		layOut(a);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
		list.setSelection(flat);
		layOut(a);
		ViewGroup row = (ViewGroup) list.getChildAt(flat - list.getFirstVisiblePosition());
		// The swipe runs along the row's vertical centre, from 20 px inside the right edge to x
		// 20.
		float y = row.getTop() + row.getHeight() / 2f;
		swipe(list, list.getWidth() - 20, 20, y);
		// An open row has its content, child 0, shifted left by the width of its menu, child 1.
		assertEquals(-row.getChildAt(1).getWidth(), row.getChildAt(0).getLeft());
		return row;
	}

	/** Opens the group, swipes its first person's row to the left and taps the menu item. */
	private static void swipeOpenAndTapMenuItem(Activity a, ExpandableListView list, int group, int item) {
		((ViewGroup) swipeOpen(a, list, group).getChildAt(1)).getChildAt(item).performClick();
	}
}
