/*
 * Fetches the memo list for the user in profileInfo and hands the result to
 * MemorandumSearchPresenter. searchMemo signs a map holding the method, key, timestamp, version
 * and the JSON of the request body, then calls the search endpoint with the same key, timestamp
 * and body. The request runs on an IO thread, and its result or error is delivered on the main
 * thread.
 */
package com.rallerio.model.memorandum;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.memorandum.MemorandumSearch;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.memorandum.MemorandumSearchPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 查询备忘录列表
 */
public class MemorandumSearcher {

    /**
     * Target of every search result and error, fixed at construction.
     */
    private MemorandumSearchPresenter callback;

    public MemorandumSearcher(MemorandumSearchPresenter callback) {
        this.callback = callback;
    }

    /**
     * Only user_id is sent. profileInfo and its content must be non-null, or a
     * NullPointerException is thrown before any request is made.
     */
    public void searchMemo(ProfileInfo profileInfo) {
        // Captured once so the signature and the call carry the same timestamp.
        String t = SignUtil.getTimestamp();
        String key = MainApplication.getInstance().getResources().getString(R.string.api_key_atom_service);
        String secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_atom_service);
        HashMap<String, Object> signArgs = new HashMap<>();
        signArgs.put("method", "/memo/search");
        signArgs.put("api_key", key);
        signArgs.put("timestamp", t);
        signArgs.put("version", "2.0");
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id",profileInfo.getContent().getUser_id());

        // Serialised only after user_id is in the map, so the signed body and the map handed to
        // the call hold the same entries.
        signArgs.put("http_body", new Gson().toJson(map));
        String sign = SignUtil.sign(signArgs, secret);

        // The network call runs on the IO scheduler. deliver, onError and onCompleted run on the
        // Android main thread.
        ApiService.memorandumApi.searchMemo(key, t, sign, "2.0", "/memo/search", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber() {
                    // super.onNext lets ApiSubscriber handle the value first, then the presenter
                    // receives it.
                    public void deliver(MemorandumSearch search) {
                        super.onNext(search);
                        callback.showSearch(search);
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
                        // The cast assumes the reply type is MemorandumSearch.
                        deliver((MemorandumSearch) o);
                    }
                });
    }
}
