/*
 * Receives devices found by a Broadlink SDK scan and records each one in a shared
 * BroadlinkDeviceManager. For every update, it appends the device to the manager's list and
 * overwrites the manager's scalar fields with this device's values. It stores the device in the
 * slot for its type. It then adds and pairs the device with the SDK controller, downloads its
 * script and logs its profile.
 */
package com.rallerio.reactNative;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.interfaces.controller.BLDeviceScanListener;

import com.rallerio.setting.util.LogUtil;

class DeviceScanListener extends BLDeviceScanListener {
    final BroadlinkDeviceManager manager;
    /**
     * Passed in by the creator of the scan; only the values 1 and 2 are tested.
     */
    final int flag;
    DeviceScanListener(BroadlinkDeviceManager manager, int flag){
        this.manager = manager;
        this.flag = flag;
    }
    @Override
    public void onDeviceUpdate(BLDNADevice dnaDevice, boolean isLANScan) {
        // The list is not checked for an existing entry, so repeated updates for the same device
        // add it again.
        manager.devices.add(dnaDevice);
        manager.did = dnaDevice.getDid();
        manager.mac = dnaDevice.getMac();
        manager.pid = dnaDevice.getPid();
        manager.name = dnaDevice.getName();
        manager.type = dnaDevice.getType();
        manager.lock = dnaDevice.isLock();
        manager.newConfig = dnaDevice.isNewconfig();
        manager.id = dnaDevice.getId();
        manager.key = dnaDevice.getKey();
        manager.state = dnaDevice.getState();
        manager.lanAddr = dnaDevice.getLanaddr();
        manager.pDid = dnaDevice.getpDid();

        LogUtil.log("设备name:" + manager.name + "---------type:"+ manager.type);
        // A device of type 20149, for example, sets only device20149; a type not listed here
        // leaves every slot unchanged.
        if (manager.type  == 10039) {
            manager.device10039 = dnaDevice;
        }
        if (manager.type  == 30014) {
            manager.device30014 = dnaDevice;
        }
        if (manager.type  == 10004) {
            manager.device10004 = dnaDevice;
        }
        if (manager.type  == 10018) {
            manager.device10018 = dnaDevice;
        }
        if (manager.type  == 10026) {
            manager.device10026 = dnaDevice;
        }
        if (manager.type  == 20149) {
            manager.device20149 = dnaDevice;
        }
        if (manager.type  == 20045) {
            manager.device20045 = dnaDevice;
        }

        manager.getDeviceStateText(manager.did);

        // 设备信息中含有设备密钥，日志中只记录标识
        LogUtil.log("设备信息：" + manager.did + "," + manager.mac + "," + manager.pid);
        // These SDK calls run in this order on the callback's thread; downloadScript and
        // queryProfile use the pid and did just stored on the manager.
        BLLet.Controller.addDevice(dnaDevice);
        BLLet.Controller.pair(dnaDevice);
        BLLet.Controller.downloadScript(manager.pid).getSavePath();
        LogUtil.log("查询设备profile:" + BLLet.Controller.queryProfile(manager.did).getProfile());
        if (flag == 1) {
        } else if (flag == 2) {
        }
    }
}
