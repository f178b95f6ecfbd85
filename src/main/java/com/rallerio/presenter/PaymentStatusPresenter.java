/*
 * Queries the status of a payment. queryPaymentStatus passes the user id, order id and merId to a
 * PaymentStatusModel, and onPaymentStatus hands the Status the model reports to the view's
 * onResult.
 */
package com.rallerio.presenter;

import com.rallerio.bean.Status;
import com.rallerio.model.PaymentStatusModel;
import com.rallerio.view.Activity.impl.StatusResultCallback;

public class PaymentStatusPresenter {

    private PaymentStatusModel model;
    private StatusResultCallback view;

    public PaymentStatusPresenter(StatusResultCallback view) {
        model = new PaymentStatusModel(this);
        this.view = view;
    }

    public void onPaymentStatus(Status status) {
        view.onResult(status);
    }

    public void queryPaymentStatus(String userId, String orderId, String merId) {
        model.queryPaymentStatus(userId, orderId, merId);
    }

    public void onError(Throwable e) {
    }
}
