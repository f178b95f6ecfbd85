package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.EnvironmentUpload;
import com.rallerio.model.deviceControl.blControl.EnvironmentUploadCallback;
import com.rallerio.model.smartdevice.EnvironmentStateUploader;
import com.rallerio.setting.util.LogUtil;

public class EnvironmentUploadPresenter {
    private EnvironmentUploadCallback view;
    /**
     * Initialized before the constructor assigns view.
     */
    private EnvironmentStateUploader model = new EnvironmentStateUploader(this);

    public EnvironmentUploadPresenter(EnvironmentUploadCallback view) {
        this.view=view;
    }


    /**
     * All seven values are Strings in one positional order; a swap still compiles.
     */
    public void uploadEnvironment(ProfileInfo profileInfo, String pm1, String pm2, String pm3, String temp, String humid, String time, String finish_flag){
        // Logged before delegating, so it appears even if the model throws.
        LogUtil.log("调用环境检测仪数据上传的方法");
        model.uploadEnvironmentState(profileInfo,pm1,pm2,pm3,temp,humid,time,finish_flag);
    }
    public void showUploadResult(EnvironmentUpload environmentUpload){
        view.onEnvironmentUpload(environmentUpload);
    }
    public void onError(Throwable error){
    }

}
