/*
 * Callback whose one method, onFamilySelected, delivers a RespBaseBean to its implementer.
 */
package com.rallerio.view.Activity.smartDevices.callback;

import com.rallerio.bean.smartdevice.RespBaseBean;

public interface RespBaseAltCallback {
    void onFamilySelected(RespBaseBean respBaseBean);
}
