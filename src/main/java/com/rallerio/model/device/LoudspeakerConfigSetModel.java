/*
 * Builds one signed request that writes a single config value for a device, sends it through the
 * user-center API on an IO thread and reports back on the main thread. setConfig is the only entry
 * point, and the presenter given to the constructor receives either showConfigSet with the
 * returned DeviceConfigGet or onError.
 */
package com.rallerio.model.device;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.loudspeaker.DeviceConfigGet;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.network.LoudspeakerConfigSetPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sets part of a speaker's config: the method ("device_config/device_property" or
 * "device_config/device_model") names the part, and the value goes under its last segment.
 */
public class LoudspeakerConfigSetModel {
    private LoudspeakerConfigSetPresenter view;

    public LoudspeakerConfigSetModel(LoudspeakerConfigSetPresenter view) {
        this.view = view;
    }

    public void setConfig(ProfileInfo info, String deviceId, String method, Object value) {
        // One timestamp goes into both the signed params and the call, so the two always agree.
        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_user_center);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_user_center);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        // Keep this equal to the "2.0" passed to setDeviceConfig, since the sign is computed from
        // this map and not from the call's arguments.
        params.put("version", "2.0");

        HashMap<String, Object> body = new HashMap<>();
        // info and its content must be non-null; a null here throws NullPointerException before
        // any request is sent, and the presenter is not notified.
        body.put("user_id", info.getContent().getUser_id());
        body.put("token", info.getContent().getToken());
        body.put("device_id", deviceId);
        // For example, "device_config/device_model" gives the key "device_model"; with no slash,
        // lastIndexOf returns -1 and the whole method string becomes the key.
        body.put(method.substring(method.lastIndexOf('/') + 1), value);
        // The sign covers this JSON, so every body field is put before it.
        params.put("http_body", new Gson().toJson(body));
        String sign = SignUtil.sign(params, api_secret);

        ApiService.userCenterApi.setDeviceConfig(api_key, timestamp, sign, "2.0", method, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<DeviceConfigGet>() {
                    @Override
                    public void onNext(DeviceConfigGet result) {
                        view.showConfigSet(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onError(e);
                    }
                });
    }
}
