/*
 * Fetches the agreement from the common API and hands it to a PresentationPresenter.
 * fetchAgreement signs the method, API key, timestamp, version and the JSON of an empty body with
 * the user-center secret. It then sends these values with the body map. Unlike the other requests
 * that use ApiSubscriber, this one subscribes with a plain RxJava Subscriber, and its results
 * arrive on the Android main thread.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.PresentationGet;
import com.rallerio.model.api.ApiService;
import com.rallerio.presenter.PresentationPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AgreementModel {
    private PresentationPresenter view;
    public AgreementModel( PresentationPresenter view ) {
        this.view = view;
    }

    public void fetchAgreement(){
        String t = SignUtil.getTimestamp();
        String service_ver        = "2.0";
        String service_method     = "agreement";
        String service_key        = MainApplication.getInstance().getResources().getString( R.string.api_key_user_center );
        String service_secret     = MainApplication.getInstance().getResources().getString( R.string.api_secret_user_center );
        HashMap<String, Object> parameters       = new HashMap<>();
        parameters.put("method", service_method);
        parameters.put("api_key", service_key);
        parameters.put("timestamp", t);
        parameters.put("version", service_ver);

        // The body has no entries, but its JSON is still added as http_body and signed, so the
        // signed set has the same keys as in the other requests.
        HashMap<String,Object> httpBody = new HashMap<>();
        Gson gson = new Gson();
        parameters.put("http_body", gson.toJson(httpBody));
        String sig = SignUtil.sign( parameters, service_secret );

        ApiService.commonApi.getAgreement(  service_key ,t, sig, service_ver,service_method,httpBody)
            .subscribeOn( Schedulers.io() )
            .observeOn( AndroidSchedulers.mainThread() )
            .subscribe(new Subscriber<PresentationGet>() {
                @Override
                public void onCompleted()  {}

                @Override
                public void onError(Throwable e) {
                    AgreementModel.this.view.onError( e  );
                }

                @Override
                public void onNext(final PresentationGet response) {
                    // The whole PresentationGet response goes to onPresentation, and onCompleted
                    // does nothing after it.
                    AgreementModel.this.view.onPresentation( response  );

                }
            });
    }
}
