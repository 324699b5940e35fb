/*
 * Drives the app from the launcher intent to Home. WelcomeActivity is set up, and network 1 is
 * pointed at the host and port of the server property. The next screen is built with
 * AppTestSupport.startNext, and the log in is filled in and sent. Home's three tabs are then
 * tapped in turn. Each screen goes to shot, which idles the main looper, draws the window's decor
 * view into a bitmap and writes it as a PNG.
 */
package com.peltenor.mobilecampus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.HomePageActivity;
import com.peltenor.mobilecampus.activity.WelcomeActivity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The app's host here: starts the launcher activity as Android does, with the app's network
 * settings pointed at the running server stand-in (-Dserver=host:port, default 127.0.0.1:7002),
 * logs in as the seed teacher and saves a screenshot of each screen it reaches to target/screens/.
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void run() throws Exception {
		// The property must be host:port; a value without a colon leaves one element, and the
		// saveHost call below then fails on server[1].
		String[] server = System.getProperty("server", "127.0.0.1:7002").split(":");
		// shot writes into this folder and FileOutputStream does not create it; mkdirs only
		// returns false when the folder already exists.
		new File("target/screens").mkdirs();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		SharedPrefrenceUtil.saveNetworkWhich(1);
		SharedPrefrenceUtil.saveHost(1, server[0], server[1]);
		shot(welcome, "1-welcome");

		Activity login = AppTestSupport.startNext(welcome);
		shot(login, "2-login");
		((EditText) login.findViewById(R.id.edt_login_name)).setText("T001");
		((EditText) login.findViewById(R.id.edt_login_password)).setText("123456");
		// The click starts the log in; startNext below polls for up to 30 s until the login screen
		// starts its next screen, and that result is cast to HomePageActivity.
		login.findViewById(R.id.btn_login).performClick();

		final HomePageActivity home = (HomePageActivity) AppTestSupport.startNext(login);
		int[] tabs = {R.id.tv_application, R.id.tv_timeTable, R.id.tv_ggzx};
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			// Gives the tab's content 1.5 s to load before it is drawn.
			AppTestSupport.idleFor(1500);
			shot(home, "3-home-tab" + (i + 1));
		}
	}

	static void shot(Activity a, String name) throws Exception {
		// Runs pending main-thread posts first, so layout and late updates are in the picture.
		AppTestSupport.idleFor(300);
		View v = a.getWindow().getDecorView();
		// The decor view must already be laid out, because a zero width or height makes
		// createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		FileOutputStream o = new FileOutputStream("target/screens/" + name + ".png");
		b.compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
	}
}
