/*
 * Reports whether the device has a connected active network and what its type name is, using the
 * application context from MainApplication.
 */
package com.rallerio.setting.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rallerio.MainApplication;

public class NetworkUtil {

    private static NetworkInfo activeInfo() {
        ConnectivityManager cm = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and the lack of an active network both yield null, which
        // the methods below treat as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    /** 当前网络类型名，如 "WIFI"、"MOBILE"；无网络时为 "" */
    public static String getNetworkType() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected() ? info.getTypeName() : "";
    }
}
