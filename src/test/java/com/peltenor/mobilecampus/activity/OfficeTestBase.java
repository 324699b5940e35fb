package com.peltenor.mobilecampus.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.constant.InterfaceConfig;
import com.peltenor.mobilecampus.entity.ReturnApplicationEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.stubserver.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** The office tests: a fresh server stand-in, the seed teacher logged in, opening a module from Home. */
public abstract class OfficeTestBase {

	protected SchoolServer server;

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startServer();
		logIn("T001", "张明", 0);
		// statics the screens keep between visits
		InterfaceConfig.CKgqID = "";
		InterfaceConfig.KQmingzi = "";
		StaticCache.mCoverAllPop = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** As LoginActivity stores a successful log in. */
	protected static void logIn(String userId, String name, int type) {
		SharedPrefrenceUtil.saveAccount(userId);
		SharedPrefrenceUtil.saveUserID(userId);
		SharedPrefrenceUtil.saveUserName(name);
		SharedPrefrenceUtil.saveUserType(type);
	}

	/** Opens Home and taps the app in 我的应用; returns the screen that opens. */
	protected static Activity openApp(String appName) throws Exception {
		return openAppController(appName).get();
	}

	/** As openApp, keeping the controller of the screen that opens. */
	protected static ActivityController<Activity> openAppController(final String appName) throws Exception {
		Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		final GridView apps = (GridView) home.findViewById(R.id.gv_application);
		final int[] position = {-1};
		await(new Callable<Boolean>() {
			public Boolean call() {
				Adapter a = apps.getAdapter();
				for (int i = 0; a != null && i < a.getCount(); i++) {
					if (appName.equals(((ReturnApplicationEntity) a.getItem(i)).AppName)) {
						position[0] = i;
					}
				}
				return position[0] >= 0;
			}
		});
		apps.performItemClick(null, position[0], 0);
		return startNextController(home);
	}

	/** As AppTestSupport.startNext, keeping the controller (to pause and resume the screen). */
	@SuppressWarnings("unchecked")
	protected static ActivityController<Activity> startNextController(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		Class<? extends Activity> c = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
		return (ActivityController<Activity>) (ActivityController<?>) Robolectric.buildActivity(c, next[0]).setup();
	}

	/** The intent the screen started last (and takes it off the list). */
	protected static Intent nextIntent(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	protected static void await(Callable<Boolean> condition) throws Exception {
		AppTestSupport.idleUntil(condition);
	}

	protected static void awaitToast(final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected static void awaitText(final Activity a, final int id, final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		});
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until the list shows at least n data rows (headers and footers not counted). */
	protected static void awaitRows(final AdapterView<?> list, final int n) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) >= n;
			}
		});
	}

	protected static int rows(AdapterView<?> list) {
		Adapter adapter = list.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int extra = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
		return adapter.getCount() - extra;
	}

	/** Data row i (from 0) of a list that may have header rows. */
	protected static Object row(AdapterView<?> list, int i) {
		return list.getItemAtPosition(i + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0));
	}

	/** Taps data row i (from 0) of a list that may have header rows. */
	protected static void tapRow(AdapterView<?> list, int i) {
		int position = i + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		list.performItemClick(null, position, position);
	}

	/** What a pull up past the end of the list does: the list's listener asks for the next page. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected static void pullUp(PullToRefreshBase<?> list) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2) f.get(list)).onPullUpToRefresh(list);
	}

	protected static void tapTopRight(Activity a) {
		a.findViewById(R.id.topbar_rightBtn).performClick();
	}

	/** The list (lv_oa) of the pager page of that fragment class. */
	protected static <T extends Fragment> T page(Activity a, Class<T> c) {
		for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
			if (c.isInstance(f)) {
				return c.cast(f);
			}
		}
		throw new AssertionError("no page " + c.getSimpleName());
	}
}
