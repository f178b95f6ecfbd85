package com.rallerio.bean;

/**
 * 绑定第三方 id 的返回。
 */
public class OtherIdBind extends Status {
}
