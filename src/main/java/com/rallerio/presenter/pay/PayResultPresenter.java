package com.rallerio.presenter.pay;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.pay.PayResultCreate;
import com.rallerio.model.pay.SubmitPayResult;
import com.rallerio.view.Activity.impl.PayOrderCallback;

public class PayResultPresenter {
    private SubmitPayResult model;
    private PayOrderCallback view;

    /**
     * Shares PayOrderCallback with PayRequestPresenter; results arrive via onPayResult.
     */
    public PayResultPresenter(PayOrderCallback view) {
        this.view = view;
        this.model = new SubmitPayResult(this);
    }

    /**
     * All five arguments, including the int status and the key string, reach submitPayResult
     * unchanged and unchecked.
     */
    public void requestPayResult(ProfileInfo info, String payNo, int status, String provider, String partnerPrivateKey) {
        model.submitPayResult(info,payNo,status,provider,partnerPrivateKey);
    }

    public void showPayResult(PayResultCreate result) {
        view.onPayResult(result);
    }

    public void onError(Throwable error){

    }
}
