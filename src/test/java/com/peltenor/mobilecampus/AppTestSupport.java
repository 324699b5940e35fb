package com.peltenor.mobilecampus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.HomePageActivity;
import com.peltenor.mobilecampus.activity.ImageChooseActivity;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.constant.InterfaceConfig;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.entity.ReturnApplicationEntity;
import com.peltenor.mobilecampus.utils.ApplicationHelper;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.stubserver.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Shared by the tests: the server stand-in on a free port, the app pointed at it, idling; as a base
 * class, a fresh server and app state for each test, with small helpers to drive the screens.
 */
public class AppTestSupport {

	/** The server stand-in of the running test. */
	protected SchoolServer server;
	/** The modules openApp opened in the running test. */
	private static final List<ActivityController<Activity>> opened = new ArrayList<ActivityController<Activity>>();

	/** Before each test: a fresh server stand-in, and the statics the screens keep between visits emptied. */
	@Before
	public void serverUp() throws Exception {
		server = startServer();
		StaticCache.departmentContainTeacher.clear();
		StaticCache.classContainStudent.clear();
		StaticCache.applications.clear();
		ImageChooseActivity.selectedImgs.clear();
		// the colleague picked on 考勤打卡's record (cleared only when that screen is destroyed)
		InterfaceConfig.CKgqID = "";
		InterfaceConfig.KQmingzi = "";
	}

	/**
	 * After each test: the answers still in flight handed to the screens while they are up, then the
	 * modules opened paused and destroyed (their timers and polls stop), the server stopped.
	 */
	@After
	public void serverDown() {
		settle();
		for (ActivityController<Activity> c : opened) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		opened.clear();
		settle();
		server.stop();
	}

	/** The requests in flight of the app's background pools: done, and their answers handed to the main thread. */
	private static final String[] POOLS = {
			"com.peltenor.independent.utils.PantoHttpRequestUtils", "com.lidroid.xutils.HttpUtils",
			"com.peltenor.mobilecampus.minicourse.cache.imgcache.ImageLoader"};

	/**
	 * Waits (up to 30 s) until the app's background work has finished (HTTP pools, AsyncTasks) and
	 * the main thread has run what it posted: no answer of this test reaches the next one, and a
	 * screen's first load has been shown before the test goes on.
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + 30000;
		try {
			int quiet = 0;
			while (quiet < 3 && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				quiet = busy() ? 0 : quiet + 1;
				Thread.sleep(10);
			}
			shadowOf(Looper.getMainLooper()).idle();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Whether a background pool of the app still has work queued or running. */
	private static boolean busy() {
		for (String name : POOLS) {
			try {
				Field f = Class.forName(name).getDeclaredField("EXECUTOR");
				f.setAccessible(true);
				if (busy(f.get(null))) {
					return true;
				}
			} catch (Exception e) {
				// no such pool
			}
		}
		if (busy(AsyncTask.THREAD_POOL_EXECUTOR)) {
			return true;
		}
		try {
			Field tasks = AsyncTask.SERIAL_EXECUTOR.getClass().getDeclaredField("mTasks");
			tasks.setAccessible(true);
			if (!((java.util.Collection<?>) tasks.get(AsyncTask.SERIAL_EXECUTOR)).isEmpty()) {
				return true;
			}
		} catch (Exception e) {
			// another Android
		}
		return false;
	}

	private static boolean busy(Object executor) {
		if (executor instanceof ThreadPoolExecutor) {
			ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
			return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
		}
		return false;
	}

	/** Starts a fresh server stand-in (seed data) and points the app's network 1 at it. */
	public static SchoolServer startServer() throws Exception {
		SchoolServer server = new SchoolServer(new File("stubs/server/data")).start(0);
		SharedPrefrenceUtil.init(RuntimeEnvironment.getApplication());
		SharedPrefrenceUtil.saveNetworkWhich(1);
		SharedPrefrenceUtil.saveHost(1, "127.0.0.1", String.valueOf(server.port()));
		return server;
	}

	/** As LoginActivity stores a successful log in. */
	public static void logIn(String userId, String name, int type) {
		SharedPrefrenceUtil.saveAccount(userId);
		SharedPrefrenceUtil.saveUserID(userId);
		SharedPrefrenceUtil.saveUserName(name);
		SharedPrefrenceUtil.saveUserType(type);
	}

	/** Logs in, starts the app afresh for the user (no "my apps" cached) and opens the module from Home. */
	public static Activity openModule(String userId, String name, int type, String appName) throws Exception {
		logIn(userId, name, type);
		ApplicationHelper.clearApplications();
		return openApp(appName);
	}

	/** Opens Home and taps the app in 我的应用; returns the screen that opens. */
	public static Activity openApp(String appName) throws Exception {
		return openAppController(appName).get();
	}

	/** As openApp, keeping the controller of the screen (closed after the test). */
	public static ActivityController<Activity> openAppController(String appName) throws Exception {
		Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		tapApp(home, appName);
		ActivityController<Activity> controller = startNextController(home);
		// the permissions asked on the way are no screen of the app
		while (permissionRequest(shadowOf(home).peekNextStartedActivity())) {
			shadowOf(home).getNextStartedActivity();
		}
		opened.add(controller);
		return controller;
	}

	/** The controller of a screen openApp opened (to pause and resume it as Android would). */
	public static ActivityController<Activity> controller(Activity a) {
		for (ActivityController<Activity> c : opened) {
			if (c.get() == a) {
				return c;
			}
		}
		throw new AssertionError("not opened by openApp: " + a);
	}

	/** Taps the app of that name in Home's 我的应用, once Home lists it. */
	public static void tapApp(Activity home, final String appName) throws Exception {
		final GridView apps = (GridView) home.findViewById(R.id.gv_application);
		final int[] position = {-1};
		idleUntil(new Callable<Boolean>() {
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
	}

	/** Runs the main looper, its clock keeping pace, until the condition holds (the server's answer has arrived). */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(10);
		}
	}

	/** Runs the main looper for a while (animations, delayed posts, answers). */
	public static void idleFor(long millis) throws Exception {
		final long end = System.currentTimeMillis() + millis;
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() >= end;
			}
		});
	}

	/** Waits until the latest toast shows the text. */
	public static void awaitToast(final String text) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits until the activity shows the text in the view (which may still be being built). */
	public static void awaitText(final Activity a, final int id, final String text) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				TextView view = (TextView) a.findViewById(id);
				return view != null && text.equals(view.getText().toString());
			}
		});
	}

	/** Waits until the list shows exactly n data rows (headers and footers not counted). */
	public static void awaitRows(final AdapterView<?> list, final int n) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == n;
			}
		});
	}

	/** Waits until the list shows at least n data rows. */
	public static void awaitRowsAtLeast(final AdapterView<?> list, final int n) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) >= n;
			}
		});
	}

	/** The Intent the activity starts next (taken off its list); the host's permission requests don't count. */
	public static Intent nextIntent(Activity from) throws Exception {
		final ShadowActivity shadow = shadowOf(from);
		final Intent[] started = new Intent[1];
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadow.getNextStartedActivity();
				return started[0] != null && !permissionRequest(started[0]);
			}
		});
		return started[0];
	}

	/** Whether the Intent is the host's permission request (Android answers it, not the app). */
	private static boolean permissionRequest(Intent intent) {
		return intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction());
	}

	/** Creates and shows (created, started, resumed) the screen the Intent names: its controller. */
	@SuppressWarnings("unchecked")
	private static ActivityController<Activity> show(Intent intent) throws Exception {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return (ActivityController<Activity>) (ActivityController<?>) Robolectric.buildActivity(c, intent).setup();
	}

	/** Waits until the activity starts another one, then creates and shows that one as Android would. */
	public static Activity startNext(Activity from) throws Exception {
		Intent next = nextIntent(from);
		// an Intent without a component (a call, a permission request) is answered by Android, not the app
		while (next.getComponent() == null) {
			next = nextIntent(from);
		}
		return show(next).get();
	}

	/** As startNext, keeping the controller (to pause and resume the screen). */
	public static ActivityController<Activity> startNextController(Activity from) throws Exception {
		return show(nextIntent(from));
	}

	/**
	 * As startNext, the Intent handed on as Android does: a copy, through a Parcel (the extras are not
	 * the caller's objects); a screen started for a result knows its caller (getCallingActivity).
	 */
	public static Activity startNextParcelled(Activity from) throws Exception {
		ShadowActivity shadow = shadowOf(from);
		Intent copy = parcelled(nextIntent(from));
		Activity shown = show(copy).get();
		ShadowActivity.IntentForResult forResult = shadow.peekNextStartedActivityForResult();
		if (forResult != null && forResult.intent.filterEquals(copy)) {
			shadow.getNextStartedActivityForResult();
			shadowOf(shown).setCallingActivity(from.getComponentName());
		}
		return shown;
	}

	/** A copy of the Intent made as Android passes it on, through a Parcel. */
	private static Intent parcelled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	/** Hands the result the started screen set back to the screen that started it (a copy, as Android does). */
	public static void returnResult(Activity from, Activity to) {
		Intent data = shadowOf(to).getResultIntent();
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), data == null ? null : parcelled(data));
	}

	/** The number of data rows of the list (headers and footers not counted). */
	public static int rows(AdapterView<?> list) {
		Adapter adapter = list.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int extra = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
		return adapter.getCount() - extra;
	}

	/** Data row i (from 0, headers left out) as the list's adapter draws it. */
	public static View row(AdapterView<?> list, int i) {
		return list.getAdapter().getView(i + headers(list), null, list);
	}

	/** Taps data row i (from 0) of a list that may have header rows. */
	public static void tapRow(AdapterView<?> list, int i) {
		int position = i + headers(list);
		list.performItemClick(row(list, i), position, position);
	}

	/** The number of header rows of the list. */
	public static int headers(AdapterView<?> list) {
		return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
	}

	/** The list inside the pull-to-refresh list of that id. */
	public static ListView listOf(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** What a pull up past the end of the list does: the list's listener asks for the next page. */
	public static void pullUp(PullToRefreshBase<?> list) throws Exception {
		refreshListener(list).onPullUpToRefresh(list);
	}

	/** What a pull down from the top of the list does: the list's listener reloads page 1. */
	public static void pullDown(PullToRefreshBase<?> list) throws Exception {
		refreshListener(list).onPullDownToRefresh(list);
	}

	@SuppressWarnings("rawtypes")
	private static PullToRefreshBase.OnRefreshListener2 refreshListener(PullToRefreshBase<?> list) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2) f.get(list);
	}

	/** The view under root showing exactly this text, or null. */
	public static View findText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = findText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** The text the TextView of that id shows. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text the TextView of that id under root shows. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Types the text into the EditText of that id. */
	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps the top bar's right button. */
	public static void tapTopRight(Activity a) {
		a.findViewById(R.id.topbar_rightBtn).performClick();
	}

	/** Draws a gesture through the dots (1 to 9, row by row) of a lock pattern view. */
	public static void draw(View lock, int... dots) {
		float w = (lock.getWidth() - lock.getPaddingLeft() - lock.getPaddingRight()) / 3f;
		float h = (lock.getHeight() - lock.getPaddingTop() - lock.getPaddingBottom()) / 3f;
		long t = SystemClock.uptimeMillis();
		float x = 0;
		float y = 0;
		for (int i = 0; i < dots.length; i++) {
			x = lock.getPaddingLeft() + (dots[i] - 1) % 3 * w + w / 2;
			y = lock.getPaddingTop() + (dots[i] - 1) / 3 * h + h / 2;
			lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		lock.dispatchTouchEvent(MotionEvent.obtain(t, t + dots.length * 20, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A picture file with these bytes, chosen in the album as ImageChooseActivity hands it over. */
	public static void choosePicture(Activity screen, String name, byte[] bytes) throws Exception {
		File file = new File(screen.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
		ImageItem item = new ImageItem();
		item.imageId = name;
		item.picName = name;
		item.sourcePath = file.getAbsolutePath();
		item.size = String.valueOf(bytes.length);
		ImageChooseActivity.selectedImgs.put(name, item);
	}
}
