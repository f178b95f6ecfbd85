/*
 * Reports one set of readings for a device (temperature, humidity, air quality, volume and light)
 * and forwards both the reply and any failure to EnvironmentUploadPresenter. Unlike the other
 * request builders in this package, it signs with the atom-service key pair and takes the profile
 * from its caller rather than ProfileStorage. Its body carries the user id but no token. The body
 * is serialized into a signed parameter map and the same body map goes to uploadEnvironmentState,
 * run on the IO scheduler with callbacks on the Android main thread.
 */
package com.rallerio.model.smartdevice;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.EnvironmentUpload;
import com.rallerio.devicecontrol.presenter.EnvironmentUploadPresenter;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 上传环境状态数据
 */

public class EnvironmentStateUploader {


    /**
     * Receives the result in onNext and the Throwable in onError, both on the main thread.
     */
    private EnvironmentUploadPresenter callback;

    public EnvironmentStateUploader(EnvironmentUploadPresenter environmentUploadPresenter) {
        this.callback = environmentUploadPresenter;
    }

    /**
     * Sends one environment reading. The caller's messageId becomes message_id. The request
     * timestamp is a separate value generated below.
     */
    public void uploadEnvironmentState(ProfileInfo profileInfo, String device_id, String messageId,
                                       String temperature, String humidity, String air_quality,
                                       String volume, String light) {
        String mTimestamp = SignUtil.getTimestamp();
        // Atom-service key and secret rather than the notification pair; the key sent and the
        // secret used for signing are read as a matching pair.
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_atom_service);
        String secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_atom_service);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "environment/state/upload");
        params.put("api_key", api_key);
        params.put("timestamp", mTimestamp);
        params.put("version", "2.0");

        HashMap<String, Object> bodyMap = new HashMap<>();
        // Only the user id is taken from the caller's profile; no token goes into this body.
        bodyMap.put("user_id", profileInfo.getContent().getUser_id());
        bodyMap.put("device_id", device_id);
        bodyMap.put("message_id", messageId);
        bodyMap.put("temperature", temperature);
        bodyMap.put("humidity", humidity);
        bodyMap.put("air_quality", air_quality);
        bodyMap.put("volume", volume);
        bodyMap.put("light", light);
        // All eight body fields are put before this serialization, so http_body covers every value
        // sent.
        params.put("http_body", new Gson().toJson(bodyMap));

        String sign = SignUtil.sign(params, secret);
        ApiService.service.uploadEnvironmentState(api_key, mTimestamp,
                sign, "2.0", "environment/state/upload", bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<EnvironmentUpload>() {
                    @Override
                    public void onNext(EnvironmentUpload environmentUpload) {
                        super.onNext(environmentUpload);
                        callback.showUploadResult(environmentUpload);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, then the error is logged and passed on, so the
                        // presenter learns of failures here.
                        super.onError(e);
                        LogUtil.log("环境信息上传异常"+e);
                        callback.onError(e);
                    }


                });

    }

}
