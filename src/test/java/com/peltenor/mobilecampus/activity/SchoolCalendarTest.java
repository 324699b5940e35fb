/*
 * Drives the school calendar screens under Robolectric the way a user would, checking both the
 * views and the rows the test server keeps. The first test follows one entry through its whole
 * life. It checks the month header and month paging, then adds the entry on a screen built from
 * the intent the calendar started. It then edits the entry by tapping its row of the day and
 * deletes it with the row's remove button, each time waiting for the day list to be rebuilt before
 * reading it. The second test seeds a public entry owned by no user, and checks that it can't be
 * deleted and that an entry with no title is refused.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.Callable;

/** 校历: the month, a day's entries, and adding, changing and deleting one's own entries. */
@RunWith(RobolectricTestRunner.class)
public class SchoolCalendarTest extends AcademicExamsTestBase {

	/**
	 * Captured when the test instance is created; every expected month header, start date and row
	 * date span in both tests is built from this one value.
	 */
	private final LocalDate today = LocalDate.now();

	@Test
	public void aTeacherAddsChangesAndDeletesAnEntryOfTheDay() throws Exception {
		final Activity calendar = openModule("T001", "张明", 0, "校历");
		assertTrue(calendar instanceof SchoolCalendarActivity);
		// The header is the year, 年, the month number and 月, with no zero padding because
		// getMonthValue returns a plain int.
		awaitText(calendar, R.id.tv_month, today.getYear() + "年" + today.getMonthValue() + "月");
		// Paging is tried only after the week row is visible, so the clicks act on a calendar that
		// has finished loading.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return calendar.findViewById(R.id.ll_week).getVisibility() == View.VISIBLE;
			}
		});
		// One month forward and back again, so the add and list checks below run on the current
		// month, where today's entries are listed.
		calendar.findViewById(R.id.ll_next_month).performClick();
		LocalDate nextMonth = today.plusMonths(1);
		assertEquals(nextMonth.getYear() + "年" + nextMonth.getMonthValue() + "月", text(calendar, R.id.tv_month));
		calendar.findViewById(R.id.ll_last_month).performClick();

		// add one for today
		calendar.findViewById(R.id.topbar_rightBtn).performClick();
		// The same intent builds the add screen and is later passed to receiveResult, so the
		// calendar can match the returned result to the request it made.
		Intent addIntent = nextIntent(calendar);
		Activity add = Robolectric.buildActivity(AddSchoolCalendarActivity.class, addIntent).setup().get();
		// A new entry starts on the current day.
		assertEquals(today.toString(), text(add, R.id.tv_calendar_start));
		((EditText) add.findViewById(R.id.et_calendar_title)).setText("家长会");
		add.findViewById(R.id.topbar_rightBtn).performClick();
		awaitFinished(add);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// Robolectric doesn't hand a finished activity's result to its caller on its own;
		// receiveResult passes the add screen's result code and intent to the calendar.
		shadowOf(calendar).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		final ListView day = (ListView) calendar.findViewById(R.id.detailList);
		// A one-element array lets the anonymous Callable write the found row index back, since a
		// local it captures must be final.
		final int[] position = {-1};
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The expected row text is the title, an empty field, the start~end span and the
				// 删除 label of the swipe button, in the form rowTexts produces.
				position[0] = rowTexts(day).indexOf("家长会||" + today + "~" + today + "|删除");
				return position[0] >= 0;
			}
		});
		// The stored row shows the entry was saved for the logged-in teacher T001; the same object
		// is read again after the edit, so the edit must change this row.
		JsonObject saved = server.store.first("academic_calendar", "Title", "家长会");
		assertEquals("T001", saved.get("UserID").getAsString());

		// change it
		day.performItemClick(null, position[0], 0);
		Activity edit = startNext(calendar);
		assertEquals("修改日程", text(edit, R.id.topbar_title));
		assertEquals("家长会", text(edit, R.id.et_calendar_title));
		((EditText) edit.findViewById(R.id.et_calendar_title)).setText("家长会（23级）");
		edit.findViewById(R.id.topbar_rightBtn).performClick();
		awaitFinished(edit);
		assertEquals("家长会（23级）", saved.get("Title").getAsString());

		// back on the calendar, which reloads today; the entry is deleted by its swiped-in button
		controller(calendar).pause().resume();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListView rebuilt = (ListView) calendar.findViewById(R.id.detailList);
				position[0] = rowTexts(rebuilt).indexOf("家长会（23级）||" + today + "~" + today + "|删除");
				return position[0] >= 0;
			}
		});
		final ListView shown = (ListView) calendar.findViewById(R.id.detailList);
		// The remove button is in a row view taken straight from the adapter, so the click reaches
		// it without a swipe gesture.
		adapter(shown).getView(position[0], null, shown).findViewById(R.id.item_right_remove).performClick();
		awaitToast("删除成功");
		assertNull(server.store.first("academic_calendar", "Title", "家长会（23级）"));
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListView rebuilt = (ListView) calendar.findViewById(R.id.detailList);
				// Done only once a different, populated list view has replaced the tapped one and
				// no row mentions 家长会.
				return rebuilt != shown && rebuilt.getAdapter() != null && !rowTexts(rebuilt).toString().contains("家长会");
			}
		});
	}

	@Test
	public void publicEntriesStayAndAnEntryNeedsATitle() throws Exception {
		// A public entry: empty UserID, Type 1 and DayType 3, put straight into the server store
		// before the student S001 opens the calendar.
		JsonObject open = row("ID", "901", "UserID", "", "Title", "校园开放日", "StartDate", today.toString(), "EndDate", today.toString());
		open.addProperty("Type", 1);
		open.addProperty("DayType", 3);
		server.store.table("academic_calendar").add(open);
		Activity calendar = openModule("S001", "李华", 1, "校历");
		final ListView day = (ListView) calendar.findViewById(R.id.detailList);
		final int[] position = {-1};
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				position[0] = rowTexts(day).indexOf("校园开放日||" + today + "~" + today + "|删除");
				return position[0] >= 0;
			}
		});
		adapter(day).getView(position[0], null, day).findViewById(R.id.item_right_remove).performClick();
		// The refusal comes as a toast, and row 901 stays on the server.
		assertEquals("公共类无法删除", ShadowToast.getTextOfLatestToast());
		assertNotNull(server.store.first("academic_calendar", "ID", "901"));

		calendar.findViewById(R.id.topbar_rightBtn).performClick();
		Activity add = startNext(calendar);
		// Saving with no title shows 请输入日程内容 and leaves the add screen open.
		add.findViewById(R.id.topbar_rightBtn).performClick();
		assertEquals("请输入日程内容", ShadowToast.getTextOfLatestToast());
		assertTrue(!add.isFinishing());
	}

	/**
	 * Waits until the activity has called finish, which the add and edit screens do after a save.
	 */
	private static void awaitFinished(final Activity a) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}
}
