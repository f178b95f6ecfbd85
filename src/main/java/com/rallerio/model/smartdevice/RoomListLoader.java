/*
 * Fetches the room list for a user and hands the SmartDeviceInfoBean reply to
 * DeviceInfoPresenter.showRooms. loadRooms takes the profile from its caller and puts only the
 * user id and token in the body. It serializes that body into http_body of a signed parameter map
 * for method room/all and calls ApiService.getRooms with the same body map. The request runs on
 * the IO scheduler, and both the reply and any error reach the presenter on the Android main
 * thread.
 */
package com.rallerio.model.smartdevice;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.SmartDeviceInfoBean;
import com.rallerio.devicecontrol.presenter.DeviceInfoPresenter;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RoomListLoader {
    /**
     * Receives rooms in onNext and the Throwable in onError.
     */
    private DeviceInfoPresenter roomPresenter;
    public RoomListLoader(DeviceInfoPresenter roomPresenter){
        this.roomPresenter = roomPresenter;
    }

    /**
     * The caller supplies the profile; its user id and token are the only body fields.
     */
    public void loadRooms(ProfileInfo info){
        String time = SignUtil.getTimestamp();
        String apiKey = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String apiSecret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        HashMap<String,Object> requestParamsMap = new HashMap<>();
        requestParamsMap.put("method","room/all");
        requestParamsMap.put("api_key",apiKey);
        requestParamsMap.put("timestamp",time);
        requestParamsMap.put("version","2.0");
        HashMap<String,Object> bodyMap = new HashMap<>();
        bodyMap.put("user_id",info.getContent().getUser_id());
        bodyMap.put("token",info.getContent().getToken());
        requestParamsMap.put("http_body",new Gson().toJson(bodyMap));
        // http_body is set before signing, so the two body fields are part of the signed map.
        String sign = SignUtil.sign(requestParamsMap, apiSecret);
        ApiService.service.getRooms(apiKey,time,sign,"2.0","room/all",bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<SmartDeviceInfoBean>() {
                    @Override
                    public void onNext(SmartDeviceInfoBean smartDeviceInfoBean) {
                        super.onNext(smartDeviceInfoBean);
                        roomPresenter.showRooms(smartDeviceInfoBean);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ApiSubscriber handles the error first, then the presenter is told.
                        super.onError(e);
                        roomPresenter.onError(e);
                    }

                });
    }

}
