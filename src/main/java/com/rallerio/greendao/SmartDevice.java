package com.rallerio.greendao;

/**
 * 本地缓存的一个智能设备; 退出登录时整表清空。
 */
public class SmartDevice {

    Long id;
}
