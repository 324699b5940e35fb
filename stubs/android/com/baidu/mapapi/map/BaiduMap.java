// Stand-in for the Baidu map SDK's BaiduMap controller. Nothing is rendered: it keeps the map
// status, the my-location layer and the markers added, in memory.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private MapStatus mapStatus = new MapStatus(null, 12f);
    private boolean myLocationEnabled = false;
    private MyLocationData myLocationData;
    private final List<Marker> overlays = new ArrayList<Marker>();

    BaiduMap() {
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update != null) {
            mapStatus = update.applyTo(mapStatus);
        }
    }

    /** No animation here: the new status applies at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
    }

    /** Adds a marker built from the options and returns it. */
    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options);
        overlays.add(marker);
        return marker;
    }
}
