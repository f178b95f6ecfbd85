/*
 * Declares no members of its own, so it carries only what RespBaseBean defines.
 */
package com.rallerio.bean.smartdevice;

public class UploadDeviceResp extends RespBaseBean {
}
