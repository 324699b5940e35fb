/*
 * Application start-up: installs MultiDex, publishes itself through getInstance, and initialises
 * preferences, the image loader, the shared popup cover and the service singletons. It then starts
 * JPush. The push registration id is saved to private preferences when JPush returns one, and read
 * back from there when it does not.
 */
package com.peltenor.mobilecampus.base;

import android.app.Application;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.peltenor.mobilecampus.cache.ServiceCache;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.imageloader.ImageLoaderUtil;
import com.peltenor.mobilecampus.service.imp.OAServiceImp;
import com.peltenor.mobilecampus.service.imp.UserServiceImp;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

public class BaseApplication extends Application {
	private static BaseApplication mInstance = null;
	public static String registrationId;
	private SharedPreferences sp;

	public static BaseApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MultiDex.install(this);

		// getInstance returns null until this line runs.
		mInstance = this;
		SharedPrefrenceUtil.init(getApplicationContext());
		ImageLoaderUtil.init(getApplicationContext());
		// the cover every 更多 menu shows under
		StaticCache.showPopupWindow(getApplicationContext());

		initService();
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		registrationId = JPushInterface.getRegistrationID(this);
		
		sp = getSharedPreferences("zzkUser", MODE_PRIVATE);
		// A null or empty id from JPush falls back to the last stored value, or to "" if none was
		// ever saved.
		if (registrationId != null && !registrationId.equals("")) {
			SharedPreferences.Editor edit =  sp.edit();
			edit.putString("zzkValue", registrationId);
			edit.commit();
		}else {
			registrationId = sp.getString("zzkValue", "");
		}
	}

	/**
	 * Stores the user and OA service singletons in ServiceCache fields for shared use.
	 */
	private void initService() {
		ServiceCache.userService = UserServiceImp.getInstance();
		ServiceCache.oaService = OAServiceImp.getInstance();
	}

}
