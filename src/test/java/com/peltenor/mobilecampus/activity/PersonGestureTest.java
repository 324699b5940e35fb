/*
 * Sets and then uses a gesture password for 一卡通. On the first opening, the unlock screen passes on
 * to the guide screen, where drawing the same pattern twice saves it to the server as the digits
 * of its dots. On the second opening, a wrong pattern reports the tries left, and the saved
 * pattern opens the one-card screen. The local draw waits for layout before drawing.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** A gesture password set on the first opening of a protected app (一卡通) unlocks it the next time. */
@RunWith(RobolectricTestRunner.class)
public class PersonGestureTest extends PersonTestBase {

	/** Draws through the dots (1 to 9, row by row) with one finger. */
	private static void draw(Activity a, int viewId, int... dots) throws Exception {
		// The dot positions need a laid-out view, so the helper waits until the width is above 0
		// before the inherited draw(View, int...) moves the finger.
		final View view = a.findViewById(viewId);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return view.getWidth() > 0;
			}
		});
		draw(view, dots);
	}

	@Test
	public void theGestureSetOnFirstOpeningUnlocksTheApp() throws Exception {
		Activity home = logIn("T001", "123456").get();
		tapApp(home, "一卡通");
		Activity unlock = startNext(home);
		Activity guide = startNext(unlock);
		assertTrue(guide instanceof GuideGesturePasswordActivity);
		draw(guide, R.id.gesturepwd_guide_lockview, 1, 2, 3, 6);
		draw(guide, R.id.gesturepwd_guide_lockview, 1, 2, 3, 6);
		assertTrue(guide.isFinishing());
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.store.first("person_gesture_keys", "UserID", "T001") != null;
			}
		});
		// Dots 1, 2, 3, 6 are stored as the string "1236".
		assertEquals("1236", server.store.first("person_gesture_keys", "UserID", "T001").get("PassWord").getAsString());

		tapApp(home, "一卡通");
		unlock = startNext(home);
		draw(unlock, R.id.gesturepwd_unlock_lockview, 1, 4, 7, 8);
		// One wrong pattern, 1-4-7-8, leaves four tries.
		assertEquals("密码错误，还可以再输入4次", text(unlock, R.id.gesturepwd_unlock_text));
		draw(unlock, R.id.gesturepwd_unlock_lockview, 1, 2, 3, 6);
		assertTrue(startNext(unlock) instanceof OneCardSolutionActivity);
	}
}
