package com.rallerio.presenter;

import com.rallerio.bean.Status;
import com.rallerio.model.TaxiOrderModel;
import com.rallerio.view.Fragment.callback.StatusCallback;

public class OrderStatusPresenter {

    private TaxiOrderModel model;
    private StatusCallback view;

    public OrderStatusPresenter(StatusCallback view) {
        model = new TaxiOrderModel(this);
        this.view = view;
    }

    /**
     * Forwards the Status produced by checkVerifyCode to onVerifyCodeChecked.
     */
    public void onVerifyCodeChecked(Status status) {
        view.onVerifyCodeChecked(status);
    }

    /**
     * mobile, userId and verifyCode are passed on unchanged, in this order.
     */
    public void checkVerifyCode(String mobile, String userId, String verifyCode) {
        model.checkVerifyCode(mobile, userId, verifyCode);
    }

    public void onError(Throwable e) {
    }
}
