/*
 * Tells the backend which family id the user chose for a brand and hands the RespBaseBean reply to
 * DeviceBindPresenter.showSelectResult. selectFamily reads the user id and token from
 * ProfileStorage and serializes them, with the family id and brand id, into http_body of a signed
 * parameter map. It then sends the same body map through ApiService.selectFamily on the IO
 * scheduler; the reply is logged and delivered on the Android main thread.
 */
package com.rallerio.model.smartdevice;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.RespBaseBean;
import com.rallerio.devicecontrol.presenter.DeviceBindPresenter;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**用户户型选择
 */

public class FamilySelector {
    /**
     * Receives the reply from onNext; failures stop at ApiSubscriber and are not passed here.
     */
    private DeviceBindPresenter presenter;

    public FamilySelector(DeviceBindPresenter presenter) {
        this.presenter = presenter;
    }
    /**
     * brandId arrives as a long but is put into the body as its decimal string, so brandId 12
     * appears as "12" in both http_body and the sent map.
     */
    public void selectFamily(long brandId,String familyId){
        String mTimestamp = SignUtil.getTimestamp();
        String apiKey = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        HashMap<String, Object> requestParamsMap = new HashMap<>();
        requestParamsMap.put("method","family/select");
        requestParamsMap.put("api_key",apiKey);
        requestParamsMap.put("timestamp",mTimestamp);
        requestParamsMap.put("version","2.0");
        HashMap<String , Object> bodyMap = new HashMap<>();
        ProfileInfo profileInfo = ProfileStorage.loadProfile();
        bodyMap.put("user_id",profileInfo.getContent().getUser_id());
        bodyMap.put("token",profileInfo.getContent().getToken());
        bodyMap.put("family_id",familyId);
        bodyMap.put("brand_id",String.valueOf(brandId));
        requestParamsMap.put("http_body",new Gson().toJson(bodyMap));
        // Signed after http_body is set, so the signature input includes the serialized body.
        String sign = SignUtil.sign(requestParamsMap, secret);
        ApiService.service
                .selectFamily(apiKey,mTimestamp,sign,"2.0","family/select",bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RespBaseBean>() {
                    @Override
                    public void onNext(RespBaseBean respBaseBean) {
                        super.onNext(respBaseBean);
                        // Runs on the main thread; the reply is logged as JSON before the
                        // presenter is called.
                        LogUtil.log("__selectFamily_"+new Gson().toJson(respBaseBean));
                        presenter.showSelectResult(respBaseBean);
                    }

                    @Override
                    public void onCompleted() {
                        // Delegates completion to ApiSubscriber unchanged.
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }


                });
    }

}
