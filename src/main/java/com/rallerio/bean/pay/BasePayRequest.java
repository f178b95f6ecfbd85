package com.rallerio.bean.pay;

import com.rallerio.bean.Status;

/**
 * 支付请求的返回。
 */
public class BasePayRequest extends Status {
}
