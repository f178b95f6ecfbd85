/*
 * Sends new text for one memo and passes the server's reply to MemorandumDetailPresenter.
 * updateMemo puts the user id, memo id and content into a body map. It signs that body's JSON
 * together with the method, key, timestamp and version, using the secret from resources. It then
 * calls the update endpoint off the main thread and returns the result or error on the main
 * thread.
 */
package com.rallerio.model.memorandum;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.memorandum.MemorandumBase;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.memorandum.MemorandumDetailPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 更新单条备忘录
 */
public class MemorandumUpdater {

    /**
     * Gets showDetail on success and onError on failure. It is set only in the constructor.
     */
    private MemorandumDetailPresenter callback;

    public MemorandumUpdater(MemorandumDetailPresenter callback) {
        this.callback = callback;
    }

    /**
     * memo_id and memo_content go into the body exactly as given, with no checks. profileInfo
     * supplies user_id and must not be null.
     */
    public void updateMemo(ProfileInfo profileInfo, String memo_id, String memo_content) {

        // One timestamp serves both the signature and the request arguments.
        String t = SignUtil.getTimestamp();
        String key = MainApplication.getInstance().getResources().getString(R.string.api_key_atom_service);
        String secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_atom_service);

        HashMap<String, Object> signArgs = new HashMap<>();
        signArgs.put("method", "/memo/update");
        signArgs.put("api_key", key);
        signArgs.put("timestamp", t);
        signArgs.put("version", "2.0");

        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id",profileInfo.getContent().getUser_id());
        map.put("memo_id",memo_id);
        map.put("memo_content",memo_content);

        // All three body entries must be in place before this line. The JSON is fixed here, and
        // the same map is passed to the call.
        signArgs.put("http_body", new Gson().toJson(map));
        String sign = SignUtil.sign(signArgs, secret);

        // The request is subscribed on the IO scheduler, and results are observed on the main
        // thread.
        ApiService.memorandumApi.updateMemo(key, t, sign, "2.0", "/memo/update", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber() {
                    // Uses super.onNext so that the overriding onNext below, which calls this
                    // method, is not reached again.
                    public void deliver(MemorandumBase memorandumBase) {
                        super.onNext(memorandumBase);
                        callback.showDetail(memorandumBase);
                    }
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // ApiSubscriber's own error handling runs before the presenter is told.
                        callback.onError(e);
                    }
                    @Override
                    public void onNext(Object o) {
                        // The cast assumes the update reply is a MemorandumBase.
                        deliver((MemorandumBase) o);
                    }
                });
    }
}
