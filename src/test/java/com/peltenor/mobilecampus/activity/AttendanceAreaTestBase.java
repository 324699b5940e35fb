package com.peltenor.mobilecampus.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnApplicationEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.stubserver.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/** The attendance area's tests: a fresh server stand-in, modules opened from Home's app list. */
public abstract class AttendanceAreaTestBase {

	protected SchoolServer server;

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs in as LoginActivity stores it, opens Home and taps the app named appName. */
	protected static Activity openModule(String userId, int type, String name, final String appName) throws Exception {
		SharedPrefrenceUtil.saveAccount(userId);
		SharedPrefrenceUtil.saveUserID(userId);
		SharedPrefrenceUtil.saveUserName(name);
		SharedPrefrenceUtil.saveUserType(type);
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
		return AppTestSupport.startNext(home);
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

	/** Waits until the list shows exactly n data rows (headers and footers not counted). */
	protected static void awaitRows(final AdapterView<?> list, final int n) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == n;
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

	protected static int headers(AdapterView<?> list) {
		return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
	}

	/** The texts data row i shows (its visible TextViews, joined by spaces). */
	protected static String rowText(AdapterView<?> list, int i) {
		int position = i + headers(list);
		return text(list.getAdapter().getView(position, null, list));
	}

	/** The texts of every data row. */
	protected static List<String> rowTexts(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			out.add(rowText(list, i));
		}
		return out;
	}

	/** Taps data row i (from 0) of a list that may have header rows. */
	protected static void tapRow(AdapterView<?> list, int i) {
		int position = i + headers(list);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The visible texts under a view, joined by spaces. */
	protected static String text(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(' ');
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	protected static String textOf(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The list's own pull-up listener, called as the release of a pull from the end calls it. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	protected static void pullUp(PullToRefreshBase<?> list) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2) f.get(list)).onPullUpToRefresh(list);
	}

	/** How many students the class has on the server (its StudentIDs and the users in it). */
	protected int classSize(String classId) {
		Set<String> ids = new HashSet<String>();
		for (JsonElement e : server.store.first("classes", "ClassID", classId).getAsJsonArray("StudentIDs")) {
			ids.add(e.getAsString());
		}
		for (JsonObject u : server.store.where("users", "ClassID", classId)) {
			if (u.get("Type").getAsInt() == 1) {
				ids.add(u.get("UserID").getAsString());
			}
		}
		return ids.size();
	}

	/** Hands the result the started screen set back to the screen that started it. */
	protected static void returnResult(Activity from, Activity to) {
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}
}
