/*
 * Looks up the current family for a brand through CurrentFamilyRequest and passes the
 * CurrentFamilyBean to the view's onCurrentFamily callback.
 */
package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.smartdevice.CurrentFamilyBean;
import com.rallerio.model.smartdevice.CurrentFamilyRequest;
import com.rallerio.view.Activity.smartDevices.callback.CurrentFamilyCallback;

public class FamilyPresenter {
     private CurrentFamilyCallback view;
     private CurrentFamilyRequest model;
    public FamilyPresenter(CurrentFamilyCallback view) {
        this.view=view;
        // Created after view is set, so the request object gets a presenter whose view is already
        // assigned.
        model=new CurrentFamilyRequest(this);
    }
    /**
     * Takes only brandId; no profile is passed.
     */
    public void loadFamily(long brandId){
        model.getCurrentFamily(brandId);
    }
    public void showFamily(CurrentFamilyBean currentFamilyBean){
        view.onCurrentFamily(currentFamilyBean);
    }


}
