package com.rallerio.view.Activity.takeTaxi.callback;

import com.rallerio.bean.taxi.TakeTaxiResp;

/**
 * Both outcomes receive a TakeTaxiResp, so callers read it on failure too.
 */
public interface TakeTaxiCallback {
    void onSuccess(TakeTaxiResp resp);

    void onFailure(TakeTaxiResp resp);
}
