/*
 * Walks a teacher's morning self-study roll call from the attendance start screen down to one
 * class, marks one student and submits. Each screen's text and the rows the test server stores are
 * checked along the way. The department, major and class screens are each started by the one
 * before, and each is reached through startNext. Record IDs contain today's date, read with
 * LocalDate.now(). A mark is saved to the server as soon as it is picked, before submitting;
 * submitting then confirms the class's main record.
 */
package com.peltenor.mobilecampus.chongqing.attence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.AttendanceAreaTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.concurrent.Callable;

/**
 * 自习考勤 from Home's app list: department, major and class, a student marked, the roll call
 * submitted. (The module keeps its server addresses from its first use, so it is driven by this
 * one test.)
 */
@RunWith(RobolectricTestRunner.class)
public class SelfStudyAttendanceTest extends AttendanceAreaTestBase {

	@Test
	public void morningRollCallOfAClassIsMarkedAndSubmitted() throws Exception {
		Activity start = openModule("T001", "张明", 0, "自习考勤");
		assertTrue(start instanceof AttenceActivity);
		start.findViewById(R.id.layout_morning_attence).performClick();
		Activity depts = startNext(start);
		ListView deptList = (ListView) depts.findViewById(R.id.lv_dept);
		awaitRows(deptList, 3);
		// Three rows, 全部 first and then the two departments. Typing 信息 into the search box filters
		// them down to one.
		assertEquals("[全部, 信息工程系, 机械工程系]", rowTexts(deptList).toString());
		((EditText) depts.findViewById(R.id.et_attence_dept_search)).setText("信息");
		assertEquals(1, rows(deptList));
		tapRow(deptList, 0);

		final Activity majors = startNext(depts);
		String today = LocalDate.now().toString();
		final ExpandableListView majorList = (ExpandableListView) majors.findViewById(R.id.lv_major);
		final ExpandableListAdapter adapter = majorList.getExpandableListAdapter();
		// There are two majors. The classes of group 0 arrive only after it is expanded, so its
		// child count is waited for.
		assertEquals(2, adapter.getGroupCount());
		majorList.expandGroup(0);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getChildrenCount(0) == 1;
			}
		});
		// Group 0's single child view holds the whole class grid.
		View classes = adapter.getChildView(0, 0, true, null, majorList);
		GridView grid = (GridView) classes.findViewById(R.id.gv_attence_class);
		// today's morning: class 1 not yet called (all 正常), class 2 confirmed with one 旷课
		int first = classSize("C2301");
		int second = classSize("C2302");
		// Each cell reads present / expected, then the class name. Class 1 of size n reads n / n;
		// class 2 of size m, with one 旷课, reads (m - 1) / m.
		assertEquals("[" + first + " / " + first + "人 23级软件技术1班, " + (second - 1) + " / " + second + "人 23级软件技术2班]",
				rowTexts(grid).toString());
		tapRow(grid, 0);

		Activity students = startNext(majors);
		final ListView studentList = (ListView) students.findViewById(R.id.lv_attence_student);
		// All students of class 1 load, and with none marked yet 应到 and 实到 are equal.
		awaitRows(studentList, first);
		assertEquals("23级软件技术1班, 应到" + first + "人, 实到" + first + "人", text(students, R.id.tv_attence_result));
		((EditText) students.findViewById(R.id.et_attence_student_search)).setText("张伟");
		assertEquals(1, rows(studentList));
		View row = studentList.getAdapter().getView(0, null, studentList);
		GridView states = (GridView) row.findViewById(R.id.gv_attence_items);
		// a cell the grid hands back for another option shows that option's name
		ListAdapter cells = states.getAdapter();
		assertEquals("迟到", ((TextView) cells.getView(1, cells.getView(0, null, states), states)).getText().toString());
		// Clicking option 1, 迟到, for 张伟 saves the mark at once: the detail row is the main record
		// ID plus _S090, and its zxState becomes 2.
		states.performItemClick(null, 1, 1);
		// The main record ID joins the class, today's date and _1.
		final String mainId = "C2301_" + today + "_1";
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				JsonObject d = server.store.first("attendance_zx_details", "detailID", mainId + "_S090");
				return d != null && d.get("zxState").getAsInt() == 2;
			}
		});

		// the title bar's submit button
		ViewGroup layout = (ViewGroup) ((ViewGroup) students.findViewById(android.R.id.content)).getChildAt(0);
		// The content view's first child is the screen layout and its first child the title bar.
		// The submit button is the bar's third child, so reordering the title bar breaks this
		// lookup.
		ViewGroup titleBar = (ViewGroup) layout.getChildAt(0);
		titleBar.getChildAt(2).performClick();
		awaitToast("提交成功");
		// Submitting closes the student screen and marks the main record confirmed with
		// ConfirmStatus 1.
		assertTrue(students.isFinishing());
		assertEquals(1, server.store.first("attendance_zx_mains", "MainID", mainId).get("ConfirmStatus").getAsInt());
	}
}
