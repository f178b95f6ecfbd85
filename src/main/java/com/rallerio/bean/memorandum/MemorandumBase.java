package com.rallerio.bean.memorandum;

import com.rallerio.bean.Status;

/**
 * 备忘录接口的返回基类, status 为 "200" 表示成功。
 */
public class MemorandumBase extends Status {
}
