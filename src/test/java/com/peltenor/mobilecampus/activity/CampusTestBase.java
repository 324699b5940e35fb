package com.peltenor.mobilecampus.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ApplicationAdapter;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.entity.ReturnApplicationEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.stubserver.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** The campus area's tests: a fresh server stand-in, a logged-in seed user, modules opened from Home. */
public abstract class CampusTestBase {

	protected SchoolServer server;

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startServer();
		logIn("T001", "张明", 0);
		// statics the screens keep between visits
		StaticCache.departmentContainTeacher.clear();
		StaticCache.classContainStudent.clear();
		StaticCache.serviceContacts.clear();
		StaticCache.mCoverAllPop = null;
		ImageChooseActivity.selectedImgs.clear();
		ApplicationAdapter.needShake = false;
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

	/** Opens Home, waits for 我的应用 and taps the app; returns the screen that opens. */
	protected static Activity openApp(final String appName) throws Exception {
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
		return next(home);
	}

	/**
	 * Waits until the activity starts another one and shows that one, its Intent passed on as
	 * Android does (a copy, through a Parcel).
	 */
	protected static Activity next(Activity from) throws Exception {
		Intent copy = parcelled(nextIntent(from));
		Class<? extends Activity> c = Class.forName(copy.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, copy).setup().get();
	}

	/** The Intent the activity starts next (taken off its list). */
	protected static Intent nextIntent(Activity from) throws Exception {
		final org.robolectric.shadows.ShadowActivity shadow = shadowOf(from);
		final Intent[] started = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadow.getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	static Intent parcelled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	/** Hands the result the started screen set back to the screen that started it. */
	protected static void returnResult(Activity from, Activity to) {
		Intent data = shadowOf(to).getResultIntent();
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), data == null ? null : parcelled(data));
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

	protected static void awaitText(final View root, final int id, final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((TextView) root.findViewById(id)).getText().toString());
			}
		});
	}

	protected static void awaitText(Activity a, int id, String text) throws Exception {
		awaitText(a.getWindow().getDecorView(), id, text);
	}

	/** Waits until the list shows n data rows (headers and footers not counted). */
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
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
		return adapter.getCount() - headers;
	}

	/** The row view of data row i (from 0). */
	protected static View row(AdapterView<?> list, int i) {
		int position = i + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps data row i (from 0) of a list that may have header rows. */
	protected static void tapRow(AdapterView<?> list, int i) {
		int position = i + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		list.performItemClick(row(list, i), position, position);
	}

	/** The data row (from 0) showing this text, -1 when none. */
	protected static int rowWith(AdapterView<?> list, String text) {
		for (int i = 0; i < rows(list); i++) {
			if (findText(row(list, i), text) != null) {
				return i;
			}
		}
		return -1;
	}

	protected static ListView listOf(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Pulls the list up past its end, as a user asks for the next page. */
	protected static void pullUp(PullToRefreshBase<?> list) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2) f.get(list)).onPullUpToRefresh(list);
	}

	protected static void tapTopRight(Activity a) {
		a.findViewById(R.id.topbar_rightBtn).performClick();
	}

	/** The view under root showing exactly this text, or null. */
	protected static View findText(View root, String text) {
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

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Lays the screen out at a phone's size, so touches land on its views. */
	protected static void layOut(Activity a) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	/** A finger from (x1, y) to (x2, y) over the view, in small steps. */
	protected static void swipe(View view, float x1, float x2, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x2, y, 0));
	}

	/** Draws a gesture through the dots (1 to 9, row by row) of a lock pattern view. */
	protected static void draw(View lock, int... dots) {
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
}
