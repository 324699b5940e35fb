/*
 * Baidu location callback that copies each received fix into Const.LONGITUDE and Const.LATITUDE;
 * the POI callback does nothing.
 */
package com.peltenor.mobilecampus.utils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

public class MyLocationListeners extends BDAbstractLocationListener {
    @Override
    public void onReceiveLocation(BDLocation location){
        //获取经纬度信息
        Const.LONGITUDE=location.getLongitude();
        Const.LATITUDE=location.getLatitude();
    }

    public void onReceivePoi(BDLocation poiLocation) {

    }

}
