/*
 * Receives location fixes from the location SDK and forwards each one to every registered result
 * listener. Only GPS and network fixes count as success; a null fix or any other fix type reaches
 * listeners as a failure, with a null location and a retry message. Listeners pile up until free
 * clears them all.
 */
package com.peltenor.mobilecampus.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

public class BaiduLocationListenerImpl implements BDLocationListener {
	private List<BaiduMapUtil.OnBaiduLocationResultListener> mListenerList = new ArrayList<BaiduMapUtil.OnBaiduLocationResultListener>();

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			for (BaiduMapUtil.OnBaiduLocationResultListener mListener : mListenerList) {
				mListener.onBaiduLoactionResult(false, null, "定位失败，重新定位中...");
			}
		} else {
			if (location.getLocType() == BDLocation.TypeGpsLocation
							|| location.getLocType() == BDLocation.TypeNetWorkLocation) {
				for (BaiduMapUtil.OnBaiduLocationResultListener mListener : mListenerList) {
					mListener.onBaiduLoactionResult(true, location, "");
				}
			} else {
				for (BaiduMapUtil.OnBaiduLocationResultListener mListener : mListenerList) {
					mListener.onBaiduLoactionResult(false, null, "定位失败，重新定位中...");
				}
			}
		}
	}

	public void setOnBaiduLocationResultListener(BaiduMapUtil.OnBaiduLocationResultListener listener) {
		// Appends without checking for duplicates, so a listener added twice is called twice per
		// fix.
		mListenerList.add(listener);
	}

	public void free() {
		mListenerList.clear();
	}
}
