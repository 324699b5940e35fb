package com.peltenor.mobilecampus.minicourse.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.HomePageActivity;
import com.peltenor.mobilecampus.entity.ReturnApplicationEntity;
import com.peltenor.mobilecampus.minicourse.adapter.AskAdp;
import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.constant.MediaConfig;
import com.peltenor.mobilecampus.minicourse.constant.SharedPreferencesKey;
import com.peltenor.mobilecampus.minicourse.download.DownLoadManage;
import com.peltenor.mobilecampus.minicourse.entity.ActivityMarkRefresh;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.stubserver.SchoolServer;

import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;
import com.peltenor.mobilecampus.minicourse.utils.MD5;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * The mini course's tests: a fresh server stand-in, the sub-app pointed at it (as NetSettingAty
 * saves it), the campus student S001 on Home, the sub-app's process-wide state as at a fresh start.
 */
public abstract class MiniCourseTestBase {

	protected SchoolServer server;

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startServer();
		SharedPrefrenceUtil.saveAccount("S001");
		SharedPrefrenceUtil.saveUserID("S001");
		SharedPrefrenceUtil.saveUserName("李华");
		SharedPrefrenceUtil.saveUserType(1);
		RuntimeEnvironment.getApplication().getSharedPreferences("settingUri", Context.MODE_PRIVATE).edit()
				.putString("ip1", "127.0.0.1").putString("host1", String.valueOf(server.port()))
				.putString("netposition", "0").commit();
		// the sub-app keeps its state in statics for the life of the process
		Constant.user = null;
		Constant.BROWSEMODE = "1";
		Constant.CHANGED_CAPTERID = null;
		Constant.CHANGED_CAPTERID_UPGRADE = true;
		Constant.CHANGED_CAPTERID_LEAVEMSG = true;
		Constant.CHANGED_CAPTERID_RELVANT = true;
		Constant.CHANGED_COURSEID_RELVANT = false;
		Constant.VIDEOPLAYER_SHOWUP = false;
		Constant.VIDEOPLAYER_SHOWDOWN = true;
		Constant.LAST_CLICKTIME.clear();
		Constant.activities.clear();
		Constant.mediaPlayer = null;
		Constant.handler = null;
		Config.IP_HOST = "http://203.0.113.10:8001";
		Config.IPCHANGED_COURSESQU = false;
		Config.IPCHANGED_MYCOURSE = false;
		Config.IPCHANGED_ALLCOURSE = false;
		Config.IPCHANGED_ERRORCOL = false;
		SharedPreferencesKey.storagepath = "";
		SharedPreferencesKey.ISMOBLIE_AUTOPLAY = false;
		ActivityMarkRefresh.isMyCourseAty = false;
		ActivityMarkRefresh.isRecommendedCourse = false;
		ActivityMarkRefresh.isAllCourses = false;
		MediaConfig.MAX_TO_MIN = false;
		AskAdp.isVoicePlaying = false;
		ReflectionHelpers.setStaticField(AppVarManage.class, "INSTANCE", null);
		ReflectionHelpers.setStaticField(DownLoadManage.class, "INSTANCE", null);
	}

	@After
	public void stopServer() {
		AppTestSupport.settle();
		server.stop();
	}

	/**
	 * As UserLoginTask keeps a good log in: the server's user in Constant.user, the account in
	 * the prefs "user", learning mode.
	 */
	protected void logIn(String loginName) throws Exception {
		JSONObject req = new JSONObject();
		req.put("loginName", loginName);
		req.put("password", new MD5().getMD5FromStr("123456"));
		String reply = HTTPClientHelper.getResult("http://127.0.0.1:" + server.port() + "/UserService/Login", req);
		Constant.user = JSONUtils.getUser(reply);
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("UserID", Constant.user.UserID).putString("LoginName", loginName)
				.putString("Password", new MD5().getMD5FromStr("123456")).commit();
		Constant.BROWSEMODE = "2";
	}

	/** Home's 我的应用 → 微课堂: the sub-app's main screen. */
	protected static TabActivity openMiniCourse() throws Exception {
		Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		final GridView apps = (GridView) home.findViewById(R.id.gv_application);
		final int[] position = {-1};
		await(new Callable<Boolean>() {
			public Boolean call() {
				Adapter a = apps.getAdapter();
				for (int i = 0; a != null && i < a.getCount(); i++) {
					if ("微课堂".equals(((ReturnApplicationEntity) a.getItem(i)).AppName)) {
						position[0] = i;
					}
				}
				return position[0] >= 0;
			}
		});
		apps.performItemClick(null, position[0], 0);
		return (TabActivity) next(home);
	}

	/**
	 * The activity of the tab activity's current tab. Android's TabHost starts it (in the
	 * stand-in host the tab only keeps its Intent), so this starts it as Android would.
	 */
	protected static Activity currentTab(TabActivity tabs) {
		return tab(tabs).get();
	}

	/** As currentTab, with the controller to pause and resume it. */
	protected static ActivityController<? extends Activity> tab(TabActivity tabs) {
		ShadowTabHost host = Shadow.extract(tabs.getTabHost());
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(host.getCurrentTabSpec());
		Intent intent = spec.getContentAsIntent();
		Class<? extends Activity> c;
		try {
			c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		return Robolectric.buildActivity(c, intent).setup();
	}

	/** The view of the square's column fragment of that tag, once the column has been added (after the first answer). */
	protected static View column(final android.support.v4.app.FragmentActivity recommended, final String tag) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				android.support.v4.app.Fragment f = recommended.getSupportFragmentManager().findFragmentByTag(tag);
				return f != null && f.getView() != null;
			}
		});
		return recommended.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** Waits until the activity starts another one and shows that one. */
	protected static Activity next(Activity from) throws Exception {
		return AppTestSupport.startNext(from);
	}

	/** As next, with the controller to pause, resume and destroy the screen. */
	protected static ActivityController<? extends Activity> nextController(Activity from) throws Exception {
		final org.robolectric.shadows.ShadowActivity shadow = shadowOf(from);
		final Intent[] started = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadow.getNextStartedActivity();
				return started[0] != null;
			}
		});
		Class<? extends Activity> c = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, started[0]).setup();
	}

	/** The page tab of the course screen (介绍, 发言, 练习, 相关) with this title. */
	protected static void tapPageTab(Activity player, String title) {
		findText(player.findViewById(R.id.indicator), title).performClick();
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

	protected static void awaitText(final View root, final int id, final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				View view = root.findViewById(id);
				return view != null && text.equals(((TextView) view).getText().toString());
			}
		});
	}

	/** Waits until the list shows n data rows (headers and footers not counted). */
	protected static void awaitRows(final AdapterView<?> list, final int n) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == n;
			}
		});
	}

	protected static int rows(AdapterView<?> list) {
		Adapter adapter = list.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int extra = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
		return adapter.getCount() - extra;
	}

	/** The row view of data row i (from 0). */
	protected static View row(AdapterView<?> list, int i) {
		int position = i + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps data row i (from 0). */
	protected static void tapRow(AdapterView<?> list, int i) {
		int position = i + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		list.performItemClick(row(list, i), position, position);
	}

	/** The data row (from 0) showing this text, -1 when none. */
	protected static int rowWith(AdapterView<?> list, String text) {
		for (int i = 0; i < rows(list); i++) {
			if (findText(row(list, i), text) != null) {
				return i;
			}
		}
		return -1;
	}

	/** The view under root showing exactly this text, or null. */
	protected static View findText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = findText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void tapTopRight(Activity a) {
		a.findViewById(R.id.topbar_rightBtn).performClick();
	}

	/** Clears the foreground looper's started-activity list, as when going back to a screen. */
	protected static void drainStarted(Activity a) {
		while (shadowOf(a).getNextStartedActivity() != null) {
			// taken off
		}
	}
}
