package com.rallerio.bean.feedback;

import java.io.Serializable;

/**
 * 反馈结果里的一个动作; 目前没有代码读取它的内容。
 */
public class Action implements Serializable {
}
