/*
 * Requests the user's entertainment favorites for a device, type and index, and passes the reply
 * to the favorite-list presenter with a caller-chosen position. loadCollection builds the signed
 * parameters from the same body fields as the collection delete model but with the list path. It
 * then sends the request on an IO thread. The anonymous ApiSubscriber casts each reply to
 * EntertainmentFavoriteBean and forwards it, or the error, on the main thread.
 */
package com.rallerio.model.collection;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.EntertainmentFavorite.EntertainmentFavoriteBean;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.collection.EntertainmentFavoriteListPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectionListModel {
    private EntertainmentFavoriteListPresenter callback;
    public CollectionListModel(EntertainmentFavoriteListPresenter callback) {
        this.callback = callback;
    }
    /**
     * position is never sent to the server; it is captured by the subscriber and returned to the
     * presenter with the reply.
     */
    public void loadCollection(ProfileInfo info,String device_id,long index,String type,int position) {

        String current = SignUtil.getTimestamp();
        String key = MainApplication.getInstance().getResources().getString(R.string.api_key_atom_service);
        String secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_atom_service);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method","/amusement/collection/list");
        params.put("api_key",key);
        params.put("timestamp",current);
        params.put("version","2.0");

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", info.getContent().getUser_id());
        // The user id and token both come from the profile, so info and its content must be
        // present before the call.
        body.put("token",info.getContent().getToken());
        body.put("type",type);
        body.put("index",index);
        body.put("device_id",device_id);
        String json = new Gson().toJson(body);

        params.put("http_body", json);
        // The signature covers the body JSON, so the body map must not change between
        // serialization and the call below.
        String sign = SignUtil.sign(params, secret);


        // The path here must match the method put into params above, or the request differs from
        // what was signed.
        ApiService.collectionApi.getCollection(key,current,sign,"2.0","/amusement/collection/list",body).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ApiSubscriber(){
                    public void handleFavorite(EntertainmentFavoriteBean result) {
                        super.onNext(result);
                        // The position given to loadCollection is passed back unchanged alongside
                        // the result.
                        callback.showFavorite(result,position);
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
                        // A reply of any other type throws here instead of reaching the presenter.
                        handleFavorite((EntertainmentFavoriteBean) o);
                    }
                });
    }
}
