/*
 * Signs in through an outside platform. thirdPartyLogin sends the platform name, the open id as
 * identifier, and the access token to the user center's account/third_party_login method, signed
 * with the user center secret. The reply is parsed as a full ProfileInfo and handed to the
 * ProfileDetailPresenter on the main thread, and errors go to the same presenter.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.ProfileDetailPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThirdPartyLoginModel {
    private ProfileDetailPresenter listener;

    public ThirdPartyLoginModel(ProfileDetailPresenter listener) {
        this.listener = listener;
    }

    /**
     * platform, openId and accessToken are sent as given, with no null check.
     */
    public void thirdPartyLogin(final String platform, final String openId, final String accessToken,  final JSONObject profiles) {
            String timestamp = SignUtil.getTimestamp();
            String apiKey = MainApplication.getInstance().getResources().getString(R.string.api_key_user_center);
            String apiSecret = MainApplication.getInstance().getResources().getString(R.string.api_secret_user_center);

            // The config map is a LinkedHashMap, so it iterates in the order the fields are put;
            // the body map is a plain HashMap.
            LinkedHashMap<String, Object> getConfig = new LinkedHashMap<String, Object>();
            getConfig.put("method", "account/third_party_login");
            getConfig.put("api_key", apiKey);
            getConfig.put("timestamp", timestamp);
            getConfig.put("version", "2.0");

            // The body holds exactly three keys: identifier, platform and access_token.
            HashMap<String, Object> userInfo = new HashMap<String, Object>();
            userInfo.put("identifier", openId); // the QQ openid, the account's lasting key
            userInfo.put("platform", platform);
            userInfo.put("access_token", accessToken);

            Gson gson = new Gson();
            // Any field meant for the body must be put into userInfo before this line, or the sign
            // will not cover it.
            String json = gson.toJson(userInfo);
            getConfig.put("http_body", json);

            // The timestamp, method and version signed here are the same values passed to
            // thirdPartyLogin below.
            String sign = SignUtil.sign(getConfig, apiSecret);

            // The request runs on the IO scheduler and the callbacks run on the main thread; the
            // reply is read as a ProfileInfo, not as a bare status.
            ApiService.userCenterApi.thirdPartyLogin(
                    apiKey,
                    timestamp,
                    sign,
                    "2.0",
                    "account/third_party_login",
                    userInfo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<ProfileInfo>() {

                        @Override
                        public void onCompleted() {
                            //onNext执行结束之后，执行该方法

                        }

                        // The presenter is told before the error is logged, so if onError throws,
                        // the log line is skipped.
                        @Override
                        public void onError(Throwable e) {
                            //http异常、服务端异常、数据格式异常会回调此方法
                            listener.onError(e);
                            LogUtil.log("eeeeeeee"+e.toString());

                        }

                        // The whole ProfileInfo goes to the presenter. Only its status is logged
                        // afterwards, and that log is skipped if onThirdPartyLogin throws.
                        @Override
                        public void onNext(ProfileInfo info) {
                            //处理onNext方法返回的结果

                            listener.onThirdPartyLogin(info);

                            LogUtil.log("jsonObject----------------------" + info.getStatus());

                        }
                    });
    }
}
