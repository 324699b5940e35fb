package com.peltenor.mobilecampus.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnApplicationEntity;
import com.peltenor.mobilecampus.utils.ApplicationHelper;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.stubserver.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The academic area's tests (exams, transcripts and score PK, school calendar, classroom):
 * a fresh server stand-in, a user logged in as LoginActivity stores it, modules opened from
 * Home's 我的应用, and the texts of lists.
 */
public abstract class AcademicExamsTestBase {

	protected SchoolServer server;
	private final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startServer();
	}

	@After
	public void stopServer() {
		// paused and destroyed, so that the screens' timers and polls stop
		for (ActivityController<? extends Activity> c : opened) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		server.stop();
	}

	/** The controller of a screen openModule opened (to pause and resume it as Android would). */
	protected ActivityController<? extends Activity> controller(Activity a) {
		for (ActivityController<? extends Activity> c : opened) {
			if (c.get() == a) {
				return c;
			}
		}
		throw new AssertionError("not opened by openModule: " + a);
	}

	/** As LoginActivity stores a successful log in. */
	protected static void logIn(String userId, String name, int type) {
		SharedPrefrenceUtil.saveAccount(userId);
		SharedPrefrenceUtil.saveUserID(userId);
		SharedPrefrenceUtil.saveUserName(name);
		SharedPrefrenceUtil.saveUserType(type);
	}

	/** Logs in, opens Home and taps the app of 我的应用 with this name: the screen it opens. */
	protected Activity openModule(String userId, String name, int type, final String appName) throws Exception {
		logIn(userId, name, type);
		// a fresh start of the app for this user: no "my apps" cached from the user before
		ApplicationHelper.clearApplications();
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
		Intent next = nextStarted(home);
		Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, next).setup();
		opened.add(controller);
		return controller.get();
	}

	/**
	 * The next screen the app starts (from any activity), skipping what is not a screen of the app
	 * (the permission requests of Home).
	 */
	protected static Intent nextStarted(Activity from) throws Exception {
		final org.robolectric.shadows.ShadowActivity shadow = shadowOf(from);
		final Intent[] next = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadow.getNextStartedActivity();
				while (next[0] != null && next[0].getComponent() == null) {
					next[0] = shadow.getNextStartedActivity();
				}
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Waits until the activity starts another screen, then creates and shows it as Android would. */
	protected static Activity next(Activity from) throws Exception {
		Intent next = nextStarted(from);
		Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, next).setup().get();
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

	protected static void awaitRows(final AdapterView<?> view, final int count) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rows(view).size() == count;
			}
		});
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The list's own adapter (without the headers of a refreshable list). */
	protected static Adapter adapter(AdapterView<?> view) {
		Adapter a = view.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Each row of the list (headers left out) as the texts of its TextViews joined by "|". */
	protected static List<String> rows(AdapterView<?> view) {
		Adapter a = adapter(view);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			rows.add(texts(a.getView(i, null, view)));
		}
		return rows;
	}

	/** The visible texts of a view and its children, joined by "|". */
	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(sb.length() > 0 ? "|" : "").append(((TextView) v).getText());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The term of the sample school a day belongs to, as the server works it out. */
	protected JsonObject termOf(LocalDate day) {
		JsonObject found = null;
		for (JsonElement e : server.store.table("terms")) {
			JsonObject t = e.getAsJsonObject();
			if (!LocalDate.parse(t.get("StartDate").getAsString()).isAfter(day)
					&& (found == null || t.get("StartDate").getAsString().compareTo(found.get("StartDate").getAsString()) > 0)) {
				found = t;
			}
		}
		return found;
	}

	protected static JsonObject row(String... fieldsAndValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			o.addProperty(fieldsAndValues[i], fieldsAndValues[i + 1]);
		}
		return o;
	}
}
