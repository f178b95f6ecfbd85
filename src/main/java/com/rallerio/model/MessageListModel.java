/*
 * Loads a list of the user's messages from the user center service, using the same signed message
 * request as MessageHistoryModel but without a page index. loadMessageList builds the body and the
 * config map, signs them, and sends the request on the IO scheduler. It then hands the
 * HistoryMessages reply or the error to the MessagesListPresenter on the main thread.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.HistoryMessages;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.api.ApiService;
import com.rallerio.presenter.MessagesListPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageListModel {
    private MessagesListPresenter listener;

    public MessageListModel(MessagesListPresenter listener) {
        this.listener = listener;
    }

    /**
     * method is not an API method name; it is sent as direction. timeStamp becomes create_time and
     * is separate from the signing timestamp made on the next line.
     */
    public void loadMessageList(ProfileInfo info, int maxCount, String timeStamp, String method) {
        String timestamp = SignUtil.getTimestamp();
        String apiKey = MainApplication.getInstance().getResources().getString(R.string.api_key_user_center);
        String apiSecret = MainApplication.getInstance().getResources().getString(R.string.api_secret_user_center);

        HashMap<String, Object> getConfig = new HashMap<>();
        getConfig.put("method", "message");
        getConfig.put("api_key", apiKey);
        getConfig.put("timestamp", timestamp);
        getConfig.put("version", "2.0");

        HashMap<String, Object> messagesList = new HashMap<>();
        // user_id and token come from the content of info, so info must hold content or this line
        // throws before anything is sent.
        messagesList.put("user_id", info.getContent().getUser_id());
        messagesList.put("token", info.getContent().getToken());
        messagesList.put("max_count", maxCount);
        messagesList.put("create_time", timeStamp);
        messagesList.put("direction", method);

        Gson gson = new Gson();
        String json = gson.toJson(messagesList);
        getConfig.put("http_body", json);
        // The signature is computed over the config map, including the body JSON built just above.
        String sign = SignUtil.sign(getConfig, apiSecret);
        // The request runs on the IO scheduler and the callbacks run on the main thread.
        ApiService.userCenterApi.fetchMessageHistory(
                apiKey,
                timestamp,
                sign,
                "2.0",
                "message",
                messagesList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HistoryMessages>() {
                    @Override
                    public void onCompleted() {
                        //onNext执行结束之后，执行该方法

                    }

                    // Errors go straight to the presenter, with no retry or logging here.
                    @Override
                    public void onError(Throwable e) {
                        //http异常、服务端异常、数据格式异常会回调此方法
                        listener.onError(e);

                    }

                    // Nothing about the request is passed back with the reply, so overlapping
                    // calls cannot be told apart from here.
                    @Override
                    public void onNext(HistoryMessages status) {
                        //处理onNext方法返回的结果
                        listener.onMessagesList(status);

                    }
                });


    }

}
