/*
 * Tells the server to switch a device's player to the previous track and passes the reply to
 * MusicNextPresenter. loadPrevious puts the user id, token and device id into a body. It signs
 * that body's JSON along with the method, key, timestamp and version, using the secret from
 * resources. It then calls the previous endpoint with the same values on an IO thread, and the
 * reply or error arrives on the main thread.
 */
package com.rallerio.model.musicplayer;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.musicplayer.MusicNextOrBefore;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.music.MusicNextPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 上一曲
 */
public class PlayerPreviousLoader {

    /**
     * Receives showPrevious and onError. It is fixed by the constructor.
     */
    private MusicNextPresenter callback;

    public PlayerPreviousLoader(MusicNextPresenter callback) {
        this.callback = callback;
    }

    /**
     * Asks the server to switch the device to the previous track. The reply goes to showPrevious
     * on MusicNextPresenter on the main thread. profileInfo must not be null.
     */
    public void loadPrevious(ProfileInfo profileInfo, String deviceId) {
        // Taken once so the signed and the sent timestamps cannot differ.
        String t = SignUtil.getTimestamp();
        String key= MainApplication.getInstance().getResources().getString(R.string.api_key_atom_service);
        String secret= MainApplication.getInstance().getResources().getString(R.string.api_secret_atom_service);

        HashMap<String,Object> signArgs = new HashMap<>();
        signArgs.put("method", "player/previous");
        signArgs.put("api_key", key);
        signArgs.put("timestamp",t);
        signArgs.put("version", "2.0");

        HashMap<String,Object> map = new HashMap<>();
        map.put("user_id",profileInfo.getContent().getUser_id());
        map.put("token",profileInfo.getContent().getToken());
        // The body holds exactly three entries: user_id, token and device_id.
        map.put("device_id",deviceId);

        // Serialised after the body map is complete. An entry added after this line would be sent
        // but not covered by the signature.
        signArgs.put("http_body",new Gson().toJson(map));
        String sign = SignUtil.sign(signArgs,secret);

        //访问API
        ApiService.musicPlayerApi.previous(key,t,sign,"2.0","player/previous",map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(){
                    // Hands the value to ApiSubscriber through super.onNext, so the onNext
                    // override that calls this method is not entered again, then forwards it to
                    // the presenter.
                    public void deliver(MusicNextOrBefore musicNextOrBefore) {
                        super.onNext(musicNextOrBefore);
                        callback.showPrevious(musicNextOrBefore);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The presenter is told only after ApiSubscriber has handled the error.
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
