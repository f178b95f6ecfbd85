/*
 * Fetches messages addressed to the user on this device from the notification service.
 * fetchMessages takes the user id and token from the given profile and the device id from
 * UserSession, signs a message/to_user request, and sends it on the IO scheduler. The MessageGet
 * reply or the error reaches the MessagePresenter on the main thread. It subscribes with a plain
 * rx Subscriber rather than ApiSubscriber.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.MessageGet;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.api.ApiService;
import com.rallerio.presenter.MessagePresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.SignUtil;
import com.rallerio.setting.util.UserSession;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 获取消息
 */

public class MessageFetchModel {
    private MessagePresenter listener;

    public MessageFetchModel(MessagePresenter listener) {
        this.listener = listener;
    }

    /**
     * maxCount is sent as max_count with no range check here, and info and its content must be
     * non-null.
     */
    public void fetchMessages(ProfileInfo info, int maxCount) {
        String timestamp = SignUtil.getTimestamp();
        String apiKey = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String apiSecret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);

        HashMap<String, Object> getConfig = new HashMap<>();
        getConfig.put("method", "message/to_user");
        getConfig.put("api_key", apiKey);
        getConfig.put("timestamp", timestamp);
        getConfig.put("version", "2.0");

        HashMap<String, Object> getMessages = new HashMap<>();
        getMessages.put("user_id", info.getContent().getUser_id());
        // The device id comes from the session singleton, not from info, so whatever value the
        // session holds at call time is sent.
        getMessages.put("device_id", UserSession.getInstance().getDeviceId());
        getMessages.put("token", info.getContent().getToken());
        getMessages.put("max_count", maxCount);
        Gson gson = new Gson();
        // The body is serialized once here, and this JSON is what the signature covers.
        String json = gson.toJson(getMessages);
        getConfig.put("http_body", json);

        // The same timestamp, method and version used here are passed to the call below, so the
        // signed values and the sent values agree.
        String sign = SignUtil.sign(getConfig, apiSecret);

        ApiService.notificationApi.fetchMessagesToUser(
                apiKey,
                timestamp,
                sign,
                "2.0",
                "message/to_user",
                getMessages)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MessageGet>() {
                    @Override
                    public void onCompleted() {
                        //onNext执行结束之后，执行该方法

                    }

                    @Override
                    public void onError(Throwable e) {
                        //http异常、服务端异常、数据格式异常会回调此方法
                        LogUtil.log("从服务器获取的返回消息异常##" + e);
                        // The error is logged and then given to the presenter, with no retry.
                        listener.onError(e);

                    }

                    @Override
                    public void onNext(MessageGet status) {
                        //处理onNext方法返回的结果

                        LogUtil.log("从服务器获取的返回消息##" + status);
                        // Each reply is passed whole to onMessage; the model keeps no state
                        // between calls.
                        listener.onMessage(status);

                    }
                });
    }
}
