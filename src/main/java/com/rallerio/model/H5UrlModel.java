/*
 * Requests the "side" method from the common API for the user in the given ProfileInfo and hands
 * the H5URLGet response to MainPresenter. The request is signed with the atom-service key and
 * secret, and the body holds the user id and token. Results and errors reach the presenter's
 * onH5Url and onError on the Android main thread.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.H5URLGet;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.api.ApiService;
import com.rallerio.presenter.MainPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class H5UrlModel {
    private MainPresenter view;
    public H5UrlModel( MainPresenter view ) {
        this.view = view;
    }

    /**
     * profileInfo must carry content, because user_id and token are read from it into both the
     * body and the signed JSON.
     */
    public void fetchH5Url(ProfileInfo profileInfo){
        String t = SignUtil.getTimestamp();
        String service_ver        = "2.0";
        String service_method     = "side";
        String service_key        = MainApplication.getInstance().getResources().getString( R.string.api_key_atom_service );
        String service_secret     = MainApplication.getInstance().getResources().getString( R.string.api_secret_atom_service );
        HashMap<String, Object> parameters       = new HashMap<>();
        parameters.put("method", service_method);
        parameters.put("api_key", service_key);
        parameters.put("timestamp", t);
        parameters.put("version", service_ver);

        HashMap<String,Object> httpBody = new HashMap<>();
        httpBody.put("user_id",profileInfo.getContent().getUser_id());
        httpBody.put("token",profileInfo.getContent().getToken());
        Gson gson = new Gson();
        parameters.put("http_body", gson.toJson(httpBody));
        String sig = SignUtil.sign( parameters, service_secret );

        // The request goes through commonApi but sends the atom-service key, which matches the
        // api_key in the signed parameters.
        ApiService.commonApi.getH5Url( service_key ,t, sig,
                service_ver,service_method,
                httpBody )
            .subscribeOn( Schedulers.io() )
            .observeOn( AndroidSchedulers.mainThread() )
            .subscribe(new Subscriber<H5URLGet>() {
                @Override
                public void onCompleted()  {}

                @Override
                public void onError(Throwable e) {
                    H5UrlModel.this.view.onError( e  );
                }

                @Override
                public void onNext(final H5URLGet response) {
                    // Each response goes straight to onH5Url, and onCompleted does nothing after
                    // it.
                    H5UrlModel.this.view.onH5Url( response  );

                }
            });
    }
}
