/*
 * Sends a user id, a token, an other_id_type and an other_id to the user center's
 * other_id/bind/create method. Every value comes from the arguments rather than a stored profile.
 * The request is signed with the user center secret and sent on the IO scheduler. The OtherIdBind
 * reply or the error reaches the OtherIdBindPresenter on the main thread.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.OtherIdBind;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.OtherIdBindPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OtherIdBindModel {
    private OtherIdBindPresenter listener;

    public OtherIdBindModel(OtherIdBindPresenter listener) {
        this.listener = listener;
    }

    /**
     * The four arguments go into the body unchanged under snake_case keys; none are checked here.
     */
    public void bindOtherId(String userId, String token, String otherIdType, String otherId) {
        String timestamp = SignUtil.getTimestamp();
        String apiKey = MainApplication.getInstance().getResources().getString(R.string.api_key_user_center);
        String apiSecret = MainApplication.getInstance().getResources().getString(R.string.api_secret_user_center);

        HashMap<String, Object> getConfig = new HashMap<>();
        getConfig.put("method", "other_id/bind/create");
        getConfig.put("api_key", apiKey);
        getConfig.put("timestamp", timestamp);
        getConfig.put("version", "2.0");

        HashMap<String, Object> otherIdBind = new HashMap<>();
        otherIdBind.put("user_id", userId);
        otherIdBind.put("token", token);
        otherIdBind.put("other_id_type", otherIdType);
        otherIdBind.put("other_id", otherId);
        Gson gson = new Gson();
        String json = gson.toJson(otherIdBind);
        // http_body holds the serialized string, so the signature covers the body as it was when
        // toJson ran.
        getConfig.put("http_body", json);
        // The method name and version in the signed map must match those passed to bindOtherId
        // below.
        String sign = SignUtil.sign(getConfig, apiSecret);
        // The request runs on the IO scheduler and the callbacks run on the main thread.
        ApiService.userCenterApi.bindOtherId(
                apiKey,
                timestamp,
                sign,
                "2.0",
                "other_id/bind/create",
                otherIdBind)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<OtherIdBind>() {


                    @Override
                    public void onCompleted() {
                        //onNext执行结束之后，执行该方法

                    }

                    // Errors are handed to the presenter without logging or retry.
                    @Override
                    public void onError(Throwable e) {
                        //http异常、服务端异常、数据格式异常会回调此方法
                        listener.onError(e);

                    }

                    // The reply is passed whole; the model keeps nothing between calls.
                    @Override
                    public void onNext(OtherIdBind status) {
                        //处理onNext方法返回的结果
                        listener.onOtherIdBind(status);

                    }
                });
    }
}
