package com.rallerio.view.Activity.takeTaxi.callback;

import com.rallerio.bean.taxi.TakeTaxiResp;

/**
 * The confirm result and the cancel result both arrive as a TakeTaxiResp.
 */
public interface TakeTaxiCallback {
    void onTaxiConfirmed(TakeTaxiResp resp);

    void onTaxiCancelled(TakeTaxiResp resp);
}
