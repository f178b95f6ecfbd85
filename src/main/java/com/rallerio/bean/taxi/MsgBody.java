package com.rallerio.bean.taxi;

/**
 * A taxi reply's message body: code "200" when the call went through, and the text to show.
 */
public class MsgBody {
    private String code;
    private String content;

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
