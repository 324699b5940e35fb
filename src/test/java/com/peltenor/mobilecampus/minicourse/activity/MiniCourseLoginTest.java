/*
 * Tests the mini-course's own login and logout and its choice between two servers. The first test
 * logs S140 in through 个人中心 after one wrong password and checks the refreshed 个人中心, then logs out
 * from 设置. Constant.user, Constant.BROWSEMODE and the user preferences file change together at
 * each step. The second test saves server 2 in 网络设置. It then shows that the next start reads it
 * back from the settingUri preferences into Config.IP_HOST.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The sub-app's own account (个人中心 → 登录, 设置 → 退出登录) and its server (设置 → 网络设置). */
@RunWith(RobolectricTestRunner.class)
public class MiniCourseLoginTest extends MiniCourseTestBase {

	@Test
	public void aLearnerLogsInAfterAWrongPasswordAndLogsOut() throws Exception {
		TabActivity main = openMiniCourse();
		main.findViewById(R.id.rdobtn_main_4).performClick();
		// The tab's controller is kept so that pause and resume can refresh 个人中心 after login and
		// after logout.
		ActivityController<? extends Activity> center = tab(main);
		final Activity person = center.get();
		person.findViewById(R.id.rel_personcenter_login).performClick();
		Activity login = next(person);
		((EditText) login.findViewById(R.id.edtTxt_userName)).setText("S140");
		((EditText) login.findViewById(R.id.edtTxt_login_password)).setText("654321");
		login.findViewById(R.id.btn_login_login).performClick();
		// A wrong password leaves no user set and keeps the login screen open.
		awaitToast("密码错误!");
		assertNull(Constant.user);
		assertFalse(login.isFinishing());

		((EditText) login.findViewById(R.id.edtTxt_login_password)).setText("123456");
		login.findViewById(R.id.btn_login_login).performClick();
		awaitToast("登陆成功!");
		assertTrue(login.isFinishing());
		assertEquals("S140", Constant.user.UserID);
		// Logging in switches browsing to mode 2 and stores the UserID in the user preferences.
		assertEquals("2", Constant.BROWSEMODE);
		assertEquals("S140", prefs("user").getString("UserID", null));

		// back in 个人中心: name, points, level icons (85 points: a red and three green) and messages
		center.pause().resume();
		awaitText(person.getWindow().getDecorView(), R.id.text_msg, "消息(2)");
		assertTrue(findText(person.findViewById(R.id.person_name), "王小雨") != null);
		assertEquals("85分", text(person, R.id.user_integral));
		assertEquals(View.VISIBLE, person.findViewById(R.id.imgview_personcenter_unreadmsg).getVisibility());
		// The level icons are added as the page loads, so their count is waited for.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ((LinearLayout) person.findViewById(R.id.lin_iamge_level)).getChildCount() == 4;
			}
		});

		person.findViewById(R.id.imgview_personcenter_setting).performClick();
		Activity setting = next(person);
		setting.findViewById(R.id.txt_setting_quit).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Confirming 退出登录 undoes each effect of login: no user, mode 1, no stored UserID, and 点击登录
		// shown after resuming.
		confirm.findViewById(R.id.btn_mydialog_ok).performClick();
		assertTrue(setting.isFinishing());
		assertNull(Constant.user);
		assertEquals("1", Constant.BROWSEMODE);
		assertNull(prefs("user").getString("UserID", null));
		center.pause().resume();
		assertTrue(findText(person.findViewById(R.id.person_name), "点击登录") != null);
	}

	@Test
	public void theChosenServerIsSavedAndUsedFromTheNextStart() throws Exception {
		// A stored UserID is set up front so that the test can check that saving a server removes
		// it.
		prefs("user").edit().putString("UserID", "S140").commit();
		TabActivity main = openMiniCourse();
		main.findViewById(R.id.rdobtn_main_4).performClick();
		Activity person = currentTab(main);
		person.findViewById(R.id.imgview_personcenter_setting).performClick();
		Activity setting = next(person);
		setting.findViewById(R.id.linear_setting_netsetting).performClick();
		Activity net = next(setting);
		String port = String.valueOf(server.port());
		assertEquals("127.0.0.1", text(net, R.id.edttxt_netsetting_ip));
		// The screen starts with the test server's address and port as server 1.
		assertEquals(port, text(net, R.id.edttxt_netsetting_host));

		((EditText) net.findViewById(R.id.edttxt_netsetting_ip)).setText("");
		// Saving with server 1's IP empty is refused with a toast, and the screen stays open.
		tapTopRight(net);
		awaitToast("IP地址1不能为空，请填写");
		assertFalse(net.isFinishing());

		((EditText) net.findViewById(R.id.edttxt_netsetting_ip)).setText("203.0.113.10");
		((EditText) net.findViewById(R.id.edttxt_netsetting_host)).setText("8001");
		((EditText) net.findViewById(R.id.edttxt_netsetting_ip_2)).setText(" 127.0.0.1 ");
		((EditText) net.findViewById(R.id.edttxt_netsetting_host_2)).setText(port);
		// Server 2 is entered with spaces around its IP and then selected. Saving trims the IP,
		// points Config.IP_HOST at server 2, stores 1 as netposition and clears the stored UserID.
		net.findViewById(R.id.imgview_netsetting_2).performClick();
		tapTopRight(net);
		awaitToast("保存成功");
		assertTrue(net.isFinishing());
		assertEquals("http://127.0.0.1:" + port, Config.IP_HOST);
		assertEquals("1", prefs("settingUri").getString("netposition", null));
		assertEquals("127.0.0.1", prefs("settingUri").getString("ip2", null));
		assertNull(prefs("user").getString("UserID", null));

		// the next start talks to server 2
		Config.IP_HOST = "http://203.0.113.10:8001";
		// IP_HOST was just set to server 1, so finding server 2 again after the start shows that
		// the start reads the saved settings.
		TabActivity again = openMiniCourse();
		assertEquals("http://127.0.0.1:" + port, Config.IP_HOST);
		Activity recommended = currentTab((TabActivity) currentTab(again));
		// The recommended page loads its data from server 2, the test server, and shows
		// Python数据分析.
		awaitText(recommended.getWindow().getDecorView(), R.id.tvkvtitle, "Python数据分析");
	}

	private static android.content.SharedPreferences prefs(String name) {
		// Reads one of the app's private preferences files by name; the tests use user and
		// settingUri.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
