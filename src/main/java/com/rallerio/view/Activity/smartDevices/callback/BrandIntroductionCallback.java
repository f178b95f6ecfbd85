/*
 * Single-method callback that hands a BrandIntroductionBean result to its implementer.
 */
package com.rallerio.view.Activity.smartDevices.callback;

import com.rallerio.bean.smartdevice.BrandIntroductionBean;

public interface BrandIntroductionCallback {
    void onBrandIntroduction(BrandIntroductionBean brandIntroductionBean);
}
