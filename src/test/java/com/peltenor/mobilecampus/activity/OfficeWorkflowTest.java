/*
 * Tests the OA办公 app, whose to-do and done lists are pager fragments found by class with page().
 * Tests change the oa_works table of the in-memory server store before opening the app, so the
 * app's requests see those rows. A tapped item starts a screen with a URL extra, opens a web page,
 * or is refused with a toast. Pausing and resuming the activity after an item was opened reloads
 * the to-do list from its first page. openRepairCategory reaches one category the way a user does,
 * through the classification menu.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltenor.independent.utils.LoadHtmlNoTitleActivity;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnOAProcessInformation;
import com.peltenor.mobilecampus.fragment.OAAlreadyHandleFragment;
import com.peltenor.mobilecampus.fragment.OAFragment;
import com.peltenor.mobilecampus.fragment.OAWaitingHandleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

/** OA办公 from Home's 我的应用: to-do and done items, the categories. */
@RunWith(RobolectricTestRunner.class)
public class OfficeWorkflowTest extends OfficeTestBase {

	/**
	 * The fragment's view must already exist, or getView returns null. The PullToRefreshListView
	 * wrapper is unwrapped so that rows, item and tapRow act on the inner ListView.
	 */
	private static ListView list(Activity oa, Class<? extends android.support.v4.app.Fragment> c) {
		return ((PullToRefreshListView) page(oa, c).getView().findViewById(R.id.lv_oa)).getRefreshableView();
	}

	@Test
	public void toDoAndDoneItemsOpenTheirPages() throws Exception {
		Activity oa = openApp("OA办公");
		ListView toDo = list(oa, OAWaitingHandleFragment.class);
		awaitRowsAtLeast(toDo, 6);
		assertEquals(6, rows(toDo));
		assertEquals("王芳 9月10日至9月12日病假申请", ((ReturnOAProcessInformation) item(toDo, 0)).Title);
		tapRow(toDo, 0);
		// The to-do tap is checked only through the started intent's webview_url extra, which
		// points at the server's task page for the item's ID.
		assertEquals("http://127.0.0.1:" + server.port() + "/OA/Task.aspx?ID=W001",
				nextIntent(oa).getStringExtra("webview_url"));

		// This switches to the done tab, whose fragment then holds its own lv_oa list.
		oa.findViewById(R.id.rl_alreadyHandle).performClick();
		ListView done = list(oa, OAAlreadyHandleFragment.class);
		awaitRowsAtLeast(done, 3);
		tapRow(done, 0);
		Activity page = startNext(oa);
		assertTrue(page instanceof LoadHtmlNoTitleActivity);
		String url = shadowOf((WebView) page.findViewById(R.id.wv_html)).getLastLoadedUrl();
		// For a done item, the loaded URL gets uid and pwd query parameters appended after the ID.
		assertEquals("http://127.0.0.1:" + server.port() + "/OA/Task.aspx?ID=W007&uid=T001&pwd=", url);
		// the page the WebView loads shows the item
		String html = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
		assertTrue(html.contains("<h3>" + ((ReturnOAProcessInformation) item(done, 0)).Title + "</h3>"));
	}

	@Test
	public void aCategoryListsItsItemsAndOpensTheAudit() throws Exception {
		Activity detail = openRepairCategory().get();

		// OAFragment's lv_oa is cast straight to ListView, without the pull-to-refresh unwrapping
		// that list() does.
		ListView toDo = (ListView) page(detail, OAFragment.class).getView().findViewById(R.id.lv_oa);
		awaitRowsAtLeast(toDo, 1);
		assertEquals(1, rows(toDo));
		assertEquals("实训楼302投影仪报修", ((ReturnOAProcessInformation) item(toDo, 0)).Title);
		tapRow(toDo, 0);
		assertTrue(startNextController(detail).get() instanceof ProcessAuditActivity);
	}

	@Test
	public void anItemWithoutPageIsRefusedAndReturningReloadsFromTheFirstPage() throws Exception {
		// Twelve copies of W002 get distinct IDs and creation times from the loop index. With the
		// 6 seeded to-do rows this makes 18, so the first page shows 15 and a pull-up adds the
		// remaining 3.
		for (int i = 0; i < 12; i++) {
			JsonObject w = server.store.first("oa_works", "ID", "W002").deepCopy();
			w.addProperty("ID", "X" + i);
			w.addProperty("CreateTime", "2024-07-" + (10 + i) + " 08:00");
			server.store.table("oa_works").add(w);
		}
		ActivityController<Activity> controller = openAppController("OA办公");
		Activity oa = controller.get();
		PullToRefreshListView ptr = (PullToRefreshListView) page(oa, OAWaitingHandleFragment.class).getView().findViewById(R.id.lv_oa);
		final ListView toDo = ptr.getRefreshableView();
		awaitRowsAtLeast(toDo, 15);

		// 实训室耗材采购申请 has no page for phones
		tapRow(toDo, 3);
		// The title is read after the tap so that the toast below is known to belong to this row.
		assertEquals("实训室耗材采购申请", ((ReturnOAProcessInformation) item(toDo, 3)).Title);
		assertEquals("不支持手机端查看和审核", ShadowToast.getTextOfLatestToast());

		// the next page, then an item opened and closed again: the list starts from page 1
		pullUp(ptr);
		// After the pull-up, 15 + 3 = 18 rows must be present.
		awaitRowsAtLeast(toDo, 18);
		tapRow(toDo, 0);
		// nextIntent takes the started intent, so an item counts as opened before the pause and
		// resume.
		nextIntent(oa);
		controller.pause().resume();
		awaitRowsAtLeast(toDo, 15);
		// Exactly 15 rows with the seed's first item on top shows that the list was replaced by
		// page 1, not appended to.
		idleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return rows(toDo) == 15 && "王芳 9月10日至9月12日病假申请".equals(((ReturnOAProcessInformation) item(toDo, 0)).Title);
			}
		});
	}

	@Test
	public void theToDoListStaysWhenReturningAgainAfterItsReload() throws Exception {
		// The controller is kept so the test can drive pause and resume itself.
		ActivityController<Activity> controller = openAppController("OA办公");
		Activity oa = controller.get();
		ListView toDo = list(oa, OAWaitingHandleFragment.class);
		awaitRowsAtLeast(toDo, 6);
		tapRow(toDo, 0);
		nextIntent(oa);
		controller.pause().resume();
		// An exact count of 6 confirms that the reload after the opened item has finished.
		awaitRows(toDo, 6);
		// back from another app: no item was opened since, the list stays
		controller.pause().resume();
		// settle lets any reload started by the second resume finish before the rows are counted.
		settle();
		assertEquals(6, rows(toDo));
	}

	@Test
	public void anEmptyToDoListPulledUpStaysEmpty() throws Exception {
		// This removes the teacher's to-do items, meaning executor T001 with Status "0". The loop
		// walks backwards so that each removal does not shift indices not yet visited.
		JsonArray works = server.store.table("oa_works");
		for (int i = works.size() - 1; i >= 0; i--) {
			JsonObject w = works.get(i).getAsJsonObject();
			if ("T001".equals(w.get("ExecutorUserID").getAsString()) && "0".equals(w.get("Status").getAsString())) {
				works.remove(i);
			}
		}
		Activity oa = openApp("OA办公");
		PullToRefreshListView ptr = (PullToRefreshListView) page(oa, OAWaitingHandleFragment.class).getView().findViewById(R.id.lv_oa);
		// The first, empty load must finish before the pull-up. The second settle lets the
		// pull-up's answer arrive before the rows are counted.
		settle();
		pullUp(ptr);
		settle();
		assertEquals(0, rows(ptr.getRefreshableView()));
	}

	@Test
	public void aCategoryStillListsItsItemsAfterTheScreenIsRecreated() throws Exception {
		ActivityController<Activity> controller = openRepairCategory();
		// recreate destroys and rebuilds the activity, so the category's list must load again in
		// the new fragment.
		controller.recreate();

		ListView toDo = (ListView) page(controller.get(), OAFragment.class).getView().findViewById(R.id.lv_oa);
		awaitRowsAtLeast(toDo, 1);
		assertEquals("实训楼302投影仪报修", ((ReturnOAProcessInformation) item(toDo, 0)).Title);
	}

	/** The repair category's page, opened from OA's classification as a user does. */
	private ActivityController<Activity> openRepairCategory() throws Exception {
		// The cast gives access to the classification view, which is clicked after the top-right
		// button is tapped.
		OAActivity oa = (OAActivity) openApp("OA办公");
		tapTopRight(oa);
		oa.classification.performClick();
		Activity categories = startNextController(oa).get();
		categories.findViewById(R.id.rl_oaclassification_repair).performClick();
		return startNextController(categories);
	}
}
