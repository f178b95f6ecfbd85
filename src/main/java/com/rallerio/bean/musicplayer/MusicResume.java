/*
 * Mutable holder of a status, url, image url, title and subtitle as strings, plus an int position,
 * filled through the six-argument constructor or the setters and read back through getters.
 */
package com.rallerio.bean.musicplayer;

public class MusicResume {
    private String status, url;
    /**
     * A primitive int, so the no-arg constructor leaves it at 0 rather than null, and it cannot
     * signal an absent value.
     */
    private int position;
    private String image_url, title, sub_title;

    public MusicResume(){
    }

    /**
     * Position sits third, between url and image_url, so the string arguments after it must keep
     * that order.
     */
    public MusicResume(String status, String url, int position, String image_url, String title, String sub_title) {
        this.status = status;
        this.url = url;
        this.position = position;
        this.image_url = image_url;
        this.title = title;
        this.sub_title = sub_title;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getPosition() {
        return position;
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

    public void setPosition(int position) {
        this.position = position;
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
        return "MusicResume{" +
                "status='" + status + '\'' +
                ", url='" + url + '\'' +
                ", position=" + position +
                ", image_url='" + image_url + '\'' +
                ", title='" + title + '\'' +
                ", sub_title='" + sub_title + '\'' +
                '}';
    }
}
