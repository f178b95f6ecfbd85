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

    public void onVerifyCodeChecked(Status status) {
        view.onResult(status);
    }

    /**
     * Checks the code through checkVerifyCode. The resulting Status comes back via
     * onVerifyCodeChecked to the view's onResult.
     */
    public void checkVerifyCode(String userId, String mobile, String verifyCode) {
        model.checkVerifyCode(userId, mobile, verifyCode);
    }

    public void onError(Throwable e) {
    }
}
