package com.rallerio.bean.smartdevice;

/**
 * 上报设备控制结果的返回。
 */
public class ControlStateUpload extends RespBaseBean {
}
