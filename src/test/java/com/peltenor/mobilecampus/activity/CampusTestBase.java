package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.adapter.ApplicationAdapter;
import com.peltenor.mobilecampus.cache.StaticCache;

import org.junit.Before;

/** The campus area's tests: the seed teacher logged in, rows found by text, touches on a laid out screen. */
public abstract class CampusTestBase extends AppTestSupport {

	@Before
	public void logInTeacher() {
		logIn("T001", "张明", 0);
		// statics the screens keep between visits
		StaticCache.serviceContacts.clear();
		ApplicationAdapter.needShake = false;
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
}
