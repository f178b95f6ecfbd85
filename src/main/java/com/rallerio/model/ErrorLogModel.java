/*
 * Reports an error title and description to the user-center error_log/create method. The report is
 * tagged with the stored user's id and token and with the device's id, brand-and-model string and
 * OS version. sendErrorLog, the ResultCallback method, loads the profile from ProfileStorage and
 * sets up UserSession so the device fields can be read. It then builds and signs the parameters,
 * logs a copy of the body without the token and sends the request on the io scheduler.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.Status;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.model.callback.ResultCallback;
import com.rallerio.setting.util.ApiManager;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.SignUtil;
import com.rallerio.setting.util.UserSession;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each sendErrorLog call sends one error log entry. There is no presenter, so the result is
 * never shown.
 */
public class ErrorLogModel implements ResultCallback {

    public ErrorLogModel( ) {
    }

    @Override
    public void sendErrorLog(String title, String description) {
        String t = SignUtil.getTimestamp();
        String service_ver        = "2.0";
        String service_method     = "error_log/create";
        String service_key        = MainApplication.getInstance().getResources().getString( R.string.api_key_user_center );
        String service_secret     = MainApplication.getInstance().getResources().getString( R.string.api_secret_user_center );
        ;
        // A profile must already be stored, because its content supplies user_id and token for the
        // body.
        ProfileInfo profile = ProfileStorage.loadProfile();
        HashMap<String, Object> parameters       = new HashMap<>();
        parameters.put("method", service_method);
        parameters.put("api_key", service_key);
        parameters.put("timestamp", t);
        parameters.put("version", service_ver);

        HashMap<String,Object> httpBody = new HashMap<>();
        httpBody.put("user_id", profile.getContent().getUser_id());
        httpBody.put("token", profile.getContent().getToken());
        Gson gson = new Gson();

        // UserSession is set up with the application instance on every call, before any of its
        // getters are read.
        UserSession.init( MainApplication.getInstance() );
        String deviceId    = UserSession.getInstance().getDeviceId();
        // Brand and model are joined with a double underscore, so brand A and model B give "A__B".
        String deviceModel = UserSession.getInstance().getBrand() + "__" + UserSession.getInstance().getModel();
        String os          = UserSession.getInstance().getOsVersion();

        httpBody.put("device_id", deviceId);
        httpBody.put("device_model", deviceModel);
        httpBody.put("device_os_version", os);
        httpBody.put("title", title);
        httpBody.put("description", description);

        // This JSON fixes what the signature covers, and httpBody is not changed between here and
        // the request, so the sent body and the signed body match.
        parameters.put("http_body", gson.toJson(httpBody));

        // the user's token is kept out of the log
        HashMap<String,Object> logBody = new HashMap<>(httpBody);
        // The token is removed only from the copy, so httpBody, the request and the signed JSON
        // still contain it.
        logBody.remove("token");
        LogUtil.debug( "$$$$$$$$$$$$$$$$$$$$$$$$$$$" + gson.toJson(logBody) );
        String sig = SignUtil.sign( parameters, service_secret );

        ApiService.userCenterApi.createErrorLog( service_key ,t, sig,
                service_ver,service_method,
                httpBody )
            .subscribeOn( Schedulers.io() )
            .observeOn( AndroidSchedulers.mainThread() )
            .subscribe(new ApiSubscriber<Status>() {
                @Override
                public void onNext(Status status) {
                    // A Status response leads only to an ApiManager update and nothing goes back
                    // to a caller, since this model holds no presenter.
                    ApiManager.getInstance().update("", "" );
                }
                @Override
                public void onCompleted()  {}

                @Override
                public void onError(Throwable e) {
                }
            });
    }
}
