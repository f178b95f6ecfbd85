package com.rallerio.presenter.collection;

import com.rallerio.bean.EntertainmentFavorite.EntertainmentFavoriteBean;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.collection.CollectionListModel;
import com.rallerio.view.Activity.EntertainmentFavorite.callback.CollectionCallback;

public class EntertainmentFavoriteListPresenter {
    private CollectionListModel model;
    private CollectionCallback view;

    /**
     * The model is built with this presenter before view is set; callbacks arriving earlier would
     * find no view.
     */
    public EntertainmentFavoriteListPresenter(CollectionCallback view) {
        model = new CollectionListModel(this);
        this.view = view;
    }

    /**
     * pageFlag is passed to the view unchanged, beside the bean.
     */
    public void showFavorite(EntertainmentFavoriteBean favorite,int pageFlag) {
        view.onCollectionsLoaded(favorite,pageFlag);
    }


    public void onError(Throwable e) {
    }
    /**
     * pageFlag is handed to the model along with the query values, in this order.
     */
    public void loadFavorites(ProfileInfo profileInfo, String deviceId, long index, String type,int pageFlag) {
        model.loadCollection(profileInfo, deviceId, index, type,pageFlag);
    }

}
