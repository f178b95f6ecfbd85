/*
 * Asks the model to create a share from content and a format, then passes any StatusWithUrl it is
 * shown to the view's onResult.
 */
package com.rallerio.presenter;

import com.rallerio.bean.StatusWithUrl;
import com.rallerio.model.ShareModel;
import com.rallerio.view.Activity.impl.StatusUrlCallback;

public class UploadPresenter {
    private ShareModel model;
    private StatusUrlCallback view;

    public UploadPresenter(StatusUrlCallback view) {
        model = new ShareModel(this);
        this.view = view;

    }

    public void showUrl(StatusWithUrl statusWithUrl) {
        view.onResult(statusWithUrl);
    }

    /**
     * On failure the view gets only onShareFailed, with no StatusWithUrl.
     */
    public void onError(Throwable e) {
        view.onShareFailed();
    }

    /**
     * content and format reach the model's createShare unchanged, in this order.
     */
    public void createShare(String content,String format) {
        model.createShare(content,format);
    }
}
