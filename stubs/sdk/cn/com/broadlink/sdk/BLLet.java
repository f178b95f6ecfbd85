// Stand-in for Broadlink BLLet SDK: SDK entry (account, family, device control); the real SDK can't be had here.
package cn.com.broadlink.sdk;

import android.content.Context;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.interfaces.controller.BLDeviceScanListener;
import cn.com.broadlink.sdk.param.controller.BLQueryIRCodeParams;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.account.BLLoginResult;
import cn.com.broadlink.sdk.result.controller.BLDownloadScriptResult;
import cn.com.broadlink.sdk.result.controller.BLIRCodeDataResult;
import cn.com.broadlink.sdk.result.controller.BLIRCodeInfoResult;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.sdk.result.family.BLAllFamilyInfoResult;
import cn.com.broadlink.sdk.result.family.BLFamilyIdListGetResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** 无博联设备与云端：登录、家庭查询、设备控制都答复失败，列表为空。 */
public final class BLLet {
    private static File letDir;

    public static void init(Context context) {
        letDir = new File(context.getFilesDir(), "let");
    }

    public static final class DebugLog {
        private static boolean log;

        public static void on() {
            log = true;
        }
    }

    public static final class Account {
        public static BLLoginResult login(String username, String password) {
            return new BLLoginResult();
        }
    }

    public static final class Family {
        public static BLFamilyIdListGetResult queryLoginUserFamilyIdList() {
            return new BLFamilyIdListGetResult();
        }

        public static BLAllFamilyInfoResult queryAllFamilyInfos(String[] familyIds) {
            return new BLAllFamilyInfoResult();
        }
    }

    public static final class Controller {
        private static final Map<String, BLDNADevice> devices = new HashMap<>();
        private static BLDeviceScanListener scanListener;

        public static void setOnDeviceScanListener(BLDeviceScanListener listener) {
            scanListener = listener;
        }

        /** 局域网内扫不到设备，监听不会被回调。 */
        public static void startProbe() {
        }

        public static void addDevice(BLDNADevice device) {
            devices.put(device.getDid(), device);
        }

        public static String queryIRCodePath() {
            return new File(letDir, "ircode").getAbsolutePath();
        }

        public static BLDownloadScriptResult downloadIRCodeScript(String url, String savePath, String randkey) {
            return new BLDownloadScriptResult();
        }

        public static BLIRCodeInfoResult queryIRCodeInfomation(String scriptPath, String randkey) {
            return new BLIRCodeInfoResult();
        }

        public static BLIRCodeDataResult queryACIRCodeData(String scriptPath, BLQueryIRCodeParams params, String randkey) {
            return new BLIRCodeDataResult();
        }

        public static BLStdControlResult dnaControl(String did, String sDid, BLStdControlParam param) {
            return new BLStdControlResult();
        }
    }
}
