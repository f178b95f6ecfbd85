/*
 * Checks a mobile number through an OccupiedMobileModel. checkMobile passes the number to the
 * model, and onMobileChecked gives the IsOccupiedMobile result to the view's onResult.
 */
package com.rallerio.presenter;

import com.rallerio.bean.IsOccupiedMobile;
import com.rallerio.model.OccupiedMobileModel;
import com.rallerio.view.Activity.impl.OccupiedMobileCallback;

public class OccupiedMobilePresenter {

    private OccupiedMobileModel model;
    private OccupiedMobileCallback view;

    public OccupiedMobilePresenter(OccupiedMobileCallback view) {
        model = new OccupiedMobileModel(this);
        this.view = view;
    }

    public void onMobileChecked(IsOccupiedMobile isOccupiedMobile) {
        view.onResult(isOccupiedMobile);
    }

    public void checkMobile(String mobile) {
        model.checkMobile(mobile);
    }

    public void onError(Throwable e) {
    }
}
