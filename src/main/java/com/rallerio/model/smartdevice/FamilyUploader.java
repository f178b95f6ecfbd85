/*
 * Uploads the user's family list for one brand and passes the SelectFamilyRespBean reply to
 * FamilySelectPresenter.showUploadResult. uploadFamilies builds a body from the stored user id and
 * token, the list and the brand id as a string. It serializes that body into http_body of a signed
 * parameter map and logs only the family list. The same body map is then sent through
 * ApiService.uploadFamilies on the IO scheduler, with results on the Android main thread.
 */
package com.rallerio.model.smartdevice;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.Familys;
import com.rallerio.bean.smartdevice.SelectFamilyRespBean;
import com.rallerio.devicecontrol.presenter.FamilySelectPresenter;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *户型列表更新
 */

public class FamilyUploader {
    /**
     * Target of the upload result from onNext; not called on failure.
     */
    private FamilySelectPresenter presenter;

    public FamilyUploader(FamilySelectPresenter presenter) {
        this.presenter = presenter;
    }
    public void uploadFamilies(long brandId,List<Familys> families){
        String mTimestamp = SignUtil.getTimestamp();
        String apiKey = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        HashMap<String, Object> requestParamsMap = new HashMap<>();
        requestParamsMap.put("method","family/upload");
        requestParamsMap.put("api_key",apiKey);
        requestParamsMap.put("timestamp",mTimestamp);
        requestParamsMap.put("version","2.0");
        HashMap<String , Object> bodyMap = new HashMap<>();
        ProfileInfo profileInfo = ProfileStorage.loadProfile();
        bodyMap.put("user_id",profileInfo.getContent().getUser_id());
        bodyMap.put("token",profileInfo.getContent().getToken());
        // The body key is the literal "familys"; Gson writes the list under it as a JSON array.
        bodyMap.put("familys",families);
        // brandId is stringified, so 7 becomes "7" in the JSON and in the sent map.
        bodyMap.put("brand_id",String.valueOf(brandId));
        requestParamsMap.put("http_body",new Gson().toJson(bodyMap));
        // 日志中不输出 token
        LogUtil.log("#######uploadFamilies###"+new Gson().toJson(families));
        // Logging and signing read the maps without changing them, so their order does not affect
        // the signature.
        String sign = SignUtil.sign(requestParamsMap, secret);
        ApiService.service
                .uploadFamilies(apiKey,mTimestamp,sign,"2.0","family/upload",bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<SelectFamilyRespBean>() {
                    @Override
                    public void onNext(SelectFamilyRespBean selectFamilyRespBean) {
                        super.onNext(selectFamilyRespBean);
                        // On the main thread; the reply is logged as JSON before the presenter
                        // gets it.
                        LogUtil.log("uploadFamilies"+new Gson().toJson(selectFamilyRespBean));
                        presenter.showUploadResult(selectFamilyRespBean);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures end in ApiSubscriber; the presenter is not called.
                        super.onError(e);
                    }

                });
    }
}
