/*
 * Loads a brand's introduction for a given profile and brand id through a request object, then
 * hands the resulting bean to the view's onBrandIntroduction callback.
 */
package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.BrandIntroductionBean;
import com.rallerio.model.smartdevice.BrandIntroductionRequest;
import com.rallerio.view.Activity.smartDevices.callback.BrandIntroductionCallback;

public class BrandIntroPresenter {
    private BrandIntroductionCallback view;
    private BrandIntroductionRequest model;

    public BrandIntroPresenter(BrandIntroductionCallback view) {
        this.view=view;
        // The request object receives this presenter, and it is built only after view has been
        // assigned.
        model=new BrandIntroductionRequest(this);
    }

    public void loadBrandIntro(ProfileInfo profileInfo,String brandId){
        model.getBrandIntroduction(profileInfo,brandId);
    }

    public void showBrandIntro(BrandIntroductionBean brandIntroductionBean){
        view.onBrandIntroduction(brandIntroductionBean);
    }


}
