package com.rallerio.presenter;

import com.rallerio.bean.Status;
import com.rallerio.model.PaymentModel;
import com.rallerio.view.Activity.impl.StatusCompleteCallback;

public class PaymentPresenter {

    private PaymentModel model;
    private StatusCompleteCallback view;

    public PaymentPresenter(StatusCompleteCallback view) {
        model = new PaymentModel(this);
        this.view = view;
    }

    public void onPayment(Status status) {
        view.onResult(status);
    }

    /**
     * Submits through submitPayment. The resulting Status comes back via onPayment to the view's
     * onResult.
     */
    public void submitPayment(String userId, String orderId, String merId) {
        model.submitPayment(userId, orderId, merId);
    }

    public void onError(Throwable e) {
    }
}
