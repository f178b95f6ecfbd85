/*
 * Logs in through a third-party platform. thirdPartyLogin passes the platform, openId, access
 * token and profile JSON to a ThirdPartyLoginModel, whose ProfileInfo result goes to the view's
 * onProfileLoaded.
 */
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

    public void onThirdPartyLogin(ProfileInfo profileInfo) {
        view.onProfileLoaded(profileInfo);
    }

    public void thirdPartyLogin(String platform, String openId, String accessToken, JSONObject profiles) {
        model.thirdPartyLogin(platform, openId, accessToken, profiles);
    }

    public void onError(Throwable e) {
        // Errors reach the view as text from Throwable.toString. For example, an IOException with
        // the message "timeout" arrives as "java.io.IOException: timeout".
        view.onMessage(e.toString());
    }
}
