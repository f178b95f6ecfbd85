/*
 * Immutable label and red-point flag for one filter entry; both values are fixed at construction
 * and only read afterwards.
 */
package com.rallerio.view.Activity.smartDevices;

/**
 * 设备列表的房间筛选项：房间名和是否显示待配对红点
 */
public class RoomFilter {
    private String itemName;
    private boolean showPoint;

    public RoomFilter(String itemName, boolean showPoint) {
        this.itemName = itemName;
        this.showPoint = showPoint;
    }

    public String getItemName() {
        return itemName;
    }

    public boolean isShowPoint() {
        return showPoint;
    }
}
