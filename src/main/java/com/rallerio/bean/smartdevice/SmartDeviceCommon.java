package com.rallerio.bean.smartdevice;

import com.rallerio.bean.Status;

/**
 * 智能设备通用返回(如解除账号关联)。
 */
public class SmartDeviceCommon extends Status {
}
