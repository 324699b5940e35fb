// Stand-in for the Baidu map SDK: a marker icon. Here it only names the drawable resource;
// no bitmap is loaded, so recycle just marks it released.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;
    private boolean recycled = false;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public void recycle() {
        recycled = true;
    }
}
