// Stand-in for AMap Navi SDK: the navigation engine; the real SDK can't be had here.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/** 无路网数据：路线取起点到终点的直线，结果在主线程回调。 */
public class AMapNavi {
    private static AMapNavi instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath naviPath;
    private boolean useInnerVoice;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    /**
     * Only stored, and nothing is spoken here; the real SDK then speaks guidance with its built-in
     * voice.
     */
    public void setUseInnerVoice(boolean use) {
        useInnerVoice = use;
    }

    // 策略按位记录：躲避拥堵、不走高速、避免收费、高速优先、多路径
    public int strategyConvert(boolean congestion, boolean avoidSpeed, boolean cost, boolean hightspeed, boolean multipleRoute) {
        return (congestion ? 1 : 0) | (avoidSpeed ? 2 : 0) | (cost ? 4 : 0) | (hightspeed ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return calculate(from, to);
    }

    /**
     * Only the first start point and the last end point count here, and waypoints and strategy are
     * ignored; the real SDK routes through them by the given strategy.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        return calculate(from.get(0), to.get(to.size() - 1));
    }

    private boolean calculate(NaviLatLng from, NaviLatLng to) {
        naviPath = new AMapNaviPath(from, to);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    listener.onCalculateRouteSuccess(new int[]{0});
                    listener.onCalculateRouteSuccess(new AMapCalcRouteResult());
                }
            }
        });
        return true;
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    /** 有路线才开始导航；无定位数据，只回调 onStartNavi。 */
    public boolean startNavi(final int naviType) {
        if (naviPath == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    listener.onStartNavi(naviType);
                }
            }
        });
        return true;
    }

    /**
     * Empty here; the real SDK stops the running navigation.
     */
    public void stopNavi() {
    }

    public void destroy() {
        listeners.clear();
        naviPath = null;
        instance = null;
    }
}
