/*
 * Sends a brand account name and password to the backend for the current user and hands the reply
 * to DeviceUnbindPresenter.showUploadResult. uploadAccount fills a body from the stored profile
 * plus its three arguments. It signs a parameter map that carries that body as JSON and issues the
 * call on the IO scheduler, with results observed on the Android main thread.
 */
package com.rallerio.model.smartdevice;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.RespBaseBean;
import com.rallerio.devicecontrol.presenter.DeviceUnbindPresenter;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *同步品牌账户
 */

public class AccountUploader {
    /**
     * Presenter notified from onNext only; a failed request reaches ApiSubscriber and never this
     * presenter.
     */
    private DeviceUnbindPresenter callback;

    public AccountUploader(DeviceUnbindPresenter callback) {
        this.callback = callback;
    }

    public void uploadAccount(String account,String password,String brandId){
        String time = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        HashMap<String, Object> requestParams = new HashMap<>();
        // The method name and version "2.0" are written here for signing and written again as
        // arguments to uploadAccount below; the two copies are separate literals, so changing one
        // means changing the other.
        requestParams.put("method", "account/upload");
        requestParams.put("api_key",api_key);
        requestParams.put("timestamp",time);
        requestParams.put("version","2.0");
        HashMap<String,Object> bodyMap = new HashMap<>();
        ProfileInfo profileInfo = ProfileStorage.loadProfile();
        bodyMap.put("user_id",profileInfo.getContent().getUser_id());
        bodyMap.put("token",profileInfo.getContent().getToken());
        bodyMap.put("account",account);
        bodyMap.put("password",password);
        bodyMap.put("brand_id",brandId);
        // http_body is the JSON of bodyMap as it stands now, so all five body fields must be put
        // before this line to appear in the signed map.
        requestParams.put("http_body",new Gson().toJson(bodyMap));
        String sign = SignUtil.sign(requestParams, secret);
        ApiService.service.uploadAccount(api_key,time,sign,"2.0","account/upload", bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RespBaseBean>() {
                    @Override
                    public void onNext(RespBaseBean respBaseBean) {
                        super.onNext(respBaseBean);
                        // Runs on the main thread because of observeOn; the reply is logged as
                        // JSON before the presenter sees it.
                        LogUtil.log("___UploadAccount_"+new Gson().toJson(respBaseBean));
                        callback.showUploadResult(respBaseBean);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }


                });
    }
}
