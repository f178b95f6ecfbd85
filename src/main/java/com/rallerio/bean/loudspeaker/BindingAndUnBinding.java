package com.rallerio.bean.loudspeaker;

import com.rallerio.bean.Status;

/**
 * 音箱绑定、解绑的返回。
 */
public class BindingAndUnBinding extends Status {
}
