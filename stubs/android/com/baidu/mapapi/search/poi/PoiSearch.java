// Stand-in for the Baidu search SDK's POI search. There is no search service here, and the app
// registers no result listener, so a search is accepted and finds nothing.
package com.baidu.mapapi.search.poi;

public class PoiSearch {
    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void searchNearby(PoiNearbySearchOption option) {
    }

    public void destroy() {
    }
}
