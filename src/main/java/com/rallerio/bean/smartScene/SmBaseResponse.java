package com.rallerio.bean.smartScene;

import com.rallerio.bean.Status;

/**
 * 智能场景接口的返回基类, 例如 "success"、"speech repetition"。
 */
public class SmBaseResponse extends Status {
}
