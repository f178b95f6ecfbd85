package com.rallerio.callback;

import com.rallerio.bean.taxi.TakeTaxiResp;
import com.rallerio.model.taxi.CancelTaxiModel;
import com.rallerio.view.Activity.takeTaxi.callback.TakeTaxiCallback;

/**
 * Sends the order id to CancelTaxiModel.cancelTaxi. The model holds this presenter so it can
 * report back through showTaxiCallResult.
 */
public class TaxiCallPresenter{

    private CancelTaxiModel model;
    private TakeTaxiCallback view;

    public TaxiCallPresenter(TakeTaxiCallback view){
        this.view = view;
        model = new CancelTaxiModel(this);
    }
    public void showTaxiCallResult(TakeTaxiResp resp){
        view.onFailure(resp);
    }
    public void requestTaxiCall(String orderId){
        model.cancelTaxi(orderId);
    }
    public void onError(Throwable throwable){

    }
}
