/*
 * One card line with a title, two text lines h1 and h2, an image link and a target link, all
 * read-only strings.
 */
package com.rallerio.bean;

/**
 * 卡片消息中的一行。
 */
public class Rows {

    private String title;
    private String h1;
    private String h2;
    private String image_url;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getH1() {
        return h1;
    }

    public String getH2() {
        return h2;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }
}
