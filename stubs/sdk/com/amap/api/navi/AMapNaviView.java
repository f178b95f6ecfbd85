// Stand-in for AMap Navi SDK: the navigation map view; the real SDK can't be had here.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;

/** 空白地图视图，不绘制底图。 */
public class AMapNaviView extends FrameLayout {
    private final AMap map = new AMap();
    private AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
    private AMapNaviViewListener listener;
    private int naviMode;

    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        listener = null;
    }

    /**
     * Calls onNaviViewLoaded at once, inside this call; the real view calls it later, once its map
     * has loaded.
     */
    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onNaviViewLoaded();
        }
    }

    public void setNaviMode(int mode) {
        naviMode = mode;
    }

    public AMap getMap() {
        return map;
    }

    public AMapNaviViewOptions getViewOptions() {
        return viewOptions;
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        viewOptions = options;
    }

    /**
     * Empty here; the real view zooms to show the whole route.
     */
    public void displayOverview() {
    }
}
