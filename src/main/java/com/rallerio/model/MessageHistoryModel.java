/*
 * Requests pages of the user's message history from the user center service. loadHistory sends a
 * signed message request containing a count, a reference create_time and a direction. It then
 * hands the HistoryMessages reply to the MessagesPresenter along with the page index the caller
 * passed, so each reply is paired with the page it was requested for.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.HistoryMessages;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.api.ApiService;
import com.rallerio.presenter.MessagesPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageHistoryModel {
    private MessagesPresenter listener;

    public MessageHistoryModel(MessagesPresenter listener) {
        this.listener = listener;
    }

    /**
     * There are two timestamps. timeStamp from the caller becomes create_time in the body, while
     * the timestamp made on the next line is the request time used for signing. pageIndex is final
     * so the subscriber can capture it; it is never sent to the server.
     */
    public void loadHistory(ProfileInfo info, int maxCount, String timeStamp, String method,final int pageIndex) {
        String timestamp = SignUtil.getTimestamp();
        String apiKey = MainApplication.getInstance().getResources().getString(R.string.api_key_user_center);
        String apiSecret = MainApplication.getInstance().getResources().getString(R.string.api_secret_user_center);

        HashMap<String, Object> getConfig = new HashMap<>();
        getConfig.put("method", "message");
        getConfig.put("api_key", apiKey);
        getConfig.put("timestamp", timestamp);
        getConfig.put("version", "2.0");

        HashMap<String, Object> messagesHistory = new HashMap<>();
        messagesHistory.put("user_id", info.getContent().getUser_id());
        messagesHistory.put("token", info.getContent().getToken());
        messagesHistory.put("max_count", maxCount);
        // create_time and direction are forwarded as given, with no check here.
        messagesHistory.put("create_time", timeStamp);
        messagesHistory.put("direction", method);

        Gson gson = new Gson();
        String json = gson.toJson(messagesHistory);
        getConfig.put("http_body", json);
        // The signature covers the config map, whose http_body is the JSON of messagesHistory as
        // it stood one line earlier.
        String sign = SignUtil.sign(getConfig, apiSecret);

        // Uses the same endpoint and method as MessageListModel; only the callback and the page
        // index differ.
        ApiService.userCenterApi.fetchMessageHistory(
                apiKey,
                timestamp,
                sign,
                "2.0",
                "message",
                messagesHistory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HistoryMessages>() {
                    @Override
                    public void onCompleted() {
                        //onNext执行结束之后，执行该方法

                    }

                    // Errors carry no page index, so the presenter cannot tell which page failed.
                    @Override
                    public void onError(Throwable e) {
                        //http异常、服务端异常、数据格式异常会回调此方法
                        listener.onError(e);

                    }

                    // Returns the captured pageIndex with the reply. Overlapping loads can
                    // complete in any order, and the index is what pairs each reply with its
                    // request.
                    @Override
                    public void onNext(HistoryMessages status) {
                        //处理onNext方法返回的结果
                        listener.onMessages(status, pageIndex);

                    }
                });


    }
}
