/*
 * Uploads a brand's list of Familys through FamilyUploader and relays the SelectFamilyRespBean
 * reply to the view's onFamiliesUploaded callback.
 */
package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.smartdevice.Familys;
import com.rallerio.bean.smartdevice.SelectFamilyRespBean;
import com.rallerio.model.smartdevice.FamilyUploader;
import com.rallerio.view.Activity.smartDevices.callback.SelectFamilyCallback;

import java.util.List;

public class FamilySelectPresenter {
   private SelectFamilyCallback view;
   private FamilyUploader model;

    public FamilySelectPresenter(SelectFamilyCallback view) {
        this.view = view;
        model=new FamilyUploader(this);
    }
    public void uploadFamilies(long brandId,List<Familys> families){
        // The list reference is handed on as it is; this presenter makes no copy and does not
        // check for null or empty lists.
        model.uploadFamilies(brandId,families);
    }
    public void showUploadResult(SelectFamilyRespBean selectFamilyRespBean){
        view.onFamiliesUploaded(selectFamilyRespBean);
    }
}
