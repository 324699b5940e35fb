package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.GridView;

import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnApplicationEntity;
import com.peltenor.mobilecampus.view.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** A gesture password set on the first opening of a protected app (一卡通) unlocks it the next time. */
@RunWith(RobolectricTestRunner.class)
public class PersonGestureTest extends PersonTestBase {

	/** Taps the app in Home's 我的应用. */
	private static void tapApp(final Activity home, final String name) throws Exception {
		final GridView apps = (GridView) home.findViewById(R.id.gv_application);
		final int[] position = {-1};
		await(new Callable<Boolean>() {
			public Boolean call() {
				Adapter a = apps.getAdapter();
				for (int i = 0; a != null && i < a.getCount(); i++) {
					if (name.equals(((ReturnApplicationEntity) a.getItem(i)).AppName)) {
						position[0] = i;
					}
				}
				return position[0] >= 0;
			}
		});
		apps.performItemClick(null, position[0], 0);
	}

	/** Draws through the dots (1 to 9, row by row) with one finger. */
	private static void draw(Activity a, int viewId, int... dots) throws Exception {
		final LockPatternView view = (LockPatternView) a.findViewById(viewId);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return view.getWidth() > 0;
			}
		});
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < dots.length; i++) {
			float x = view.getWidth() / 3f * ((dots[i] - 1) % 3 + 0.5f);
			float y = view.getHeight() / 3f * ((dots[i] - 1) / 3 + 0.5f);
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == dots.length - 1) {
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	@Test
	public void theGestureSetOnFirstOpeningUnlocksTheApp() throws Exception {
		Activity home = logIn("T001", "123456").get();
		tapApp(home, "一卡通");
		Activity unlock = next(home).get();
		Activity guide = next(unlock).get();
		assertTrue(guide instanceof GuideGesturePasswordActivity);
		draw(guide, R.id.gesturepwd_guide_lockview, 1, 2, 3, 6);
		draw(guide, R.id.gesturepwd_guide_lockview, 1, 2, 3, 6);
		assertTrue(guide.isFinishing());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return server.store.first("person_gesture_keys", "UserID", "T001") != null;
			}
		});
		assertEquals("1236", server.store.first("person_gesture_keys", "UserID", "T001").get("PassWord").getAsString());

		tapApp(home, "一卡通");
		unlock = next(home).get();
		draw(unlock, R.id.gesturepwd_unlock_lockview, 1, 4, 7, 8);
		assertEquals("密码错误，还可以再输入4次", text(unlock, R.id.gesturepwd_unlock_text));
		draw(unlock, R.id.gesturepwd_unlock_lockview, 1, 2, 3, 6);
		assertTrue(next(unlock).get() instanceof OneCardSolutionActivity);
	}
}
