package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.entity.ReturnApplicationEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.stubserver.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** The teaching area's tests: a fresh server stand-in, modules opened from Home, small UI helpers. */
public abstract class TeachingTestBase {

	protected SchoolServer server;

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startServer();
		// the teacher picker keeps the teachers it loaded
		StaticCache.departmentContainTeacher.clear();
		ImageChooseActivity.selectedImgs.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The Home screen openModule opened last. */
	private static Activity home;

	/** Logs in as LoginActivity stores it, opens Home and taps the module in 我的应用. */
	protected static Activity openModule(String userId, int type, String name, String appName) throws Exception {
		SharedPrefrenceUtil.saveAccount(userId);
		SharedPrefrenceUtil.saveUserID(userId);
		SharedPrefrenceUtil.saveUserName(name);
		SharedPrefrenceUtil.saveUserType(type);
		home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		return openFromHome(appName);
	}

	/** Taps a module in 我的应用 of the Home screen opened last (the same user). */
	protected static Activity openFromHome(final String appName) throws Exception {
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

	/** Waits until the list shows n data rows (header and footer rows not counted). */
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
		int extra = list instanceof ListView
				? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
		return adapter.getCount() - extra;
	}

	/** Data row i (from 0) as the list's adapter draws it. */
	protected static View row(AdapterView<?> list, int i) {
		int position = i + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps data row i (from 0) of a list that may have header rows. */
	protected static void tapRow(AdapterView<?> list, int i) {
		int position = i + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		list.performItemClick(null, position, position);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void tapTopRight(Activity a) {
		a.findViewById(R.id.topbar_rightBtn).performClick();
	}

	/** The view under root that shows exactly this text, or null. */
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

	/** The content of the dialog shown last. */
	protected static View dialogView() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d.getWindow().getDecorView();
	}

	/** Hands the result the started screen set back to the screen that started it. */
	protected static void returnResult(Activity from, Activity to) {
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	/** In the teacher picker the screen opened: searches the name, taps it and hands it back. */
	protected static void pickTeacher(Activity screen, String name) throws Exception {
		Activity picker = AppTestSupport.startNext(screen);
		assertEquals(SelectTeacherActivity.class, picker.getClass());
		final View search = picker.findViewById(R.id.etSearch);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return search.getVisibility() == View.VISIBLE;
			}
		});
		type(picker, R.id.etSearch, name);
		ListView found = (ListView) picker.findViewById(R.id.lv_search);
		tapRow(found, 0);
		returnResult(screen, picker);
	}

	/** A picture as the album picker (ImageChooseActivity) hands it over, returned for the request. */
	protected static void pickPicture(Activity screen, String name) throws Exception {
		File file = new File(screen.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
		out.close();
		ImageItem item = new ImageItem();
		item.imageId = name;
		item.picName = name;
		item.sourcePath = file.getAbsolutePath();
		item.size = String.valueOf(file.length());
		ImageChooseActivity.selectedImgs.put(name, item);
		Intent album = shadowOf(screen).getNextStartedActivity();
		assertEquals(ImageBucketChooseActivity.class.getName(), album.getComponent().getClassName());
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK, null);
	}
}
