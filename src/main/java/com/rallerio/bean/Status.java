package com.rallerio.bean;

/**
 * 通用返回状态, "success" 表示成功。
 */
public class Status {

    private String status;
    // account/verify_code/check: "success" when the code matches
    private String verify_code_status;

    public String getStatus() {
        return status;
    }

    public String getVerify_code_status() {
        return verify_code_status;
    }
}
