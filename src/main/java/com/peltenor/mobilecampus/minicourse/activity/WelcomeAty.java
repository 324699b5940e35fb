/*
 * Startup splash screen that prepares shared app state and then decides where to go. onCreate runs
 * initMobleinfo, which saves a storage path, loads saved settings into static fields, starts the
 * download manager, records screen metrics and configures two bitmap loaders; if anything throws,
 * the process is killed. Each onResume calls initlogin, which checks the network. With no network
 * it shows a dialog and registers a connectivity receiver that re-runs initlogin. Once a network
 * is present, it proceeds only once, to getUserInfo, which either auto-logs in with saved
 * credentials or calls intoApplication to open the guide page or the main screen.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.asynctasks.UserLoginTask;
import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.constant.SharedPreferencesKey;
import com.peltenor.mobilecampus.minicourse.download.DownLoadManage;
import com.peltenor.mobilecampus.minicourse.entity.ChapterEntity;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.ExitAppUtils;
import com.peltenor.mobilecampus.minicourse.utils.NetUtil;
import com.peltenor.mobilecampus.minicourse.utils.SettingsUtil;
import com.peltenor.mobilecampus.minicourse.utils.SharedPreferencesUtils;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory;
import com.peltenor.mobilecampus.minicourse.widgt.BitmapHelp;

public class WelcomeAty extends BaseActivity implements Cloneable{
	private ChapterEntity chapterEntity = new ChapterEntity();
	private DialogFactory mDialogFactory;
	/**
	 * Set once the connectivity receiver is registered. onDestroy unregisters only when it is set,
	 * because unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	private boolean isReciverRegiest;
	/**
	 * Set on the first pass that finds a network. It keeps onResume and connectivity broadcasts
	 * from starting login or the data-usage dialog more than once.
	 */
	private boolean isLoginStarted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);
		chapterEntity.name = "1";
		chapterEntity.id = "1";

		// Any exception during startup setup ends the process rather than leaving the screen with
		// half-initialized static state.
		try {
			initMobleinfo();
		} catch (Exception e) {
			e.printStackTrace();
			Process.killProcess(Process.myPid());
		}
	}

	private ChapterEntity getChapterEntity() throws CloneNotSupportedException {
		ChapterEntity content = chapterEntity.clone();
		content.id = "2";
		return content;
	}

	private void initlogin() {
		// A negative net type means no connection. Types 0 and 1 are handled below, as mobile data
		// and WiFi by their message texts.
		if (NetUtil.getNetType() < 0) {
			// The null check makes the dialog and the receiver registration happen once, even
			// though every onResume and every connectivity broadcast re-enters here.
			if (mDialogFactory == null) {
				initNoNetReciver();
				mDialogFactory = new DialogFactory(this);
				mDialogFactory.showNoNetHintDialog(true, "网络提示", "无可用网络,请检查网络连接!", "设置", new DialogFactory.onNoNetBtnClickListener() {

					@Override
					public void btnSettingClickListener(View v) {
						// Opens the system settings screen. Coming back from it triggers onResume,
						// which checks the network again.
						Intent wifiSettingsIntent = new Intent("android.settings.SETTINGS");
						startActivity(wifiSettingsIntent);

					}
				});
			}
		} else {
			if (isLoginStarted) {
				return;
			}
			isLoginStarted = true;
			// Closes the no-network dialog if it was shown before the connection came back.
			if (mDialogFactory != null) {
				mDialogFactory.dismiss();
			}
			AppVarManage.getInstance().setNetworkType(NetUtil.getNetType());
			switch (NetUtil.getNetType()) {
			// For type 0 the user must confirm data use: one button exits the process, the other
			// continues to getUserInfo.
			case 0:
				if (mDialogFactory == null) {
					mDialogFactory = new DialogFactory(this);
				}
				mDialogFactory.showNetHintDialog("提示", "请注意，未处于WIFI状态，会产生大量流量是否进入应用", "退出", "进入",
						new DialogFactory.onNetBtnClickListener() {

							@Override
							public void btnRightClickListener(View v) {
								System.exit(0);// 退出程序
							}

							@Override
							public void btnLeftClickListener(View v) {
								getUserInfo();
							}
						});
				break;
			case 1:
				Toast.makeText(this, "您当前正在通过WIFI网络访问微课堂！", Toast.LENGTH_SHORT).show();
				getUserInfo();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		initlogin();
		super.onResume();
	}

	public void intoApplication() {
		// Keeps the welcome layout visible for 1000 ms before navigating. Calling finish() in both
		// branches removes this screen from the back stack.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Boolean isFirstOpenApplication = SharedPreferencesUtils.getFirstOpenApplication(WelcomeAty.this);
				if (isFirstOpenApplication) {// 判断该应用程序是否是第一次运行，如果是第一次运行，将跳入到引导页面
					// 第一次运行应用程序，将变量值改为false，这样第二次进入时就不会进入引导页面了
					SharedPreferencesUtils.saveFirstOpenApplication(WelcomeAty.this, false);
					Intent intent = new Intent(WelcomeAty.this, GuidePageActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(WelcomeAty.this, MainAty.class);
					startActivity(intent);
					finish();
				}
			}
		}, 1000);
	}

	/**
	 * Registered only from the no-network branch. On every connectivity change it re-runs
	 * initlogin, which moves on once a network appears.
	 */
	private BroadcastReceiver mLoadingConnectReciver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			initlogin();
		}
	};

	private void initNoNetReciver() {
		IntentFilter mConnectFilter = new IntentFilter();
		mConnectFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mLoadingConnectReciver, mConnectFilter);
		isReciverRegiest = true;
	}

	private void initMobleinfo() throws CloneNotSupportedException {
		getChapterEntity();
		SharedPreferencesUtils.getClickTime(this);
		// A storage path is chosen only when none is saved. External storage at index 1 is saved
		// with type "0"; internal storage at index 0 with type "1". For example, a length-2 array
		// with a non-null [1] saves ("0", storagepath[1]). If neither entry is usable, nothing is
		// saved and initUserSetting reads "".
		if (TextUtils.isEmpty(getSharedPreferences("USER_SETTINGS", MODE_PRIVATE).getString("STORAGE_PATH", ""))) {
			String[] storagepath = SettingsUtil.getStoragePaths(WelcomeAty.this);
			if (storagepath != null) {
				if (storagepath.length > 1 && storagepath[1] != null) {// 如果外置存储可用
					// 优先使用外置
					SharedPreferencesUtils.saveStoragepPath(this, "0", storagepath[1]);
				} else if (storagepath.length > 0 && storagepath[0] != null) {// 使用自带内容
					SharedPreferencesUtils.saveStoragepPath(this, "1", storagepath[0]);
				}
			}
		}

		// Runs after the storage path is saved, so initUserSetting picks up the newly chosen path.
		AppVarManage.getInstance().setBaseContext(getApplicationContext());
		initUserSetting();
		DownLoadManage.getInstance().start();

		Constant.DISPLAY_WIDTH = getWindowManager().getDefaultDisplay().getWidth();
		Constant.DISPLAY_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
		getDeviceInfo();

		// Two loaders get the same settings but different placeholder images. RGB_565 uses 2 bytes
		// per pixel instead of 4. scaleDown(3) divides the screen size by 3, so a 1080x1920 screen
		// caps decoded images at 360x640.
		Constant.BITMAP_UTILS_PERSON = BitmapHelp.getBitmapUtils(getApplicationContext());
		Constant.BITMAP_UTILS_PERSON.configDefaultLoadingImage(R.drawable.imgview_introduce_head);
		Constant.BITMAP_UTILS_PERSON.configDefaultLoadFailedImage(R.drawable.imgview_introduce_head);
		Constant.BITMAP_UTILS_PERSON.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// 图片最大尺寸为屏幕尺寸的1/3
		Constant.BITMAP_UTILS_PERSON
				.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(getApplicationContext()).scaleDown(3));

		Constant.BITMAP_UTILS_CLASS = BitmapHelp.getBitmapUtils(getApplicationContext());
		Constant.BITMAP_UTILS_CLASS.configDefaultLoadingImage(R.drawable.img_default);
		Constant.BITMAP_UTILS_CLASS.configDefaultLoadFailedImage(R.drawable.img_default);
		Constant.BITMAP_UTILS_CLASS.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// 图片最大尺寸为屏幕尺寸的1/3
		Constant.BITMAP_UTILS_CLASS
				.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(getApplicationContext()).scaleDown(3));
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
		String UserID = preferences.getString("UserID", "");
		String LoginName = preferences.getString("LoginName", "");
		String Password = preferences.getString("Password", "");

		// Only the presence of UserID decides the path. LoginName and Password are passed as read,
		// even if empty. Toasts are turned off so the automatic login runs silently; the task
		// receives this activity.
		if (CommonUtil.isNotEmpty(UserID)) {
			UserLoginTask task = new UserLoginTask(this, LoginName, Password);
			task.setToast(false);
			task.execute(LoginName, Password);
		} else {
			intoApplication();
		}
	}

	/**
	 * 清除用户信息
	 */
	public void cleanShared() {
		// Removes every key from the "user" preferences, including UserID, so the next getUserInfo
		// goes straight to intoApplication. commit writes synchronously.
		SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}

	private void initUserSetting() {
		SharedPreferences sp = getSharedPreferences("USER_SETTINGS", Context.MODE_PRIVATE);
		SharedPreferencesKey.isScreenLongBright = sp.getBoolean("SCREEN_LONGBRIGHT", true);
		SharedPreferencesKey.storagetype = sp.getString("STORAGE_TYPE", "0");
		SharedPreferencesKey.storagepath = sp.getString("STORAGE_PATH", "");
		SharedPreferencesKey.isDisplayImages = sp.getBoolean("MOBLE_DISPLAYIMAGES", true);
		SharedPreferencesKey.isMessageNotice = sp.getBoolean("MESSAGENOTICE", true);
		SharedPreferencesKey.isWifiUpdate = sp.getBoolean("WIFI_AUTOUPDATE", true);
		SharedPreferencesKey.ISMOBLIE_AUTOPLAY = sp.getBoolean("AUTO_PLAY_VIDEO", false);

		SharedPreferences netsp = getSharedPreferences("settingUri", Context.MODE_PRIVATE);
		SharedPreferencesKey.NET_POSITION = netsp.getString("netposition", "0");
		// NET_POSITION selects which saved server pair to use. Any value other than "0" or "1"
		// leaves ipAddress and Host holding whatever the static fields already had.
		if ("0".equals(SharedPreferencesKey.NET_POSITION)) {
			SharedPreferencesKey.ipAddress = netsp.getString("ip1", "203.0.113.10");
			SharedPreferencesKey.Host = netsp.getString("host1", "8001");
		} else if ("1".equals(SharedPreferencesKey.NET_POSITION)) {
			SharedPreferencesKey.ipAddress = netsp.getString("ip2", "203.0.113.10");
			SharedPreferencesKey.Host = netsp.getString("host2", "8001");
		}
		Config.IP_HOST = "http://" + SharedPreferencesKey.ipAddress + ":" + SharedPreferencesKey.Host;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes any dialog, finishes this screen and exits the app through ExitAppUtils.
		// super.onKeyDown is still called afterwards.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (mDialogFactory != null) {
				mDialogFactory.dismiss();
			}
			finish();
			ExitAppUtils.exitApp(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mLoadingConnectReciver != null && isReciverRegiest) {
			unregisterReceiver(mLoadingConnectReciver);
		}
	}

	/**
	 * 获取设备信息
	 */
	public void getDeviceInfo() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// Makes the values independent of the current orientation: the smaller side becomes
		// portrait width and landscape height. For example, 1920x1080 read in landscape gives
		// portrait 1080x1920 and landscape 1920x1080.
		if (dm.widthPixels < dm.heightPixels) {
			Constant.SCREEN_WIDTH_PORTRAIT = dm.widthPixels;
			Constant.SCREEN_HEIGHT_PORTRAIT = dm.heightPixels;
			Constant.SCREEN_HEIGHT_LANDSCAPE = dm.widthPixels;
			Constant.SCREEN_WIDTH_LANDSCAPE = dm.heightPixels;
		} else {
			Constant.SCREEN_WIDTH_PORTRAIT = dm.heightPixels;
			Constant.SCREEN_HEIGHT_PORTRAIT = dm.widthPixels;
			Constant.SCREEN_HEIGHT_LANDSCAPE = dm.heightPixels;
			Constant.SCREEN_WIDTH_LANDSCAPE = dm.widthPixels;
		}

		Constant.DENSITYDPI = dm.densityDpi;
		Constant.DENSITY = dm.density;
		Log.i("BaseApplication", "setupBaseData, SCREEN_WIDTH = " + dm.widthPixels + ", SCREEN_HEIGHT = "
				+ dm.heightPixels + ", densityDpi = " + dm.densityDpi);
	}

}
