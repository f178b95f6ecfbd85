/*
 * Tells the server to move a device's player to the next track and passes the reply to
 * MusicSeekPresenter. loadNext puts the user id, token, type and device id into a body. It signs
 * that body's JSON along with the method, key, timestamp and version, using the secret from
 * resources. It then calls the next endpoint with the same values on an IO thread, and the reply
 * arrives on the main thread.
 */
package com.rallerio.model.musicplayer;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.musicplayer.MusicNextOrBefore;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.music.MusicSeekPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 下一曲
 */
public class PlayerNextLoader {

    /**
     * Holds the presenter that receives showNext and onError. It is assigned only in the
     * constructor.
     */
    private MusicSeekPresenter callback;

    public PlayerNextLoader(MusicSeekPresenter callback) {
        this.callback = callback;
    }

    /**
     * Asks the server to move the device to the next track, passing type through as-is. The reply
     * goes to showNext on MusicSeekPresenter on the main thread.
     */
    public void loadNext(ProfileInfo profileInfo, String deviceId, int type) {
        // Read once so the signature and the request share one timestamp.
        String t = SignUtil.getTimestamp();
        String key= MainApplication.getInstance().getResources().getString(R.string.api_key_atom_service);
        String secret= MainApplication.getInstance().getResources().getString(R.string.api_secret_atom_service);

        HashMap<String,Object> signArgs = new HashMap<>();
        signArgs.put("method", "player/next");
        signArgs.put("api_key", key);
        signArgs.put("timestamp",t);
        signArgs.put("version", "2.0");

        HashMap<String,Object> map = new HashMap<>();
        map.put("user_id",profileInfo.getContent().getUser_id());
        map.put("token",profileInfo.getContent().getToken());
        // The int is autoboxed to Integer, so Gson writes it as a JSON number in the signed body.
        map.put("type",type);
        map.put("device_id",deviceId);

        // All four body entries exist at this point. Adding one later would leave it outside the
        // signed JSON.
        signArgs.put("http_body",new Gson().toJson(map));
        String sign = SignUtil.sign(signArgs,secret);

        //访问API
        ApiService.musicPlayerApi.next(key,t,sign,"2.0","player/next",map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(){
                    // super.onNext runs ApiSubscriber's handling without looping back through the
                    // override below.
                    public void deliver(MusicNextOrBefore musicNextOrBefore) {
                        super.onNext(musicNextOrBefore);
                        callback.showNext(musicNextOrBefore);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors reach ApiSubscriber first and then the presenter.
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast assumes the reply is MusicNextOrBefore.
                        deliver((MusicNextOrBefore) o);
                    }
                });
    }

}
