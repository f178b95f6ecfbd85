/*
 * Asks the backend to delete the user's account for one brand and hands the reply to
 * DeviceRespPresenter.showResp. deleteAccount puts the method, key, timestamp and version into a
 * parameter map. It also puts the body, which holds the stored user id, token and brand id, into
 * that map as JSON and signs the map. The same body map then goes to ApiService, the call runs on
 * the RxJava IO scheduler, and the reply arrives on the Android main thread.
 */
package com.rallerio.model.smartdevice;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.RespBaseBean;
import com.rallerio.devicecontrol.presenter.DeviceRespPresenter;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 账户删除
 */

public class AccountDeleter {
    /**
     * Receiver of the server reply; set once by the constructor and used only from onNext.
     */
    private DeviceRespPresenter callback;
    public AccountDeleter(DeviceRespPresenter callback) {
        this.callback = callback;
    }

    public void deleteAccount(String brand_id){
        String time = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        // Key and secret come from string resources; the secret only feeds SignUtil.sign and is
        // not passed to the request itself.
        String secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("method", "account/delete");
        requestParams.put("api_key",api_key);
        requestParams.put("timestamp",time);
        requestParams.put("version","2.0");
        HashMap<String,Object> bodyMap = new HashMap<>();
        ProfileInfo profileInfo = ProfileStorage.loadProfile();
        bodyMap.put("user_id",profileInfo.getContent().getUser_id());
        bodyMap.put("token",profileInfo.getContent().getToken());
        bodyMap.put("brand_id",brand_id);
        // The body is serialized at this point, so http_body in the signed map reflects only
        // fields put above; a field added to bodyMap later would be sent but absent from
        // http_body.
        requestParams.put("http_body",new Gson().toJson(bodyMap));
        String sign = SignUtil.sign(requestParams, secret);
        ApiService.service.deleteAccount(api_key,time,sign,"2.0","account/delete", bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RespBaseBean>() {
                    @Override
                    public void onNext(RespBaseBean respBaseBean) {
                        super.onNext(respBaseBean);
                        callback.showResp(respBaseBean);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures go only to ApiSubscriber; the presenter gets no call.
                        super.onError(e);
                    }


                });
    }
}
