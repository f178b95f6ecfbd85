/*
 * Single-method callback that hands a RespBaseBean result to its implementer.
 */
package com.rallerio.view.Activity.smartDevices.callback;

import com.rallerio.bean.smartdevice.RespBaseBean;

public interface RespBaseCallback {
    void onRespBase(RespBaseBean respBaseBean);
}
