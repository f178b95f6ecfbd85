/*
 * Listens for network-based location fixes and copies each one into a shared task map and into
 * MainApplication. start registers for updates and stop removes them; between those calls each fix
 * overwrites the previous coordinates in place.
 */
package com.rallerio.setting.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.rallerio.MainApplication;
import com.rallerio.bean.ProfileInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 定位任务：start() 开始网络定位，每次定位结果写入任务体 task_body 的 longitude/latitude 并记到 MainApplication
 */
public class LocationTask implements LocationListener {
    private Context context;
    private HashMap<String, Object> task;

    public LocationTask(Context context, ProfileInfo profile, HashMap<String, Object> task) {
        this.context = context;
        this.task = task;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** 调用前须已有定位权限 */
    @SuppressLint("MissingPermission")
    public void start() {
        LocationManager manager = manager();
        // If the network provider is off, nothing is requested and no fix arrives; otherwise
        // updates are asked for with a 60 s minimum interval and a 100 m minimum distance, and
        // callbacks run on the main looper.
        if (manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60 * 1000L, 100f, this, Looper.getMainLooper());
    }

    public void stop() {
        if (manager() != null)
            manager().removeUpdates(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLocationChanged(Location location) {
        // The task map must hold a mutable Map under "task_body"; the coordinates are written into
        // that map itself, so anyone holding the task sees them.
        Map<String, Object> body = (Map<String, Object>) task.get("task_body");
        body.put("longitude", location.getLongitude());
        body.put("latitude", location.getLatitude());
        MainApplication.getInstance().setLongitude(location.getLongitude());
        MainApplication.getInstance().setLatitude(location.getLatitude());
        LogUtil.debug("定位结果：" + body);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
