/*
 * Drives the campus app's home screens, app store and app detail page under Robolectric, and
 * checks each screen against the rows held by the stub school server's store. Tests log a user in
 * or open an app through the base class helpers, act on views by id, and compare what the lists
 * show with counts worked out from server.store tables, so a change to the seeded data needs
 * matching numbers here. installed counts a user's apps from the applications and user_apps
 * tables. busAppsDetail walks from home through the store to the bus app's page for the tests that
 * start there.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnApplicationEntity;
import com.peltenor.stubserver.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The visitor's and the student's home screens, the app store and an app's detail page. */
@RunWith(RobolectricTestRunner.class)
public class CampusAppsTest extends CampusTestBase {

	@Test
	public void theVisitorHomeShowsTheVisitorsAppsAndOneOpens() throws Exception {
		logIn("S001", "李华", 1);
		Activity tourist = openApp("游客主页");
		GridView grid = (GridView) tourist.findViewById(R.id.grid_application);
		// The grid is awaited with the same count the next line asserts, 3, so it must hold
		// exactly the visitor's apps. Items 0 and 2 are read as ReturnApplicationEntity, the type
		// the grid's adapter hands back.
		awaitRows(grid, 3);
		assertEquals(3, rows(grid));
		assertEquals("学校新闻", ((ReturnApplicationEntity) grid.getAdapter().getItem(0)).AppName);
		assertEquals("新生报到", ((ReturnApplicationEntity) grid.getAdapter().getItem(2)).AppName);
		// a tap opens the app
		grid.performItemClick(null, 0, 0);
		// The tap at position 0, the first app, must fire an intent for SchoolNewsListActivity;
		// nextIntent reads what the visitor home asked to start, so no second activity is built.
		assertEquals(SchoolNewsListActivity.class.getName(), nextIntent(tourist).getComponent().getClassName());
	}

	@Test
	public void theStudentHomeHasItsAppsAndContactsPages() throws Exception {
		logIn("S001", "李华", 1);
		Activity main = openApp("学生主页");
		main.findViewById(R.id.tv_application).performClick();
		GridView apps = (GridView) main.findViewById(R.id.gv_application);
		// The expected count comes from installed rather than a constant, so it follows whatever
		// user_apps holds for S001.
		awaitRows(apps, installed("S001"));

		TextView contactsTab = (TextView) main.findViewById(R.id.tv_contacts);
		contactsTab.performClick();
		// The contacts tab is page index 3 of the view pager, and the chosen tab's text turns
		// white; both are read straight after the click.
		assertEquals(3, ((MainStudentActivity) main).mViewPager.getCurrentItem());
		assertEquals(Color.WHITE, contactsTab.getCurrentTextColor());
		// The teacher list fills from a server reply, so the test idles until the view exists, has
		// an adapter and has at least one group.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				ExpandableListView teachers = (ExpandableListView) main.findViewById(R.id.elv_teacherContacts);
				return teachers != null && teachers.getExpandableListAdapter() != null
						&& teachers.getExpandableListAdapter().getGroupCount() > 0;
			}
		});
	}

	@Test
	public void anAppIsInstalledFromTheStoreAndRemovedFromHome() throws Exception {
		logIn("S001", "李华", 1);
		// The controller is kept so that pause and resume can be driven later, which makes home
		// reload its grid after the store install.
		ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
		Activity home = controller.get();
		GridView apps = (GridView) home.findViewById(R.id.gv_application);
		// before is the server-side count taken ahead of any action; the install and removal
		// checks are relative to it, so the seeded data may change.
		int before = installed("S001");
		awaitRows(apps, before);
		home.findViewById(R.id.btn_addApplication).performClick();
		Activity store = startNextParcelled(home);
		ListView list = (ListView) store.findViewById(R.id.listView);
		// With no filter the store lists every row of the applications table.
		assertEquals(server.store.table("applications").size(), rows(list));

		// The study icon filters the list. The expected count is the number of applications whose
		// AppSortID is 1; a table with 3 such rows out of 10 must leave 3 rows.
		store.findViewById(R.id.iv_study).performClick();
		int study = 0;
		for (JsonElement e : server.store.table("applications")) {
			study += e.getAsJsonObject().get("AppSortID").getAsInt() == 1 ? 1 : 0;
		}
		assertEquals(study, rows(list));
		// rowWith finds the row by its text, so the test does not rest on the order of the apps.
		View room = row(list, rowWith(list, "实训室"));
		TextView button = (TextView) room.findViewById(R.id.tvBtnStatus);
		assertEquals("安装", button.getText().toString());
		button.performClick();
		awaitToast("安装成功");
		// After the install succeeds, the same button shows 打开 and the server holds one more app
		// for S001.
		assertEquals("打开", button.getText().toString());
		assertEquals(before + 1, installed("S001"));

		// Pausing and resuming home is what brings the new app into its grid; rows is read right
		// after, with no wait.
		controller.pause().resume();
		assertEquals(before + 1, rows(apps));
		int position = rowWith(apps, "实训室");
		// The long-click listener is called directly with the row's position as both position and
		// id; this turns on the grid's edit mode and shows the delete icon on the cell.
		apps.getOnItemLongClickListener().onItemLongClick(apps, null, position, position);
		View cell = row(apps, position);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_delete).getVisibility());
		cell.findViewById(R.id.iv_delete).performClick();
		// a tap on the grid ends the edit (shaking) mode
		apps.performItemClick(null, 0, 0);
		// The removal reaches the server later, so the test idles until the installed count is
		// back to before, then checks that the grid has shrunk to match.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return installed("S001") == before;
			}
		});
		assertEquals(before, rows(apps));
	}

	@Test
	public void aNativeAppAlreadyOnThePhoneIsInstalledFromTheStore() throws Exception {
		// The native app is copied from AppID 1, so every other field a store row needs is
		// present. It is then given its own id 1990, a name, type 2, its package in AppClass and
		// StatusFlag 0.
		JsonObject reader = server.store.first("applications", "AppID", "1").deepCopy();
		reader.addProperty("AppID", 1990);
		reader.addProperty("AppName", "阅读器");
		reader.addProperty("AppType", "2");
		reader.addProperty("AppClass", "org.example.reader");
		reader.addProperty("StatusFlag", 0);
		server.store.table("applications").add(reader);
		// the reader's package is on the phone already
		ComponentName main = new ComponentName("org.example.reader", "org.example.reader.Main");
		// Registering an activity for the package with the shadow package manager, under an
		// ACTION_MAIN and CATEGORY_LAUNCHER filter, makes the package look present on the phone
		// with a launchable entry.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);

		logIn("S001", "李华", 1);
		Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		int before = installed("S001");
		awaitRows((GridView) home.findViewById(R.id.gv_application), before);
		home.findViewById(R.id.btn_addApplication).performClick();
		ListView list = (ListView) startNextParcelled(home).findViewById(R.id.listView);
		// With the package already on the phone, the store still offers 安装, since the user's list
		// on the server does not yet hold the app.
		TextView button = (TextView) row(list, rowWith(list, "阅读器")).findViewById(R.id.tvBtnStatus);
		assertEquals("安装", button.getText().toString());
		button.performClick();
		awaitToast("安装成功");
		// The row is looked up again instead of reusing button, as the list may have rebuilt its
		// row views after the install.
		assertEquals("打开", ((TextView) row(list, rowWith(list, "阅读器")).findViewById(R.id.tvBtnStatus)).getText().toString());
		assertEquals(before + 1, installed("S001"));
	}

	@Test
	public void anAppsDetailIsRatedCommentedAndPraised() throws Exception {
		// busAppsDetail counts installed apps for T001, and the comment saved below carries UserID
		// T001, so this test runs as that user.
		Activity detail = busAppsDetail();
		assertEquals("版    本：1.0", text(detail, R.id.tv_appInfo));
		// The rating bar must show exactly 4; the zero delta allows no rounding.
		assertEquals(4f, ((RatingBar) detail.findViewById(R.id.rb_start)).getRating(), 0f);

		detail.findViewById(R.id.tv_comment).performClick();
		ListView comments = listOf(detail, R.id.lv_comment);
		awaitRows(comments, 2);
		assertEquals("希望增加站点图片", ((TextView) row(comments, 0).findViewById(R.id.tv_content)).getText().toString());
		// The top comment is the one with AssessID 2: one praise adds a campus_app_praises row for
		// it, and a second tap removes that row again.
		row(comments, 0).findViewById(R.id.tv_praise).performClick();
		awaitToast("点赞成功!");
		assertEquals(1, server.store.where("campus_app_praises", "AssessID", "2").size());
		row(comments, 0).findViewById(R.id.tv_praise).performClick();
		awaitToast("取消点赞!");
		assertEquals(0, server.store.where("campus_app_praises", "AssessID", "2").size());

		detail.findViewById(R.id.tv_show_dialog).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A commit with empty content is refused with a toast, and the dialog stays open for the
		// text typed next.
		dialog.findViewById(R.id.tv_commit).performClick();
		awaitToast("评论不能为空哦");
		((EditText) dialog.findViewById(R.id.et_content)).setText("线路很全");
		dialog.findViewById(R.id.tv_commit).performClick();
		awaitToast("谢谢亲给的评论~");
		// A saved comment grows the list from 2 to 3 and closes the dialog. The server row keeps
		// rank 5 even though the test never touches a rating control.
		awaitRows(comments, 3);
		assertTrue(!dialog.isShowing());
		JsonObject saved = server.store.first("campus_app_comments", "AssessDisc", "线路很全");
		assertNotNull(saved);
		assertEquals(5, saved.get("AssessRank").getAsInt());
		assertEquals("T001", saved.get("UserID").getAsString());
	}

	@Test
	public void anAppsCommentsPulledUpShowTheNextPageBelowTheFirst() throws Exception {
		// Fourteen copies of comment 1 get AssessIDs 100 to 113, texts 评论0 to 评论13 and dates on
		// days 10 to 23. With the two seeded comments that makes 16.
		for (int i = 0; i < 14; i++) {
			JsonObject c = server.store.first("campus_app_comments", "AssessID", "1").deepCopy();
			c.addProperty("AssessID", 100 + i);
			c.addProperty("AssessDisc", "评论" + i);
			c.addProperty("CreationDate", "2026-10-" + (10 + i) + " 08:00:00");
			server.store.table("campus_app_comments").add(c);
		}
		Activity detail = busAppsDetail();
		detail.findViewById(R.id.tv_comment).performClick();
		PullToRefreshListView ptr = (PullToRefreshListView) detail.findViewById(R.id.lv_comment);
		ListView comments = ptr.getRefreshableView();
		// The first page holds 15 of the 16 comments.
		awaitRows(comments, 15);

		// the second page (the oldest comment) comes below the first
		pullUp(ptr);
		// The list grows by exactly one row, from 15 to 16, and row 0 stays the first page's top
		// comment; 评论0 carries the earliest of the added dates, day 10.
		awaitRows(comments, 16);
		assertEquals("希望增加站点图片", ((TextView) row(comments, 0).findViewById(R.id.tv_content)).getText().toString());
		assertEquals("评论0", ((TextView) row(comments, 15).findViewById(R.id.tv_content)).getText().toString());
	}

	/** How many apps the user has installed, by the server's data. */
	private int installed(String userId) {
		// Uses the server of this test; the static form takes any server.
		return installed(server, userId);
	}

	/**
	 * Counts applications rows whose AppID appears in any of the user's user_apps rows. The break
	 * keeps a duplicate user_apps row from counting one app twice, and a user_apps row with no
	 * matching application is never counted.
	 */
	static int installed(SchoolServer server, String userId) {
		int n = 0;
		for (JsonElement app : server.store.table("applications")) {
			String appId = app.getAsJsonObject().get("AppID").getAsString();
			for (JsonObject row : server.store.where("user_apps", "UserID", userId)) {
				if (appId.equals(row.get("AppID").getAsString())) {
					n++;
					break;
				}
			}
		}
		return n;
	}

	/** Home's 添加应用 → the store → 班车's detail page, loaded. */
	private Activity busAppsDetail() throws Exception {
		Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// The grid is awaited with T001's count, the user whose apps home lists here.
		awaitRows((GridView) home.findViewById(R.id.gv_application), installed("T001"));
		home.findViewById(R.id.btn_addApplication).performClick();
		Activity store = startNextParcelled(home);
		ListView list = (ListView) store.findViewById(R.id.listView);
		tapRow(list, rowWith(list, "班车"));
		Activity detail = startNextParcelled(store);
		// The download count text shows that the detail's data has arrived; callers read other
		// fields straight after, with no further wait.
		awaitText(detail, R.id.tv_appcom, "20人已下载");
		return detail;
	}
}
