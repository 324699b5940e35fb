// Stand-in for the Baidu location SDK: the callback interface a LocationClient reports fixes to.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
