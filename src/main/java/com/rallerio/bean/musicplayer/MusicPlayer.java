package com.rallerio.bean.musicplayer;

import com.rallerio.bean.Status;

/**
 * 播放状态上报、暂停的返回。
 */
public class MusicPlayer extends Status {
}
