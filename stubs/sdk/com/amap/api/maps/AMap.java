// Stand-in for AMap 3D map SDK: the map controller; the real SDK can't be had here.
package com.amap.api.maps;

public class AMap {
    private final UiSettings uiSettings = new UiSettings();

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** 无地图图层可清除。 */
    public void clear() {
    }
}
