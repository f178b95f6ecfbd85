// Stand-in for AMap Navi SDK: a planned route; the real SDK can't be had here.
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

/** 直线路线：无红绿灯、无收费。 */
public class AMapNaviPath {
    private final List<NaviLatLng> coordList = new ArrayList<>();
    private final int allLength;

    public AMapNaviPath(NaviLatLng start, NaviLatLng end) {
        coordList.add(start);
        coordList.add(end);
        float[] meters = new float[1];
        android.location.Location.distanceBetween(start.getLatitude(), start.getLongitude(), end.getLatitude(), end.getLongitude(), meters);
        allLength = Math.round(meters[0]);
    }

    public int getAllLength() {
        return allLength;
    }

    public List<Object> getLightList() {
        return new ArrayList<>();
    }

    public int getTollCost() {
        return 0;
    }
}
