/*
 * Reports a successful device binding to the user center and hands the server's Status to a
 * LoudspeakerControlPresenter. confirmBindSuccess signs a map of the method name, API key,
 * timestamp, version and the JSON form of the user id, token and device id. It then sends the same
 * values through ApiService.userCenterApi.reportBindSuccess. Work is subscribed on the io
 * scheduler and results are observed on the main thread, so a reply goes to showBindSuccessResult
 * and a failure goes to the presenter's onError there.
 */
package com.rallerio.model.device;

import android.content.res.Resources;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.Status;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.network.LoudspeakerControlPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindSuccessReporter {

    private LoudspeakerControlPresenter listener;

    public BindSuccessReporter(LoudspeakerControlPresenter presenter) {
        listener = presenter;
    }

    /**
     * info and info.getContent() must be non-null, since the user id and token are read from them
     * before any request is made.
     */
    public void confirmBindSuccess(ProfileInfo info, String deviceid) {
        String timestamp = SignUtil.getTimestamp();
        Resources resources = MainApplication.getInstance().getResources();
        String apiKey = resources.getString(R.string.api_key_user_center);
        String apiSecret = resources.getString(R.string.api_secret_user_center);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("method", "device/bind/success");
        data.put("api_key", apiKey); // api_key
        data.put("timestamp", timestamp); //时间戳
        data.put("version", "2.0"); //版本

        HashMap<String, Object> params  = new HashMap<String, Object>();
        params.put("user_id", info.getContent().getUser_id());
        params.put("token",info.getContent().getToken());
        params.put("device_id",deviceid);
        //把参数转换成json格式
        String toJson = new Gson().toJson(params);
        // Placing the JSON of params under http_body makes the signature cover the parameters, so
        // params must be complete before this line.
        data.put("http_body",toJson);
        String signFromAPP = SignUtil.sign(data,apiSecret);
        // The version and method literals repeat the ones stored in data and must be changed
        // together with them.
        ApiService.userCenterApi.reportBindSuccess(apiKey, timestamp, signFromAPP, "2.0", "device/bind/success", params)
                .subscribeOn(Schedulers.io()) // 请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread()) // 后续的操作在主线程中进行
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleStatus((Status) o);
                    }

                    public void handleStatus(Status status) {
                        // Base handling runs first; showBindSuccessResult then runs on the main thread.
                        super.onNext(status);
                        listener.showBindSuccessResult(status);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        listener.onError(e);
                    }
                });
    }

}
