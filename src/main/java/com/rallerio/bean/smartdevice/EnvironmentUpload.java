package com.rallerio.bean.smartdevice;

/**
 * 上报环境检测数据的返回。
 */
public class EnvironmentUpload extends RespBaseBean {
}
