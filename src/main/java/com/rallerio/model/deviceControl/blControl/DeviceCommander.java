/*
 * Sends BroadLink DNA control commands and runs a LAN scan through the SDK's static controller.
 * The switch methods differ only in the parameter name and value they hand to control, which wraps
 * them in a single-parameter "set" request. queryEnvironmentData sends one "get" for five readings
 * and flattens the reply into JSON.
 */
package com.rallerio.model.deviceControl.blControl;

import android.os.AsyncTask;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.interfaces.controller.BLDeviceScanListener;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;

import com.rallerio.MainApplication;
import com.rallerio.bean.DeviceBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 博联设备的局域网扫描与 DNA 标准控制命令
 */
public class DeviceCommander {

    private static final String[] ENVIRONMENT_PARAMS = {"temperature", "humidity", "air", "noisy", "light"};

    /**
     * 开关：pwr 设为 value，sDid 为子设备 did（可为空）
     */
    public static BLStdControlResult sendSwitchCommand(String did, String value, String sDid) {
        // value must be a decimal integer string: "1" sends 1, while "on" throws
        // NumberFormatException before the device is contacted.
        return control(did, sDid, "pwr", Integer.parseInt(value));
    }

    /**
     * 多路开关的一路打开：pwr + channel 设为 1
     */
    public static BLStdControlResult controlChannel(String did, int channel) {
        // Channel 2 becomes the parameter "pwr2"; the value is fixed at 1, so this method only
        // switches a channel on.
        return control(did, null, "pwr" + channel, 1);
    }

    /**
     * 多路开关的全部通道：pwr 设为 value
     */
    public static BLStdControlResult controlAllChannels(String did, int value) {
        return control(did, null, "pwr", value);
    }

    /**
     * 读取环境检测仪，返回 EnvironmentInfo 格式的 json
     */
    public static String queryEnvironmentData(String did) {
        BLStdControlParam param = new BLStdControlParam();
        param.setAct("get");
        for (String name : ENVIRONMENT_PARAMS) {
            param.getParams().add(name);
        }
        BLStdControlResult result = BLLet.Controller.dnaControl(did, null, param);
        Map<String, Object> data = new HashMap<>();
        // On a non-zero status no readings are copied and the method returns "{}".
        if (result.getStatus() == 0) {
            List<String> params = result.getData().getParams();
            for (int i = 0; i < params.size(); i++) {
                // vals is read at the same index as params and only the first value of each is
                // kept; for example, params [temperature, humidity] with vals [[24],[55]] gives
                // {"temperature":24,"humidity":55}.
                data.put(params.get(i), result.getData().getVals().get(i).get(0).getVal());
            }
        }
        return new Gson().toJson(data);
    }

    private static BLStdControlResult control(String did, String sDid, String name, Object val) {
        BLStdData.Value value = new BLStdData.Value();
        value.setVal(val);
        ArrayList<BLStdData.Value> values = new ArrayList<>();
        values.add(value);
        BLStdControlParam param = new BLStdControlParam();
        param.setAct("set");
        param.getParams().add(name);
        // getVals gets one value list per parameter, lined up with the single name added above.
        param.getVals().add(values);
        return BLLet.Controller.dnaControl(did, sDid, param);
    }

    /**
     * 扫描局域网的博联设备，扫到的设备交给 SDK 并记入 MainApplication 的设备列表
     */
    public static class BlControlScanTask extends AsyncTask<String, Void, Void> {
        private MainApplication app;

        public BlControlScanTask(MainApplication app) {
            this.app = app;
        }

        @Override
        protected Void doInBackground(String... params) {
            // The listener is set before the probe starts so that updates from the very start of
            // the probe reach it.
            BLLet.Controller.setOnDeviceScanListener(new BLDeviceScanListener() {
                @Override
                public void onDeviceUpdate(BLDNADevice device, boolean isLANScan) {
                    BLLet.Controller.addDevice(device);
                    app.addDevice(new DeviceBean(device.getDid(), String.valueOf(device.getType())));
                }
            });
            // doInBackground returns right after starting the probe while devices keep arriving
            // through the listener, so the task finishing does not mean the scan has ended.
            BLLet.Controller.startProbe();
            return null;
        }
    }
}
