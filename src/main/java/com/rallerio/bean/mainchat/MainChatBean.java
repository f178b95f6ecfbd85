/*
 * Public-field holder pairing an integer type code with text.
 */
package com.rallerio.bean.mainchat;

public class MainChatBean {

    public int type;
    public String text;
}
