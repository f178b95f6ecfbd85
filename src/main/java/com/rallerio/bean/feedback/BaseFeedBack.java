/*
 * Serializable feedback reply whose only content is a read-only status string.
 */
package com.rallerio.bean.feedback;

import java.io.Serializable;

/**
 * 纠错反馈接口的返回基类。
 */
public class BaseFeedBack implements Serializable {

    private String status;

    public String getStatus() {
        return status;
    }
}
