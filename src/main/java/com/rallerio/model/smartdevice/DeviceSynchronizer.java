/*
 * Uploads a list of device entries for one family and brand under the current user and passes the
 * BLSyncDevice reply to UploadDevicePresenter.showSyncResult. synchronizeDevices serializes the
 * body into http_body of a signed parameter map, then calls uploadDevices with the same body map.
 * That body holds the user id and token from ProfileStorage, the device list, the family id and
 * the brand name. The request runs on the IO scheduler, and the reply is logged and delivered on
 * the Android main thread.
 */
package com.rallerio.model.smartdevice;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.BLSyncDevice;
import com.rallerio.bean.smartdevice.Brands;
import com.rallerio.bean.smartdevice.UploadDeviceBean;
import com.rallerio.devicecontrol.presenter.UploadDevicePresenter;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**设备list同步
 */

public class DeviceSynchronizer {
    private UploadDevicePresenter callback;

    public DeviceSynchronizer(UploadDevicePresenter callback) {
        this.callback = callback;
    }
    /**
     * The brand is sent by the name from getBrand_name, not by an id, and the device list goes
     * into the body as the given list object.
     */
    public void synchronizeDevices(List<UploadDeviceBean> uploadDeviceBeen, String familyId, Brands brand){
        String mTimestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("method", "device/synchronous");
        requestParams.put("api_key",api_key);
        requestParams.put("timestamp",mTimestamp);
        requestParams.put("version","2.0");

        HashMap<String, Object> bodyMap = new HashMap<>();
        ProfileInfo profileInfo = ProfileStorage.loadProfile();
        bodyMap.put("user_id",profileInfo.getContent().getUser_id());
        bodyMap.put("token",profileInfo.getContent().getToken());
        // Gson writes the list as a JSON array inside http_body, one object per UploadDeviceBean.
        bodyMap.put("devices",uploadDeviceBeen);
        bodyMap.put("family_id",familyId);
        bodyMap.put("brand",brand.getBrand_name());
        requestParams.put("http_body",new Gson().toJson(bodyMap));
        String sign = SignUtil.sign(requestParams, secret);
        ApiService.service.uploadDevices(api_key,mTimestamp,sign,"2.0","device/synchronous", bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BLSyncDevice>() {
                    @Override
                    public void onNext(BLSyncDevice blUpdateDevice) {
                        super.onNext(blUpdateDevice);
                        LogUtil.log("___uploadDevices_"+new Gson().toJson(blUpdateDevice));
                        // Called on the main thread because of observeOn above; the reply is
                        // logged as JSON first.
                        callback.showSyncResult(blUpdateDevice);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors stop at ApiSubscriber; the presenter receives no call.
                        super.onError(e);
                    }


                });
    }
}
