/*
 * Single-method callback that hands a BrandListRespBean result to its implementer.
 */
package com.rallerio.view.Activity.smartDevices.callback;

import com.rallerio.bean.smartdevice.BrandListRespBean;

public interface BrandListCallback {
    void onBrandList(BrandListRespBean brandListRespBean );
}
