/*
 * Holds the fields of the device most recently reported by a scan and keeps one slot per listed
 * device type for the latest device of that type. It also turns an SDK device state code into a
 * readable message.
 */
package com.rallerio.reactNative;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;

import java.util.List;

public class BroadlinkDeviceManager {
    /**
     * Filled by the scan listener, which appends without replacing, so it must be created before a
     * scan starts.
     */
    List<BLDNADevice> devices;
    String did;
    String mac;
    String pid;
    String name;
    int type;
    boolean lock;
    boolean newConfig;
    int id;
    String key;
    int state;
    String lanAddr;
    String pDid;
    BLDNADevice device10039;
    BLDNADevice device30014;
    BLDNADevice device10004;
    BLDNADevice device10018;
    BLDNADevice device10026;
    BLDNADevice device20149;
    BLDNADevice device20045;

    /**
     * Maps states 0, 1 and 2 to their messages; any other code, negatives included, gets the
     * offline message.
     */
    final String getDeviceStateText(String deviceId) {
        int deviceState = BLLet.Controller.queryDeviceState(deviceId);
        if (deviceState == 0) return "还未获取到设备状态";
        if (deviceState == 1) return "设备和手机在同一局域网";
        if (deviceState == 2) return "设备连接到服务器，和手机不在同一局域网";
        return "设备未连接服务器，不在线";
    }
}
