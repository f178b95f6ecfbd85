/*
 * Holds one chat line's speaker type and text, both set only by the constructor.
 */
package com.rallerio.bean;

/**
 * 对话里的一句话: type 0 为爱芽说的, 1 为用户说的。
 */
public class ChatMessage {

    private int type;
    private String content;

    public ChatMessage(int type, String content) {
        this.type = type;
        this.content = content;
    }
}
