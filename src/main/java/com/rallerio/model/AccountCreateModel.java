/*
 * Sends a signed account-creation request that carries the encrypted password, and passes the
 * result to the presenter given at construction. createAccount builds the parameters to sign from
 * the method name, API key, timestamp and version, then adds the JSON of the request body. It
 * signs them with the user-center secret and sends the key, timestamp, signature, version, method
 * and raw body map. The request runs on the RxJava io scheduler and its callbacks come back on the
 * Android main thread, so the presenter's onAccountCreated and onError run there.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.AccountCreate;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.AccountCreatePresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountCreateModel {
    private AccountCreatePresenter view;
    public AccountCreateModel( AccountCreatePresenter view ) {
        this.view = view;
    }

    public void createAccount(final String password){
        String t = SignUtil.getTimestamp();
        String service_ver        = "2.0";
        String service_method     = "account/create";
        String service_key        = MainApplication.getInstance().getResources().getString( R.string.api_key_user_center );
        String service_secret     = MainApplication.getInstance().getResources().getString( R.string.api_secret_user_center );;
        // The password is encrypted with the same secret that signs the request below, so the body
        // carries only the encrypted form.
        String user_password      = SignUtil.encrypt( password, service_secret );
        HashMap<String, Object> parameters       = new HashMap<>();
        parameters.put("method", service_method);
        parameters.put("api_key", service_key);
        parameters.put("timestamp", t);
        parameters.put("version", service_ver);

        HashMap<String,Object> httpBody = new HashMap<>();
        httpBody.put("password",user_password);
        Gson gson = new Gson();
        // The body JSON is taken at this point and signed on the next line, so any entry added to
        // httpBody after this would be sent but not covered by sig.
        parameters.put("http_body", gson.toJson(httpBody));
        String sig = SignUtil.sign( parameters, service_secret );

        ApiService.userCenterApi.createAccount(  service_key ,t, sig, service_ver,service_method,httpBody)
            .subscribeOn( Schedulers.io() )
            .observeOn( AndroidSchedulers.mainThread() )
            .subscribe(new ApiSubscriber<AccountCreate>() {
                @Override
                public void onNext(AccountCreate accountCreate) {
                    // Each AccountCreate response goes straight to the presenter, and onCompleted
                    // adds nothing after it.
                    AccountCreateModel.this.view.onAccountCreated( accountCreate  );
                }

                @Override
                public void onCompleted()  {}

                @Override
                public void onError(Throwable e) {
                    AccountCreateModel.this.view.onError( e  );
                }
            });
    }
}
