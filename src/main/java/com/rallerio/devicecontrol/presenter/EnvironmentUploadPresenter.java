/*
 * Uploads one environment reading for a device, with temperature, humidity, air quality, noise and
 * light all given as Strings, through EnvironmentStateUploader, and passes the result to the
 * view's onEnvironmentUpload callback.
 */
package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.EnvironmentUpload;
import com.rallerio.model.deviceControl.blControl.EnvironmentUploadCallback;
import com.rallerio.model.smartdevice.EnvironmentStateUploader;
import com.rallerio.setting.util.LogUtil;

public class EnvironmentUploadPresenter {
    private EnvironmentUploadCallback view;
    private EnvironmentStateUploader model = new EnvironmentStateUploader(this);

    public EnvironmentUploadPresenter(EnvironmentUploadCallback view) {
        this.view=view;
    }


    /**
     * All seven arguments after profileInfo are Strings, so swapping any of them still compiles;
     * keep this order, which matches uploadEnvironmentState.
     */
    public void uploadEnvironment(ProfileInfo profileInfo, String deviceId, String messageId, String temperature, String humidity, String airQuality, String noise, String light){
        LogUtil.log("调用环境检测仪数据上传的方法");
        model.uploadEnvironmentState(profileInfo,deviceId,messageId,temperature,humidity,airQuality,noise,light);
    }
    public void showUploadResult(EnvironmentUpload environmentUpload){
        view.onEnvironmentUpload(environmentUpload);
    }
    public void onError(Throwable error){
    }

}
