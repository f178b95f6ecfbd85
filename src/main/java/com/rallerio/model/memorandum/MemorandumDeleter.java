/*
 * Sends a signed request that deletes one memo and passes the reply, with the list position the
 * caller gave, back to MemorandumPresenter. deleteMemo puts the method, key, timestamp, version
 * and the JSON of the body into one map and signs it with the secret from resources. It then calls
 * the delete endpoint on an IO thread, and the reply or error arrives on the main thread.
 */
package com.rallerio.model.memorandum;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.memorandum.MemorandumBase;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.memorandum.MemorandumPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 删除一条备忘录
 */
public class MemorandumDeleter {

    /**
     * Receives every reply and error. It is set once in the constructor and never checked for
     * null.
     */
    private MemorandumPresenter callback;

    public MemorandumDeleter(MemorandumPresenter callback) {
        this.callback = callback;
    }

    public void deleteMemo(String memo_id, final int position) {
        // Read once, so the signed timestamp and the one passed to the call are the same value.
        String t = SignUtil.getTimestamp();
        String key = MainApplication.getInstance().getResources().getString(R.string.api_key_atom_service);
        String secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_atom_service);

        HashMap<String, Object> signArgs = new HashMap<>();
        signArgs.put("method", "/memo/delete");
        signArgs.put("api_key", key);
        signArgs.put("timestamp", t);
        signArgs.put("version", "2.0");

        HashMap<String, Object> map = new HashMap<>();
        map.put("memo_id", memo_id);

        // The body JSON is taken at this point, after memo_id is set. An entry added to map later
        // would be sent without being signed.
        signArgs.put("http_body", new Gson().toJson(map));
        String sign = SignUtil.sign(signArgs, secret);

        ApiService.memorandumApi.deleteMemo(key, t, sign, "2.0", "/memo/delete", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber() {
                    // Calls super.onNext rather than onNext, so the override below is not entered
                    // again. position is handed on exactly as deleteMemo received it.
                    public void deliver(MemorandumBase memorandumBase) {
                        super.onNext(memorandumBase);
                        callback.showMemorandum(memorandumBase, position);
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
                        // The cast assumes the delete endpoint replies with a MemorandumBase.
                        deliver((MemorandumBase) o);
                    }
                });
    }
}
