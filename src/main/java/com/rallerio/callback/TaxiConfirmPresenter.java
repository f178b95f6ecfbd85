package com.rallerio.callback;

import com.rallerio.bean.taxi.TakeTaxiResp;
import com.rallerio.bean.taxi.TaxiConfirmData;
import com.rallerio.model.taxi.ConfirmTaxiModel;
import com.rallerio.view.Activity.takeTaxi.callback.TakeTaxiCallback;

/**
 * Confirms a ride through ConfirmTaxiModel. The model holds this presenter and replies through
 * showTaxiConfirmResult, which calls the view's onTaxiConfirmed.
 */
public class TaxiConfirmPresenter {

    private TakeTaxiCallback view;
    private ConfirmTaxiModel model;

    public TaxiConfirmPresenter(TakeTaxiCallback view ) {

        this.view = view ;
        model = new ConfirmTaxiModel(this);
    }


    public void showTaxiConfirmResult(TakeTaxiResp resp) {
        view.onTaxiConfirmed(resp);
    }
    public void onError(Throwable err){

    }

    public void requestTaxiConfirm(TaxiConfirmData confirmData) {
        model.confirmTaxi(confirmData);
    }
}
