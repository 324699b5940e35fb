/*
 * Exercises Home's 个人中心 tab against the in-memory server store. Each test logs in through the
 * login screen with PersonTestBase.logIn and opens the tab with personCenter. It then checks both
 * what the screen shows (toasts, dialogs, labels, finishing) and what the store holds afterwards.
 * Server data such as versions, push bindings, users and QR code records is added or read directly
 * through server.store. Logging out and deregistering finish Home, which is then destroyed through
 * its controller, and startNext takes the screen Home started.
 */
package com.peltenor.mobilecampus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.concurrent.Callable;

/** Home's 个人中心 tab: update, password, QR log in, privacy policy, cache, log out and deregister. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterTest extends PersonTestBase {

	@Test
	public void aNewerVersionIsOffered() throws Exception {
		// With only the seeded versions, the first check answers that the app is up to date.
		Activity home = personCenter(logIn("T001", "123456"));
		home.findViewById(R.id.rl_jianchaGX).performClick();
		awaitToast("已是最新版本");

		// A versions row with VersionCode 2 and a download Path on the local server makes the
		// second check offer an update.
		JsonObject v = new JsonObject();
		v.addProperty("Belong", "pantomobile");
		v.addProperty("VersionCode", "2");
		v.addProperty("VersionName", "2.0");
		v.addProperty("Description", "移动校园");
		v.addProperty("Path", "http://127.0.0.1:" + server.port() + "/files/app.apk");
		server.store.table("versions").add(v);
		home.findViewById(R.id.rl_jianchaGX).performClick();
		// The dialog shows only after the server answers, so the test polls until an AlertDialog
		// exists.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新版本，是否更新？", shadowOf(dialog).getTitle().toString());
		assertEquals("更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void thePasswordChangesOnlyWithTheRightOldOne() throws Exception {
		Activity home = personCenter(logIn("T001", "123456"));
		home.findViewById(R.id.rl_xiugaimima).performClick();
		Activity change = startNext(home);

		// The wrong old password is asserted right after the click, without waiting for a server
		// answer.
		type(change, R.id.xg_mm_et_jmm, "111111");
		type(change, R.id.xg_mm_et_password, "654321");
		type(change, R.id.xg_mm_et_zycpassword, "654321");
		change.findViewById(R.id.xg_mm_qr).performClick();
		assertEquals("旧密码不正确", ShadowToast.getTextOfLatestToast());

		// Only the old password is retyped; the new password and its confirmation are still in
		// their fields.
		type(change, R.id.xg_mm_et_jmm, "123456");
		change.findViewById(R.id.xg_mm_qr).performClick();
		awaitToast("修改成功");
		assertTrue(change.isFinishing());
		// The change is checked twice: the store holds the new password, and a fresh login with it
		// reaches HomePageActivity.
		assertEquals("654321", server.store.first("users", "UserID", "T001").get("PassWord").getAsString());
		assertTrue(logIn("T001", "654321").get() instanceof HomePageActivity);
	}

	@Test
	public void scanningAQrCodeLogsTheOtherDeviceIn() throws Exception {
		Activity home = personCenter(logIn("S001", "123456"));
		home.findViewById(R.id.sysdl).performClick();
		Intent scan = nextIntent(home);
		// The scanner is built from the intent that Home started. Its content holds a form with an
		// input at child 0 and a submit view at child 1. The scanner's result is passed back with
		// receiveResult, because Robolectric does not hand results between activities by itself.
		Activity scanner = org.robolectric.Robolectric.buildActivity(com.google.zxing.client.android.CaptureActivity.class, scan).setup().get();
		LinearLayout form = (LinearLayout) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText("PC-LOGIN-20261215-0001");
		form.getChildAt(1).performClick();
		shadowOf(home).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

		awaitToast("登录成功");
		// A successful scan binds the code record to the scanning user and sets its State to 1.
		JsonObject qr = server.store.first("person_qr_codes", "Code", "PC-LOGIN-20261215-0001");
		assertEquals("S001", qr.get("UserID").getAsString());
		assertEquals(1, qr.get("State").getAsInt());
	}

	@Test
	public void thePrivacyPolicyOpensFromTheChosenServer() throws Exception {
		Activity home = personCenter(logIn("T001", "123456"));
		home.findViewById(R.id.rl_yinsixieyi).performClick();
		Activity page = startNext(home);
		assertTrue(page instanceof H5YeMianActivity);
		// The URL comes from the chosen server's address. Fetching it checks that the page really
		// holds the 隐私政策 heading.
		String url = shadowOf((WebView) page.findViewById(R.id.wv_html)).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:" + server.port() + "/PrivacyPolicy", url);
		assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains("<h3>隐私政策</h3>"));
	}

	@Test
	public void clearingTheCacheEmptiesIt() throws Exception {
		// A 4096-byte file in the cache directory makes sure the shown cache size is not "0 KB"
		// before clearing.
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "news.html");
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[4096]);
		out.close();
		Activity home = personCenter(logIn("T001", "123456"));
		assertFalse("0 KB".equals(text(home, R.id.rezx_tv_huancun)));

		home.findViewById(R.id.rl_cleanCache).performClick();
		// Clearing shows its toast, resets the label to "0 KB" and deletes the file.
		assertEquals("清除缓存完成", ShadowToast.getTextOfLatestToast());
		assertEquals("0 KB", text(home, R.id.rezx_tv_huancun));
		assertFalse(cached.exists());
	}

	@Test
	public void loggingOutUnbindsPushesClosesHomeAndShowsLogin() throws Exception {
		final ActivityController<? extends Activity> home = logIn("T001", "123456");
		// Login creates the push binding asynchronously, so the test waits for it before logging
		// out. Otherwise the later check for its removal would prove nothing.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.store.first("push_bindings", "UserID", "T001") != null;
			}
		});
		personCenter(home).findViewById(R.id.rl_loginOut).performClick();
		assertTrue(home.get().isFinishing());
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.store.first("push_bindings", "UserID", "T001") == null;
			}
		});
		// Home is destroyed the way Android would after finishing. The next started screen must be
		// LoginActivity, and the stored password must be empty.
		home.pause().stop().destroy();
		assertTrue(startNext(home.get()) instanceof LoginActivity);
		assertEquals("", SharedPrefrenceUtil.getPassword());
	}

	@Test
	public void deregisteringRemovesTheAccount() throws Exception {
		ActivityController<? extends Activity> home = logIn("S001", "123456");
		personCenter(home).findViewById(R.id.rl_zhuxiaolc).performClick();
		// This is the positive button of the confirmation dialog that the deregister row opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_dialog_positive).performClick();
		awaitToast("注销成功");
		// The user row is gone from the store, so logging in again with the same credentials fails
		// with the error toast.
		assertEquals(null, server.store.first("users", "UserID", "S001"));
		home.pause().stop().destroy();
		Activity login = startNext(home.get());
		type(login, R.id.edt_login_name, "S001");
		type(login, R.id.edt_login_password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		awaitToast("用户名或密码错误！");
	}

	@Test
	public void wrongInputIsRefused() throws Exception {
		Activity home = personCenter(logIn("T001", "123456"));
		home.findViewById(R.id.rl_xiugaimima).performClick();
		Activity change = startNext(home);
		type(change, R.id.xg_mm_et_jmm, "123456");
		type(change, R.id.xg_mm_et_password, "654321");
		type(change, R.id.xg_mm_et_zycpassword, "654322");
		change.findViewById(R.id.xg_mm_qr).performClick();
		// Mismatched new passwords are refused, and the new password field is emptied.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(change, R.id.xg_mm_et_password));

		// a code that no device shows, and one already used
		for (String code : new String[] {"PC-LOGIN-UNKNOWN", "PC-LOGIN-20261214-0009"}) {
			home.findViewById(R.id.sysdl).performClick();
			Intent scan = nextIntent(home);
			// The scan result is built directly with a SCAN_RESULT extra, skipping the scanner.
			// The toast is reset after each round so that the next awaitToast sees a fresh toast.
			Intent result = new Intent().putExtra("SCAN_RESULT", code);
			shadowOf(home).receiveResult(scan, Activity.RESULT_OK, result);
			awaitToast("登录失败");
			ShadowToast.reset();
		}
		// After the failed scan, the already used code's record still has UserID T001.
		assertEquals("T001", server.store.first("person_qr_codes", "Code", "PC-LOGIN-20261214-0009").get("UserID").getAsString());
	}
}
