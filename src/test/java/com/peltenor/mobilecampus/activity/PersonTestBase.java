package com.peltenor.mobilecampus.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.stubserver.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The person area's tests: a fresh server stand-in; log in through LoginActivity; screens opened as the app opens them. */
public abstract class PersonTestBase {

	protected SchoolServer server;

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startServer();
		SharedPrefrenceUtil.saveVisitorFlag(false);
		StaticCache.applications.clear();
		StaticCache.mCoverAllPop = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs in on the login screen and returns Home (its controller, to close it as Android does). */
	protected static ActivityController<? extends Activity> logIn(String name, String password) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edt_login_name)).setText(name);
		((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return next(login);
	}

	/** Home's 个人中心 tab. */
	protected static Activity personCenter(ActivityController<? extends Activity> home) {
		Activity a = home.get();
		a.findViewById(R.id.tv_ggzx).performClick();
		return a;
	}

	/** Waits until the activity shows the view (a page being built). */
	protected static void awaitView(final Activity a, final int id) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(id) != null;
			}
		});
	}

	/** Waits until the activity starts another one and shows that one (created, started, resumed). */
	protected static ActivityController<? extends Activity> next(Activity from) throws Exception {
		Intent intent = nextIntent(from);
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, intent).setup();
	}

	/** The Intent the activity starts next (taken off its list); the host's permission requests don't count. */
	protected static Intent nextIntent(Activity from) throws Exception {
		final org.robolectric.shadows.ShadowActivity shadow = shadowOf(from);
		final Intent[] started = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadow.getNextStartedActivity();
				if (started[0] != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(started[0].getAction())) {
					started[0] = null;
				}
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** The screen under was covered by another and comes back (onPause ... onResume). */
	protected static void comeBack(ActivityController<? extends Activity> under) {
		under.pause().stop().restart().start().resume();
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
				TextView view = (TextView) a.findViewById(id);
				return view != null && text.equals(view.getText().toString());
			}
		});
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
