/*
 * Shows a route preview between two points passed in as string extras, lets the user switch
 * between walking and driving, and then hands off to NaviActivity for the actual navigation.
 * onCreate sets the title margin, binds views, parses the extras and registers this activity as
 * listener on the AMapNavi instance. The first route is requested only in onInitNaviSuccess, using
 * the current naviWay, which is driving by default. Later taps on the walk or drive tabs clear the
 * map and request a new route. Route callbacks set routeCalculated and switch the map to an
 * overview, and the int[] success callback also shows the driving light count and toll. The start
 * button releases the view and navigator, launches NaviActivity with the coordinates and mode, and
 * closes this screen.
 */
package com.rallerio.view.Activity.AMapNavi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.rallerio.R;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.StatusBarUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划
 */
public class NaviMainActivity extends Activity implements View.OnClickListener, AMapNaviListener, AMapNaviViewListener {

    private ImageView backImage;

    private RelativeLayout cardLayout;
    private TextView startText, endText;
    private RelativeLayout walkLayout, driverLayout;
    private TextView walkText, driverText;

    private Button startNaviButton;
    private TextView roadMsgText;

    /**
     * Embedded map view; its onCreate, onPause, onResume and onDestroy are forwarded from this
     * activity's lifecycle methods.
     */
    private AMapNaviView naviView;
    private AMapNavi aMapNavi;
    /**
     * Options object read from naviView in initNavi; the later setTilt(0) calls change this same
     * object.
     */
    private AMapNaviViewOptions viewOptions;
    private Bundle savedBundle;
    /**
     * Holds the latest route result: either success callback sets it true, and either failure
     * callback sets it false.
     */
    private boolean routeCalculated;

    /**
     * 0 means walking and 1 means driving; the default of 1 makes the first calculation in
     * onInitNaviSuccess a driving route, and the value is passed on to NaviActivity as "mNaviWay".
     */
    private int naviWay = 1;
    private String startName, endName;
    /**
     * Parsed from string extras in readIntentExtras; each NaviLatLng built from them takes
     * latitude first, then longitude.
     */
    private double startLatitude, startLongitude, endLatitude, endLongitude;
    private RelativeLayout titleLayout;
    /**
     * Stays 0 when the system dimension is not found or the SDK is below KitKat, so the title then
     * gets no top margin.
     */
    private int statusBarHeight;

    /**
     * Must run after setContentView, because findViewById returns null before the layout is set;
     * every later init step reads these fields.
     */
    private void initViews() {
        backImage = findViewById(R.id.img_back);
        cardLayout = findViewById(R.id.rl_card);
        startText = findViewById(R.id.tv_start);
        endText = findViewById(R.id.tv_end);
        walkLayout = findViewById(R.id.rl_walk);
        driverLayout = findViewById(R.id.rl_driver);
        walkText = findViewById(R.id.tv_walk);
        driverText = findViewById(R.id.tv_driver);

        naviView = findViewById(R.id.amap_navi_top);
        roadMsgText = findViewById(R.id.tv_road_msg);

        startNaviButton = findViewById(R.id.btn_start_navi);

    }

    private void initNavi(Bundle savedInstanceState) {
        // Registering this activity means the route and navigation callbacks below, including
        // onInitNaviSuccess, are delivered here.
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        aMapNavi.addAMapNaviListener(this);
        aMapNavi.setUseInnerVoice(true);

        // The saved state is forwarded so the map view can restore itself; this has to happen
        // before the view's map and options are used below.
        naviView.onCreate(savedInstanceState);
        naviView.setAMapNaviViewListener(this);
        naviView.setNaviMode(1);
        // Gestures are turned off, so the user cannot pan or zoom the preview map.
        naviView.getMap().getUiSettings().setAllGesturesEnabled(false);

        viewOptions = naviView.getViewOptions();
        // Hides the SDK's built-in navigation controls, so only this activity's own layout is
        // visible over the map.
        viewOptions.setLayoutVisible(false);// 设置导航界面UI是否显示
        naviView.setViewOptions(viewOptions);
    }

    private void bindListeners() {
        backImage.setOnClickListener(this);
        walkLayout.setOnClickListener(this);
        driverLayout.setOnClickListener(this);
        startNaviButton.setOnClickListener(this);
    }

    /**
     * Each coordinate extra must be a numeric string; a missing extra makes parseDouble throw
     * NullPointerException, and a non-numeric one throws NumberFormatException, either of which
     * fails onCreate.
     */
    private void readIntentExtras() {
        // 获取经纬度
        startLongitude = Double.parseDouble(getIntent().getStringExtra("startLongitude"));
        startLatitude = Double.parseDouble(getIntent().getStringExtra("startLatitude"));
        endLongitude = Double.parseDouble(getIntent().getStringExtra("endLongitude"));
        endLatitude = Double.parseDouble(getIntent().getStringExtra("endLatitude"));
        // 获取名称
        startName = getIntent().getStringExtra("startName");
        endName = getIntent().getStringExtra("endName");

        startText.setText(startName);
        endText.setText(endName);

        LogUtil.log("出发地经度：" + startLongitude + "--出发地维度：" + startLatitude + "--目的地经度：" + endLongitude + "--目的地维度：" + endLatitude + "--出发地名称：" + startName + "--目的地名称：" + endName);


    }

    /***
     * 调整title和顶部的距离
     */
    private void adjustTitleMargin() {
        titleLayout = findViewById(R.id.rl_title);
        if (titleLayout != null) {
            // getIdentifier returns 0 when the dimension does not exist, which the check below
            // treats as no status bar height.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

            // The cast assumes the title's parent is a RelativeLayout; any other parent type
            // throws ClassCastException.
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            rlp.setMargins(0, statusBarHeight, 0, 0);
            titleLayout.setLayoutParams(rlp);
        }
    }

    // =============================================== AMapNavi回调 =================================================================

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
        // Only logs the road type; values other than 0, 1 and 2 are ignored.
        if (i == 0) {
            Log.d("navi", "当前在主辅路过渡");
        } else if (i == 1) {
            Log.d("navi", "当前在主路");
        } else if (i == 2) {
            Log.d("navi", "当前在辅路");
        }
    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        //错误码请参照此链接(http://lbs.amap.com/api/android-navi-sdk/guide/tools/errorcode/)
        routeCalculated = false;
        LogUtil.log("--------------------------------------------");
        // The numeric code is turned into readable text through NaviErrorMessages before it is
        // logged.
        LogUtil.log("路线计算失败：错误码=" + errorInfo + ",Error Message= " + NaviErrorMessages.getErrorMessage(errorInfo));
        LogUtil.log("错误码详细链接见：http://lbs.amap.com/api/android-navi-sdk/guide/tools/errorcode/");
        LogUtil.log("--------------------------------------------");
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        routeCalculated = false;
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        routeCalculated = true;
        // Zooms the map out so the whole calculated route fits on screen.
        naviView.displayOverview();

    }

    /**
     * Reads the planned path back from the navigator. For walking the info text is cleared. For
     * driving, for example, 5 lights and a toll of 10 give "红绿灯5个，过路费10元".
     */
    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        naviView.displayOverview();
        routeCalculated = true;

        // 获取路径规划线路
        AMapNaviPath path = aMapNavi.getNaviPath();
        // 获取红绿灯信息
        List<?> trafficInfos = path.getLightList();
        // 获取过路费
        int tollCost = path.getTollCost();
        if (naviWay == 0) {
            roadMsgText.setText("");
        } else {
            String msg = "红绿灯" + trafficInfos.size() + "个，过路费" + tollCost + "元";
            LogUtil.log("=====================:" + msg);
            roadMsgText.setText(msg);
        }
    }

    // =============================================== OnClick回调 =================================================================

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_walk:
                // The mode flag is set before the calculation, so the success callback knows to
                // leave the info text empty for walking.
                naviWay = 0;
                walkLayout.setBackgroundResource(R.drawable.amap_navi_driver_bg);
                driverLayout.setBackgroundResource(R.drawable.amap_navi_walk_bg);
                walkText.setTextColor(Color.parseColor("#ffffffff"));
                driverText.setTextColor(Color.parseColor("#ff1ec4bd"));
                // Clearing the map first removes the previously drawn route before the new one is
                // calculated.
                naviView.getMap().clear();
                aMapNavi.calculateWalkRoute(new NaviLatLng(startLatitude, startLongitude), new NaviLatLng(endLatitude, endLongitude));
                break;
            case R.id.rl_driver:
                walkLayout.setBackgroundResource(R.drawable.amap_navi_walk_bg);
                driverLayout.setBackgroundResource(R.drawable.amap_navi_driver_bg);
                walkText.setTextColor(Color.parseColor("#ff1ec4bd"));
                driverText.setTextColor(Color.parseColor("#ffffffff"));
                naviWay = 1;
                naviView.getMap().clear();
                viewOptions.setTilt(0);

                // If strategyConvert throws, strategy stays 0 and the drive route is still
                // requested with that value.
                int strategy = 0;
                try {
                    // Only the first of the five strategy flags is set.
                    strategy = aMapNavi.strategyConvert(true, false, false, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // One start and one end point go in single-element lists, with an empty waypoint
                // list.
                List<NaviLatLng> startList = new ArrayList<>();
                startList.add(new NaviLatLng(startLatitude, startLongitude));
                List<NaviLatLng> endList = new ArrayList<>();
                endList.add(new NaviLatLng(endLatitude, endLongitude));
                // 无途经点
                ArrayList<NaviLatLng> wayList = new ArrayList<>();
                aMapNavi.calculateDriveRoute(startList, endList, wayList, strategy);
                break;
            case R.id.btn_start_navi:
                //开始导航
                naviView.onDestroy();
                aMapNavi.stopNavi();
                aMapNavi.destroy();
                Intent intent = new Intent(NaviMainActivity.this, NaviActivity.class);
                // Coordinates are sent back as strings, the same format this activity reads, while
                // the mode is sent as an int.
                intent.putExtra("startLongitude", startLongitude + "");
                intent.putExtra("startLatitude", startLatitude + "");
                intent.putExtra("endLongitude", endLongitude + "");
                intent.putExtra("endLatitude", endLatitude + "");
                intent.putExtra("mNaviWay", naviWay);
                LogUtil.log("adajdhada:" + startLongitude + "###:" + startLatitude + "###:" + endLongitude + "###" + endLatitude + "##" + naviWay);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedBundle = savedInstanceState;
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarLightMode(this);
        setContentView(R.layout.activity_navi_main);

        // The order matters: views must be bound before readIntentExtras sets their text and
        // before initNavi uses naviView, and listeners are attached last.
        adjustTitleMargin();
        initViews();
        readIntentExtras();
        initNavi(savedInstanceState);
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the map view and then stops and destroys the navigator, mirroring the setup
        // done in initNavi.
        naviView.onDestroy();
        aMapNavi.stopNavi();
        aMapNavi.destroy();
    }

    // =============================================== 导航回调 ================================================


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

    /**
     * The first route request is made here and not in onCreate, so calculation only starts once
     * the navigator reports it is ready. The driving branch repeats the route request made by the
     * drive tab in onClick.
     */
    @Override
    public void onInitNaviSuccess() {
        LogUtil.log("导航初始化成功");
        if (naviWay == 0) {
            aMapNavi.calculateWalkRoute(new NaviLatLng(startLatitude, startLongitude), new NaviLatLng(endLatitude, endLongitude));
        } else {
            viewOptions.setTilt(0);

            int strategy = 0;
            try {
                strategy = aMapNavi.strategyConvert(true, false, false, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<NaviLatLng> startList = new ArrayList<>();
            startList.add(new NaviLatLng(startLatitude, startLongitude));
            List<NaviLatLng> endList = new ArrayList<>();
            endList.add(new NaviLatLng(endLatitude, endLongitude));
            // 无途经点
            ArrayList<NaviLatLng> wayList = new ArrayList<>();
            aMapNavi.calculateDriveRoute(startList, endList, wayList, strategy);
        }


    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onLockMap(boolean b) {

    }

    @Override
    public boolean onNaviBackClick() {

        return false;
    }

    @Override
    public void onNaviCancel() {
        // Closes the screen when navigation is cancelled from the navi view.
        finish();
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
        LogUtil.log("导航页面加载成功");
        LogUtil.log("请不要使用AMapNaviView.getMap().setOnMapLoadedListener();会overwrite导航SDK内部画线逻辑");
    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the map view so it follows the activity's lifecycle; onResume does
        // the same below.
        naviView.onPause();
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
    protected void onResume() {
        super.onResume();
        naviView.onResume();
    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
        // The service-area array is serialized with Gson only so that it can be logged.
        LogUtil.log("服务区信息回调" + new Gson().toJson(aMapServiceAreaInfos));

    }

    @Override
    public void onStartNavi(int i) {
        LogUtil.log("开始导航回调");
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
        // The camera info array is serialized to JSON only for logging; nothing is drawn.
        LogUtil.log("导航过程中的摄像头信息回调函数" + new Gson().toJson(infos));
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

}
