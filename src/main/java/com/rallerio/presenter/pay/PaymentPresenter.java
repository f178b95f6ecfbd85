package com.rallerio.presenter.pay;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.pay.BasePayRequest;
import com.rallerio.model.pay.SubmitFundAuthResult;
import com.rallerio.view.Activity.impl.BasePayRequestCallback;

public class PaymentPresenter {
    private SubmitFundAuthResult model;
    private BasePayRequestCallback view;

    /**
     * Owns a SubmitFundAuthResult built with this presenter; the model's response arrives in
     * showPayment.
     */
    public PaymentPresenter(BasePayRequestCallback view) {
        this.view = view;
        this.model = new SubmitFundAuthResult(this);
    }

    /**
     * contractId, content and checksum1 are forwarded unchanged; no checksum is computed here.
     */
    public void requestPayment(ProfileInfo info, String contractId, String content, String checksum1) {
        model.submitFundAuthResult(info,contractId,content,checksum1);
    }

    public void showPayment(BasePayRequest request) {
        view.onResult(request);
    }

    public void onError(Throwable error){

    }
}
