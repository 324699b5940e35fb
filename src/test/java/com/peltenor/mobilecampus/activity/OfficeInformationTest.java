/*
 * Opens 资讯中心 from the office home and checks its column tabs, each column's news list and the
 * column configuration screen against the test server's tables. Tabs are read from the hsv_content
 * strip and awaited by polling, since they fill in after the server answers. The configuration
 * test edits columns on a second activity, goes back, then pauses and resumes the information
 * activity so it reads the tabs again. The private drag helper builds a long press and a move on
 * the configuration grid.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.fragment.InformationItemFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** 资讯中心 from Home's 我的应用: the news of a column, choosing and ordering the columns. */
@RunWith(RobolectricTestRunner.class)
public class OfficeInformationTest extends OfficeTestBase {

	/** The names of the column tabs, in order. */
	private static List<String> tabs(Activity information) {
		LinearLayout nav = (LinearLayout) information.findViewById(R.id.hsv_content);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < nav.getChildCount(); i++) {
			// Each child of the strip is a group whose first child is the tab's TextView.
			names.add(((TextView) ((ViewGroup) nav.getChildAt(i)).getChildAt(0)).getText().toString());
		}
		return names;
	}

	private static void awaitTabs(final Activity information, final List<String> names) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// List.equals compares element by element, so the tabs must match both in names
				// and in order.
				return tabs(information).equals(names);
			}
		});
	}

	/** A column's news listed under the banner's picture; a news item opens its page. */
	@Test
	public void aColumnListsItsNewsAndOpensOne() throws Exception {
		Activity information = openApp("资讯中心");
		awaitTabs(information, java.util.Arrays.asList("学校要闻", "教学动态", "校园文化"));
		InformationItemFragment first = page(information, InformationItemFragment.class);
		// The pull-to-refresh wrapper holds the real ListView, which the row helpers read.
		ListView news = ((PullToRefreshListView) first.getView().findViewById(R.id.lv_listview)).getRefreshableView();
		awaitRowsAtLeast(news, 3);
		assertEquals(3, rows(news));
		tapRow(news, 1);
		Intent open = nextIntent(information);
		assertEquals("我校在省职业院校技能大赛中获佳绩", open.getStringExtra("webview_title"));
		// The news item opens a web view with its title and a file URL on the test server, and
		// that URL must serve the page.
		assertEquals(server.fileUrl("information/I002.html"), open.getStringExtra("webview_url"));
		assertTrue(new String(new URL(open.getStringExtra("webview_url")).openStream().readAllBytes(), "UTF-8")
				.contains("<h1>我校在省职业院校技能大赛中获佳绩</h1>"));
		// the banner above the list shows its picture
		final ViewGroup banner = (ViewGroup) first.getView().findViewById(R.id.viewflow);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The banner's first image holds a BitmapDrawable only once its picture has
				// loaded.
				return ((ImageView) banner.getChildAt(0)).getDrawable() instanceof BitmapDrawable;
			}
		});
	}

	@Test
	public void aPullUpWithOneMoreNewsAddsItToTheList() throws Exception {
		// 学校要闻 holds 16 news: the second page of 15 holds one
		for (int i = 0; i < 13; i++) {
			// Copies of I001 get the distinct RecordIDs I10 to I112. The 13 copies plus the 3 news
			// already listed give 16.
			JsonObject n = server.store.first("news", "RecordID", "I001").deepCopy();
			n.addProperty("RecordID", "I1" + i);
			server.store.table("news").add(n);
		}
		Activity information = openApp("资讯中心");
		awaitTabs(information, java.util.Arrays.asList("学校要闻", "教学动态", "校园文化"));
		PullToRefreshListView list = (PullToRefreshListView) page(information, InformationItemFragment.class)
				.getView().findViewById(R.id.lv_listview);
		// The first page holds 15 of the 16 news, and the pull-up loads a second page with the one
		// left.
		awaitRows(list.getRefreshableView(), 15);
		pullUp(list);
		awaitRows(list.getRefreshableView(), 16);
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void chosenAndReorderedColumnsAreSavedAndShown() throws Exception {
		ActivityController<Activity> controller = openAppController("资讯中心");
		final Activity information = controller.get();
		awaitTabs(information, java.util.Arrays.asList("学校要闻", "教学动态", "校园文化"));
		information.findViewById(R.id.iv_change).performClick();
		Activity config = startNextController(information).get();
		GridView top = (GridView) config.findViewById(R.id.gridTop);
		GridView bottom = (GridView) config.findViewById(R.id.gridBottom);

		// The edit button is pressed once to start editing and again to save.
		config.findViewById(R.id.iv_edit).performClick();
		// 招生就业 added, 学校要闻 dragged behind 教学动态
		bottom.performItemClick(null, 0, 0);
		// Tapping the first column of the bottom grid moves it into the chosen grid, so three
		// columns become four.
		assertEquals(4, top.getAdapter().getCount());
		drag(top, 0, 1);
		config.findViewById(R.id.iv_edit).performClick();
		awaitToast("保存成功");
		assertEquals("402", server.store.first("office_news_my_columns", "OrderNo", "1").get("ColumnID").getAsString());

		config.findViewById(R.id.iv_back).performClick();
		// Pausing and resuming makes the activity read the columns again, so the tabs follow the
		// new order with 招生就业 last.
		controller.pause().resume();
		awaitTabs(information, java.util.Arrays.asList("教学动态", "学校要闻", "校园文化", "招生就业"));
		// the first page now shows 教学动态's news
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (Fragment f : ((FragmentActivity) information).getSupportFragmentManager().getFragments()) {
					// The shown page is found by its user-visible hint, among fragments that are
					// added and not detached. Its list must hold 教学动态's two news.
					if (f.isAdded() && !f.isDetached() && f.getUserVisibleHint()) {
						return rows(((PullToRefreshListView) f.getView().findViewById(R.id.lv_listview)).getRefreshableView()) == 2;
					}
				}
				return false;
			}
		});
	}

	/** A long press on item from, then the finger moved to item to and lifted. */
	private static void drag(GridView grid, int from, int to) throws Exception {
		// Waits briefly before the child views are read, since their bounds give the touch
		// coordinates.
		idleFor(100);
		View a = grid.getChildAt(from);
		View b = grid.getChildAt(to);
		float x = a.getLeft() + a.getWidth() / 2f;
		float y = a.getTop() + a.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// The finger is held past the long-press timeout, so the press counts as a long press
		// before it moves.
		idleFor(ViewConfiguration.getLongPressTimeout() + 100);
		long now = SystemClock.uptimeMillis();
		float bx = b.getLeft() + b.getWidth() / 2f;
		float by = b.getTop() + b.getHeight() / 2f;
		// Move and up keep the gesture's down time and are sent at the centre of item to.
		grid.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, bx, by, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, bx, by, 0));
		// Runs the main looper so the grid handles the drop before the caller goes on.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
