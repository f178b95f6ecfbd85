// Stand-in for Broadlink BLLet SDK: LAN device scan callback; the real SDK can't be had here.
package cn.com.broadlink.sdk.interfaces.controller;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;

public abstract class BLDeviceScanListener {
    public abstract void onDeviceUpdate(BLDNADevice device, boolean isLANScan);
}
