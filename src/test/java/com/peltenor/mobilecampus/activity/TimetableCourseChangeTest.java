/*
 * Checks the ways a teacher reaches course-change records: the dialog Home shows for an unread
 * dean push, the notifications posted for other pushes, the timetable icon and menu lists, and
 * paging of the dean list. Detail screens build their rows at run time, so rowsOf waits for them
 * and flattens them into "label value" lines that the tests check by substring. Opening a pushed
 * record must mark that push as read on the server, and awaitRead polls for it.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The course changes of a teacher: lists, details, the unread-push dialog and notifications. */
@RunWith(RobolectricTestRunner.class)
public class TimetableCourseChangeTest extends TimetableTestBase {

	/** The detail rows as "label value" lines. */
	private static String rowsOf(final Activity detail, final int rowsId) throws Exception {
		// Detail rows are added only after the record loads, so the method waits for the first row
		// before reading any.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) detail.findViewById(rowsId)).getChildCount() > 0;
			}
		});
		StringBuilder sb = new StringBuilder();
		ViewGroup rows = (ViewGroup) detail.findViewById(rowsId);
		for (int i = 0; i < rows.getChildCount(); i++) {
			sb.append(text(rows.getChildAt(i), R.id.tv_tdk_detail_label)).append(' ')
					.append(text(rows.getChildAt(i), R.id.tv_tdk_detail_value)).append('\n');
		}
		return sb.toString();
	}

	private void awaitRead(final int pushId) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Polls the push with this ID until the server has set its IsRead flag.
				return server.store.first("pushes", "ID", String.valueOf(pushId)).get("IsRead").getAsBoolean();
			}
		});
	}

	/** The screen a notification Home posted for an unread push opens. */
	private static Activity openNotification(int pushId) throws Exception {
		// The notification is looked up by the push ID as its notification ID, and its screen is
		// started straight from the intent saved in the PendingIntent instead of by tapping it.
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(pushId);
		Intent intent = shadowOf(n.contentIntent).getSavedIntent();
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void unreadPushesOpenTheirCourseChanges() throws Exception {
		final HomePageActivity home = openTimetable("T001", "张明", 0);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The dialog may not exist yet, or may be another dialog, so the poll first checks
				// that it is there, showing, and carries this title.
				Dialog d = latestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.tv_custom_dialog_title) != null
						&& "教务处调代课提示".equals(text(d, R.id.tv_custom_dialog_title));
			}
		});
		// Confirming the dialog opens the dean's change detail, and viewing it must mark push 1 as
		// read.
		latestDialog().findViewById(R.id.btn_custom_dialog_positive).performClick();
		Activity dean = startNext(home);
		assertTrue(dean instanceof TiaoDKxqActivity);
		String rows = rowsOf(dean, R.id.ll_tiao_dkxq_rows);
		assertEquals("调课", text(dean, R.id.tv_tiao_dkxq_title));
		assertTrue(rows, rows.contains("生效时间 2026-12-21 至 2026-12-27"));
		assertTrue(rows, rows.contains("第17周 星期三 第3-4节"));
		awaitRead(1);

		// Pushes 2 and 3 are reached through their notifications; each opens its own screen and is
		// marked read in turn.
		Activity transfer = openNotification(2);
		assertTrue(rowsOf(transfer, R.id.ll_see_class_details_rows).contains("申请人 王芳"));
		awaitRead(2);
		Activity exam = openNotification(3);
		assertTrue(text(exam, R.id.tv_adjustment_content).startsWith("《数据库原理》期末考试监考由12月30日"));
		awaitRead(3);
	}

	@Test
	public void theIconAndTheMenuListTheCourseChanges() throws Exception {
		HomePageActivity home = openTimetable("T001", "张明", 0);
		home.findViewById(R.id.table_tiao).performClick();
		Activity dean = startNext(home);
		ListView deanList = listOf(dean, R.id.tiao_class_list_view);
		awaitRows(deanList, 2);
		View first = row(deanList, 0);
		assertText("关于《Java程序设计》调课的通知", first, R.id.item_tzgg_tv_biaoti);
		assertText("2026-12-21", first, R.id.item_tzgg_shijian);
		first.findViewById(R.id.item_tzgg_rl).performClick();
		Activity detail = startNext(dean);
		// The list passes the record's ID to the detail screen in the Tdkid extra.
		assertEquals("1", detail.getIntent().getStringExtra("Tdkid"));
		assertTrue(rowsOf(detail, R.id.ll_tiao_dkxq_rows).contains("教师 张明"));

		openMenu(home).findViewById(R.id.tiaokeLL).performClick();
		Activity transfers = startNext(home);
		ListView transferList = listOf(transfers, R.id.see_class_list_view);
		awaitRows(transferList, 1);
		assertText("代课  王芳", row(transferList, 0), R.id.item_tzgg_tv_biaoti);
		row(transferList, 0).findViewById(R.id.item_tzgg_rl).performClick();
		Activity transfer = startNext(transfers);
		assertTrue(rowsOf(transfer, R.id.ll_see_class_details_rows).contains("原因 外出参加省级教学能力比赛"));

		openMenu(home).findViewById(R.id.workLL).performClick();
		Activity deans = startNext(home);
		awaitRows(listOf(deans, R.id.see_class_list_view), 2);
	}

	/** A pull-up adds the next page of course changes below the first. */
	@Test
	public void aPullUpAddsTheNextPage() throws Exception {
		// Adds 15 dean records for T001 on top of the fixture's, so the first page shows 15 rows
		// and one pull-up brings the list to 17.
		for (int i = 0; i < 15; i++) {
			JsonObject r = new JsonObject();
			r.addProperty("ID", 100 + i);
			r.addProperty("UserID", "T001");
			r.addProperty("RecordType", "调课");
			r.addProperty("xm", "张明");
			// The day of the month is 10 + i, which has two digits for every i here, so the times
			// sort the same as text.
			r.addProperty("CreateTime", "2026-10-" + (10 + i) + " 08:00");
			server.store.table("tdk_dean").add(r);
		}
		HomePageActivity home = openTimetable("T001", "张明", 0);
		openMenu(home).findViewById(R.id.workLL).performClick();
		Activity deans = startNext(home);
		PullToRefreshListView ptr = (PullToRefreshListView) deans.findViewById(R.id.see_class_list_view);
		awaitRows(ptr.getRefreshableView(), 15);
		pullUp(ptr);
		awaitRows(ptr.getRefreshableView(), 17);
		// The last row after paging is the added record with i = 0, which has the earliest of the
		// added times.
		assertText("调课", row(ptr.getRefreshableView(), 16), R.id.item_tzgg_tv_biaoti);
		assertText("2026-10-10 08:00", row(ptr.getRefreshableView(), 16), R.id.item_tzgg_shijian);
	}
}
