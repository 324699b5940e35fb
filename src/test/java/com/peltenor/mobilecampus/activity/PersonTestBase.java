package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.widget.EditText;

import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** The person area's tests: log in through LoginActivity; Home's 个人中心; a screen coming back. */
public abstract class PersonTestBase extends AppTestSupport {

	@Before
	public void noVisitor() {
		SharedPrefrenceUtil.saveVisitorFlag(false);
		StaticCache.applications.clear();
	}

	/** Logs in on the login screen and returns Home (its controller, to close it as Android does). */
	protected static ActivityController<? extends Activity> logIn(String name, String password) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edt_login_name)).setText(name);
		((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return startNextController(login);
	}

	/** Home's 个人中心 tab. */
	protected static Activity personCenter(ActivityController<? extends Activity> home) {
		Activity a = home.get();
		a.findViewById(R.id.tv_ggzx).performClick();
		return a;
	}

	/** Waits until the activity shows the view (a page being built). */
	protected static void awaitView(final Activity a, final int id) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(id) != null;
			}
		});
	}

	/** The screen under was covered by another and comes back (onPause ... onResume). */
	protected static void comeBack(ActivityController<? extends Activity> under) {
		under.pause().stop().restart().start().resume();
	}
}
