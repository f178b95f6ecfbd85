/*
 * Builds device upload records from a smart-home SDK's family data and carries out pushed device
 * commands. syncFamilies runs on the single-thread executor: it queries each family of the
 * logged-in user, turns each family into records with collectFamilyDevices, then posts the family
 * list and a family-id-to-devices map on EventBus. collectFamilyDevices picks how to build each
 * record from the module type: paired devices, buttons parsed from content JSON, or preset buttons
 * chosen by the local type number. handleDeviceControl puts device types 9 to 99 on a shared
 * static queue, which one worker thread drains. It sends any other device a command chosen by its
 * local type number, and each result goes to a presenter that calls back into this class.
 * loginBlAccount reads stored credentials and posts the outcome as a DeviceStatus event.
 */
package com.rallerio.model.deviceControl.blControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLQueryIRCodeParams;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.param.family.BLFamilyAllInfo;
import cn.com.broadlink.sdk.param.family.BLFamilyIdInfo;
import cn.com.broadlink.sdk.param.family.BLFamilyInfo;
import cn.com.broadlink.sdk.param.family.BLFamilyModuleInfo;
import cn.com.broadlink.sdk.result.account.BLLoginResult;
import cn.com.broadlink.sdk.result.controller.BLDownloadScriptResult;
import cn.com.broadlink.sdk.result.controller.BLIRCodeDataResult;
import cn.com.broadlink.sdk.result.controller.BLIRCodeInfoResult;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.sdk.result.family.BLAllFamilyInfoResult;
import cn.com.broadlink.sdk.result.family.BLFamilyIdListGetResult;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.DeviceBean;
import com.rallerio.bean.EnvironmentInfo;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.BLControlIrdaBean;
import com.rallerio.bean.smartdevice.BLModuleBean;
import com.rallerio.bean.smartdevice.Brands;
import com.rallerio.bean.smartdevice.ButtonBean;
import com.rallerio.bean.smartdevice.ControlStateUpload;
import com.rallerio.bean.smartdevice.DeviceContentBean;
import com.rallerio.bean.smartdevice.EnvironmentUpload;
import com.rallerio.bean.smartdevice.Familys;
import com.rallerio.bean.smartdevice.UploadDeviceBean;
import com.rallerio.devicecontrol.presenter.ControlStatePresenter;
import com.rallerio.devicecontrol.presenter.EnvironmentUploadPresenter;
import com.rallerio.event.DeviceStatus;
import com.rallerio.event.FamilyListHolder;
import com.rallerio.event.UploadDeviceBatch;
import com.rallerio.setting.util.DensityUtil2;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.PreferenceUtil;
import com.rallerio.setting.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 博联控制业务
 */
public class BlControlManager implements ControlStateCallback, EnvironmentUploadCallback {

    /**
     * A single thread, so login and family-sync tasks run one at a time in the order they are
     * submitted. It is static, so all instances share it.
     */
    private static ExecutorService executor = Executors.newScheduledThreadPool(1);

    /**
     * Is true from the moment a drain thread is started until that thread finds the queue empty.
     * It is only set or cleared while holding irdaQueue's lock, so each new item either joins the
     * drain already running or starts a new one.
     */
    private static boolean isQueueRunning = false;
    /**
     * Is static and shared by all instances. The head item is the one being sent, and it is
     * removed only after it has been sent, reported and followed by a pause.
     */
    private static List<BLControlIrdaBean> irdaQueue = Collections.synchronizedList(new ArrayList<BLControlIrdaBean>());

    /**
     * Both presenters take this object as their callback, so server replies arrive in
     * onControlStateUpload and onEnvironmentUpload.
     */
    private ControlStatePresenter controlReporter = new ControlStatePresenter(this);
    private EnvironmentUploadPresenter environmentReporter = new EnvironmentUploadPresenter(this);

    /**
     * The name always comes from the function field, never from the name field. The code comes
     * from the first code-list entry only, and a null or empty list leaves the command code unset.
     */
    private ButtonBean buildButton(DeviceContentBean bean) {
        ButtonBean button = new ButtonBean();
        button.setButton_name(bean.getFunction());
        if (bean.getCodeList() != null && bean.getCodeList().size() > 0) {
            button.setCommand_code(bean.getCodeList().get(0).getCode());
        }
        return button;
    }


    /**
     * 解析红外设备按钮
     */
    private List<ButtonBean> parseButtons(BLModuleBean bean) {
        // Returns null when content is empty, and the caller then leaves the device's buttons
        // unset. If parsing throws partway through, the exception is logged and the buttons built
        // so far are still returned. A null name falls back to the function field.
        List<ButtonBean> list = null;
        if (!StringUtil.isEmpty(bean.getContent())) {
            list = new ArrayList<>();
            try {
                String ext = bean.getContent();
                JSONArray jsonArray = new JSONArray(ext);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    DeviceContentBean contentBean = new Gson().fromJson(object.toString(), DeviceContentBean.class);
                    ButtonBean button = new ButtonBean();
                    if (contentBean.getName() != null) {
                        button.setButton_name(contentBean.getName());
                    } else {
                        button.setButton_name(contentBean.getFunction());
                    }
                    if (contentBean.getCodeList() != null && contentBean.getCodeList().size() > 0) {
                        button.setCommand_code(contentBean.getCodeList().get(0).getCode());
                    }
                    list.add(button);
                }
            } catch (Exception e) {
                LogUtil.error(e.toString());
            }
        }
        return list;
    }

    /**
     * 解析空调控制联动设备为多自定义设备
     *
     * @param blControlDevice 作为模板的上报设备
     * @param bean            博联模块数据
     */
    private List<UploadDeviceBean> buildUploadBeans(UploadDeviceBean blControlDevice, BLModuleBean bean) {
        // Pairs content entries by name. The first entry with a name is stored in the map, and a
        // later entry with the same name makes one device with two buttons: that later entry
        // first, then the stored one. For example, [A-on, A-off] gives one device with buttons
        // [off, on]. A third "A" entry pairs with the first entry again, because the map is never
        // updated. Names seen only once make no device. Empty content returns null.
        List<UploadDeviceBean> list = null;
        if (!StringUtil.isEmpty(bean.getContent())) {
            list = new ArrayList<>();
            Map<String, DeviceContentBean> map = new HashMap<>();
            try {
                String ext = bean.getContent();
                JSONArray jsonArray = new JSONArray(ext);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    DeviceContentBean contentBean = new Gson().fromJson(object.toString(), DeviceContentBean.class);

                    // 同名的两个条目合并为一个设备
                    if (!map.containsKey(contentBean.getName())) {
                        map.put(contentBean.getName(), contentBean);
                    } else {
                        UploadDeviceBean uploadDeviceBean = new UploadDeviceBean();
                        // The template's full name is the brand name set by the caller, so the
                        // result is brand plus entry name.
                        uploadDeviceBean.setDevice_full_name(blControlDevice.getDevice_full_name() + contentBean.getName());
                        uploadDeviceBean.setFamily_id(blControlDevice.getFamily_id());
                        uploadDeviceBean.setIcon(blControlDevice.getIcon());
                        uploadDeviceBean.setModule_type(blControlDevice.getModule_type());
                        String module_id = blControlDevice.getModule_id();
                        if (!StringUtil.isEmpty(contentBean.getFunction())) {
                            String function = contentBean.getFunction();
                            // Adds the text between the first and last underscore of the function
                            // to the module id. For example, "x_mode_on" gives indexes 1 and 6, so
                            // sec is "mode" and id M becomes "M_mode". With one underscore or none
                            // the two indexes are equal and the id stays as it is.
                            int firstIndex = function.indexOf("_");
                            int lastIndex = function.lastIndexOf("_");
                            if (firstIndex != lastIndex) {
                                String sec = function.substring(firstIndex + 1, lastIndex);
                                LogUtil.debug("___" + firstIndex + "____" + lastIndex + "_____" + sec);
                                module_id = module_id + "_" + sec;
                            }
                        }
                        uploadDeviceBean.setModule_id(module_id);
                        uploadDeviceBean.setDid(blControlDevice.getDid());
                        List<ButtonBean> buttons = new ArrayList<>();
                        buttons.add(buildButton(contentBean));
                        buttons.add(buildButton(map.get(contentBean.getName())));
                        uploadDeviceBean.setButtons(buttons);
                        list.add(uploadDeviceBean);
                    }
                }
            } catch (Exception e) {
                LogUtil.error(e.toString());
            }
        }
        return list;
    }

    /**
     * 下载红外码
     *
     * @param url 红外码网络地址
     */
    private List<ButtonBean> downloadIrCode(UploadDeviceBean deviceBean, String url) {
        List<ButtonBean> list = null;
        if (!StringUtil.isEmpty(url)) {
            try {
                // Reads the first three query values by position only, keeping the text after each
                // '='. For "...?a=X&b=Y&c=Z" the path is the SDK IR directory + "/XY" and the
                // third value is Z. A URL with fewer than three parameters throws, and the catch
                // below handles it. With no '?', indexOf gives -1 and the whole URL is treated as
                // the query.
                String args = url.substring(url.indexOf("?") + 1);
                String[] argss = args.split("&");
                String arg0 = argss[0].substring(argss[0].indexOf("=") + 1);
                String arg1 = argss[1].substring(argss[1].indexOf("=") + 1);
                String arg2 = argss[2].substring(argss[2].indexOf("=") + 1);

                String path = BLLet.Controller.queryIRCodePath() + File.separator + arg0 + arg1;

                BLDownloadScriptResult blDownloadScriptResult = BLLet.Controller.downloadIRCodeScript(url, path, arg2);

                LogUtil.debug("****path:" + path);
                LogUtil.debug("****BLDownloadScriptResult:" + blDownloadScriptResult.getMsg() + "__" + blDownloadScriptResult.getSavePath());
                BLIRCodeInfoResult blircodeInfoResult = BLLet.Controller.queryIRCodeInfomation(blDownloadScriptResult.getSavePath(), arg2);

                LogUtil.debug("%%%%%%%getIrdaInfo" + new Gson().toJson(blircodeInfoResult.getIrdaInfo()));
                LogUtil.error("%%%%%%%getInfomation" + new Gson().toJson(blircodeInfoResult.getInfomation()));
                // These fixed query values produce an AC code that is only logged.
                BLQueryIRCodeParams params = new BLQueryIRCodeParams();
                params.setDirect(1);
                params.setMode(3);
                params.setSpeed(3);
                params.setTemperature(19);
                params.setState(0);
                params.setKey(4);
                BLIRCodeDataResult blircodeDataResult = BLLet.Controller.queryACIRCodeData(path, params, arg2);

                LogUtil.debug(blircodeDataResult.getFreq() + "___" + blircodeDataResult.getIrcode());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * 加载电器数据库预设按钮
     *
     * @param type 设备类型编号
     */
    private List<ButtonBean> presetButtons(String type) {
        // Always returns a new list, which is empty for unknown types, so it never returns null.
        // Button names are left empty. For "20045" the codes 1, 0, 2 and 10 match what
        // handleDeviceControl expects, where "10" selects all channels.
        List<ButtonBean> list = new ArrayList<>();
        if ("30014".equals(type)) {
            ButtonBean button = new ButtonBean();
            button.setCommand_code("1");
            button.setButton_name("");
            list.add(button);

            button = new ButtonBean();
            button.setCommand_code("0");
            button.setButton_name("");
            list.add(button);
        } else if ("20045".equals(type)) {
            ButtonBean button = new ButtonBean();
            button.setCommand_code("1");
            button.setButton_name("");
            list.add(button);

            button = new ButtonBean();
            button.setCommand_code("0");
            button.setButton_name("");
            list.add(button);

            button = new ButtonBean();
            button.setCommand_code("2");
            button.setButton_name("");
            list.add(button);

            button = new ButtonBean();
            button.setCommand_code("10");
            button.setButton_name("");
            list.add(button);
        } else if ("10004".equals(type)) {
            ButtonBean button = new ButtonBean();
            button.setCommand_code("1");
            button.setButton_name("");
            list.add(button);

            button = new ButtonBean();
            button.setCommand_code("1");
            button.setButton_name("");
            list.add(button);

            button = new ButtonBean();
            button.setCommand_code("1");
            button.setButton_name("");
            list.add(button);

            button = new ButtonBean();
            button.setCommand_code("1");
            button.setButton_name("");
            list.add(button);

            button = new ButtonBean();
            button.setCommand_code("1");
            button.setButton_name("");
            list.add(button);
        } else if ("20149".equals(type)) {

        }
        return list;
    }

    /**
     * 执行红外
     */
    private void sendQueuedIrda(Context context, ProfileInfo profileInfo) {
        // The worker sends the queue head as an "irda" set command, reports the result through
        // controlReporter, waits one second and removes the head. It repeats this until the queue
        // is empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // The empty check and the flag change hold the queue's lock, as the adding side does.
                    synchronized (irdaQueue) {
                        if (irdaQueue.isEmpty()) {
                            isQueueRunning = false;
                            return;
                        }
                    }
                    LogUtil.debug("*************************sleep*******************************");

                    BLControlIrdaBean bean = irdaQueue.get(0);

                    BLStdData.Value value = new BLStdData.Value();
                    value.setVal(irdaQueue.get(0).getCommon_code());
                    ArrayList<BLStdData.Value> values = new ArrayList<>();
                    values.add(value);

                    BLStdControlParam param = new BLStdControlParam();
                    param.setAct("set");
                    param.getParams().add("irda");
                    param.getVals().add(values);

                    BLStdControlResult blStdControlResult = BLLet.Controller.dnaControl(irdaQueue.get(0).getDid(), null, param);

                    controlReporter.uploadControlState(profileInfo, irdaQueue.get(0).getMessage_id(), irdaQueue.get(0).getFrom_message_id(), reportedStatus(blStdControlResult));


                    LogUtil.debug("" + blStdControlResult.getStatus());
                    try {
                        // Spaces sends at least one second apart. Removing the head only after the
                        // pause keeps the queue non-empty while a command is in flight.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    irdaQueue.remove(0);
                }
            }
        }).start();
    }


    /**
     * 通过本地数据库查找设备类型代码
     *
     * @param did 设备id
     */
    private String findDeviceType(String did) {
        // Does a linear search of the application's device list, and the first match wins. It
        // returns null when the did is absent, which handleDeviceControl treats as the device not
        // being on the LAN. did must not be null.
        List<DeviceBean> list = MainApplication.getInstance().getDeviceList();
        for (DeviceBean bean : list) {
            if (did.equals(bean.getDid()))
                return bean.getDevice_type_number();
        }
        return null;
    }

    /**
     * 加载电器数据库预设按钮
     *
     * @param uploadDeviceBean 要设置设备类型的上报设备
     * @param blModuleBean     博联模块数据
     */
    private List<ButtonBean> loadPresetButtons(UploadDeviceBean uploadDeviceBean, BLModuleBean blModuleBean) {
        // Uses the same did lookup as findDeviceType, and the first match wins. It returns null
        // when the device is not found or its type number is empty. As a side effect it sets the
        // device type on uploadDeviceBean.
        List<DeviceBean> deviceBeans = MainApplication.getInstance().getDeviceList();
        List<ButtonBean> buttons = null;
        String deviceTypeNumber = null;
        LogUtil.debug("#################################" + deviceBeans.size() + "#################################");
        for (int i = 0; i < deviceBeans.size(); i++) {
            if (blModuleBean.getDid().equals(deviceBeans.get(i).getDid())) {
                deviceTypeNumber = deviceBeans.get(i).getDevice_type_number();
                break;
            }
        }

        if (!StringUtil.isEmpty(deviceTypeNumber)) {
            uploadDeviceBean.setDevice_type(deviceTypeNumber);
            buttons = presetButtons(deviceTypeNumber);
        }
        return buttons;
    }

    /**
     * 对家庭数据进行解析
     *
     * @param systemBrandName 品牌名字
     * @param blFamilyAllInfo 博联家庭的详细信息
     */

    public List<UploadDeviceBean> collectFamilyDevices(String systemBrandName, BLFamilyAllInfo blFamilyAllInfo) {
        // Each accepted module device gives one upload record, except the 15 to 17 path, which
        // gives zero or more derived records. A device that throws while being built is skipped,
        // and the loop carries on.
        Gson gson = new Gson();
        LogUtil.error("#######blFamilyAllInfo###" + gson.toJson(blFamilyAllInfo));
        List<BLFamilyModuleInfo> blFamilyModuleInfos = blFamilyAllInfo.getModuleInfos();
        List<BLModuleBean> uploadedBlModuleBeans = new ArrayList<>();//家庭模块下已处理的设备列表
        List<UploadDeviceBean> uploadDeviceBeans = new ArrayList<>();//设备上报列表


        LogUtil.debug("---------------------------------------------------遍历设备  start--------------------------------------------------------------");
        for (int i = 0; i < blFamilyModuleInfos.size(); i++) {

            BLFamilyModuleInfo blFamilyModuleInfo = blFamilyModuleInfos.get(i);

            // Modules of these types are skipped entirely and give no records.
            if (blFamilyModuleInfo.getModuleType() == 4 || blFamilyModuleInfo.getModuleType() == 5 || blFamilyModuleInfo.getModuleType() == 14 || blFamilyModuleInfo.getModuleType() == 22) {
                continue;
            }
            List<String> modulesList = blFamilyModuleInfo.getModuleDevs();
            for (int j = 0; j < modulesList.size(); j++) {
                try {
                    LogUtil.debug(modulesList.get(j));
                    BLModuleBean blModuleBean = gson.fromJson(modulesList.get(j), BLModuleBean.class);
                    LogUtil.error("****" + blModuleBean.getDid() + "***" + blFamilyModuleInfo.getScenceType() + "***" + blFamilyModuleInfo.getRoomId() + "***" + blFamilyModuleInfo.getName());

                    // 重复的设备：类型3的模块中以有内容的为准
                    if (uploadedBlModuleBeans.contains(blModuleBean)) {
                        int index = uploadedBlModuleBeans.indexOf(blModuleBean);
                        if (StringUtil.isEmpty(uploadedBlModuleBeans.get(index).getContent()) && blFamilyModuleInfo.getModuleType() == 3) {
                            uploadedBlModuleBeans.remove(index);
                        }

                        if (StringUtil.isEmpty(blModuleBean.getContent()) && blFamilyModuleInfo.getModuleType() == 3) {
                            continue;
                        }
                    }
                    uploadedBlModuleBeans.add(blModuleBean);


                    UploadDeviceBean uploadDeviceBean = new UploadDeviceBean();
                    uploadDeviceBean.setFamily_id(blFamilyModuleInfo.getFamilyId());
                    uploadDeviceBean.setIcon(blFamilyModuleInfo.getIconPath());
                    uploadDeviceBean.setModule_type("" + blFamilyModuleInfo.getModuleType());
                    uploadDeviceBean.setModule_id(blFamilyModuleInfo.getModuleId());
                    uploadDeviceBean.setDid(blModuleBean.getDid());


                    List<UploadDeviceBean> multiDeviceBeans;
                    List<ButtonBean> buttons;
                    // The order of the branches matters. Types 15 to 17 are tested first, then 10,
                    // then the general range 9 to 99, so those types never reach parseButtons. For
                    // example, type 12 uses parsed buttons, while type 3 or 150 uses presets.
                    if (blFamilyModuleInfo.getModuleType() >= 15 && blFamilyModuleInfo.getModuleType() <= 17) {//拆分为多个设备
                        if (blFamilyModuleInfo.getModuleType() == 15) {
                            // The template name is the brand alone, because buildUploadBeans
                            // appends each entry's name itself.
                            uploadDeviceBean.setDevice_full_name(systemBrandName + "");
                        } else if (blFamilyModuleInfo.getModuleType() == 16) {
                            uploadDeviceBean.setDevice_full_name(systemBrandName + "");
                        } else {
                            uploadDeviceBean.setDevice_full_name(systemBrandName + "");
                        }
                        uploadDeviceBean.setDevice_type("");
                        // Only the derived paired devices are added, never the template record
                        // itself.
                        multiDeviceBeans = buildUploadBeans(uploadDeviceBean, blModuleBean);
                        if (multiDeviceBeans != null) {
                            uploadDeviceBeans.addAll(multiDeviceBeans);
                        }
                    } else if (blFamilyModuleInfo.getModuleType() == 10) {
                        uploadDeviceBean.setDevice_full_name(systemBrandName + "" + blFamilyModuleInfo.getName());//系统品牌+自定义设备名
                        uploadDeviceBean.setDevice_type("");
                        buttons = downloadIrCode(uploadDeviceBean, blFamilyModuleInfo.getExtend());
                        if (buttons != null) {
                            uploadDeviceBean.setButtons(buttons);
                        }
                        uploadDeviceBeans.add(uploadDeviceBean);
                    } else if (blFamilyModuleInfo.getModuleType() >= 9 && blFamilyModuleInfo.getModuleType() < 100) {
                        uploadDeviceBean.setDevice_full_name(systemBrandName + "" + blFamilyModuleInfo.getName());
                        uploadDeviceBean.setDevice_type("");
                        buttons = parseButtons(blModuleBean);
                        if (buttons != null) {
                            uploadDeviceBean.setButtons(buttons);
                        }
                        uploadDeviceBeans.add(uploadDeviceBean);
                    } else {//有类型的设备，按钮预设,设备类型预设
                        // Only the preset path puts "-" between the brand and the module name. The
                        // other paths join them directly.
                        uploadDeviceBean.setDevice_full_name(systemBrandName + "-" + blFamilyModuleInfo.getName());

                        buttons = loadPresetButtons(uploadDeviceBean, blModuleBean);
                        if (buttons != null) {
                            uploadDeviceBean.setButtons(buttons);
                        }
                        uploadDeviceBeans.add(uploadDeviceBean);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.debug("" + e);
                }
            }
        }
        LogUtil.debug("");
        LogUtil.debug("" + uploadDeviceBeans.size() + "#########");
        return uploadDeviceBeans;
    }

    /**
     * 控制结果上报的状态：status 0 为成功
     */
    private static String reportedStatus(BLStdControlResult result) {
        return result.getStatus() == 0 ? "success" : "fail";
    }

    /**
     * 刷新本地局域网设备信息
     */
    public void refreshDevices() {
        try {
            // The SDK is initialised before every scan, and if it throws, no scan starts.
            MainApplication.getInstance().initBLLet();
            DeviceCommander.BlControlScanTask blControlScanTask = new DeviceCommander.BlControlScanTask(MainApplication.getInstance());
            blControlScanTask.execute();
        } catch (Exception e) {
            // 刷新失败时忽略
        }
    }

    /**
     * 登录博联账号
     */
    public void loginBlAccount(final int groupId) {
        // Posts a DeviceStatus with code 100 when the account or password is missing, 101 when
        // login returns nothing or no user id, and 0 on success. On success groupId travels in the
        // retry-count field.
        executor.execute(new Runnable() {
            @Override
            public void run() {

                final String username = PreferenceUtil.getInstance().getString("bl_account");
                final String password = PreferenceUtil.getInstance().getString("bl_pwd");//密码
                // A later call finds an empty password and posts 100, unless the password has been
                // stored again.
                PreferenceUtil.getInstance().putString("bl_pwd", ""); // the password is not kept once read
                DeviceStatus deviceStatus = new DeviceStatus();
                if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password)) {
                    deviceStatus.setStatusCode(100);
                    deviceStatus.setLabel("");
                } else {
                    BLLoginResult loginResult = BLLet.Account.login(username, password);
                    if (loginResult == null || StringUtil.isEmpty(loginResult.getUserid())) {
                        deviceStatus.setStatusCode(101);
                        deviceStatus.setLabel(String.format(MainApplication.getInstance().getResources().getString(R.string.account_error), ""));

                    } else {
                        deviceStatus.setStatusCode(0);
                        deviceStatus.setLabel("");
                        deviceStatus.setRetryCount(groupId);
                    }
                }
                EventBus.getDefault().post(deviceStatus);
            }
        });
    }

    /**
     * 给linearLayout添加banner并设置自适应大小
     */
    public void addBannerImage(final Context context, final LinearLayout linearLayout, String imageUrl) {
        // The view is added at once with wrap-content height. Once Glide has the bitmap, the
        // height is set to keep the aspect ratio against the screen width minus 20dp. For example,
        // with a 1000x500 bitmap, a 1080px screen and 20dp = 60px, the height is 500*1020/1000 =
        // 510px. Integer multiplication happens before the division.
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;

        final ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        linearLayout.addView(imageView);


        Glide.with(context).load(imageUrl).asBitmap().into((new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                LogUtil.debug("width " + width);
                LogUtil.debug("height " + height);
                int target_height = height * (screenWidth - (int) DensityUtil2.dpToPx(context, 20)) / width;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.height = target_height;
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(bitmap);
            }
        }));
    }

    /**
     * 处理设备控制数据
     */
    public void handleDeviceControl(final Context mContext, final ProfileInfo profileInfo, final String pushMsgId, final String msgId, final String did, final String value, final String deviceType, final String deviceTypeNumber) {
        // deviceType must parse as an int, or NumberFormatException reaches the caller. The 9 to
        // 99 range matches the parsed-button record types in collectFamilyDevices. Other devices
        // are controlled directly on the calling thread.
        if (Integer.parseInt(deviceType) >= 9 && Integer.parseInt(deviceType) < 100) {
            BLControlIrdaBean irda = new BLControlIrdaBean();
            irda.setDid(did);
            irda.setCommon_code(value);
            irda.setMessage_id(pushMsgId);
            irda.setFrom_message_id(msgId);

            // 将irda放入队列
            synchronized (irdaQueue) {
                irdaQueue.add(irda);
                if (!isQueueRunning) {
                    isQueueRunning = true;
                    // 执行队列
                    sendQueuedIrda(mContext, profileInfo);
                }
            }
        } else {
            // 根据did查到的设备类型编号控制设备，并上报执行结果
            String type = findDeviceType(did);
            if (type != null) {

                switch (type) {
                    case "30014":
                        BLStdControlResult switchResult = DeviceCommander.sendSwitchCommand(did, value, "");
                        controlReporter.uploadControlState(profileInfo, pushMsgId, msgId, reportedStatus(switchResult));

                        break;
                    case "20045":
                        // "10" selects all channels, and any other value is sent as a single
                        // channel number. A non-numeric value throws NumberFormatException.
                        if ("10".equals(value)) {
                            BLStdControlResult allResult = DeviceCommander.controlAllChannels(did, Integer.parseInt(value));
                            controlReporter.uploadControlState(profileInfo, pushMsgId, msgId, reportedStatus(allResult));
                        } else {
                            BLStdControlResult channelResult = DeviceCommander.controlChannel(did, Integer.parseInt(value));
                            controlReporter.uploadControlState(profileInfo, pushMsgId, msgId, reportedStatus(channelResult));
                        }
                        break;

                    case "10004":

                        try {
                            // Success is reported as soon as the query returns, before its JSON is
                            // parsed. Only a JSON syntax error is caught, and it skips the
                            // environment upload.
                            String environmentJson = DeviceCommander.queryEnvironmentData(did);
                            controlReporter.uploadControlState(profileInfo, pushMsgId, msgId, "success");
                            EnvironmentInfo environmentInfo = new Gson().fromJson(environmentJson, EnvironmentInfo.class);
                            String temperature = environmentInfo.getTemperature();
                            String humidity = environmentInfo.getHumidity();
                            String air = environmentInfo.getAir();
                            String noise = environmentInfo.getNoisy();
                            String light = environmentInfo.getLight();
                            environmentReporter.uploadEnvironment(profileInfo, did, pushMsgId, temperature, humidity, air, noise, light);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        break;

                    // "20149" and unknown type numbers send nothing and report nothing.
                    case "20149":
                    default:
                        break;
                }
            } else {
                LogUtil.debug("设备不在局域网内");

            }
        }
    }

    /**
     * Runs on the shared executor, so a login submitted earlier has finished first. The brand name
     * is used in device names, and groupId is passed through to the UploadDeviceBatch event.
     */
    public void syncFamilies(final Brands mBrands, final int groupId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                BLFamilyIdListGetResult blFamilyIdListGetResult = BLLet.Family.queryLoginUserFamilyIdList();//查询当前登录用户的家庭列表
                LogUtil.error("___________________blFamilyIdListGetResult___________" + blFamilyIdListGetResult.getStatus() + "___" + blFamilyIdListGetResult.getMsg());

                List<BLFamilyIdInfo> list = blFamilyIdListGetResult.getIdInfoList();
                List<Familys> familysList = new ArrayList<>();
                Map<String, List<UploadDeviceBean>> familyDevicesMap = new HashMap<>();//家庭Id对应的家庭设备清单

                // A family whose info query returns no entries is left out of both the list and
                // the map. Both events are posted even when no family qualifies.
                for (BLFamilyIdInfo blFamilyIdInfo : list) {//遍历用户下的家庭
                    LogUtil.debug("" + list.size() + "" + blFamilyIdInfo.getFamilyId());
                    BLAllFamilyInfoResult blAllFamilyInfoResult = BLLet.Family.queryAllFamilyInfos(new String[]{blFamilyIdInfo.getFamilyId()});//查询当前家庭全部信息
                    LogUtil.error("从博联拿到的家庭下的所有数据信息" + new Gson().toJson(blAllFamilyInfoResult));
                    if ((blAllFamilyInfoResult.getAllInfos() != null && blAllFamilyInfoResult.getAllInfos().size() > 0)) {
                        // The query asks about a single id, so only the first entry is used.
                        BLFamilyAllInfo blFamilyAllInfo = blAllFamilyInfoResult.getAllInfos().get(0);
                        LogUtil.debug("11111111111111111");
                        BLFamilyInfo blFamilyInfo = blFamilyAllInfo.getFamilyInfo();

                        Familys familys = new Familys();
                        familys.setFamily_id(blFamilyIdInfo.getFamilyId());
                        familys.setFamily_name(blFamilyInfo.getFamilyName());
                        familysList.add(familys);

                        familyDevicesMap.put(blFamilyIdInfo.getFamilyId(), collectFamilyDevices(mBrands.getBrand_name(), blFamilyAllInfo));
                    } else {
                        LogUtil.debug("continue");
                    }
                }
                // 添加新家庭
                EventBus.getDefault().post(new FamilyListHolder(familysList));
                // 上传设备
                EventBus.getDefault().post(new UploadDeviceBatch(groupId, familyDevicesMap));

            }
        });
    }


    /**
     * 控制执行结果上报结果返回接口
     */
    @Override
    public void onControlStateUpload(ControlStateUpload controlStateUpload) {
        // The server's reply is only logged.
        LogUtil.debug("上传控制设备结果的服务器回调" + controlStateUpload.getMessage());
    }

    /**
     * 环境检测仪真实数据上传结果回调接口
     */
    @Override
    public void onEnvironmentUpload(EnvironmentUpload environmentUpload) {
        // The server's reply is only logged.
        LogUtil.debug("环境检测仪上传信息后的回调" + environmentUpload.getMessage());
    }
}
