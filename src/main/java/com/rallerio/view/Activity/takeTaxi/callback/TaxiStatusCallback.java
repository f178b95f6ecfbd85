/*
 * Interface for receiving a changed TaxiStatus through a single callback method.
 */
package com.rallerio.view.Activity.takeTaxi.callback;

import com.rallerio.bean.taxi.TaxiStatus;

public interface TaxiStatusCallback {
    void onStatusChanged(TaxiStatus status);
}
