// Stand-in for the Baidu map SDK: a marker that BaiduMap.addOverlay placed on the in-memory map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    final LatLng position;
    final BitmapDescriptor icon;
    final int zIndex;
    final boolean draggable;

    Marker(MarkerOptions options) {
        this.position = options.position;
        this.icon = options.icon;
        this.zIndex = options.zIndex;
        this.draggable = options.draggable;
    }
}
