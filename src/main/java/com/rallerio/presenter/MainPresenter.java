/*
 * Fetches H5 URLs for a profile. fetchH5Urls asks the H5UrlModel, and the model calls onH5Url with
 * an H5URLGet result, which is passed to the listener's onH5UrlGet.
 */
package com.rallerio.presenter;

import com.rallerio.bean.H5URLGet;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.H5UrlModel;
import com.rallerio.view.main.H5UrlListener;

public class MainPresenter {

    private H5UrlModel model;
    private H5UrlListener view;
    public MainPresenter(H5UrlListener view) {
        model = new H5UrlModel(this);
        this.view = view;
    }

    public void onH5Url(H5URLGet h5URLGet) {
        view.onH5UrlGet(h5URLGet);
    }

    public void fetchH5Urls(ProfileInfo profile) {
        model.fetchH5Url(profile);
    }

    public void onError(Throwable e) {
    }
}
