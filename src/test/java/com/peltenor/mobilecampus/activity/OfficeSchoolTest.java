/*
 * Drives four apps from Home's 我的应用 against the seeded store of the local test server. Each test
 * opens an app with openApp and follows every screen the app starts with startNextController. List
 * rows arrive after the server answers, so each list check waits with awaitRowsAtLeast before
 * counting rows or reading items. The @Before of OfficeTestBase logs in the seed teacher and
 * clears the shared InterfaceConfig statics before each test, so no screen keeps values from an
 * earlier test.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** 校园管理, 工作安排, 我的会议 and OA公告 from Home's 我的应用. */
@RunWith(RobolectricTestRunner.class)
public class OfficeSchoolTest extends OfficeTestBase {

	@Test
	public void meetingRoomsMyApplicationsRepairsAndTheRepairForm() throws Exception {
		// The grid must hold eight tiles. The steps below use tile 0 for the meeting rooms and
		// tile 3 for the repairs.
		Activity manager = openApp("校园管理");
		GridView tiles = (GridView) manager.findViewById(R.id.picGrid);
		assertEquals(8, tiles.getAdapter().getCount());

		// A null view with matching position and id is enough, because only the grid's item-click
		// listener reads them.
		tiles.performItemClick(null, 0, 0);
		Activity rooms = startNextController(manager).get();
		assertEquals(5, ((ExpandableListView) rooms.findViewById(R.id.my_listview)).getExpandableListAdapter().getGroupCount());
		// The rooms screen's top-right button opens the user's own applications, which the seed
		// data makes six rows.
		tapTopRight(rooms);
		Activity applications = startNextController(rooms).get();
		assertEquals(6, rows((ListView) applications.findViewById(R.id.detailList)));

		tiles.performItemClick(null, 3, 3);
		Activity repairs = startNextController(manager).get();
		ListView list = (ListView) repairs.findViewById(R.id.lv_repair);
		// Waiting first matters because the repair list fills only after the server answers, and
		// an immediate count could see an empty adapter.
		awaitRowsAtLeast(list, 3);
		assertEquals(3, rows(list));
		assertEquals("实训楼302 投影仪不亮", ((ReturnRecordDetailEntity<?>) item(list, 0)).Remark);
		tapTopRight(repairs);
		Activity form = startNextController(repairs).get();
		// With one-step taps, two increments and one decrement net +1, so the asserted "2" means
		// the counter started at 1.
		form.findViewById(R.id.tvPlus).performClick();
		form.findViewById(R.id.tvPlus).performClick();
		form.findViewById(R.id.tvSubtract).performClick();
		assertEquals("2", text(form, R.id.tvRepairCount));
	}

	@Test
	public void workScheduleAndItsDetail() throws Exception {
		Activity schedule = openApp("工作安排");
		ListView list = (ListView) schedule.findViewById(R.id.lv_listview);
		awaitRowsAtLeast(list, 3);
		tapRow(list, 0);
		// It is final so that the anonymous Callable below can read it.
		final Activity detail = startNextController(schedule).get();
		assertEquals("第二周工作安排", text(detail, R.id.tvTitle));
		assertEquals("日期：2024-09-08", text(detail, R.id.tvDate));
		// The body is loaded into the WebView after the detail arrives, so the test polls until
		// loadDataWithBaseURL has run with data containing the expected entry. The null check
		// covers the time before any load.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				WebView content = (WebView) detail.findViewById(R.id.content);
				return shadowOf(content).getLastLoadDataWithBaseURL() != null
						&& shadowOf(content).getLastLoadDataWithBaseURL().data.contains("周一升旗仪式");
			}
		});
	}

	@Test
	public void myMeetingsAndOneInDetail() throws Exception {
		Activity meetings = openApp("我的会议");
		ListView list = (ListView) meetings.findViewById(R.id.lv_schoolmeetinglist);
		awaitRowsAtLeast(list, 2);
		assertEquals(2, rows(list));
		tapRow(list, 0);
		Activity detail = startNextController(meetings).get();
		assertEquals("信息工程系教研活动", text(detail, R.id.tv_title));
		assertEquals("实训楼2号会议室", text(detail, R.id.tv_address));
		assertEquals("2024-09-12 15:00~2024-09-12 16:30", text(detail, R.id.tv_time));
	}

	@Test
	public void oaNoticesForTheUserAndTheDetailScreen() throws Exception {
		// This replaces the teacher login of @Before with a student before the app opens, so the
		// notices listed are that user's.
		logIn("S001", "李华", 1);
		Activity notices = openApp("OA公告");
		ListView list = (ListView) notices.findViewById(R.id.listView);
		awaitRowsAtLeast(list, 2);
		assertEquals(2, rows(list));
		assertEquals("关于教师节放假安排的通知", ((ReturnRecordDetailEntity<?>) item(list, 0)).Title);
		tapRow(list, 0);
		// Only the type of the opened screen is checked here.
		assertTrue(startNextController(notices).get() instanceof SchoolNoticeDetailActivity);
	}
}
