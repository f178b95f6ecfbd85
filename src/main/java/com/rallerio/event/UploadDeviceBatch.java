/*
 * Immutable event pairing an int group id with a map from string keys to lists of
 * UploadDeviceBean; the map is stored and returned as the same reference, so later changes to it
 * show through to every reader.
 */
package com.rallerio.event;

import com.rallerio.bean.smartdevice.UploadDeviceBean;

import java.util.List;
import java.util.Map;

/**
 * 上传设备事件
 */
public class UploadDeviceBatch {
    private Map<String, List<UploadDeviceBean>> devicesByType;
    private int groupId;

    public UploadDeviceBatch(int groupId, Map<String, List<UploadDeviceBean>> devicesByType) {
        this.groupId = groupId;
        this.devicesByType = devicesByType;
    }

    public int getGroupId() {
        return groupId;
    }

    public Map<String, List<UploadDeviceBean>> getDevicesByType() {
        return devicesByType;
    }
}
