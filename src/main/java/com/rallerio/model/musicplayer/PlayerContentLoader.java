/*
 * Asks the server what a given device's player currently holds and passes the answer to
 * MusicPreviousPresenter. loadContent builds a body of user id, token and device id. It signs the
 * body's JSON together with the method, key, timestamp and version, using the secret from
 * resources, then calls the content endpoint with the same values. The call runs on an IO thread,
 * and the reply arrives on the main thread.
 */
package com.rallerio.model.musicplayer;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.musicplayer.MusicNextOrBefore;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.music.MusicPreviousPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 获取播放器内容
 */
public class PlayerContentLoader {

    /**
     * Receives showContent and onError. It is set once by the constructor.
     */
    private MusicPreviousPresenter callback;

    public PlayerContentLoader(MusicPreviousPresenter callback) {
        this.callback = callback;
    }

    /**
     * Fetches what the device's player holds. The reply goes to showContent on
     * MusicPreviousPresenter on the main thread. profileInfo must not be null.
     */
    public void loadContent(ProfileInfo profileInfo, String deviceId) {
        // A single timestamp keeps the signed value and the sent value identical.
        String t = SignUtil.getTimestamp();
        String key= MainApplication.getInstance().getResources().getString(R.string.api_key_atom_service);
        String secret= MainApplication.getInstance().getResources().getString(R.string.api_secret_atom_service);

        HashMap<String,Object> signArgs = new HashMap<>();
        // The method path has no leading slash, unlike the memo endpoints. The same string is
        // passed to the call below.
        signArgs.put("method", "player/content");
        signArgs.put("api_key", key);
        signArgs.put("timestamp",t);
        signArgs.put("version", "2.0");

        HashMap<String,Object> map = new HashMap<>();
        map.put("user_id",profileInfo.getContent().getUser_id());
        // The session token travels inside the signed body along with user_id.
        map.put("token",profileInfo.getContent().getToken());
        map.put("device_id",deviceId);

        // Taken after all three body entries are set, so the signed JSON matches the map sent.
        signArgs.put("http_body",new Gson().toJson(map));
        String sign = SignUtil.sign(signArgs,secret);

        //访问API
        ApiService.musicPlayerApi.content(key,t,sign,"2.0","player/content",map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(){
                    // Passes the value to ApiSubscriber through super.onNext, which avoids
                    // re-entering the overridden onNext, then forwards it to the presenter.
                    public void deliver(MusicNextOrBefore musicNextOrBefore) {
                        super.onNext(musicNextOrBefore);
                        callback.showContent(musicNextOrBefore);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The presenter sees the error only after ApiSubscriber has handled it.
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast assumes the content endpoint replies with MusicNextOrBefore.
                        deliver((MusicNextOrBefore) o);
                    }
                });
    }

}
