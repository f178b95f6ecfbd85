/*
 * Sends a device/delete request to the user center for one device and passes the
 * BindingAndUnBinding reply to a LoudspeakerBindingPresenter's showUnbind. unbindDevice reads the
 * user-center key and secret from resources and signs a map holding the method, key, timestamp,
 * version and the JSON of the user id, token and device id. It hands the same key, timestamp,
 * signature, version, method and params to ApiService.userCenterApi.deleteDevice. The request is
 * subscribed on the io scheduler and observed on the main thread, so both showUnbind and onError
 * run there.
 */
package com.rallerio.model.device;

import android.content.res.Resources;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.loudspeaker.BindingAndUnBinding;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.network.LoudspeakerBindingPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceUnbinder {

    private LoudspeakerBindingPresenter listener;

    public DeviceUnbinder(LoudspeakerBindingPresenter presenter) {
        listener = presenter;
    }

    /**
     * info.getContent() is called twice and must not be null; nothing here checks deviceid.
     */
    public void unbindDevice(ProfileInfo info, String deviceid) {
        String timestamp = SignUtil.getTimestamp();
        Resources resources = MainApplication.getInstance().getResources();
        String apiKey = resources.getString(R.string.api_key_user_center);
        String apiSecret = resources.getString(R.string.api_secret_user_center);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("method", "device/delete");
        data.put("api_key", apiKey); // api_key
        data.put("timestamp", timestamp); //时间戳
        data.put("version", "2.0"); //版本

        HashMap<String, Object> params  = new HashMap<String, Object>();
        params.put("user_id", info.getContent().getUser_id());
        params.put("token",info.getContent().getToken());
        params.put("device_id",deviceid);
        //把参数转换成json格式
        String toJson = new Gson().toJson(params);
        data.put("http_body",toJson);
        String signFromAPP = SignUtil.sign(data,apiSecret);
        // The method string passed here must stay equal to the one in data, because the signature
        // was computed from data.
        ApiService.userCenterApi.deleteDevice(apiKey, timestamp, signFromAPP, "2.0", "device/delete", params)
                .subscribeOn(Schedulers.io()) // 请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread()) // 后续的操作在主线程中进行
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleBinding((BindingAndUnBinding) o);
                    }

                    public void handleBinding(BindingAndUnBinding bindingAndUnBinding) {
                        // Base handling runs before showUnbind.
                        super.onNext(bindingAndUnBinding);
                        listener.showUnbind(bindingAndUnBinding);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failures reach the presenter only after the base ApiSubscriber onError
                        // returns.
                        listener.onError(e);
                    }
                });
    }

}
