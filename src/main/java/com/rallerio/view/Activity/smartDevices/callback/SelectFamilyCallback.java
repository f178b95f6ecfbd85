/*
 * Callback whose one method, onFamiliesUploaded, delivers a SelectFamilyRespBean to its
 * implementer.
 */
package com.rallerio.view.Activity.smartDevices.callback;

import com.rallerio.bean.smartdevice.SelectFamilyRespBean;

public interface SelectFamilyCallback {
    void onFamiliesUploaded(SelectFamilyRespBean selectFamilyRespBean);
}
