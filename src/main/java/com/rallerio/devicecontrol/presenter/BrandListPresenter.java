/*
 * Requests the brand list for a profile through BrandListRequest and relays the response bean
 * unchanged to the view's onBrandList callback.
 */
package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.BrandListRespBean;
import com.rallerio.model.smartdevice.BrandListRequest;
import com.rallerio.view.Activity.smartDevices.callback.BrandListCallback;

public class BrandListPresenter {
    private BrandListCallback view;
    private BrandListRequest model;

    public BrandListPresenter(BrandListCallback view) {
        this.view=view;
        // Created after view is assigned, with this presenter as its reference.
        model=new BrandListRequest(this);
    }

    public void loadBrandList(ProfileInfo profileInfo){
        model.getBrandList(profileInfo);
    }

    public void showBrandList(BrandListRespBean brandListRespBean){
        view.onBrandList(brandListRespBean);
    }
}
