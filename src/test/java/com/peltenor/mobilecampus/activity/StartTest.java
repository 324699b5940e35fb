/*
 * Runs the app from WelcomeActivity through LoginActivity as a user would, using the start helpers
 * of AppTestSupport. A good login must open HomePageActivity and keep the user's id, name and type
 * in SharedPrefrenceUtil, after which a fresh welcome screen goes straight to home. Bad input is
 * checked through toasts. The network settings screen is used to choose which server the login
 * request reaches.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Welcome, server choice and log in, driven as a user does from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	/**
	 * With no remembered user, the welcome screen starts the login screen.
	 */
	private Activity loginScreen() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Activity login = startNext(welcome);
		assertTrue(login instanceof LoginActivity);
		return login;
	}

	/**
	 * Fills both fields and taps login; the outcome shows as a toast or as a started activity.
	 */
	private void logIn(Activity login, String name, String password) {
		((EditText) login.findViewById(R.id.edt_login_name)).setText(name);
		((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void aGoodLoginOpensHomeAndIsRememberedForTheNextStart() throws Exception {
		Activity login = loginScreen();
		logIn(login, "T001", "123456");
		assertTrue(startNext(login) instanceof HomePageActivity);
		// Teacher T001 is kept with user type 0.
		assertEquals("T001", SharedPrefrenceUtil.getUserID());
		assertEquals("张明", SharedPrefrenceUtil.getUserName());
		assertEquals(0, SharedPrefrenceUtil.getUserType());

		// A new welcome screen now opens home directly, because the login was kept.
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertTrue(startNext(welcome) instanceof HomePageActivity);
	}

	@Test
	public void wrongOrMissingInputIsRefused() throws Exception {
		Activity login = loginScreen();
		// An empty password is refused at once, so its toast is read without waiting.
		logIn(login, "S001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		logIn(login, "S001", "654321");
		awaitToast("用户名或密码错误！");
		assertFalse(login.isFinishing());
	}

	@Test
	public void theChosenServerIsTheOneTheAppTalksTo() throws Exception {
		Activity login = loginScreen();
		// Network 1's port is saved first, so the working server can be restored at the end.
		String port = SharedPrefrenceUtil.getPort(1);
		login.findViewById(R.id.tv_netSetting).performClick();
		Activity settings = startNext(login);
		assertTrue(settings instanceof NetworkSettingsActivity);

		((EditText) settings.findViewById(R.id.et_ip2)).setText("");
		settings.findViewById(R.id.img_radio2).performClick();
		settings.findViewById(R.id.topbar_rightBtn).performClick();
		assertEquals("请完善网络信息再保存！", ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());

		// network 1 pointed at a port where nothing listens: the login can't reach a server
		settings.findViewById(R.id.img_radio1).performClick();
		((EditText) settings.findViewById(R.id.et_host1)).setText("1");
		// A complete network 1 is saved and the settings screen finishes; the next login goes to
		// it.
		settings.findViewById(R.id.topbar_rightBtn).performClick();
		assertTrue(settings.isFinishing());
		logIn(login, "T001", "123456");
		awaitToast("连接服务器失败");

		SharedPrefrenceUtil.saveHost(1, "127.0.0.1", port);
		logIn(login, "T001", "123456");
		assertTrue(startNext(login) instanceof HomePageActivity);
	}
}
