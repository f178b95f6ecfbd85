/*
 * Uploads file data for a user to the notification service's file/upload method. It reports the
 * result, together with the caller's index, to a FileUploadPresenter. It uses the notification API
 * key and secret, not the user-center ones. The body holds user_id, type, category and the file
 * string, and its JSON is signed with the other parameters. Each subscriber callback first runs
 * ApiSubscriber's own version and then calls the presenter.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.FileUpload;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.FileUploadPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FileUploadModel {
    private FileUploadPresenter view;
    public FileUploadModel( FileUploadPresenter view) {
        this.view = view;
    }

    /**
     * index is never sent to the server. It is only handed back with the result in onFileUploaded,
     * so the caller can match each response to the upload it started.
     */
    public void uploadFile(String user_id,String notificationType, String category,
                                String data,int index) {
        String t = SignUtil.getTimestamp();
        String service_ver = "2.0";
        ;
        String service_method = "file/upload";
        ;
        String service_key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        ;
        String service_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        ;

        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("method", service_method);
        parameters.put("api_key", service_key);
        parameters.put("timestamp", t);
        parameters.put("version", service_ver);

        HashMap<String, Object> httpBody = new HashMap<>();
        httpBody.put("user_id",user_id);
        httpBody.put("type", notificationType);
        httpBody.put("category",category);
        // The file content travels as a string, and through the JSON below it is also part of the
        // signed data. The signature therefore covers the whole content.
        httpBody.put("file", data);
        Gson gson = new Gson();
        parameters.put("http_body", gson.toJson(httpBody));
        String sig = SignUtil.sign( parameters, service_secret );


        ApiService.notificationApi.uploadFile( service_key, t, sig,
                service_ver, service_method,
                httpBody )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(new ApiSubscriber<FileUpload>() {
                    @Override
                    public void onNext(FileUpload status){
                        // super runs before the presenter in each callback, so ApiSubscriber's
                        // handling always comes first.
                        super.onNext(status);
                        view.onFileUploaded( status,index );
                    }
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onError( e  );
                    }
                });
    }

}
