/*
 * Deletes one favorite, given by profile, device, index and type, through the model's
 * deleteCollectionItem, and passes the deleteBean it is shown to the view's onDeleteResult.
 */
package com.rallerio.presenter.collection;

import com.rallerio.bean.EntertainmentFavorite.deleteBean;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.collection.CollectionDeleteModel;
import com.rallerio.view.Activity.EntertainmentFavorite.callback.DeleteCallback;

public class EntertainmentFavoriteDeletePresenter {
    private CollectionDeleteModel model;
    private DeleteCallback view;

    public EntertainmentFavoriteDeletePresenter(DeleteCallback view) {
        model = new CollectionDeleteModel(this);
        this.view = view;
    }

    public void showDelete(deleteBean delete) {
        view.onDeleteResult(delete);
    }

    public void onError(Throwable e) {
    }
    public void deleteFavorite(ProfileInfo profileInfo, String deviceId, long index, String type) {
        // The presenter's method name differs from the model's, but the four arguments pass
        // through unchanged.
        model.deleteCollectionItem(profileInfo, deviceId, index, type);
    }
}
