/*
 * Removes one item from the user's entertainment favorites and passes the server reply to the
 * favorite-delete presenter. deleteCollectionItem copies the user id and token from the profile
 * into a body with the type, index and device id. It serializes that body into the parameters,
 * signs them, and sends the request through the collection API. The work runs on an IO thread,
 * with the reply or error delivered to the presenter on the main thread.
 */
package com.rallerio.model.collection;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.EntertainmentFavorite.deleteBean;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.collection.EntertainmentFavoriteDeletePresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectionDeleteModel {
    private EntertainmentFavoriteDeletePresenter callback;
    public CollectionDeleteModel(EntertainmentFavoriteDeletePresenter callback) {
        this.callback = callback;
    }
    /**
     * index is a long, so Gson writes it as a JSON number in the signed body.
     */
    public void deleteCollectionItem(ProfileInfo info,String device_id,long index,String type) {

        String current = SignUtil.getTimestamp();
        String key = MainApplication.getInstance().getResources().getString(R.string.api_key_atom_service);
        String secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_atom_service);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method","/amusement/collection/del");
        params.put("api_key",key);
        params.put("timestamp",current);
        params.put("version","2.0");

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", info.getContent().getUser_id());
        // The token travels inside the signed body rather than as a separate parameter, so it is
        // covered by the signature.
        body.put("token",info.getContent().getToken());
        body.put("type",type);
        body.put("index",index);
        body.put("device_id",device_id);
        String json = new Gson().toJson(body);

        // Adding http_body before signing makes the signature depend on the exact JSON text of the
        // body.
        params.put("http_body", json);
        String sign = SignUtil.sign(params, secret);


        // This goes through collectionApi rather than the alarm clock API, with the same path and
        // version that were signed above.
        ApiService.collectionApi.deleteCollection(key,current,sign,"2.0","/amusement/collection/del",body).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ApiSubscriber(){
                    public void handleDelete(deleteBean result) {
                        super.onNext(result);
                        // The presenter sees the reply only after the base subscriber's onNext has
                        // run.
                        callback.showDelete(result);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // super.onError runs before the presenter is told about the failure.
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Any reply that is not a deleteBean fails this cast before reaching
                        // handleDelete.
                        handleDelete((deleteBean) o);
                    }
                });
    }
}
