package com.peltenor.mobilecampus.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.stubserver.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The mail area's tests: a fresh server stand-in, a logged-in seed teacher, small UI helpers. */
public abstract class MailAreaTestBase {

	protected SchoolServer server;

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startServer();
		logIn("T001", "张明", 0);
		// statics the screens keep between visits
		MailAddActivity.imageList.clear();
		SchoolInAddMailActivity.imageList.clear();
		StaticCache.departmentContainTeacher.clear();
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
				return text.equals(((TextView) a.findViewById(id)).getText().toString());
			}
		});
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
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
		return adapter.getCount() - headers;
	}

	/** Taps data row i (from 0) of a list that may have header rows. */
	protected static void tapRow(AdapterView<?> list, int i) {
		int position = i + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		list.performItemClick(null, position, position);
	}

	protected static void tapTopRight(Activity a) {
		a.findViewById(R.id.topbar_rightBtn).performClick();
	}

	protected static void tapTopLeft(Activity a) {
		a.findViewById(R.id.topbar_leftBtn).performClick();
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

	/**
	 * Waits until the activity starts another one and shows that one, its Intent passed on as
	 * Android does (a copy, through a Parcel: the extras are not the caller's objects).
	 */
	protected static Activity next(Activity from) throws Exception {
		final ShadowActivity shadow = shadowOf(from);
		final Intent[] started = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadow.getNextStartedActivity();
				return started[0] != null;
			}
		});
		Parcel parcel = Parcel.obtain();
		started[0].writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		Class<? extends Activity> c = Class.forName(copy.getComponent().getClassName()).asSubclass(Activity.class);
		Activity shown = Robolectric.buildActivity(c, copy).setup().get();
		// started for a result: it knows its caller (getCallingActivity)
		ShadowActivity.IntentForResult forResult = shadow.peekNextStartedActivityForResult();
		if (forResult != null && forResult.intent.filterEquals(copy)) {
			shadow.getNextStartedActivityForResult();
			shadowOf(shown).setCallingActivity(from.getComponentName());
		}
		return shown;
	}

	/** Taps the list's "加载更多" footer, as a user does at the end of the list. */
	protected static void tapLoadMore(ListView list) {
		Adapter adapter = list.getAdapter();
		// the footer row, whose text sits in the tappable part
		((View) findText(adapter.getView(adapter.getCount() - 1, null, list), "加载更多").getParent()).performClick();
	}

	/**
	 * Puts the files (name, text) on the phone's storage and picks them in the file chooser the
	 * folder button of the editor's (open) attachment panel opens.
	 */
	protected static void attachFiles(Activity editor, String... namesAndTexts) throws Exception {
		for (int i = 0; i < namesAndTexts.length; i += 2) {
			FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), namesAndTexts[i]));
			out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
			out.close();
		}
		editor.findViewById(R.id.img_folder).performClick();
		Activity chooser = next(editor);
		ListView files = (ListView) chooser.findViewById(R.id.lv_file);
		for (int i = 0; i < namesAndTexts.length; i += 2) {
			for (int row = 0; row < files.getCount(); row++) {
				if (namesAndTexts[i].equals(((Map<?, ?>) files.getItemAtPosition(row)).get("title"))) {
					files.performItemClick(null, row, row);
				}
			}
		}
		tapTopRight(chooser);
		returnResult(editor, chooser);
	}

	/** A finger pulling the list down from its top and letting go, as for a refresh. */
	protected static void pullDown(View list) {
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 1210; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1210, 0));
	}

	/** Hands the result the started screen set back to the screen that started it. */
	protected static void returnResult(Activity from, Activity to) {
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	/** Rows of a server table whose field equals value. */
	protected List<JsonObject> where(String table, String field, String value) {
		return server.store.where(table, field, value);
	}

	/** The mails in a user's inbox (mail rows). */
	protected List<JsonObject> inboxOf(String userId) {
		List<JsonObject> mails = new ArrayList<JsonObject>();
		for (JsonObject r : where("mail_receipts", "UserID", userId)) {
			JsonObject m = server.store.first("mail_mails", "ID", r.get("MailID").getAsString());
			if (m != null) {
				mails.add(m);
			}
		}
		return mails;
	}

	protected JsonObject mailTitled(String title) {
		for (JsonElement e : server.store.table("mail_mails")) {
			if (title.equals(e.getAsJsonObject().get("Title").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	protected static Intent intent(Activity from, Class<?> to) {
		return new Intent(from, to);
	}
}
