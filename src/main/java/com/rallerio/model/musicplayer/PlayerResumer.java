/*
 * Sends a signed resume command for a device's player and passes the reply to
 * MusicResumePresenter. resume builds a body of user id, token and device id. It signs the body's
 * JSON together with the method, key, timestamp and version, using the secret from resources. It
 * then calls the resume endpoint with the same values, off the main thread, and delivers the
 * result or error on the main thread.
 */
package com.rallerio.model.musicplayer;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.musicplayer.MusicResume;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.music.MusicResumePresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 继续播放
 */
public class PlayerResumer {

    /**
     * Receives showResume and onError. It is set once in the constructor.
     */
    private MusicResumePresenter callback;

    public PlayerResumer(MusicResumePresenter callback) {
        this.callback = callback;
    }

    /**
     * profileInfo and its content must be non-null, since user_id and token are read from them
     * before any request.
     */
    public void resume(ProfileInfo profileInfo, String deviceId) {
        // One timestamp is used by both the signature and the call arguments.
        String t = SignUtil.getTimestamp();
        String key= MainApplication.getInstance().getResources().getString(R.string.api_key_atom_service);
        String secret= MainApplication.getInstance().getResources().getString(R.string.api_secret_atom_service);

        HashMap<String,Object> signArgs = new HashMap<>();
        signArgs.put("method", "player/resume");
        signArgs.put("api_key", key);
        signArgs.put("timestamp",t);
        signArgs.put("version", "2.0");

        HashMap<String,Object> map = new HashMap<>();
        map.put("user_id",profileInfo.getContent().getUser_id());
        map.put("token",profileInfo.getContent().getToken());
        map.put("device_id",deviceId);

        // The body is captured after all three entries are set, so the signed JSON matches the map
        // sent.
        signArgs.put("http_body",new Gson().toJson(map));
        String sign = SignUtil.sign(signArgs,secret);

        //访问API
        ApiService.musicPlayerApi.resume(key,t,sign,"2.0","player/resume",map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(){
                    // The reply type here is MusicResume. super.onNext avoids looping back into
                    // the override below.
                    public void deliver(MusicResume musicResume) {
                        super.onNext(musicResume);
                        callback.showResume(musicResume);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // ApiSubscriber handles the error first, and then the presenter is told.
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast assumes the resume endpoint replies with MusicResume.
                        deliver((MusicResume) o);
                    }
                });
    }
}
