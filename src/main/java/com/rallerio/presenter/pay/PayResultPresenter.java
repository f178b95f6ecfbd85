/*
 * Submits the result of a payment. requestPayResult forwards the order details to
 * SubmitPayResult.submitPayResult, and the PayResultCreate given to showPayResult goes to the
 * PayOrderCallback's onPayResult.
 */
package com.rallerio.presenter.pay;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.pay.PayResultCreate;
import com.rallerio.model.pay.SubmitPayResult;
import com.rallerio.view.Activity.impl.PayOrderCallback;

public class PayResultPresenter {
    private SubmitPayResult model;
    private PayOrderCallback view;

    public PayResultPresenter(PayOrderCallback view) {
        this.view = view;
        // Built with this presenter so that the submission can answer through showPayResult.
        this.model = new SubmitPayResult(this);
    }

    /**
     * All five arguments, including the int amount and the result string, reach submitPayResult
     * unchanged and unchecked.
     */
    public void requestPayResult(ProfileInfo info, String orderId, int amount, String payWay, String payResult) {
        model.submitPayResult(info,orderId,amount,payWay,payResult);
    }

    public void showPayResult(PayResultCreate result) {
        // Uses the same callback type as PayRequestPresenter but reports through onPayResult, so
        // one view can serve both presenters and still tell the two results apart.
        view.onPayResult(result);
    }

    public void onError(Throwable error){

    }
}
