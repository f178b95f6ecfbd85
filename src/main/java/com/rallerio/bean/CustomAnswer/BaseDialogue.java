package com.rallerio.bean.CustomAnswer;

import com.rallerio.bean.Status;

/**
 * 自定义问答接口的返回基类。
 */
public class BaseDialogue extends Status {
}
