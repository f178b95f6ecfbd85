/*
 * Sends a signed pause command for a device's player and returns the result to
 * MusicPausePresenter. pause builds a body of user id, token, device id and position. It signs the
 * body's JSON together with the method, key, timestamp and version, using the secret from
 * resources. It then calls the pause endpoint on an IO thread and delivers the reply or error on
 * the main thread.
 */
package com.rallerio.model.musicplayer;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.musicplayer.MusicPlayer;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.music.MusicPausePresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 暂停
 */
public class PlayerPauser {

    /**
     * Receives showPause and onError. It is set once in the constructor.
     */
    private MusicPausePresenter callback;

    public PlayerPauser(MusicPausePresenter callback) {
        this.callback = callback;
    }

    /**
     * position is sent as given, with no range check. profileInfo and its content must be
     * non-null.
     */
    public void pause(ProfileInfo profileInfo, String deviceId, int position) {
        // One timestamp is shared by the signature and the call.
        String t = SignUtil.getTimestamp();
        String key = MainApplication.getInstance().getResources().getString(R.string.api_key_atom_service);
        String secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_atom_service);
        HashMap<String, Object> signArgs = new HashMap<>();
        signArgs.put("method", "player/pause");
        signArgs.put("api_key", key);
        signArgs.put("timestamp", t);
        signArgs.put("version", "2.0");

        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", profileInfo.getContent().getUser_id());
        map.put("token", profileInfo.getContent().getToken());
        map.put("device_id", deviceId);
        // The int is boxed to Integer and serialised by Gson as a number.
        map.put("position", position);

        // The body JSON is fixed here, after every entry is in the map that the call also
        // receives.
        signArgs.put("http_body", new Gson().toJson(map));
        String sign = SignUtil.sign(signArgs, secret);

        ApiService.musicPlayerApi.pause(key, t, sign, "2.0", "player/pause", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(){
                    // Unlike the next and previous requests, this reply is a MusicPlayer.
                    // super.onNext avoids re-entering the overridden onNext.
                    public void deliver(MusicPlayer musicPlayer) {
                        super.onNext(musicPlayer);
                        callback.showPause(musicPlayer);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast assumes the pause endpoint replies with MusicPlayer.
                        deliver((MusicPlayer) o);
                    }
                });
    }
}
