/*
 * Makes message ids as 32 lowercase hex characters: a random UUID with its four hyphens removed.
 */
package com.rallerio.setting.util;

import java.util.UUID;

public class DeviceUtil {

    /** 新消息 id：去掉连字符的随机 UUID */
    public static String createMessageId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
