/*
 * Sends the user's spoken text, with a screen position, to the dialog manager service as a new
 * message. createMessage creates a fresh message id, puts it at the head of the application's TTS
 * play list marked as not yet played, then builds, signs and sends the request on the IO
 * scheduler. The reply goes to the ProfileUpdatePresenter. Failures go to the presenter's onError
 * and are also reported through ErrorLogModel, whether they happen while building the request or
 * come back from the call.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.StatusWithUrl;
import com.rallerio.bean.TTSPlayBean;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.ProfileUpdatePresenter;
import com.rallerio.setting.util.DeviceUtil;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.SignUtil;
import com.rallerio.setting.util.UserSession;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageCreateModel {
    private ProfileUpdatePresenter listener;
    /**
     * Holds the id made by the most recent createMessage call. Each call overwrites it, and the
     * callbacks in this class do not read it.
     */
    private String messageId;

    public MessageCreateModel(ProfileUpdatePresenter listener) {
        this.listener = listener;
    }

    /**
     * formLocx and formLocy are sent as x and y, and context is sent as speech. The whole build
     * sits inside a try, so an exception thrown while reading the profile or signing is reported
     * through the listener instead of being thrown to the caller.
     */
    public void createMessage(ProfileInfo info, int formLocx, int formLocy, String context) {
        try {
            String timestamp = SignUtil.getTimestamp();
            String apiKey = MainApplication.getInstance().getResources().getString(R.string.api_key_dialog_manager);
            String apiSecret = MainApplication.getInstance().getResources().getString(R.string.api_secret_dialog_manager);
            messageId = DeviceUtil.createMessageId();
            // The play-list entry is added at index 0, before the request is sent, so it is
            // already in the list whatever the request's outcome.
            MainApplication.getInstance().getTtsPlayList().add(0, new TTSPlayBean(messageId, false));//添加消息id，和消息播放状态。false未播放

            HashMap<String, Object> postSpeech = new HashMap<>();
            postSpeech.put("method", "message/from_user/create");
            postSpeech.put("api_key", apiKey);
            postSpeech.put("timestamp", timestamp);
            postSpeech.put("version", "2.0");

            HashMap<String, Object> messageSpeech = new HashMap<>();
            // A null user id is only logged; the build continues regardless.
            if (info.getContent().getUser_id() == null) {
                LogUtil.log("发送消息请求userid为空");
            }
            // getData may be null. It feeds only this log line and is never put into the body.
            if (info.getData() == null) {
                LogUtil.log("三方登陆的的weikong");
            } else {
                LogUtil.log("三方登陆的的：" + info.getData().getIdentifier());
            }
            // method and api_key are carried inside the body as well as in the signed config map.
            messageSpeech.put("method", "message/from_user/create");
            messageSpeech.put("api_key", apiKey);
            messageSpeech.put("message_id", messageId);
            messageSpeech.put("user_id", info.getContent().getUser_id());
            messageSpeech.put("user_id", info.getContent().getUser_id());
            messageSpeech.put("token", info.getContent().getToken());
            messageSpeech.put("device_id", UserSession.getInstance().getDeviceId());
            messageSpeech.put("x", formLocx);
            messageSpeech.put("y", formLocy);
            messageSpeech.put("speech", context);

            // member_id, intent and slots are sent empty: two empty strings and an empty map,
            // which Gson writes as {}.
            messageSpeech.put("member_id", "");
            messageSpeech.put("intent", "");
            messageSpeech.put("slots", new HashMap<String, Object>());
            Gson gson = new Gson();
            // The body is fixed into JSON here for signing. Later changes to messageSpeech would
            // be sent but would not be covered by the signature.
            String json = gson.toJson(messageSpeech);
            postSpeech.put("http_body", json);
            // the user token is kept out of the log
            HashMap<String, Object> loggedSpeech = new HashMap<>(messageSpeech);
            // Only the copy loses the token; messageSpeech still carries it into the request.
            loggedSpeech.remove("token");
            LogUtil.log("我发送消息的参数messageCreat:" + gson.toJson(loggedSpeech));

            String sign = SignUtil.sign(postSpeech, apiSecret);

            // The request runs on the IO scheduler and the callbacks run on the main thread.
            // Errors that happen during the call arrive in onError below, not in the surrounding
            // catch.
            ApiService.dialogManagerApi.createMessage(
                    apiKey,
                    timestamp,
                    sign,
                    "2.0",
                    "message/from_user/create",
                    messageSpeech)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<StatusWithUrl>() {
                        @Override
                        public void onCompleted() {
                            //onNext执行结束之后，执行该方法
                        }

                        @Override
                        public void onError(Throwable e) {
                            //http异常、服务端异常、数据格式异常会回调此方法
                            listener.onError(e);
                            // After the presenter is told, the error is also logged and reported
                            // through ErrorLogModel with both its message and its toString text.
                            LogUtil.log("发送消费者消息后的错误信息：" + e.toString());
                            new ErrorLogModel().sendErrorLog(e.getMessage(), e.toString());

                        }

                        @Override
                        public void onNext(StatusWithUrl status) {
                            //处理onNext方法返回的结果
                            LogUtil.debug("___________MessageCreateModel____onNext___________________");
                            // The presenter gets the reply before the debug log runs, so if
                            // onMessageSent throws, that log line is skipped.
                            listener.onMessageSent(status);
                            LogUtil.debug("发送消费者消息后的服务器回复：" + status.toString());

                        }
                    });
        } catch (Exception e) {
            // This catch sees only exceptions thrown while building the request or subscribing. In
            // that case the presenter's onError runs on the caller's thread, not through the
            // main-thread scheduler.
            LogUtil.log("消息发送异常捕获："+e.toString());
            e.printStackTrace();
            listener.onError(e);
            new ErrorLogModel().sendErrorLog(e.getMessage(),e.toString());
        }
    }
}
