// Stand-in for the Baidu location SDK: base class for location callbacks; subclasses implement
// onReceiveLocation and can be registered with LocationClient like any BDLocationListener.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
