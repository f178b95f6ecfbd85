/*
 * Fetches one device's configuration from the user center and delivers it as a DeviceConfigGet to
 * a LoudspeakerConfigPresenter. fetchDeviceConfig builds the same signed request shape as the
 * device calls above, with the method device_config/get, and sends it through
 * ApiService.userCenterApi.getDeviceConfig. The request runs on the io scheduler, and the reply
 * and any error are observed on the main thread. The reply goes to showConfig, while an error goes
 * to the presenter's onError and is then logged.
 */
package com.rallerio.model.device;

import android.content.res.Resources;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.loudspeaker.DeviceConfigGet;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.network.LoudspeakerConfigPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceConfigFetcher {

    private LoudspeakerConfigPresenter listener;

    public DeviceConfigFetcher(LoudspeakerConfigPresenter presenter) {
        listener = presenter;
    }

    public void fetchDeviceConfig(ProfileInfo info, String deviceid) {
        String timestamp = SignUtil.getTimestamp();
        Resources resources = MainApplication.getInstance().getResources();
        String apiKey = resources.getString(R.string.api_key_user_center);
        // In this method the secret is used only as input to SignUtil.sign.
        String apiSecret = resources.getString(R.string.api_secret_user_center);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("method", "device_config/get");
        data.put("api_key", apiKey); // api_key
        data.put("timestamp", timestamp); //时间戳
        data.put("version", "2.0"); //版本

        HashMap<String, Object> params  = new HashMap<String, Object>();
        params.put("user_id", info.getContent().getUser_id());
        params.put("token",info.getContent().getToken());
        // deviceid goes in unchanged; nothing here checks it for null or empty.
        params.put("device_id",deviceid);
        //把参数转换成json格式
        String toJson = new Gson().toJson(params);
        data.put("http_body",toJson);
        String signFromAPP = SignUtil.sign(data,apiSecret);
        ApiService.userCenterApi.getDeviceConfig(apiKey, timestamp, signFromAPP, "2.0", "device_config/get", params)
                .subscribeOn(Schedulers.io()) // 请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread()) // 后续的操作在主线程中进行
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The cast assumes getDeviceConfig emits a DeviceConfigGet.
                        handleConfig((DeviceConfigGet) o);
                    }

                    public void handleConfig(DeviceConfigGet deviceConfigGet) {
                        // Base ApiSubscriber handling runs before the presenter sees the config.
                        super.onNext(deviceConfigGet);
                        listener.showConfig(deviceConfigGet);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        listener.onError(e);
                        // The error is logged only after both the base handling and the
                        // presenter's onError have returned.
                        LogUtil.log("获取音箱配置信息错误111"+e);
                    }
                });
    }

}
