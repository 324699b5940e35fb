/*
 * Watches connectivity while the activity is in the foreground. When no network is reported, it
 * shows a no-network dialog whose button opens system settings; when the network type changes, it
 * shows a toast. If SharedPreferencesKey.isScreenLongBright is set, it also holds a screen-dim
 * wake lock. onResume registers the receiver and acquires the lock, and onPause undoes both, so
 * the two must stay paired. onCreate records each instance in Constant.activities under its local
 * class name.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.constant.SharedPreferencesKey;
import com.peltenor.mobilecampus.minicourse.utils.NetUtil;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory;

public class BaseTabActivity extends TabActivity {

	private DialogFactory mDialogFactory;
	/**
	 * Tracks registration so that repeated onResume calls register the receiver once, and onPause
	 * never unregisters a receiver that is not registered (unregisterReceiver throws
	 * IllegalArgumentException in that case).
	 */
	private boolean mReceiverIsRegiest = false;
	/**
	 * Static, so one lock is shared by every instance of this class and its subclasses.
	 */
	public static PowerManager.WakeLock mWakeLock;
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				// A negative value is treated as no network; 0 and 1 are the mobile and WLAN cases
				// handled by the switch below.
				int netType = NetUtil.getNetType();
				if (netType < 0) {
					// The no-network dialog is built once per loss of network. While mDialogFactory
					// is non-null, a later loss of network shows no new dialog.
					if (mDialogFactory == null) {
						mDialogFactory = new DialogFactory(context);
						mDialogFactory.showNoNetHintDialog(true, "网络提示",
								"无可用网络,请检查网络连接!", "设置",
								new DialogFactory.onNoNetBtnClickListener() {

									@Override
									public void btnSettingClickListener(View v) {
										Intent wifiSettingsIntent = new Intent(
												Settings.ACTION_SETTINGS);
										startActivity(wifiSettingsIntent);
									}
								});
					}
				} else {
					if (mDialogFactory != null) {
						mDialogFactory.dismiss();
						mDialogFactory = null;
					}
					// 网络变化提示切换网络
					netType = NetUtil.getNetType();
					// AppVarManage keeps the last known type, so a toast appears only on a change;
					// the stored value is updated even for types the switch ignores.
					if (AppVarManage.getInstance().getNetworkType() != netType) {
						switch (netType) {
						// 移动网络
						case 0:
							Toast.makeText(context, "您当前正在通过移动网络访问微课堂！",
									Toast.LENGTH_SHORT).show();
							break;
						// WLAN网络
						case 1:
							Toast.makeText(context, "您当前正在通过WLAN访问微课堂！",
									Toast.LENGTH_SHORT).show();
							break;
						default:
							break;
						}
						AppVarManage.getInstance().setNetworkType(netType);
					}
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// 每次唤醒，都注册广播
		IntentFilter connectFilter = new IntentFilter();
		connectFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		if (!mReceiverIsRegiest) {
			registerReceiver(mBroadcastReceiver, connectFilter);
			mReceiverIsRegiest = true;
		}
		setScreenLongBright();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mReceiverIsRegiest && mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
			mReceiverIsRegiest = false;
		}
		releaseLongBright();
	}

	//点亮屏幕
	public void setScreenLongBright() {
		if (SharedPreferencesKey.isScreenLongBright) {
			if (mWakeLock == null) {
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
						"MiniCourse");
				// A new lock is acquired right away; an existing lock is acquired again on each
				// resume.
				mWakeLock.acquire();
			} else { 
				mWakeLock.acquire();
			}
		}
	}
	//关闭点亮 
	public void releaseLongBright() {
	    if (mWakeLock != null) {  
	        // Turning reference counting off lets this single release undo any number of earlier
	        // acquire calls from repeated resumes.
	        mWakeLock.setReferenceCounted(false);  
	        mWakeLock.release();  
	    }  
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBroadcastReceiver = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String packName = getLocalClassName();
		// A second instance of the same class replaces the earlier entry under the same key.
		Constant.activities.put(packName, this);
	}
}
