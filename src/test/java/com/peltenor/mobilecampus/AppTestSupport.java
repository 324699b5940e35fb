package com.peltenor.mobilecampus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.stubserver.SchoolServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

/** Shared by the tests: the server stand-in on a free port, the app pointed at it, idling. */
public class AppTestSupport {

	/** Starts a fresh server stand-in (seed data) and points the app's network 1 at it. */
	public static SchoolServer startServer() throws Exception {
		SchoolServer server = new SchoolServer(new File("stubs/server/data")).start(0);
		SharedPrefrenceUtil.init(RuntimeEnvironment.getApplication());
		SharedPrefrenceUtil.saveNetworkWhich(1);
		SharedPrefrenceUtil.saveHost(1, "127.0.0.1", String.valueOf(server.port()));
		return server;
	}

	/** Runs the main looper, its clock keeping pace, until the condition holds (the server's answer has arrived). */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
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

	/** Waits until the activity starts another one, then creates and shows that one as Android would. */
	public static Activity startNext(Activity from) throws Exception {
		final org.robolectric.shadows.ShadowActivity shadow = shadowOf(from);
		final Intent[] next = new Intent[1];
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadow.getNextStartedActivity();
				// a permission request has no component: Android answers it, not the app
				while (next[0] != null && next[0].getComponent() == null) {
					next[0] = shadow.getNextStartedActivity();
				}
				return next[0] != null;
			}
		});
		Class<? extends Activity> c = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, next[0]).setup().get();
	}
}
