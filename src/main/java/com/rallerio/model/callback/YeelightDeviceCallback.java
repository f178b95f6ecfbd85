/*
 * Callback contract that hands its implementer either one YeelightDeviceBean or a list of them.
 */
package com.rallerio.model.callback;

import com.rallerio.bean.YeelightDeviceBean;

import java.util.List;

public interface YeelightDeviceCallback {

    void onDevice(YeelightDeviceBean yeelightDeviceBean);

    void onDeviceList(List<YeelightDeviceBean> yeelightDeviceBeanList);

}
