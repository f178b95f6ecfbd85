/*
 * Selects a family for a brand through FamilySelector and passes the response bean to the view's
 * onFamilySelected callback.
 */
package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.smartdevice.RespBaseBean;
import com.rallerio.model.smartdevice.FamilySelector;
import com.rallerio.view.Activity.smartDevices.callback.RespBaseAltCallback;

public class DeviceBindPresenter {
    private RespBaseAltCallback view;
    private FamilySelector model;

    public DeviceBindPresenter(RespBaseAltCallback view) {
        this.view = view;
        model=new FamilySelector(this);
    }

    /**
     * brandId is a long here while familyId is a String; both go to selectFamily unchanged.
     */
    public void selectFamily(long brandId , String familyId){
        model.selectFamily(brandId,familyId);
    }

    public void showSelectResult(RespBaseBean respBaseBean){
        view.onFamilySelected(respBaseBean);
    }

}
