/*
 * Full-screen AMap turn-by-turn navigation between two points read from the launching intent.
 * onCreate builds the navigation view, parses the coordinates and registers this activity as a
 * listener on the AMapNavi instance. The SDK then calls onInitNaviSuccess, which requests a
 * walking or driving route, and onCalculateRouteSuccess starts GPS guidance. The view's lifecycle
 * calls follow the activity's, onDestroy ends guidance and releases the navigator, and most of the
 * other listener callbacks are left empty.
 */
package com.rallerio.view.Activity.AMapNavi;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.util.ArrayList;

/**
 * 导航界面：extras "startLongitude"/"startLatitude"/"endLongitude"/"endLatitude" 为坐标字符串，
 * "mNaviWay" 0 步行、1 驾车（缺省驾车）。算路成功后开始 GPS 导航
 */
public class NaviActivity extends Activity implements AMapNaviListener, AMapNaviViewListener {

    private AMapNaviView naviView;
    private AMapNavi aMapNavi;
    /**
     * NaviLatLng takes latitude then longitude, so the constructor calls below pass the latitude
     * extra first.
     */
    private NaviLatLng start, end;
    private int naviWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        naviView = new AMapNaviView(this);
        setContentView(naviView);
        // All four extras must be present and numeric: a missing one makes Double.parseDouble
        // throw NullPointerException, and text such as "abc" makes it throw NumberFormatException,
        // either of which ends onCreate before the navigator is set up.
        start = new NaviLatLng(Double.parseDouble(getIntent().getStringExtra("startLatitude")),
                Double.parseDouble(getIntent().getStringExtra("startLongitude")));
        end = new NaviLatLng(Double.parseDouble(getIntent().getStringExtra("endLatitude")),
                Double.parseDouble(getIntent().getStringExtra("endLongitude")));
        // Any value other than 0 leads to a driving route, and 1 is used when the extra is absent.
        naviWay = getIntent().getIntExtra("mNaviWay", 1);
        // The view's own lifecycle follows the activity's: onCreate here with the saved state,
        // then onResume, onPause and onDestroy in the matching methods below.
        naviView.onCreate(savedInstanceState);
        naviView.setAMapNaviViewListener(this);
        // Registering this activity as the listener is what brings the initialisation and route
        // results back to this screen.
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        // 初始化成功后在 onInitNaviSuccess 中算路
        aMapNavi.addAMapNaviListener(this);
        // Turns on the SDK's built-in spoken guidance.
        aMapNavi.setUseInnerVoice(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        naviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        naviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guidance is ended with stopNavi before destroy releases the navigator.
        naviView.onDestroy();
        aMapNavi.stopNavi();
        aMapNavi.destroy();
    }

    @Override
    public void onInitNaviSuccess() {
        // Route calculation waits for this callback: naviWay 0 asks for a walking route from start
        // to end, and any other value asks for a driving route.
        if (naviWay == 0) {
            aMapNavi.calculateWalkRoute(start, end);
        } else {
            // If strategyConvert throws, the stack trace is printed and 0 is passed on as the
            // strategy.
            int strategy = 0;
            try {
                // Only the first of the five boolean options is set.
                strategy = aMapNavi.strategyConvert(true, false, false, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The driving call takes lists, so each point is wrapped in a one-element list, and an
            // empty list is passed for way points.
            ArrayList<NaviLatLng> startList = new ArrayList<>();
            startList.add(start);
            ArrayList<NaviLatLng> endList = new ArrayList<>();
            endList.add(end);
            aMapNavi.calculateDriveRoute(startList, endList, new ArrayList<NaviLatLng>(), strategy);
        }
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        // The result object is not inspected: guidance starts on the route the SDK calculated,
        // using real GPS positions rather than emulation.
        aMapNavi.startNavi(NaviType.GPS);
    }

    @Override
    public boolean onNaviBackClick() {
        // Returning false tells the navigation view that the back click was not handled here.
        return false;
    }

    @Override
    public void onNaviCancel() {
        // Cancelling from the navigation view closes the activity, whose onDestroy then stops
        // guidance and releases the navigator.
        finish();
    }

    /**
     * The callbacks from here on are required by the two listener interfaces and do nothing.
     */
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void notifyParallelRoad(int i) {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onArrivedWayPoint(int i) {
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
    }

    /**
     * Guidance is started only from the AMapCalcRouteResult overload above; this int-array
     * overload does nothing.
     */
    @Override
    public void onCalculateRouteSuccess(int[] ints) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onGetNavigationText(int i, String s) {
    }

    @Override
    public void onGetNavigationText(String s) {
    }

    @Override
    public void onGpsOpenStatus(boolean b) {
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
    }

    @Override
    public void onLockMap(boolean b) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
    }

    @Override
    public void onNaviMapMode(int i) {
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNaviViewLoaded() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onPlayRing(int i) {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onScanViewButtonClick() {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
    }

    @Override
    public void onStartNavi(int i) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {
    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] infos) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {
    }
}
