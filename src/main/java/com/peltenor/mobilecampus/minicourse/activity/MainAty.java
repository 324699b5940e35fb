/*
 * Main tabbed screen. It hosts four activities in a TabHost, switched by a bottom radio group that
 * selects tabs by tag. On create it reads the app version and, when one is found, starts a
 * CompareVersionTask. Back exits only on a second press within TIME_DIFF, cancelling notifications
 * and saving the click time first. On destroy it cancels notifications, releases the shared wake
 * lock and pauses unfinished downloads. getUpdateDialog builds an update dialog from an APK path,
 * remark and version name.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.asynctasks.CompareVersionTask;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.download.DownLoadManage;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.DialogUtils;
import com.peltenor.mobilecampus.minicourse.utils.SharedPreferencesUtils;
import com.peltenor.mobilecampus.minicourse.utils.VersionNameUtil;
import com.peltenor.mobilecampus.minicourse.view.ErrorDialog;

import java.util.Date;

public class MainAty extends BaseTabActivity {

	private RadioButton rdobtn1;
	private NotificationManager manager;
	private TabHost tabHost;
	private RadioGroup radioGroup;
	private Context context;

	public static String pathString;

	public static DownloadManager downloadManager;
	
	/**
	 * Starts at 0, so the first back press is always far more than TIME_DIFF after it and only
	 * shows the toast.
	 */
	private long mLastBackTime = 0;
	/**
	 * Maximum gap in milliseconds between two back presses for them to count as an exit.
	 */
	private long TIME_DIFF = 2000;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		context = MainAty.this;
		this.init();
		this.clickEvent();

		// 版本更新
		VersionNameUtil util = new VersionNameUtil(this);
		Constant.presentVersion = util.getVersion();
		// The version check runs only for a non-null, non-empty version string.
		if(!CommonUtil.isNullOrEmpty(Constant.presentVersion))
			new CompareVersionTask(this)
			.execute(Constant.presentVersion);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The instanceof test also rejects null, so each timeout dialog is dismissed only if one
		// exists when the screen comes back.
		if (AllCourseAty.timeoutErrorDialog instanceof ErrorDialog)
			AllCourseAty.timeoutErrorDialog.disDialog();
		if (MyCourseAty.timeoutDialog instanceof ErrorDialog)
			MyCourseAty.timeoutDialog.disDialog();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 两次返回键间隔小于TIME_DIFF时退出程序
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			long now = new Date().getTime();
			// Presses at t and t+1500 ms exit; presses at t and t+2500 ms only move mLastBackTime
			// to the second press and show the toast again.
			if (now - mLastBackTime < TIME_DIFF) {
				if (manager instanceof NotificationManager)
					manager.cancel(0);
				if (SettingAty.manager instanceof NotificationManager)
					SettingAty.manager.cancel(0);
				SharedPreferencesUtils.saveClickTime(getApplicationContext());
				android.os.Process.killProcess(android.os.Process.myPid());
			} else {
				mLastBackTime = now;
				Toast.makeText(MainAty.this, "再按一次将退出程序", 2000)
						.show();
				// Consuming the first press keeps the default back handling from closing the
				// screen.
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		tabHost = this.getTabHost();
		// 第一个tabspec
		TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("课程广场").setIndicator("课程广场");
		tabSpec1.setContent(new Intent(context, CourseSquareAty.class));
		tabHost.addTab(tabSpec1);
		// 第二个tabspec
		TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("我的课程").setIndicator("我的课程");
		tabSpec2.setContent(new Intent(context, MyCourseAty.class));
		tabHost.addTab(tabSpec2);
		// 第三个tabspec
		TabHost.TabSpec tabSpec4 = tabHost.newTabSpec("个人中心").setIndicator("个人中心");
		tabSpec4.setContent(new Intent(context, PersonCenterAty.class));
		tabHost.addTab(tabSpec4);
		// 第四个tabspec
		TabHost.TabSpec tabSpec5 = tabHost.newTabSpec("我的下载").setIndicator("我的下载");
		tabSpec5.setContent(new Intent(context, MyDownloadAty.class));
		tabHost.addTab(tabSpec5);
	}

	/**
	 * 底部tab栏的点击事件代码
	 */
	private void clickEvent() {
		rdobtn1 = (RadioButton) findViewById(R.id.rdobtn_main_1);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup_main);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkId) {
						// Only these four radio ids switch tabs; any other id leaves the current
						// tab unchanged.
						switch (checkId) {
						case R.id.rdobtn_main_1:
							tabHost.setCurrentTabByTag("课程广场");
							break;
						case R.id.rdobtn_main_2:
							tabHost.setCurrentTabByTag("我的课程");
							break;
						case R.id.rdobtn_main_4:
							tabHost.setCurrentTabByTag("个人中心");
							break;
						case R.id.rdobtn_main_5:
							tabHost.setCurrentTabByTag("我的下载");
							break;
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (manager instanceof NotificationManager)
			manager.cancel(0);
		if (SettingAty.manager instanceof NotificationManager)
			SettingAty.manager.cancel(0);
		// Turning off reference counting before release frees the lock with one call however many
		// times it was acquired. Setting the field to null marks it as released for later checks.
		if (BaseActivity.mWakeLock != null) {
			BaseActivity.mWakeLock.setReferenceCounted(false);
			BaseActivity.mWakeLock.release();
			BaseActivity.mWakeLock = null;
		}
		// Downloads are paused only when the manager reports at least one unfinished download, and
		// that same list is passed to pauseAll.
		if(DownLoadManage
				.getInstance().getUnCompleteDownload().size() > 0)
			DownLoadManage
					.getInstance()
					.pauseAll(
							DownLoadManage
									.getInstance()
									.getUnCompleteDownload());
	}

	/**
	 * Passes the three values straight to DialogUtils and shows its dialog using this activity's
	 * context.
	 */
	public void getUpdateDialog(String aPKPath, String apkRemark,
			String apkVersionName) {
		DialogUtils dialogUtils = new DialogUtils(context, aPKPath, apkRemark,
				apkVersionName);
		dialogUtils.createDialog();
	}
}
