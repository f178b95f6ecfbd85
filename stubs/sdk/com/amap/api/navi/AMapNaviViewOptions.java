// Stand-in for AMap Navi SDK: navigation view options; the real SDK can't be had here.
package com.amap.api.navi;

public class AMapNaviViewOptions {
    private boolean layoutVisible = true;
    private int tilt;

    public void setLayoutVisible(boolean visible) {
        layoutVisible = visible;
    }

    public void setTilt(int tilt) {
        this.tilt = tilt;
    }
}
