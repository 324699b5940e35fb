/*
 * Robolectric tests of the mini course's settings and start-up flows, driven through
 * MiniCourseTestBase's helpers: openMiniCourse or HomePageActivity opens the sub-app, next and
 * currentTab follow each started screen, and the test then checks what each tap writes. Results
 * are read from two places, the "USER_SETTINGS" and "APPLICATION_SETTINGS" preferences and the
 * statics in Constant and SharedPreferencesKey, because the app keeps these statics for the life
 * of the process. JUnit runs the base class's startServer before freshSettings, so the server and
 * account are already in place when the update flags are cleared.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.HomePageActivity;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.constant.SharedPreferencesKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

/** 设置: the switches, the storage place, 关于我们, the app's QR code, and the upgrade of the client. */
@RunWith(RobolectricTestRunner.class)
public class MiniCourseSettingsTest extends MiniCourseTestBase {

	@Before
	public void freshSettings() {
		// The base class does not reset the update statics, so a value left by an earlier test in
		// the same process would otherwise carry into the next one; the upgrade test asserts
		// needUpdate turns true, and that only proves anything if it starts false.
		Constant.needUpdate = false;
		Constant.isUpdating = false;
		Constant.presentVersion = null;
	}

	@Test
	public void theSwitchesTurnWithOneTapAndTheStoragePlaceIsChosen() throws Exception {
		Activity setting = openSettings();
		// autoplay on a mobile network is stored off: one tap turns it on
		setting.findViewById(R.id.imgview_setting_automaticplay).performClick();
		assertTrue(SharedPreferencesKey.ISMOBLIE_AUTOPLAY);
		// The default of false means this passes only if the tap actually wrote true; a missing
		// key would fail.
		assertTrue(prefs("USER_SETTINGS").getBoolean("AUTO_PLAY_VIDEO", false));
		// the screen is kept on by default: one tap turns it off
		setting.findViewById(R.id.imgview_setting_alllight).performClick();
		// The default here is true, the opposite of the expected value, so only a written false
		// passes.
		assertFalse(prefs("USER_SETTINGS").getBoolean("SCREEN_LONGBRIGHT", true));

		setting.findViewById(R.id.linear_setting_savepath).performClick();
		Activity storage = next(setting);
		// The path the storage screen shows for the phone is read before choosing, so the next
		// assertion can match the static path against it.
		String phone = text(storage, R.id.moble_save_path);
		storage.findViewById(R.id.linear_choosesdcard_1).performClick();
		assertEquals("1", prefs("USER_SETTINGS").getString("STORAGE_TYPE", null));
		// Choosing the first place must update both the stored type and the process-wide static
		// path that the rest of the app reads.
		assertEquals(phone, SharedPreferencesKey.storagepath);

		setting.findViewById(R.id.linear_setting_about).performClick();
		Activity about = next(setting);
		about.findViewById(R.id.txt_about_tel).performClick();
		// nextIntent takes the intent the about screen started; the dial must be a direct
		// ACTION_CALL with the number on the screen, not a dialer view.
		Intent call = AppTestSupport.nextIntent(about);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void theChosenStoragePlaceIsKeptOnTheNextStart() throws Exception {
		// chosen on an earlier run; the process starts again with the static path empty
		prefs("USER_SETTINGS").edit().putString("STORAGE_TYPE", "0")
				.putString("STORAGE_PATH", "/storage/sdcard1").commit();
		// startServer set the static path to "", so a match below can only come from the sub-app
		// reading the saved path back at start.
		openMiniCourse();
		assertEquals("/storage/sdcard1", prefs("USER_SETTINGS").getString("STORAGE_PATH", null));
		assertEquals("/storage/sdcard1", SharedPreferencesKey.storagepath);
	}

	@Test
	public void theQrCodeHoldsTheAddressOfTheNewestClient() throws Exception {
		Activity setting = openSettings();
		setting.findViewById(R.id.linear_setting_barcode).performClick();
		Activity barcode = next(setting);
		final ImageView image = (ImageView) barcode.findViewById(R.id.imageView1);
		// The code image is made off the main thread; until then the ImageView holds no
		// BitmapDrawable, so the test waits instead of casting at once.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return image.getDrawable() instanceof BitmapDrawable;
			}
		});
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(350, bitmap.getWidth());
		// One int per pixel; getPixels with a stride equal to the width fills the array row by
		// row, which is the layout RGBLuminanceSource expects.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// ZXing binarizes the pixels and reads the code; if no code is found decode throws, and
		// the test fails there rather than at the comparison.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		// The code must hold the server's download URL for the 1.2 package, the same file the
		// upgrade test later downloads.
		assertEquals(server.fileUrl("mc_minicourse_1.2.apk"), text);
	}

	@Test
	public void theFirstRunGuidesWithAnArrowThroughItsPagesIntoTheClient() throws Exception {
		// FIRSTOPENAPPLICATION is not set in this test, so the client treats the run as its first
		// and shows the guide after the welcome screen.
		Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		AppTestSupport.tapApp(home, "微课堂客户端");
		Activity welcome = next(home);
		// The latest dialog is the welcome screen's question; its left button goes on into the
		// client.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left).performClick();
		Activity guide = next(welcome);
		// the arrow that shows which way to swipe
		assertNotNull(((ImageView) guide.findViewById(R.id.image_arrow)).getDrawable());
		View pager = guide.findViewById(R.id.vertyPager1);
		// three pages: the third swipe up pushes the last page on
		for (int i = 0; i < 3; i++) {
			// Checked before each swipe, so the guide must not close early, after one or two
			// pages.
			assertFalse(guide.isFinishing());
			// Each swipe starts 10 px above the pager's bottom and ends 10 px below its top within
			// 300 ms; the 700 ms idle lets the page animation finish before the next swipe.
			long t = SystemClock.uptimeMillis();
			float x = pager.getWidth() / 2f;
			int h = pager.getHeight();
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h - 10, 0));
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_MOVE, x, h / 2, 0));
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x, 10, 0));
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 10, 0));
			AppTestSupport.idleFor(700);
		}
		// Only after the third swipe does the guide start the client's main screen.
		assertEquals(MainAty.class, next(guide).getClass());
	}

	@Test
	public void theClientOffersTheNewVersionAndInstallsItOnceDownloaded() throws Exception {
		// With the first-run flag already false the guide is skipped, so the welcome screen leads
		// straight to MainAty.
		prefs("APPLICATION_SETTINGS").edit().putBoolean("FIRSTOPENAPPLICATION", false).commit();
		Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		AppTestSupport.tapApp(home, "微课堂客户端");
		Activity welcome = next(home);
		// not on a WLAN: the client asks before going on
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("请注意，未处于WIFI状态，会产生大量流量是否进入应用",
				((TextView) ask.findViewById(R.id.dialog_factory_tv_content)).getText().toString());
		ask.findViewById(R.id.dialog_left).performClick();
		Activity main = next(welcome);
		assertEquals(MainAty.class, main.getClass());

		// the server has 1.2, this is 1.0
		await(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.txt_versionName) != null;
			}
		});
		Dialog upgrade = ShadowDialog.getLatestDialog();
		assertEquals("新版本：1.2", ((TextView) upgrade.findViewById(R.id.txt_versionName)).getText().toString());
		// freshSettings cleared this flag, so true here means the version comparison set it.
		assertTrue(Constant.needUpdate);
		upgrade.findViewById(R.id.btn_mydialog_ok).performClick();
		// The toast is the signal that the download finished; only then is the install intent
		// started.
		awaitToast("下载完成");
		Intent install = AppTestSupport.nextIntent(main);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The package is expected at the root of external storage under the server's file name.
		File apk = new File(Environment.getExternalStorageDirectory(), "mc_minicourse_1.2.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		// Comparing lengths with the server's own file on disk shows the whole package was saved,
		// not just part of it.
		assertEquals(new File("stubs/server/data/files/mc_minicourse_1.2.apk").length(), apk.length());
	}

	/** 微课堂 → 个人中心 → the settings icon. */
	private Activity openSettings() throws Exception {
		TabActivity main = openMiniCourse();
		// The fourth radio button selects the 个人中心 tab; currentTab then builds that tab's activity
		// from its intent.
		main.findViewById(R.id.rdobtn_main_4).performClick();
		Activity person = currentTab(main);
		person.findViewById(R.id.imgview_personcenter_setting).performClick();
		return next(person);
	}

	private static android.content.SharedPreferences prefs(String name) {
		// The same private preference files the app writes, read through the test application.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
