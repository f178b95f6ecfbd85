// Stand-in for AMap 3D map SDK: map gesture settings; the real SDK can't be had here.
package com.amap.api.maps;

public class UiSettings {
    private boolean allGesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
