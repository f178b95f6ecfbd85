package com.rallerio.callback;

import com.rallerio.bean.taxi.TakeTaxiResp;
import com.rallerio.model.taxi.CancelTaxiModel;
import com.rallerio.view.Activity.takeTaxi.callback.TakeTaxiCallback;

/**
 * Sends the user id to CancelTaxiModel.cancelTaxi. The model holds this presenter so it can
 * report back through showTaxiCancelResult.
 */
public class TaxiCallPresenter{

    private CancelTaxiModel model;
    private TakeTaxiCallback view;

    public TaxiCallPresenter(TakeTaxiCallback view){
        this.view = view;
        model = new CancelTaxiModel(this);
    }
    public void showTaxiCancelResult(TakeTaxiResp resp){
        view.onTaxiCancelled(resp);
    }
    public void requestTaxiCancel(String userId){
        model.cancelTaxi(userId);
    }
    public void onError(Throwable throwable){

    }
}
