// Stand-in for the Baidu map SDK: a change to the map status, either a whole new status or
// a new zoom level only. Made by MapStatusUpdateFactory, applied by BaiduMap.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    private final MapStatus status;
    private final float zoom;

    MapStatusUpdate(MapStatus status, float zoom) {
        this.status = status;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        if (status != null) {
            return status;
        }
        return new MapStatus(current.target, zoom);
    }
}
