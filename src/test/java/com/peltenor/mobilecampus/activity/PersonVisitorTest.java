/*
 * Tests the visitor screen TouristBeforLoginAc and the pages it opens. shownList searches the view
 * tree depth first for the first visible PullToRefreshListView and returns its inner list, so
 * awaitRows and rowTitle act on whichever pager page is showing. awaitRows compares only data
 * rows, without headers and footers, against an exact count. Some tests copy seeded news records
 * into the store before the screen opens, so paging can be checked.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.fragment.LeadsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The visitor pages, reached by logging out with 游客模式 set in the network settings. */
@RunWith(RobolectricTestRunner.class)
public class PersonVisitorTest extends PersonTestBase {

	/** The first shown list of the kind under the view (a news list of a pager page). */
	private static ListView shownList(View root) {
		// isShown is true only when the view and all its ancestors are visible, so hidden pager
		// pages are skipped.
		if (root instanceof PullToRefreshListView && root.isShown()) {
			return ((PullToRefreshListView) root).getRefreshableView();
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				ListView l = shownList(((android.view.ViewGroup) root).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		// null means no list is shown yet, and awaitRows then keeps polling.
		return null;
	}

	private static void awaitRows(final Activity a, final int n) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListView l = shownList(a.getWindow().getDecorView());
				// An adapter count of 5 with one header and one footer, for example, gives 3 data
				// rows.
				return l != null && l.getAdapter() != null && l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount() == n;
			}
		});
	}

	private static String rowTitle(Activity a, int i) {
		ListView l = shownList(a.getWindow().getDecorView());
		// The row view is built from the adapter, offset past the headers, rather than taken from
		// the laid-out children.
		View row = l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
		return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void aVisitorBrowsesTheSchool() throws Exception {
		Activity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_netSetting).performClick();
		Activity settings = startNext(login);
		// The third option together with the top-right save sets visitor mode, which logging out
		// then honours.
		settings.findViewById(R.id.img_radio3).performClick();
		settings.findViewById(R.id.topbar_rightBtn).performClick();
		ActivityController<? extends Activity> home = logIn("T001", "123456");
		personCenter(home).findViewById(R.id.rl_loginOut).performClick();
		// Home is destroyed so that the screen it started after logout can be taken.
		home.pause().stop().destroy();
		final Activity visitor = startNext(home.get());
		assertTrue(visitor instanceof TouristBeforLoginAc);

		// 学院简介
		awaitView(visitor, R.id.tv_introduce);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Polling goes on until the introduction text and both pictures, as bitmaps, have
				// loaded.
				return text(visitor, R.id.tv_introduce).startsWith("东湖职业技术学院是一所")
						// the school's logo and main picture show
						&& ((ImageView) visitor.findViewById(R.id.iv_logo)).getDrawable() instanceof BitmapDrawable
						&& ((ImageView) visitor.findViewById(R.id.iv_main)).getDrawable() instanceof BitmapDrawable;
			}
		});
		// 校区位置: the first two campuses on the map
		visitor.findViewById(R.id.ll_survey).performClick();
		awaitText(visitor, R.id.tv_top, "主校区");
		assertEquals("东湖路88号", text(visitor, R.id.tv_button));
		// ll_up leads to a grid that must hold four entries.
		visitor.findViewById(R.id.ll_up).performClick();
		assertEquals(4, ((GridView) visitor.findViewById(R.id.gv_gridview)).getAdapter().getCount());
		// 专业介绍: the departments as tabs, the first one's news listed
		visitor.findViewById(R.id.ll_message).performClick();
		awaitRows(visitor, 3);
		// The departments appear as four tabs in hsv_content, and the first one's three news items
		// are listed.
		assertEquals(4, ((LinearLayout) visitor.findViewById(R.id.hsv_content)).getChildCount());
		assertEquals("计算机网络技术专业介绍", rowTitle(visitor, 0));

		// 更多: 校园通知, then 校园风采
		visitor.findViewById(R.id.ll_button_more).performClick();
		// The popup is found through the application's shadow. The same instance is shown again by
		// the second click after dismiss.
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(more.isShowing());
		more.getContentView().findViewById(R.id.ll_school_news).performClick();
		Activity news = startNext(visitor);
		assertTrue(news instanceof LeadsFragment);
		awaitRows(news, 4);
		assertEquals("关于2024年国庆节放假安排的通知", rowTitle(news, 0));
		more.dismiss();
		visitor.findViewById(R.id.ll_button_more).performClick();
		assertTrue(more.isShowing());
		more.getContentView().findViewById(R.id.ll_school_students).performClick();
		Activity scenery = startNext(visitor);
		assertEquals(9, ((AdapterView<?>) scenery.findViewById(R.id.gv_gridview)).getAdapter().getCount());
	}

	/** 专业介绍 with 16 news in the first department: a pull-up adds the 16th below the first 15. */
	@Test
	public void aPullUpWithOneMoreNewsAddsItToTheDepartmentsList() throws Exception {
		// 13 copies plus the first department's 3 seeded items make 16. The first page shows 15,
		// and the pull-up adds the 16th.
		for (int i = 0; i < 13; i++) {
			JsonObject n = server.store.first("news", "RecordID", "N001").deepCopy();
			n.addProperty("RecordID", "N1" + i);
			server.store.table("news").add(n);
		}
		Activity visitor = org.robolectric.Robolectric.buildActivity(TouristBeforLoginAc.class).setup().get();
		visitor.findViewById(R.id.ll_message).performClick();
		awaitRows(visitor, 15);
		View list = shownList(visitor.getWindow().getDecorView());
		// The test climbs from the inner ListView to its PullToRefreshListView wrapper, which
		// pullUp needs.
		while (!(list instanceof PullToRefreshListView)) {
			list = (View) list.getParent();
		}
		pullUp((PullToRefreshListView) list);
		awaitRows(visitor, 16);
	}

	/** 校区位置, then back before the campuses arrive: their late answer does not crash the app. */
	@Test
	public void aVisitorLeavesBeforeTheCampusesArrive() throws Exception {
		ActivityController<TouristBeforLoginAc> visitor = org.robolectric.Robolectric.buildActivity(TouristBeforLoginAc.class).setup();
		awaitView(visitor.get(), R.id.tv_introduce);
		visitor.get().findViewById(R.id.ll_survey).performClick();
		// The screen is destroyed right after the request starts, and idleFor lets the late answer
		// arrive afterwards. The test passes when nothing throws.
		visitor.pause().stop().destroy();
		idleFor(2000);
	}
}
