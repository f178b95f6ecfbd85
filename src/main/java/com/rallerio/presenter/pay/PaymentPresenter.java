/*
 * Submits the outcome of a fund authorization. submitFundAuthResult forwards to the
 * SubmitFundAuthResult method of the same name, and the BasePayRequest given to showPayment goes
 * to BasePayRequestCallback.onResult.
 */
package com.rallerio.presenter.pay;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.pay.BasePayRequest;
import com.rallerio.model.pay.SubmitFundAuthResult;
import com.rallerio.view.Activity.impl.BasePayRequestCallback;

public class PaymentPresenter {
    private SubmitFundAuthResult model;
    private BasePayRequestCallback view;

    public PaymentPresenter(BasePayRequestCallback view) {
        this.view = view;
        // The model receives this presenter, which is its route back to showPayment.
        this.model = new SubmitFundAuthResult(this);
    }

    /**
     * requestId, authWay and authResult are forwarded unchanged.
     */
    public void submitFundAuthResult(ProfileInfo info, String requestId, String authWay, String authResult) {
        model.submitFundAuthResult(info,requestId,authWay,authResult);
    }

    public void showPayment(BasePayRequest request) {
        // The result reaches the view only here, under a method name that differs from the submit
        // call it answers.
        view.onResult(request);
    }

    public void onError(Throwable error){

    }
}
