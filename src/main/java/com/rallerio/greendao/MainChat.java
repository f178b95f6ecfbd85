package com.rallerio.greendao;

/**
 * 本地缓存的一条主界面对话; 退出登录时整表清空。
 */
public class MainChat {

    Long id;
}
