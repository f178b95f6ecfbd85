// Stand-in for Broadlink BLLet SDK: SDK entry (account, family, device control); the real SDK can't be had here.
package cn.com.broadlink.sdk;

import android.content.Context;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.interfaces.controller.BLDeviceScanListener;
import cn.com.broadlink.sdk.param.controller.BLQueryIRCodeParams;
import cn.com.broadlink.sdk.param.family.BLFamilyAllInfo;
import cn.com.broadlink.sdk.param.family.BLFamilyIdInfo;
import cn.com.broadlink.sdk.param.family.BLFamilyInfo;
import cn.com.broadlink.sdk.param.family.BLFamilyModuleInfo;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.account.BLLoginResult;
import cn.com.broadlink.sdk.result.controller.BLDownloadScriptResult;
import cn.com.broadlink.sdk.result.controller.BLProfileStringResult;
import cn.com.broadlink.sdk.result.controller.BLIRCodeDataResult;
import cn.com.broadlink.sdk.result.controller.BLIRCodeInfoResult;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.sdk.result.family.BLAllFamilyInfoResult;
import cn.com.broadlink.sdk.result.family.BLFamilyIdListGetResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 无博联云端：任何非空账号密码都能登录，账号有一个家庭"我的家"，其中每个设备一个模块；局域网上的设备是 addDevice 登记过的，dnaControl 记下每个设备各参数被设的值，get 读回。 */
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

        public static boolean islog() {
            return log;
        }
    }

    public static final class Account {
        private static String user;

        public static BLLoginResult login(String username, String password) {
            BLLoginResult result = new BLLoginResult();
            if (username != null && !username.isEmpty() && password != null && !password.isEmpty()) {
                user = username;
                result.setUserid(username);
                result.setStatus(0);
                result.setMsg("ok");
            }
            return result;
        }
    }

    public static final class Family {
        public static BLFamilyIdListGetResult queryLoginUserFamilyIdList() {
            BLFamilyIdListGetResult result = new BLFamilyIdListGetResult();
            if (Account.user != null) {
                BLFamilyIdInfo id = new BLFamilyIdInfo();
                id.setFamilyId("family-" + Account.user);
                result.getIdInfoList().add(id);
                result.setStatus(0);
            }
            return result;
        }

        public static BLAllFamilyInfoResult queryAllFamilyInfos(String[] familyIds) {
            BLAllFamilyInfoResult result = new BLAllFamilyInfoResult();
            for (String familyId : familyIds) {
                if (!familyId.equals("family-" + Account.user)) {
                    continue;
                }
                BLFamilyAllInfo all = new BLFamilyAllInfo();
                BLFamilyInfo info = new BLFamilyInfo();
                info.setFamilyName("我的家");
                all.setFamilyInfo(info);
                for (BLDNADevice device : Controller.devices.values()) {
                    BLFamilyModuleInfo module = new BLFamilyModuleInfo();
                    module.setFamilyId(familyId);
                    module.setModuleId(device.getDid());
                    module.setName(device.getDid());
                    module.setModuleType(device.getType() < 100 ? device.getType() : 1); // a type under 100 stands for a custom module of that type
                    module.getModuleDevs().add("{\"did\":\"" + device.getDid() + "\"}");
                    all.getModuleInfos().add(module);
                }
                result.getAllInfos().add(all);
                result.setStatus(0);
            }
            return result;
        }
    }

    public static final class Controller {
        private static final Map<String, BLDNADevice> devices = new HashMap<>();
        private static BLDeviceScanListener scanListener;

        public static void setOnDeviceScanListener(BLDeviceScanListener listener) {
            scanListener = listener;
        }

        private static final Map<String, Map<String, Object>> states = new HashMap<>();

        /** 把登记过的设备逐个报给监听。 */
        public static void startProbe() {
            // The real SDK finds devices by scanning the LAN, while this stub reports only devices
            // registered through addDevice, each with isLANScan true, and reports nothing when no
            // listener has been set.
            for (BLDNADevice device : new ArrayList<>(devices.values())) {
                if (scanListener != null) {
                    scanListener.onDeviceUpdate(device, true);
                }
            }
        }

        /** 设备 did 各参数现在的值。 */
        public static Map<String, Object> state(String did) {
            return states.computeIfAbsent(did, k -> new HashMap<>());
        }

        public static void addDevice(BLDNADevice device) {
            devices.put(device.getDid(), device);
        }

        /** 无硬件：配对无事可做。 */
        public static void pair(BLDNADevice device) {
        }

        /** 1：登记过的设备在局域网；3：不在线。 */
        public static int queryDeviceState(String did) {
            return devices.containsKey(did) ? 1 : 3;
        }

        /** 脚本和 profile 都在博联云端，这里拿不到。 */
        public static BLDownloadScriptResult downloadScript(String pid) {
            return new BLDownloadScriptResult();
        }

        public static BLProfileStringResult queryProfile(String did) {
            return new BLProfileStringResult();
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

        /** act "set" 记下 params 各自的第一个值，"get" 读回；设备未登记时失败。 */
        public static synchronized BLStdControlResult dnaControl(String did, String sDid, BLStdControlParam param) {
            // The real SDK sends the command to the device, while this stub keeps the values in
            // memory for each did: a "set" of a param to 1 followed by a "get" of it answers 1,
            // and any act other than "set" only reads back, giving a null value for a param that
            // was never set.
            BLStdControlResult result = new BLStdControlResult();
            if (!devices.containsKey(did)) {
                result.setMsg("device not found: " + did);
                return result;
            }
            Map<String, Object> state = state(did);
            for (int i = 0; i < param.getParams().size(); i++) {
                String name = param.getParams().get(i);
                if ("set".equals(param.getAct())) {
                    state.put(name, param.getVals().get(i).get(0).getVal());
                }
                BLStdData.Value value = new BLStdData.Value();
                value.setVal(state.get(name));
                ArrayList<BLStdData.Value> values = new ArrayList<>();
                values.add(value);
                result.getData().getParams().add(name);
                result.getData().getVals().add(values);
            }
            result.setStatus(0);
            result.setMsg("ok");
            return result;
        }
    }
}
