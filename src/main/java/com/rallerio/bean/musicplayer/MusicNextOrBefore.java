/*
 * Mutable holder for five string properties: a status, a url, an image url, a title and a
 * subtitle. They are set through the full constructor or the individual setters and read back
 * through getters, and the no-arg constructor leaves every field null.
 */
package com.rallerio.bean.musicplayer;

public class MusicNextOrBefore {
    private String status, url, image_url, title, sub_title;

    public MusicNextOrBefore(){
    }

    /**
     * Arguments are taken in the declared field order: status, url, image_url, title, sub_title.
     */
    public MusicNextOrBefore(String status, String url, String image_url, String title, String sub_title) {
        this.status = status;
        this.url = url;
        this.image_url = image_url;
        this.title = title;
        this.sub_title = sub_title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getStatus() {
        return status;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Null fields print as 'null' inside the quotes, for example title='null'.
        return "MusicNextOrBefore{" +
                "status='" + status + '\'' +
                ", url='" + url + '\'' +
                ", image_url='" + image_url + '\'' +
                ", title='" + title + '\'' +
                ", sub_title='" + sub_title + '\'' +
                '}';
    }
}
