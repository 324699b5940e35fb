/*
 * Base class for these activities: while resumed, it watches connectivity changes and can hold a
 * screen wake lock. A no-network event shows one settings dialog, which stays in mDialogFactory
 * until the network returns. A network event dismisses that dialog. If the network type differs
 * from the one stored in AppVarManage, it shows a WLAN or mobile toast and stores the new type.
 * onResume registers the receiver and onPause unregisters it, with mReceiverIsRegiest tracking the
 * state. onCreate records each activity in Constant.activities under its class name.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.constant.SharedPreferencesKey;
import com.peltenor.mobilecampus.minicourse.utils.NetUtil;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory;
import com.peltenor.mobilecampus.utils.TopBarInfo;
import com.peltenor.mobilecampus.utils.TopBarUtil;

/**
 * 类描述:基类<br>
 */
public class BaseActivity extends FragmentActivity {
	private DialogFactory mDialogFactory;
	private boolean mReceiverIsRegiest=false;
	/**
	 * Static, so every activity derived from this class shares one wake lock.
	 */
	public static PowerManager.WakeLock mWakeLock;

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// A negative type means no connection is available.
				if (NetUtil.getNetType() < 0) {
					// The no-network dialog is built only while mDialogFactory is null; it is
					// reset when the network returns.
					if (null == mDialogFactory) {
						mDialogFactory = new DialogFactory(context);
						mDialogFactory.showNoNetHintDialog(true, "网络提示", "无可用网络,请检查网络连接!", "设置", new DialogFactory.onNoNetBtnClickListener() {
							
							@Override
							public void btnSettingClickListener(View v) {
								// Opens the system settings screen so the user can turn a network
								// on.
								Intent wifiSettingsIntent = new Intent("android.settings.SETTINGS");
								startActivity(wifiSettingsIntent);
							}
						});
					}
				} else {
					if (null != mDialogFactory) {
						mDialogFactory.dismiss();
						mDialogFactory = null;
					}

					int netType = NetUtil.getNetType();
					// A toast appears only when the type changes, so reconnecting to the same kind
					// of network stays silent.
					if (AppVarManage.getInstance().getNetworkType() != netType) {
						// 1：WLAN，0：移动网络
						switch (netType) {
						case 1:
							Toast.makeText(context, "您当前正在通过WLAN访问微课堂！", Toast.LENGTH_SHORT).show();
							break;
						case 0:
							Toast.makeText(context, "您当前正在通过移动网络访问微课堂！", Toast.LENGTH_SHORT).show();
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
		
		IntentFilter connectFilter = new IntentFilter();
		connectFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The flag stops a second onResume from registering the same receiver twice.
		if(!mReceiverIsRegiest) {
			registerReceiver(mBroadcastReceiver, connectFilter);
			mReceiverIsRegiest= true;
		}
		setScreenLongBright();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering only a receiver that was registered avoids the exception that
		// unregisterReceiver throws for an unknown receiver.
		if(mReceiverIsRegiest && null != mBroadcastReceiver ){
			unregisterReceiver(mBroadcastReceiver);
			mReceiverIsRegiest=false;
		}
		releaseLongBright();
	}
	
	/**
	 * 设置画面长亮
	 */
	public void setScreenLongBright() {
		// Does nothing unless the shared screen-on setting is enabled.
		if (!SharedPreferencesKey.isScreenLongBright) {
			return;
		}
		
		if(mWakeLock == null){
			PowerManager pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// Created once and then reused; SCREEN_DIM_WAKE_LOCK keeps the screen on but allows it
			// to dim.
			mWakeLock = pManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "MiniCourse");
			mWakeLock.acquire();
		}else{
			mWakeLock.acquire();
		}
	}
	
	/**
	 * 恢复到常暗
	 */
	public void releaseLongBright(){
		if(mWakeLock != null){
			// With reference counting off, one release frees the lock however many times acquire
			// has run, so the acquire on every resume cannot leave it held.
			mWakeLock.setReferenceCounted(false);
			mWakeLock.release();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onPause, which runs before this, has already unregistered the receiver.
		mBroadcastReceiver = null;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getLocalClassName gives the class name relative to the app package, which is used as the
		// key.
		String packName = this.getLocalClassName();
		// 以类名为键存入集合
		Constant.activities.put(packName, this);
	}
	
	/**
	 * <p>Title: initTopBar</p>
	 * <p>Description: 初始化topbar</p>
	 * @param titleStr:标题内容
	 * @param type :按钮类型
	 * @param TopBarId :对应资源文件中的top_bar视图
	 */
	protected void initTopBar(String titleStr,Integer type,View TopBarId){
		TopBarInfo topBarInfo = new TopBarInfo();
		topBarInfo.setTxtStr(titleStr);
		topBarInfo.setType(type);
		// AlwaysUseListener is an inner class, so it needs an enclosing TopBarUtil instance, which
		// is why the code uses new TopBarUtil().new.
		TopBarUtil.AlwaysUseListener lis = new TopBarUtil().new AlwaysUseListener(this);
		topBarInfo.setLeftBtnListener(lis);
		TopBarUtil.setTopBarInfo(TopBarId,topBarInfo);
	}
}
