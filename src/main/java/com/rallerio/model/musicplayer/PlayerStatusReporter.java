/*
 * Reports a player status value for a device to the server and passes the reply to
 * MusicPlayPresenter. reportStatus builds a body of user id, token, device id and value, and signs
 * its JSON with the method, key, timestamp and version. Before signing, it logs a copy of the body
 * with the token removed. The request then runs on an IO thread, and the reply arrives on the main
 * thread.
 */
package com.rallerio.model.musicplayer;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.musicplayer.MusicPlayer;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.music.MusicPlayPresenter;
import com.rallerio.setting.util.SignUtil;
import com.rallerio.setting.util.LogUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 上报播放器状态
 */
public class PlayerStatusReporter {

    /**
     * Receives showStatusReported and onError. It is set only by the constructor.
     */
    private MusicPlayPresenter callback;

    public PlayerStatusReporter(MusicPlayPresenter callback) {
        this.callback = callback;
    }

    /**
     * value is put into the body as given. Gson serialises whatever object it is, so its type
     * decides the JSON that is signed and sent.
     */
    public void reportStatus(ProfileInfo profileInfo, String deviceId, Object value) {
        // Read once so the signature and the request carry the same timestamp.
        String t = SignUtil.getTimestamp();
        String key = MainApplication.getInstance().getResources().getString(R.string.api_key_atom_service);
        String secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_atom_service);

        HashMap<String, Object> signArgs = new HashMap<>();
        signArgs.put("method", "player/report/status");
        signArgs.put("api_key", key);
        signArgs.put("timestamp", t);
        signArgs.put("version", "2.0");

        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id",profileInfo.getContent().getUser_id());
        map.put("token",profileInfo.getContent().getToken());
        map.put("device_id",deviceId);
        map.put("value",value);

        // One Gson instance serialises both the signed body and the log copy.
        Gson gson = new Gson();
        signArgs.put("http_body", gson.toJson(map));
        // 日志中不输出token
        HashMap<String, Object> logged = new HashMap<>(map);
        // The token is removed from a copy, so the map that is signed and sent keeps its token.
        logged.remove("token");
        // Logs only the copy without the token. The signed JSON was already taken from the full
        // map on the line above.
        LogUtil.log("上传播放器状态时候的签名校验"+gson.toJson(logged));
        String sign = SignUtil.sign(signArgs, secret);

        // The call is subscribed on the IO scheduler, and results are observed on the main thread.
        ApiService.musicPlayerApi.reportStatus(key, t, sign, "2.0", "player/report/status", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(){
                    // super.onNext hands the value to ApiSubscriber without re-entering the
                    // overridden onNext.
                    public void deliver(MusicPlayer musicPlayer) {
                        super.onNext(musicPlayer);
                        callback.showStatusReported(musicPlayer);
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
                        // The cast assumes the status endpoint replies with MusicPlayer.
                        deliver((MusicPlayer) o);
                    }
                });
    }
}
