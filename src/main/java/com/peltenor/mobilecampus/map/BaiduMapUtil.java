/*
 * A process-wide singleton that owns the location client and the single fan-out listener behind
 * it. init must run before startBaiduLocation, which throws otherwise. init sets GPS on, gcj02
 * coordinates, full address data, a 3000 ms scan span and no cache, then registers the fan-out
 * listener. Each start adds the caller's listener and starts the client. stopBaiduLocation stops
 * the client and drops all listeners, while release unregisters the fan-out listener from the
 * client.
 */
package com.peltenor.mobilecampus.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;

public class BaiduMapUtil {
	private static BaiduMapUtil instance = null;
	private LocationClient mClient;
	private BaiduLocationListenerImpl mListener;

	public static interface OnBaiduLocationResultListener {
		public void onBaiduLoactionResult(boolean isSuccess, BDLocation location, String message);
	}

	private BaiduMapUtil() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static BaiduMapUtil getInstance() {
		if (instance == null) {
			instance = new BaiduMapUtil();
		}

		return instance;
	}

	public void init(Context context) {
		SDKInitializer.initialize(context);
		mClient = new LocationClient(context);
		mListener = new BaiduLocationListenerImpl();
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("gcj02");
		option.setAddrType("all");
		// A nonzero span asks the client for repeated fixes, one every 3000 ms, rather than a
		// single fix.
		option.setScanSpan(3000);
		option.disableCache(true);
		option.getCoorType();
		mClient.setLocOption(option);
		mClient.registerLocationListener(mListener);

	}

	public void startBaiduLocation(OnBaiduLocationResultListener mOnBaiduLocationResultListener) {
		if (mClient == null) {
			throw new IllegalArgumentException("baidu location clent is null!");
		}

		if (mOnBaiduLocationResultListener != null) {
			// Each start adds the listener; starting again without stopping duplicates its
			// callbacks.
			mListener.setOnBaiduLocationResultListener(mOnBaiduLocationResultListener);
		}

		mClient.start();
	}

	public void stopBaiduLocation() {
		if (mClient != null && mClient.isStarted()) {
			mClient.stop();
		}

		if (mListener != null) {
			mListener.free();
		}
	}

	public void release() {
		if (mClient != null) {
			mClient.unRegisterLocationListener(mListener);
		}

		if (mListener != null) {
			mListener.free();
		}
	}
}
