/*
 * Confirms to the notification service that a message reached the device. confirmArrived reads the
 * user id and token from the stored profile, builds and signs a message_arrived/create request,
 * and sends it on the IO scheduler. The reply and any error both come back on the main thread to
 * the LogoutPresenter given at construction, so that presenter must handle both onArrivalConfirmed
 * and onError.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ContentInfo;
import com.rallerio.bean.Status;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.model.api.ApiService;
import com.rallerio.presenter.LogoutPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息到达确认
 */

public class MessageArrivedModel {
    /**
     * A LogoutPresenter serves as the listener, and a delivery confirmation comes back through its
     * onArrivalConfirmed.
     */
    private LogoutPresenter listener;

    public MessageArrivedModel(LogoutPresenter listener) {
        this.listener = listener;
    }

    /**
     * Builds two maps. The config map holds the protocol fields plus the JSON body and is used
     * only to compute the signature. The body map is what is actually sent. The method returns at
     * once, and the result arrives later through the listener.
     */
    public void confirmArrived(String messageId) {
        // One timestamp is taken here and reused in both the signed map and the request call, so
        // the two always carry the same value.
        String timestamp = SignUtil.getTimestamp();
        String apiKey = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String apiSecret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);

        HashMap<String, Object> confirmConfig = new HashMap<>();
        confirmConfig.put("method", "message_arrived/create");
        confirmConfig.put("api_key", apiKey);
        confirmConfig.put("timestamp", timestamp);
        confirmConfig.put("version", "2.0");

        HashMap<String, Object> messageArrived = new HashMap<>();
        // The user id and token come from the stored profile at call time, not from an argument,
        // so the profile content must be present or this line throws before any request is made.
        ContentInfo content = ProfileStorage.loadProfile().getContent();
        messageArrived.put("user_id", content.getUser_id());
        messageArrived.put("token", content.getToken());
        messageArrived.put("message_id", messageId);
        Gson gson = new Gson();
        // The body is frozen into a JSON string here. Keys added to messageArrived after this
        // point would still be sent, but they would not be in the http_body that gets signed.
        String json = gson.toJson(messageArrived);
        confirmConfig.put("http_body", json);
        // the user token is kept out of the log
        HashMap<String, Object> loggedArrived = new HashMap<>(messageArrived);
        // Removing the key from the copy leaves the token in messageArrived, which is the map sent
        // below.
        loggedArrived.remove("token");
        LogUtil.log("消息确认的内容" + gson.toJson(loggedArrived));
        // The signature covers method, version and http_body, so the method name, version and body
        // passed to the call below must match what went in here.
        String sign = SignUtil.sign(confirmConfig, apiSecret);

        // The request runs on the IO scheduler and the callbacks are delivered on the Android main
        // thread, so the presenter may update the UI directly.
        ApiService.notificationApi.confirmMessageArrived(
                apiKey,
                timestamp,
                sign,
                "2.0",
                "message_arrived/create",
                messageArrived)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Status>() {

                    @Override
                    public void onCompleted() {
                        //onNext执行结束之后，执行该方法

                    }

                    // Errors are passed straight to the presenter; nothing is retried here.
                    @Override
                    public void onError(Throwable e) {
                        //http异常、服务端异常、数据格式异常会回调此方法

                        listener.onError(e);
                    }

                    @Override
                    public void onNext(Status status) {
                        //处理onNext方法返回的结果
                        LogUtil.log("MessageArrivedModel消息确认:" + status.toString());
                        // The Status is handed on unchanged; interpreting it is left to the
                        // presenter.
                        listener.onArrivalConfirmed(status);

                    }
                });
    }
}
