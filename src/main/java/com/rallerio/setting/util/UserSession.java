/*
 * Holds device details for the session in one process-wide instance; the device id is read when
 * the instance is built, while brand, model and OS version come from Build on each call.
 */
package com.rallerio.setting.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.rallerio.MainApplication;

/**
 * 本机设备信息：设备 id、品牌、型号、系统版本，init 时读取一次
 */
public class UserSession {
    private static UserSession instance;
    private String deviceId;

    private UserSession(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id is stored as "", so callers can use getDeviceId without a null check.
        if (deviceId == null)
            deviceId = "";
    }

    public static void init(Context context) {
        instance = new UserSession(context.getApplicationContext());
    }

    /**
     * Returns null until init or the Context overload has run.
     */
    public static UserSession getInstance() {
        return instance;
    }

    public static UserSession getInstance(Context context) {
        // Creates the instance on first use; a later init call replaces it.
        if (instance == null)
            init(context);
        return instance;
    }

    /** 当前 WiFi 网卡的 MAC 地址，取不到时为 null */
    public static String getMacAddress() {
        WifiManager wifi = (WifiManager) MainApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null || wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getMacAddress();
    }

    public String getDeviceId() { return deviceId; }

    public String getBrand() { return Build.BRAND; }

    public String getModel() { return Build.MODEL; }

    public String getOsVersion() { return Build.VERSION.RELEASE; }
}
