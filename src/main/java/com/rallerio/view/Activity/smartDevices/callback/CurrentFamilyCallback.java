/*
 * Single-method callback that hands a CurrentFamilyBean result to its implementer.
 */
package com.rallerio.view.Activity.smartDevices.callback;

import com.rallerio.bean.smartdevice.CurrentFamilyBean;

public interface CurrentFamilyCallback {
    void onCurrentFamily(CurrentFamilyBean currentFamilyBean);
}
