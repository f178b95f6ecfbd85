/*
 * Copies the editable fields of a ProfileInfo's content, along with user_id and token, into a
 * signed user_info/update request and reports the server's Status to the presenter. The JSON body
 * is built once here for the sign. Retrofit's Gson converter builds it again from the same map
 * when the request goes out on an I/O thread.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ContentInfo;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.Status;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.ProfileStatusPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Saves the edited profile fields of the user.
 */
public class ProfileStatusModel {
    private ProfileStatusPresenter view;

    public ProfileStatusModel(ProfileStatusPresenter view) {
        this.view = view;
    }

    /**
     * profile and getContent() must be non-null. The content is read once into a local, so all
     * fields come from the same object.
     */
    public void saveProfile(ProfileInfo profile) {
        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_user_center);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_user_center);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "user_info/update");
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", "2.0");

        HashMap<String, Object> body = new HashMap<>();
        ContentInfo content = profile.getContent();
        // A getter that returns null drops that key from the JSON under Gson's defaults, instead
        // of sending an explicit null.
        body.put("user_id", content.getUser_id());
        body.put("token", content.getToken());
        body.put("be_called", content.getBe_called());
        body.put("gender", content.getGender());
        body.put("born_year", content.getBorn_year());
        body.put("born_month", content.getBorn_month());
        body.put("born_day", content.getBorn_day());
        body.put("home_address", content.getHome_address());
        body.put("company_address", content.getCompany_address());
        // A field added to the update goes into body in this block; it needs no change to params
        // or to the call.
        body.put("headimgurl", content.getHeadimgurl());
        // The sign covers this JSON, so every body field is put before it.
        params.put("http_body", new Gson().toJson(body));
        String sign = SignUtil.sign(params, api_secret);

        // The reply is a plain Status, and the updated profile is not sent back here.
        ApiService.userCenterApi.updateProfile(api_key, timestamp, sign, "2.0", "user_info/update", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Status>() {
                    @Override
                    public void onNext(Status result) {
                        view.onProfileStatus(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onError(e);
                    }
                });
    }
}
