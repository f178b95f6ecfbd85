package com.rallerio.presenter;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.ThirdPartyLoginModel;
import com.rallerio.view.Fragment.callback.LoginCallback;

import org.json.JSONObject;

public class ProfileDetailPresenter {

    private ThirdPartyLoginModel model;
    private LoginCallback view;

    public ProfileDetailPresenter(LoginCallback view) {
        model = new ThirdPartyLoginModel(this);
        this.view = view;
    }

    public void onProfileDetail(ProfileInfo profileInfo) {
        view.onProfileLoaded(profileInfo);
    }

    /**
     * Forwards to thirdPartyLogin. The resulting ProfileInfo reaches onProfileLoaded.
     */
    public void loadProfileDetail(String userId, String tokenBody, String username, JSONObject object) {
        model.thirdPartyLogin(userId, tokenBody, username, object);
    }

    public void onError(Throwable e) {
        // Throwable.toString gives the class name and message, e.g. "java.io.IOException:
        // timeout", and onMessage receives that text.
        view.onMessage(e.toString());
    }
}
