package com.peltenor.mobilecampus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.stubserver.SchoolServer;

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

	/** Runs the main looper until the condition holds (the server's answer has arrived). */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(10);
		}
	}
}
