/*
 * Creates a payment request for an order. requestPayRequest sends the profile, order id and pay
 * way to CreatePayRequest.createPayRequest, and the PayRequestCreate given to showPayRequest
 * reaches the PayOrderCallback's onPayRequest.
 */
package com.rallerio.presenter.pay;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.pay.PayRequestCreate;
import com.rallerio.model.pay.CreatePayRequest;
import com.rallerio.view.Activity.impl.PayOrderCallback;

public class PayRequestPresenter {
    private CreatePayRequest model;
    private PayOrderCallback view;

    public PayRequestPresenter(PayOrderCallback view) {
        this.view = view;
        // The model holds this presenter, so its result can come back through showPayRequest.
        this.model = new CreatePayRequest(this);
    }


    /**
     * orderId and payWay pass through unchanged.
     */
    public void requestPayRequest(ProfileInfo info, String orderId, String payWay) {
        model.createPayRequest(info,orderId,payWay);
    }

    public void showPayRequest(PayRequestCreate request) {
        // Same callback type as PayResultPresenter; onPayRequest is what separates this result
        // from a pay result.
        view.onPayRequest(request);
    }

    public void onError(Throwable error){

    }

}
