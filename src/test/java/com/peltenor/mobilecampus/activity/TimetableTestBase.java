package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The timetable area's tests: Home's timetable tab showing week 3 (every seed lesson runs then)
 * for a logged-in seed user, the course popup of a block, small UI helpers.
 * Week 3 of the seed teacher T001: blocks 0 Mon K101 1-2 (C2301), 1 Tue K102 5-6 (C2302), 2 Wed
 * K101 3-4, 3 Thu K103 7-8 (C2301 and C2302), 4 Fri K102 1-2; of the seed student S001 (C2301):
 * 0 Mon K101 1-2 (T001), 1 Mon K201 3-4 (T002), ...
 */
public abstract class TimetableTestBase extends AppTestSupport {

	/** Home (as the app opens it once logged in) on its timetable tab, the week loaded. */
	protected static HomePageActivity openTimetable(String userId, String name, int type) throws Exception {
		logIn(userId, name, type);
		final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.tv_timeTable).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(home, R.id.topbar_subtitle).startsWith("第");
			}
		});
		return home;
	}

	/** Opens the week popup from the title and picks week n. */
	protected static void pickWeek(final HomePageActivity home, final int n) throws Exception {
		home.findViewById(R.id.topbar_middle).performClick();
		AdapterView<?> grid = (AdapterView<?>) latestPopup().getContentView().findViewById(R.id.termGrid);
		grid.performItemClick(null, n - 1, n - 1);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(home, R.id.topbar_subtitle).startsWith("第" + n + "周");
			}
		});
	}

	/** A quick horizontal swipe across the screen (to the left when fromX > toX). */
	protected static void swipe(Activity a, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 600, 0));
		for (int i = 1; i <= 3; i++) {
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 600, 0));
		}
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, toX, 600, 0));
	}

	/** Taps the timetable's top-bar menu button and answers the menu. */
	protected static View openMenu(Activity home) {
		home.findViewById(R.id.topbar_rightBtn).performClick();
		return latestPopup().getContentView();
	}

	/** Home on the timetable tab showing week 3. */
	protected static HomePageActivity openWeek3(String userId, String name, int type) throws Exception {
		HomePageActivity home = openTimetable(userId, name, type);
		pickWeek(home, 3);
		return home;
	}

	/** The course blocks of the grid. */
	protected static ViewGroup blocks(Activity home) {
		return (ViewGroup) home.findViewById(R.id.rel_layout);
	}

	/** Taps course block i and answers the course popup's view. */
	protected static View openCourse(Activity home, int i) {
		blocks(home).getChildAt(i).performClick();
		return latestPopup().getContentView();
	}

	/** Taps a button of the course popup and answers the screen it opens. */
	protected static Activity tapInCourse(Activity home, int block, int button) throws Exception {
		openCourse(home, block).findViewById(button).performClick();
		return startNext(home);
	}

	protected static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	protected static void type(Dialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	/** Waits until a dialog other than the given one (null: any) shows, and answers it. */
	protected static Dialog awaitDialog(final Dialog notThis) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return latestDialog() != null && latestDialog() != notThis && latestDialog().isShowing();
			}
		});
		return latestDialog();
	}

	/** The TermID of the term the timetable shows (its title). */
	protected String termId(Activity home) {
		return server.store.first("terms", "Title", text(home, R.id.topbar_title)).get("TermID").getAsString();
	}

	/** A row as the app's calls would have written it, for a lesson of week 3 of the shown term. */
	protected JsonObject addRow(Activity home, String table, String json) {
		JsonObject row = JsonParser.parseString(json).getAsJsonObject();
		row.addProperty("TermID", termId(home));
		row.addProperty("WeekID", "3");
		synchronized (server.store) {
			row.addProperty("ID", server.store.nextId(table));
			server.store.table(table).add(row);
		}
		return row;
	}

	/** The grid position of the student with this name. */
	protected static int student(AdapterView<?> grid, String name) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((ReturnRecordDetailEntity<?>) grid.getAdapter().getItem(i)).Name)) {
				return i;
			}
		}
		throw new AssertionError("no " + name);
	}

	/** Taps the screen's camera button and returns a photo as the camera app does. */
	protected static void takePhoto(Activity screen, int button) {
		screen.findViewById(button).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Intent photo = new Intent();
		photo.putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, photo);
	}

	/** Taps the screen's album button and picks a picture file as ImageChooseActivity hands it over. */
	protected static void pickPicture(Activity screen, int button, String name) throws Exception {
		screen.findViewById(button).performClick();
		Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(ImageBucketChooseActivity.class.getName(), album.getComponent().getClassName());
		choosePicture(screen, name, new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 });
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK, null);
	}

	protected static void assertText(String expected, View root, int id) {
		assertEquals(expected, text(root, id));
	}
}
