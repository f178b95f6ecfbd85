package com.rallerio.view.Activity.impl;

import com.rallerio.bean.MessageGet;
import com.rallerio.bean.Status;
import com.rallerio.bean.StatusWithUrl;

/**
 * 功能描述: 获取消息的回调
 */

public interface MessageStatusCallback {

    /**
     * Each kind of response has its own method: fetched messages, arrival confirmation, error or
     * sent-message result.
     */
    void onMessage(MessageGet messageGet);

    void onArrivalConfirmed(Status status);

    void onError(Throwable throwable);

    void onMessageSent(StatusWithUrl url);
}
